// Stand-in for the Facebook SDK's LoginManager (com.facebook.android:facebook-login): there is no Facebook sign-in screen.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * logIn answers at once on the main looper: with the Facebook user id a test handed to
 * signInNext, else cancelled.
 */
public class LoginManager {
    private static final int REQUEST_CODE = 64206;
    private static final LoginManager instance = new LoginManager();

    private static String nextId;

    private FacebookCallback<LoginResult> callback;

    public static void signInNext(String id) {
        nextId = id;
    }

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        final Intent data = new Intent().putExtra("id", nextId);
        final int resultCode = nextId == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
        nextId = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onActivityResult(REQUEST_CODE, resultCode, data);
            }
        });
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return false;
        }
        // The callback is dropped after one answer, so each logIn needs a new registerCallback;
        // the SDK keeps a registered callback for later logins.
        FacebookCallback<LoginResult> c = callback;
        callback = null;
        String id = data == null ? null : data.getStringExtra("id");
        if (resultCode == Activity.RESULT_OK && id != null) {
            c.onSuccess(new LoginResult(new AccessToken(id)));
        } else {
            c.onCancel();
        }
        return true;
    }
}
