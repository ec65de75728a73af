package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import java.util.Collection;

/**
 * Stand-in for the Google account credential of the API client (sign-in is Google's service, not
 * had here): the account whose Drive is used.
 */
public class GoogleAccountCredential {
    private Account selectedAccount;

    /**
     * Drops the context and scopes that Google's credential uses to fetch tokens.
     */
    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential();
    }

    public GoogleAccountCredential setSelectedAccount(Account account) {
        selectedAccount = account;
        return this;
    }

    public Account getSelectedAccount() {
        return selectedAccount;
    }
}
