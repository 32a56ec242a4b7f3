/*
 * Shows a guide message about disliking someone. The text uses a pronoun picked from the gender
 * code given to the constructor. Each button first reports its choice to the listener as
 * BUTTON_NEGATIVE or BUTTON_POSITIVE and then dismisses the dialog.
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

public class GuideDislikeDialog extends Dialog {
    private DialogInterface.OnClickListener listener;
    private int gender;

    /**
     * The listener is called without a null check on both buttons, so callers must pass a non-null
     * one.
     */
    public GuideDislikeDialog(@NonNull Context context, int gender, DialogInterface.OnClickListener listener) {
        super(context, R.style.custom_dialog2);
        this.listener = listener;
        this.gender = gender;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guide_dislike);
        TextView textView = findViewById(R.id.msg);
        // A gender of 1 selects the "her" string and any other value selects "him".
        String pronoun = this.gender == 1 ? getContext().getString(R.string.her) : getContext().getString(R.string.him);
        textView.setText(getContext().getString(R.string.guide_dislike, pronoun));
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The listener runs before dismiss, so it sees the dialog still showing.
                GuideDislikeDialog.this.listener.onClick(GuideDislikeDialog.this, DialogInterface.BUTTON_NEGATIVE);
                GuideDislikeDialog.this.dismiss();
            }
        });
        findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The positive button follows the same order: the callback runs first, then
                // dismiss.
                GuideDislikeDialog.this.listener.onClick(GuideDislikeDialog.this, DialogInterface.BUTTON_POSITIVE);
                GuideDislikeDialog.this.dismiss();
            }
        });
    }
}
