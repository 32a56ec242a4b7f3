package com.velnedor.meetchat.dating.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/**
 * Window set-up shared by full-screen activities.
 */
public class ActivityHelper {

    /**
     * Call before setContentView. The content draws behind a transparent status bar; layouts keep
     * their top clear with a StatusBarPlaceholder.
     */
    public static void init(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}
