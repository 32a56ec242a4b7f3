/*
 * Builds its title from the profile's sex and its message from the full name. The positive button
 * sends plain text through the system chooser; the negative button only closes the dialog.
 */
package com.velnedor.meetchat.dating.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.cache.Profile;

/**
 * Offers to share a profile: OK hands the profile's name and the app's store page to the system
 * share sheet.
 */
public class ShareDialog extends AlertDialog {

    public ShareDialog(final Context context, final Profile profile) {
        super(context);
        // Sex 1 passes "her" as the format argument, and any other value passes "his".
        setTitle(context.getString(R.string.share_s_personal_data, profile.getSex() == 1 ? "her" : "his"));
        setMessage(profile.getFullname());
        setButton(BUTTON_POSITIVE, context.getText(R.string.action_ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The shared text is the full name, a space, then the store URL ending in this
                // app's package name.
                intent.putExtra(Intent.EXTRA_TEXT, profile.getFullname()
                        + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
                context.startActivity(Intent.createChooser(intent, null));
            }
        });
        setButton(BUTTON_NEGATIVE, context.getText(R.string.action_cancel), (OnClickListener) null);
    }
}
