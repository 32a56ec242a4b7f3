/*
 * Takes over a vertical drag once the finger has moved down past the touch slop and the scroll
 * child is at its top, then moves itself to follow the finger. On release it either asks the
 * activity to go back or animates back into place. downY is recorded on ACTION_DOWN in
 * onInterceptTouchEvent and reused by onTouchEvent.
 */
package com.velnedor.meetchat.dating.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pane that follows a downward drag once its scroll child is at the top. Released more than a
 * third of its height down, it asks the activity to go back; otherwise it slides back up.
 */
public class SwipeBackLayout extends FrameLayout {
    private final int touchSlop;
    private View scrollChild;
    private float downY;

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScrollChild(View scrollChild) {
        this.scrollChild = scrollChild;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Raw screen Y is used because this view moves during the drag, which would shift
            // view-relative coordinates.
            downY = ev.getRawY();
            return false;
        }
        // Only a downward move beyond the slop is taken; canScrollVertically(-1) being false means
        // the child is already at its top, and with no child set any such move is taken.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getRawY() - downY > touchSlop
                && (scrollChild == null || !scrollChild.canScrollVertically(-1));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Clamped at 0 so an upward drag never moves the pane above its resting place.
        float dy = Math.max(0, ev.getRawY() - downY);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            setTranslationY(dy);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Example: with a height of 900 the threshold is 300, so releasing at 301 goes back.
            // ACTION_CANCEL, or a context that is not an Activity, always springs back.
            if (action == MotionEvent.ACTION_UP && dy > getHeight() / 3f && getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            } else {
                animate().translationY(0);
            }
        }
        return true;
    }
}
