// Stand-in for the Facebook SDK's LoginManager (com.facebook.android:facebook-login): there is no Facebook sign-in screen.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * logIn starts an activity for result that nothing on the host answers. Only a test delivers
 * that result: RESULT_OK with an "id" extra gives that Facebook user id; any other result reports
 * cancelled.
 */
public class LoginManager {
    private static final int REQUEST_CODE = 64206;
    private static final LoginManager instance = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        fragment.startActivityForResult(new Intent(), REQUEST_CODE);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return false;
        }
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
