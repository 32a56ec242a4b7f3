/*
 * An icon-and-title block inflated from profile_view and filled from the standard android:src and
 * android:text attributes of its XML tag; only the title can change afterwards.
 */
package com.velnedor.meetchat.dating.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnedor.meetchat.dating.R;

public class ProfileView extends FrameLayout {
    private ImageView iconView;
    private TextView titleText;

    public ProfileView(Context context) {
        this(context, null);
    }

    public ProfileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with attachToRoot false and then added, so the inflated root keeps its own
        // layout params inside this frame.
        View root = LayoutInflater.from(context).inflate(R.layout.profile_view, this, false);
        iconView = root.findViewById(R.id.icon);
        titleText = root.findViewById(R.id.text);
        // Indices follow the order of the requested array, with 0 for src and 1 for text; a
        // missing src gives resource 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src, android.R.attr.text});
        int iconRes = ta.getResourceId(0, 0);
        iconView.setImageResource(iconRes);
        String text = ta.getString(1);
        titleText.setText(text);
        ta.recycle();
        addView(root);
    }

    public void setText(String text) {
        titleText.setText(text);
    }
}
