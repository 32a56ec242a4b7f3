// Stand-in for the Facebook SDK's CallbackManager (com.facebook.android:facebook-core): hands activity results to LoginManager.
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Every result goes to LoginManager, whereas the SDK routes results by
                    // registered request code.
                    return LoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
                }
            };
        }
    }
}
