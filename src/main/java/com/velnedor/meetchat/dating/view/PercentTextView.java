/*
 * Shows a "value/total" fraction as styled text, rebuilt on construction and after either setter.
 * The total is always drawn in the configured colour. The value and the slash take that colour
 * once value reaches total, and the current text colour before that.
 */
package com.velnedor.meetchat.dating.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.velnedor.meetchat.dating.R;

public class PercentTextView extends AppCompatTextView {
    private int total;
    private int value;
    private int color;

    public PercentTextView(Context context) {
        this(context, null);
    }

    public PercentTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PercentTextView);
        // Defaults when the attributes are absent: total 6 from index 0, value 1 from index 2, and
        // opaque black from index 1.
        this.total = array.getInt(0, 6);
        this.value = array.getInt(2, 1);
        this.color = array.getColor(1, 0xff000000);
        array.recycle();
        refreshText();
    }


    public void setTotal(int total) {
        this.total = total;
        refreshText();
    }

    public void setValue(int value) {
        this.value = value;
        refreshText();
    }

    private void refreshText() {
        SpannableStringBuilder sp = new SpannableStringBuilder();

        String text = value + "/";
        SpannableString sp1 = new SpannableString(text);
        // Example: value 3 with total 6 draws "3/" in the text colour and "6" in the accent; a
        // value of 6 or more draws everything in the accent. The text colour is read here, so a
        // later text colour change shows only after the next setter call.
        ForegroundColorSpan colorSpane = new ForegroundColorSpan(value >= total ? color : getCurrentTextColor());
        sp1.setSpan(colorSpane, 0, sp1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        String text2 = String.valueOf(total);
        SpannableString sp2 = new SpannableString(text2);
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(color);
        sp2.setSpan(colorSpan2, 0, sp2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        sp.append(sp1);
        sp.append(sp2);
        setText(sp);
    }
}
