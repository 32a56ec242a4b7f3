// Stand-in for Google Sign-In's GoogleSignIn (com.google.android.gms:play-services-auth); GoogleSignInOptions/Account are the real ones.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    /**
     * Data with an "id" extra (and "name", "email"), as GoogleSignInClient hands a test's account
     * over, gives that account; anything else reports cancelled.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra("id");
        if (id == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        }
        // (versionCode, id, idToken, email, displayName, photoUrl, serverAuthCode, expiration,
        // obfuscatedIdentifier, grantedScopes, givenName, familyName)
        return Tasks.forResult(new GoogleSignInAccount(3, id, null, data.getStringExtra("email"),
                data.getStringExtra("name"), null, null, 0L, id, new ArrayList<Scope>(), null, null));
    }
}
