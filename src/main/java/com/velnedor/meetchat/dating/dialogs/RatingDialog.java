/*
 * Asks for a star rating. Exactly five stars opens the store page, and any lower rating opens
 * SupportActivity; either way the dialog then closes. The static helpers count likes or chats in
 * AppPreferences and call showRatingDialog from the tenth call on. showRatingDialog stores a
 * rate-shown flag before showing, so the dialog appears at most once while that preference stays
 * set.
 */
package com.velnedor.meetchat.dating.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.activity.SupportActivity;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.util.AppPreferences;
import com.velnedor.meetchat.dating.util.AppUtil;

public class RatingDialog extends Dialog {
    private AppCompatRatingBar ratingBar;

    public RatingDialog(@NonNull Context context) {
        super(context, R.style.custom_dialog2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.getInstance(getContext()).logEvent("rate_show_time");

        setContentView(R.layout.dialog_rate);

        ratingBar = findViewById(R.id.ratingBar);
        // The listener does nothing. The rating is read only when OK is pressed.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            }
        });
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a rating of 4.5 is below 5, so the low path opens SupportActivity.
                if (ratingBar.getRating() >= 5) {
                    onHighRating(v);
                } else {
                    onLowRating(v);
                }
                // This runs after either path has started its activity or opened the store page.
                dismiss();
            }
        });
    }

    private void onHighRating(View v) {
        EventTracker.getInstance(getContext()).logEvent("rate_full_click");
        AppUtil.openMarketPage(v.getContext());
    }

    private void onLowRating(View v) {
        EventTracker.getInstance(getContext()).logEvent("rate_less_click");
        Intent intent = new Intent(v.getContext(), SupportActivity.class);
        v.getContext().startActivity(intent);
    }

    public static void promptAfterCount(Context context) {
        // Example: a stored count of 8 becomes 9 and is saved. At a stored 9 the count reaches 10
        // and the dialog is requested instead of saving, so the stored count stays at 9 and every
        // later call asks again.
        int count = AppPreferences.getInstance(context).getLikeCount() + 1;
        if (count < 10) {
            AppPreferences.getInstance(context).setLikeCount(count);
        } else {
            RatingDialog.showRatingDialog(context);
        }
    }

    public static void countAndPrompt(Context context) {
        // Nothing is counted when getSex() returns 1.
        boolean shouldCount = App.getInstance().getSex() != 1;
        if (shouldCount) {
            // This uses the same pattern as promptAfterCount but a separate chat counter, so each
            // counter reaches 10 on its own.
            int count = AppPreferences.getInstance(context).getMainChatCount() + 1;
            if (count < 10) {
                AppPreferences.getInstance(context).setMainChatCount(count);
            } else {
                RatingDialog.showRatingDialog(context);
            }
        }
    }

    public static void showRatingDialog(Context context) {
        if (!AppPreferences.getInstance(context).isRateShown()) {
            // The flag is written before show(), so later calls skip the dialog even if this one
            // is never completed.
            AppPreferences.getInstance(context).setRateShown(true);
            RatingDialog dialog = new RatingDialog(context);
            dialog.show();
        }
    }
}
