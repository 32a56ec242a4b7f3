/*
 * Asks the user to upload a photo, showing a profile's photo URL and full name. onCreate logs the
 * "rate_show_time" event, binds the avatar and message, and wires two buttons. Each button reports
 * to an optional listener and then dismisses. The listener is set through the chained
 * setOnChoiceListener call.
 */
package com.velnedor.meetchat.dating.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.cache.Profile;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;

public class MatchGuideDialog extends Dialog {
    private Profile profile;
    private DialogInterface.OnClickListener listener;

    /**
     * The profile is read in onCreate, so it must be non-null by the time the dialog is shown.
     */
    public MatchGuideDialog(@NonNull Context context, Profile profile) {
        super(context, R.style.custom_dialog2);
        this.profile = profile;
    }

    /**
     * Returns this so it can be chained before show(). The field is read at click time, so setting
     * it after showing still works.
     */
    public MatchGuideDialog setOnChoiceListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.getInstance(getContext()).logEvent("rate_show_time");

        setContentView(R.layout.dialog_pick);

        SimpleDraweeView avatar = findViewById(R.id.avatar);
        TextView msg = findViewById(R.id.msg);
        avatar.setImageURI(profile.getNormalPhotoUrl());
        // The full name fills the placeholder in guide_match_upload.
        msg.setText(getContext().getString(R.string.guide_match_upload, profile.getFullname()));

        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener receives 0 for cancel and 1 for add photo, not the
                    // DialogInterface BUTTON_ constants, which are negative.
                    listener.onClick(MatchGuideDialog.this, 0);
                }
                dismiss();
            }
        });

        findViewById(R.id.btn_addPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(MatchGuideDialog.this, 1);
                }
                // Both buttons dismiss whether or not a listener was set.
                dismiss();
            }
        });
    }
}
