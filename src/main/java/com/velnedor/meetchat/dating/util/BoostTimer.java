package com.velnedor.meetchat.dating.util;

import android.text.format.DateUtils;
import android.widget.Toast;

import com.velnedor.meetchat.dating.app.App;

/**
 * Time left of an active boost.
 */
public class BoostTimer {

    /**
     * Shows the remaining time as minutes and seconds, e.g. 754000 ms as "12:34".
     */
    public void start(long remainingMs) {
        Toast.makeText(App.getInstance(), DateUtils.formatElapsedTime(remainingMs / 1000), Toast.LENGTH_SHORT).show();
    }
}
