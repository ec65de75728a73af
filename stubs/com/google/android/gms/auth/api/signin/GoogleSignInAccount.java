package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for a signed-in Google account (sign-in is Google's service, not had here): its e-mail
 * and the scopes it granted.
 */
public class GoogleSignInAccount {
    private final String email;
    final Set<Scope> grantedScopes;

    public GoogleSignInAccount(String email, Scope... grantedScopes) {
        this.email = email;
        this.grantedScopes = new HashSet<>(Arrays.asList(grantedScopes));
    }

    /**
     * Always gives the e-mail; Google's gives null unless the sign-in requested it.
     */
    public String getEmail() {
        return email;
    }

    public Account getAccount() {
        return new Account(email, "com.google");
    }
}
