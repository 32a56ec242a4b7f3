/*
 * A checkable bottom-navigation item with an icon above a label and a badge, inflated from
 * nav_item_view and configured from XML attributes. Its sizes scale with screen width against a
 * 1080px reference, so the item keeps its proportions across devices. The checked state feeds into
 * this view's drawable state. onMeasure re-measures a visible badge, drawing it as a fixed dot
 * when it has no text.
 */
package com.velnedor.meetchat.dating.view;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnedor.meetchat.dating.R;

public class NavigationItemView extends LinearLayout implements Checkable {

    private boolean checked = false;
    private ImageView icon;
    private TextView label;
    private TextView badge;

    public NavigationItemView(Context context) {
        this(context, null);
    }

    public NavigationItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.nav_item_view, this, true);
        icon = findViewById(R.id.icon);
        label = findViewById(R.id.text);
        badge = findViewById(R.id.badge);

        // Styleable indices in use: 0 is the label colour list, 1 checked, 2 the icon resource, 3
        // the label text, 4 the badge text and 5 badge visibility.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavigationItemView);
        boolean isCheck = a.getBoolean(1, false);
        // setChecked only stores the flag and refreshes the drawable state, so it needs nothing
        // else from the constructor.
        setChecked(isCheck);

        int iconRes = a.getResourceId(2, 0);
        // When the attribute is absent, the resource id is 0 and setImageResource leaves the icon
        // without an image.
        icon.setImageResource(iconRes);

        ColorStateList tint = a.getColorStateList(0);
        if (tint != null) {
            label.setTextColor(tint);
        }

        String text = a.getString(3);
        label.setText(text);

        String badgeStr = a.getString(4);

        badge.setText(badgeStr);

        setBadgeVisible(a.getBoolean(5, false));
        a.recycle();

        //根据不同设备设定大小
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();

        int screenWidth = dm.widthPixels;

        // Every size is the screen width times a design value over 1080. On a 720px-wide screen
        // the icon is 64px, the badge minimum is 25px, the label text is 26.67px, the badge text
        // is 20px and the minimum item height is 100px.
        int iconSize = screenWidth * 96 / 1080;
        int badgeSize = screenWidth * 38 / 1080;

        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 40 / 1080.0f);
        icon.getLayoutParams().width = iconSize;
        icon.getLayoutParams().height = iconSize;
        badge.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 30 / 1080.0f);
        badge.setMinWidth(badgeSize);
        badge.setMinimumHeight(badgeSize);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight(screenWidth * 150 / 1080);
        setWillNotDraw(false);
        setLayoutTransition(new LayoutTransition());
    }

    public void setBadge(String text) {
        badge.setText(text);
    }

    public void setBadgeVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the badge's space reserved in its parent.
        badge.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after the normal measure pass and overrides only the badge's own measured size;
        // this view's measured size stays as super computed it.
        if (badge.getVisibility() == VISIBLE) {
            int badgeWidthSpec;
            int badgeHeightSpec;
            if (TextUtils.isEmpty(badge.getText())) {//没有文字时固定为20像素的小点
                badgeWidthSpec = MeasureSpec.makeMeasureSpec(20, MeasureSpec.EXACTLY);
                badgeHeightSpec = MeasureSpec.makeMeasureSpec(20, MeasureSpec.EXACTLY);
            } else {
                // A badge with text measures to its natural size, with no bound.
                badgeWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                badgeHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            badge.measure(badgeWidthSpec, badgeHeightSpec);
        }


    }

    public ImageView getIcon() {
        return icon;
    }

    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // When checked, one slot is added to the state array and state_checked is merged in, so
        // checked-state selectors on this view follow setChecked.
        if (checked) {
            final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
            return drawableState;
        } else {
            return super.onCreateDrawableState(extraSpace);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        refreshDrawableState();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }
}
