// Stand-in for the card stack view display helper (com.yuyakaido.android:card-stack-view 2.x).
package com.yuyakaido.android.cardstackview.internal;

import android.content.Context;

public class DisplayUtil {
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
