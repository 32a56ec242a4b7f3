/*
 * Shows the match screen for a Profile passed under the "profile" extra. It loads the current
 * user's avatar and the matched user's avatar, and a line naming the other user. OK runs the match
 * photo guide and, once that calls back, opens ChatActivity for the profile and finishes. Cancel
 * logs the click and finishes. start builds the intent that carries the profile.
 */
package com.velnedor.meetchat.dating.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.Profile;
import com.velnedor.meetchat.dating.common.ActivityBase;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.util.GuideHelper;
import com.velnedor.meetchat.dating.util.WeCallback;
import com.facebook.drawee.view.SimpleDraweeView;

public class WeMatchActivity extends ActivityBase {

    /**
     * Callers must pass a Parcelable Profile, because onCreate finishes at once without one.
     */
    public static void start(Context context, Profile profile) {
        Intent intent = new Intent(context, WeMatchActivity.class);
        intent.putExtra("profile", profile);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is logged before the profile check, so a launch without a profile is still counted.
        EventTracker.getInstance(this).logEvent("match_remind_show");
        setContentView(R.layout.dialog_match);
        SimpleDraweeView avatarLeft = findViewById(R.id.avatarLeft);
        SimpleDraweeView avatarRight = findViewById(R.id.avatarRight);

        final Profile profile = getIntent().getParcelableExtra("profile");
        if (profile == null) {
            finish();
            return;
        }

        // The left avatar is the current user's own photo, taken from App; the right avatar is the
        // matched user's photo.
        avatarLeft.setImageURI(App.getInstance().getValidLowPhotoUrl());
        avatarRight.setImageURI(profile.getLowPhotoUrl());
        findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat opens once showMatchPhotoGuide calls back. The Boolean result is not
                // inspected.
                GuideHelper.showMatchPhotoGuide(WeMatchActivity.this, new WeCallback.Callback() {
                    @Override
                    public void onCallback(Object obj) {
                        handleResult((Boolean) obj);
                    }

                    void handleResult(Boolean result) {
                        openChat();
                    }
                }, profile);
            }
        });
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance(v.getContext()).logEvent("match_swipe_click");
                finish();
            }
        });
        TextView tvMatchText = findViewById(R.id.tv_match_text);
        tvMatchText.setText(getString(R.string.like_each_other, profile.getFullname()));
    }

    private void openChat() {
        // Reads the same "profile" extra that onCreate already checked for null.
        Profile profile = getIntent().getParcelableExtra("profile");
        Intent intent = ChatActivity.intentFromProfile(this, profile);
        startActivity(intent);
        EventTracker.getInstance(this).logEvent("match_chat_click");
        // Finishing removes the match screen, so going back from the chat does not return to it.
        finish();
    }
}
