/*
 * Added without a view, it launches Google's sign-in screen in its first onCreate and reads the
 * result in onActivityResult under RC_SIGN_IN. A successful task gives an account whose id builds
 * the loginGoogle request and whose id, display name and email go to LoginGuideActivity.signIn.
 * The fragment then removes itself, whether the task succeeded or not.
 */
package com.velnedor.meetchat.dating.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.velnedor.meetchat.dating.activity.LoginGuideActivity;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.common.BaseFragment;
import com.velnedor.meetchat.dating.common.api.ApiClient;

/**
 * Headless fragment for Google sign-in: asks Google for the user's account, signs in with its id
 * (LoginGuideActivity.signIn) and removes itself. A cancelled or failed sign-in does nothing else.
 */
public class LoginGoogleHelper extends BaseFragment {

    /**
     * Matched in onActivityResult so only the sign-in result is handled.
     */
    private static final int RC_SIGN_IN = 9001;

    public static void show(FragmentManager fragmentManager) {
        fragmentManager.beginTransaction().add(new LoginGoogleHelper(), "login_google").commit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first create asks; a recreated helper waits for the same result.
        if (savedInstanceState == null) {
            // requestEmail is what lets account.getEmail supply the email later passed to signIn.
            GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();
            startActivityForResult(GoogleSignIn.getClient(requireActivity(), options).getSignInIntent(), RC_SIGN_IN);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes leave the fragment in place.
        if (requestCode != RC_SIGN_IN) {
            return;
        }
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        if (task.isSuccessful()) {
            GoogleSignInAccount account = task.getResult();
            // Unlike the Facebook path, the display name and email go along with the "gg" tag and
            // the account id.
            LoginGuideActivity.signIn(requireActivity(), ApiClient.getService().loginGoogle(account.getId(), App.getInstance().getGcmToken()),
                    "gg", account.getId(), account.getDisplayName(), account.getEmail());
        }
        // Runs after success and failure alike, so each helper handles a single sign-in.
        getParentFragmentManager().beginTransaction().remove(this).commit();
    }
}
