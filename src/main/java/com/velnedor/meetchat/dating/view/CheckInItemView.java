package com.velnedor.meetchat.dating.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One day of the check-in week: the day number and its coins. A day already checked in is
 * dimmed; the activated state (View's own) marks the day that can be checked in now.
 */
public class CheckInItemView extends LinearLayout {
    private final TextView dayText;
    private final TextView coinsText;

    public CheckInItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        dayText = new TextView(context);
        coinsText = new TextView(context);
        addView(dayText);
        addView(coinsText);
    }

    public void setDay(int day) {
        dayText.setText(String.valueOf(day));
    }

    public void setCoins(int coins) {
        coinsText.setText("+" + coins);
    }

    public void setChecked(boolean checked) {
        setAlpha(checked ? 0.5f : 1f);
    }
}
