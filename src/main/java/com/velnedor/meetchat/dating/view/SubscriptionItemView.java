/*
 * A clickable, focusable subscription option that shows a discount label, a duration count with
 * its unit, and a price. initialize inflates the layout and fills the text views from XML
 * attributes. bind later replaces price, duration and unit from a SubscriptionBean. Selection and
 * focus changes push the selected state down to the inner views.
 */
package com.velnedor.meetchat.dating.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.model.SubscriptionBean;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class SubscriptionItemView extends FrameLayout {
    private AppCompatTextView discountView;
    private AppCompatTextView durationView;
    private AppCompatTextView unitView;
    private AppCompatTextView priceView;

    private String discount;
    private int durationCount;
    private String unit;
    private String price;

    public SubscriptionItemView(Context context) {
        super(context);
        initialize(null, 0);
    }

    public SubscriptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs, 0);
    }

    public SubscriptionItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(attrs, defStyle);
    }

    private void initialize(AttributeSet attrs, int defStyle) {
        inflate(getContext(), R.layout.subscription_item, this);
        setFocusable(true);
        setClickable(true);

        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.SubscriptionItemView, defStyle, 0);

        discount = a.getString(0);
        // The duration count defaults to 1 when the attribute is absent.
        durationCount = a.getInt(1, 1);
        unit = a.getString(3);
        price = a.getString(2);

        a.recycle();


        discountView = findViewById(R.id.discount);
        if (discount != null) {
            discountView.setVisibility(VISIBLE);
        } else {
            discountView.setVisibility(GONE);
        }

        // The discount label starts hidden whatever the attribute holds; only setSelected shows
        // it.
        discountView.setVisibility(GONE);
        discountView.setText(discount);

        durationView = findViewById(R.id.duration);
        // Concatenating with an empty string turns the int into text. Passing an int straight to
        // setText would be treated as a string resource id.
        durationView.setText("" + durationCount);

        unitView = findViewById(R.id.unit);

        priceView = findViewById(R.id.price);
        priceView.setText(price);

        // A null unit leaves whatever text the inflated layout gave the unit view.
        if (unit != null) {
            unitView.setText(unit);
        }

        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus mirrors selection for these three views only. The price view and the first
                // child are updated only by setSelected.
                discountView.setSelected(hasFocus);
                durationView.setSelected(hasFocus);
                unitView.setSelected(hasFocus);
            }
        });
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        // Child 0 is the first view added by the inflate in initialize.
        getChildAt(0).setSelected(selected);
        discountView.setSelected(selected);
        durationView.setSelected(selected);
        unitView.setSelected(selected);
        priceView.setSelected(selected);

        // 自定义显示
        if (selected && discount != null && !discount.isEmpty()) {
            discountView.setVisibility(VISIBLE);
        } else {
            discountView.setVisibility(GONE);
        }
    }

    public void bind(SubscriptionBean subscription) {
        // The bean is kept as the view's tag so holders of this view can read back the bound
        // subscription with getTag.
        setTag(subscription);

        priceView.setText(subscription.price);
        durationView.setText(subscription.num);
        unitView.setText(subscription.unit);

        DecimalFormat df= new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setGroupingSize(0);
        df.setRoundingMode(RoundingMode.FLOOR);

        priceView.setText(subscription.price);
    }
}
