/*
 * A ViewPager whose touch handling turns off when scroll is false, leaving setCurrentItem as the
 * only way to change pages.
 */
package com.velnedor.meetchat.dating.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be turned off; pages then change only through setCurrentItem.
 */
public class CustomScrollViewPager extends ViewPager {
    private boolean scroll = true;

    public CustomScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting lets touches keep reaching the page contents, so taps inside pages
        // still work while swiping is off.
        return scroll && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches that reach the pager itself are refused while swiping is off, so it never starts
        // a drag.
        return scroll && super.onTouchEvent(ev);
    }
}
