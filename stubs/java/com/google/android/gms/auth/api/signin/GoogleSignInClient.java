// Stand-in for Google Sign-In's GoogleSignInClient (com.google.android.gms:play-services-auth): there is no sign-in screen.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import java.util.ArrayList;

public class GoogleSignInClient {
    private static Intent next;
    private final Activity activity;

    GoogleSignInClient(Activity activity) {
        this.activity = activity;
    }

    /** The account the next sign-in gives (a test's call); without one it reports cancelled. */
    public static void signInNext(String id, String name, String email) {
        next = new Intent().putExtra("id", id).putExtra("name", name).putExtra("email", email);
    }

    /**
     * An intent nothing on the host answers, so the result is handed at once (on the main looper)
     * to the request a fragment of the activity starts with it.
     */
    public Intent getSignInIntent() {
        final Intent data = next;
        next = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bundle state = new Bundle();
                ((ComponentActivity) activity).getActivityResultRegistry().onSaveInstanceState(state);
                // A fragment manager's launcher waiting for its result (key "FragmentManager:...StartActivityForResult").
                ArrayList<String> keys = state.getStringArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS");
                int rc = 0;
                for (String key : state.getStringArrayList("KEY_COMPONENT_ACTIVITY_LAUNCHED_KEYS")) {
                    if (key.endsWith("StartActivityForResult")) {
                        rc = state.getIntegerArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_RCS").get(keys.indexOf(key));
                    }
                }
                ((ComponentActivity) activity).getActivityResultRegistry()
                        .dispatchResult(rc, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
            }
        });
        return new Intent();
    }
}
