package com.google.android.gms.auth.api.signin;

import android.content.Context;

import com.google.android.gms.common.api.Scope;

import java.util.Arrays;

/**
 * Stand-in for Google sign-in (sign-in is Google's service, not had here). Nobody is signed in
 * unless a test signs an account in with setLastSignedInAccount.
 */
public final class GoogleSignIn {
    static GoogleSignInAccount signedIn;

    private GoogleSignIn() {
    }

    /**
     * Gives only what setLastSignedInAccount stored; Google's library gives the account its own
     * sign-in saved on the device.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedIn;
    }

    /** For tests: the account Google's sign-in screen would have signed in, or null. */
    public static void setLastSignedInAccount(GoogleSignInAccount account) {
        signedIn = account;
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        return account != null && account.grantedScopes.containsAll(Arrays.asList(scopes));
    }
}
