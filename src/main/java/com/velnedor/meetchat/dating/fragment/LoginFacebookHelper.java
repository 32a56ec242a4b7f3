/*
 * Added without a view, it starts Facebook login in its first onCreate. The result arrives in
 * onActivityResult and is passed to its CallbackManager, which calls back onSuccess, onCancel or
 * onError on this fragment. Success hands the Facebook user id, with the loginFacebook request
 * built from it, to LoginGuideActivity.signIn. All three callbacks end by removing the fragment.
 */
package com.velnedor.meetchat.dating.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.velnedor.meetchat.dating.activity.LoginGuideActivity;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.common.BaseFragment;
import com.velnedor.meetchat.dating.common.api.ApiClient;

import java.util.Arrays;

/**
 * Headless fragment for Facebook sign-in: asks Facebook for the user's id, signs in with it
 * (LoginGuideActivity.signIn) and removes itself.
 */
public class LoginFacebookHelper extends BaseFragment implements FacebookCallback<LoginResult> {

    /**
     * Created in onCreate before login starts, so onActivityResult can pass the result to it.
     */
    private CallbackManager callbackManager;

    public static void show(FragmentManager fragmentManager) {
        // Each call adds a new helper; the tag only labels it in the manager.
        fragmentManager.beginTransaction().add(new LoginFacebookHelper(), "login_facebook").commit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, this);
        // Only the first create asks; a recreated helper waits for the same result.
        if (savedInstanceState == null) {
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward the CallbackManager never sees the login result, and none of the
        // three callbacks run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(LoginResult result) {
        String id = result.getAccessToken().getUserId();
        // Only the Facebook id is known here, so the name and email arguments are null. The id
        // also builds the request, together with the App's GCM token.
        LoginGuideActivity.signIn(requireActivity(), ApiClient.getService().loginFacebook(id, App.getInstance().getGcmToken()), "fb", id, null, null);
        remove();
    }

    @Override
    public void onCancel() {
        remove();
    }

    @Override
    public void onError(FacebookException error) {
        remove();
    }

    private void remove() {
        getParentFragmentManager().beginTransaction().remove(this).commit();
    }
}
