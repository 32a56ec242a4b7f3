// Stand-in for Google Sign-In's GoogleSignInClient (com.google.android.gms:play-services-auth): there is no sign-in screen.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    /**
     * An intent that nothing on the host answers; GoogleSignIn reads the result a test delivers.
     */
    public Intent getSignInIntent() {
        return new Intent();
    }
}
