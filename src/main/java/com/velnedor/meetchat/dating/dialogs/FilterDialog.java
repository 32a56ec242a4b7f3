/*
 * Edits the cached user search filter: gender, an age range of 16 to 80 and a distance of 0 to
 * 100. onCreateDialog loads a UserFilter from UserFilterCache, and the gender icons and seek bars
 * change that object as the user interacts. It is written back only through saveFilter when OK is
 * confirmed. While the remote flag "trigger_enable_vip_filter_block" is on, a user who is not pro
 * gets the subscription page instead of a save, and the dialog stays open. Back presses, other
 * keys and outside taps are all ignored, so the two buttons are the only way to close it.
 */
package com.velnedor.meetchat.dating.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.UserFilterCache;
import com.velnedor.meetchat.dating.cache.dao.UserFilter;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.common.constants.Constants;
import com.velnedor.meetchat.dating.util.PaymentHelper;

import org.florescu.android.rangeseekbar.RangeSeekBar;

public class FilterDialog extends DialogFragment implements Constants {
    /**
     * This is gender_layout. selectGender activates its children whose Integer tag matches the
     * chosen gender code.
     */
    private ViewGroup container;
    private UserFilter filter;
    private RangeSeekBar<Integer> ageSeekBar;
    private RangeSeekBar<Integer> distanceSeekBar;
    private View distanceTip;

    DialogInterface.OnClickListener positiveListener = (dialog, which) -> onConfirm(dialog, which);
    DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
    };

    /**
     * This applies the VIP gate: with the flag on only pro users save, and with it off everyone
     * saves. It does not dismiss the dialog itself.
     */
    private void onConfirm(DialogInterface dialog, int which) {
        EventTracker.getInstance(this.getActivity()).logEvent("main_filter_sure_click");

        boolean flag = App.getInstance().getRemoteBoolean("trigger_enable_vip_filter_block");
        if (flag) {
            if (!App.getInstance().isPro()) {
                PaymentHelper.showSubscriptionPage(this.getActivity(), "entry_filter");
            } else {
                saveFilter();
            }
        } else {
            saveFilter();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // Every later handler changes this instance. It reaches the cache only through saveFilter.
        filter = UserFilterCache.getUserFilter();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        ViewGroup dialogView = (ViewGroup) this.getActivity().getLayoutInflater().inflate(R.layout.dialog_hotgame_settings, new FrameLayout(this.getActivity()), false);
        builder.setView(dialogView);

        ImageView maleIcon = dialogView.findViewById(R.id.cb_male);
        ImageView femaleIcon = dialogView.findViewById(R.id.cb_female);
        ImageView bothIcon = dialogView.findViewById(R.id.cb_both);
        // The tags 0, 1 and 2 are the gender codes passed to selectGender. The ct_ views get the
        // same codes so the matching child of gender_layout can be activated.
        bothIcon.setTag(2);
        maleIcon.setTag(0);
        femaleIcon.setTag(1);
        dialogView.findViewById(R.id.ct_both).setTag(2);
        dialogView.findViewById(R.id.ct_male).setTag(0);
        dialogView.findViewById(R.id.ct_female).setTag(1);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer gender = (Integer) v.getTag();
                selectGender(gender);
            }
        };
        maleIcon.setOnClickListener(listener);
        femaleIcon.setOnClickListener(listener);
        bothIcon.setOnClickListener(listener);
        this.container = dialogView.findViewById(R.id.gender_layout);
        // This must follow the assignment of container, because selectGender walks this.container.
        selectGender(filter.getSearchGender());

        builder.setPositiveButton(getString(R.string.action_ok), positiveListener);
        builder.setNegativeButton(getString(R.string.action_cancel), this.negativeListener);
        // Returning true for every key, back included, consumes them all. Together with
        // setCancelable(false), only the buttons can close the dialog.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return true;
                }
            }
        });

        final AlertDialog dialog = builder.create();
        // Buttons get their own listeners so the dialog stays open when the subscription page is shown
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.getInstance(getActivity()).logEvent("main_filter_sure_click");

                        boolean flag = App.getInstance().getRemoteBoolean("trigger_enable_vip_filter_block");
                        // With the flag on and no pro status, the subscription page opens and
                        // nothing is saved. The dialog stays open, and the edits remain on the
                        // filter object.
                        if (flag) {
                            if (!App.getInstance().isPro()) {
                                PaymentHelper.showSubscriptionPage(getActivity(), "entry_filter");
                            } else {
                                dialog.dismiss();
                                saveFilter();

                            }
                        } else {
                            dialog.dismiss();
                            saveFilter();
                        }



                    }
                });
                // Cancel only dismisses. The filter object may already hold edits, but they are
                // not written to the cache.
                button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.getInstance(getActivity()).logEvent("main_filter_cancel_click");
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);


        ageSeekBar = dialogView.findViewById(R.id.age_filter);
        // The age range is fixed at 16 to 80, and both thumbs start from the filter's stored
        // values.
        ageSeekBar.setRangeValues(16, 80);
        ageSeekBar.setSelectedMinValue(filter.getAgeMin());
        ageSeekBar.setSelectedMaxValue(filter.getAgeMax());
        ageSeekBar.setOnRangeSeekBarChangeListener((bar, min, max) -> onAgeChanged(bar, min, max));
        ageSeekBar.setTextAboveThumbsColorResource(R.color.textColorBlack);

        distanceSeekBar = dialogView.findViewById(R.id.distance_filter);
        distanceSeekBar.setRangeValues(0, 100);
        // Only the maximum distance is restored from the filter. The minimum thumb keeps the bar's
        // own starting value.
        distanceSeekBar.setSelectedMaxValue(filter.getDistanceMax());
        distanceTip = dialogView.findViewById(R.id.maxTip);
        distanceSeekBar.setOnRangeSeekBarChangeListener((bar, min, max) -> onDistanceChanged(bar, min, max));
        distanceSeekBar.setTextAboveThumbsColorResource(R.color.textColorBlack);

        return dialog;
    }

    private void onAgeChanged(RangeSeekBar bar, Integer min, Integer max) {
        filter.setAgeMax(max);
        filter.setAgeMin(min);
    }

    private void onDistanceChanged(RangeSeekBar bar, Integer min, Integer max) {
        filter.setDistanceMin(min);
        filter.setDistanceMax(max);
        // Example: dragging to 100 shows maxTip and dragging back to 99 hides it. Before the first
        // drag, the tip's visibility comes from the layout.
        if(max == 100) {
            distanceTip.setVisibility(View.VISIBLE);
        } else {
            distanceTip.setVisibility(View.GONE);
        }
    }

    private void saveFilter() {
        // The values are read from the bars again, not taken from the change callbacks, so they
        // are correct even if no thumb moved. Every save also turns distance filtering on.
        filter.setAgeMin(ageSeekBar.getSelectedMinValue());
        filter.setAgeMax(ageSeekBar.getSelectedMaxValue());

        filter.setDistanceEnable(true);
        filter.setDistanceMin(distanceSeekBar.getSelectedMinValue());
        filter.setDistanceMax(distanceSeekBar.getSelectedMaxValue());

        UserFilterCache.saveUserFilter(filter);
    }

    public void selectGender(int gender) {
        filter.setSearchGender(gender);

        int childCount = this.container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = this.container.getChildAt(i);
            Object tag = child.getTag();
            if (tag instanceof Integer) {
                // gender is boxed to an Integer for equals, so a tag of 2 matches only code 2.
                // Children whose tag is not an Integer are left alone.
                child.setActivated(tag.equals(gender));
            }
        }
    }
}
