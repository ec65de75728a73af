package com.google.android.gms.auth.api.signin;

import android.content.Intent;

/**
 * Stand-in for Google's sign-in client (sign-in is Google's service, not had here). Its sign-in
 * screen is not on this device: the intent names Google's screen, and nobody gets signed in by it.
 */
public class GoogleSignInClient {
    final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    /**
     * Clears the account at once and returns no Task, unlike Google's asynchronous sign-out and
     * revoke.
     */
    public void signOut() {
        GoogleSignIn.signedIn = null;
    }

    public void revokeAccess() {
        GoogleSignIn.signedIn = null;
    }
}
