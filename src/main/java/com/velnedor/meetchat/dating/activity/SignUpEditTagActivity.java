package com.velnedor.meetchat.dating.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * Tag choice right after sign-up: the tag editor, which then goes on to the main screen with
 * "new_account_origin", whether the tags were saved or skipped.
 */
public class SignUpEditTagActivity extends WeProfileEditTagsActivity {

    public static void start(Activity activity, String origin) {
        Intent intent = new Intent(activity, SignUpEditTagActivity.class);
        intent.putExtra("origin", origin);
        activity.startActivity(intent);
    }

    @Override
    public void finish() {
        Intent intent = new Intent(this, WeMainActivity.class);
        intent.putExtra("new_account_origin", getIntent().getStringExtra("origin"));
        // Clearing the task also closes the sign-up screens behind this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        super.finish();
    }
}
