/*
 * An empty view that reserves space at the top of a layout. Its measured height is the system
 * status bar height, or 24 dp when that dimension cannot be found. If no background is given in
 * XML, it fills with translucent black.
 */
package com.velnedor.meetchat.dating.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

/**
 * 这个用于占位 status bar height
 */
public class StatusBarPlaceholder extends View {
    public StatusBarPlaceholder(Context context) {
        this(context, null);
    }

    public StatusBarPlaceholder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusBarPlaceholder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Only android:background is read here. A missing value makes getDrawable return null,
        // which triggers the default color with alpha 120 out of 255.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.background});

        if (a.getDrawable(0) == null) {
            setBackgroundColor(Color.argb(120, 0, 0, 0));
        }
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the size in the parent's measure spec, while the height spec is ignored
        // entirely.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), getStatusBarHeight());
    }

    private int getStatusBarHeight() {
        int result = 0;
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId != 0) {
            result = resources.getDimensionPixelSize(resourceId);
        } else {
            // For example, on a display with density 2.0, the 24 dp fallback becomes 48 px.
            result = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, resources.getDisplayMetrics());
        }
        Log.v("dbw", "Status height:" + result);
        return result;
    }
}
