// Stand-in for the card stack layout manager (com.yuyakaido.android:card-stack-view 2.x): stacked cards, no drag.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The top card is laid out last, over the next ones. swipe() and rewind() move the top position at
 * once, without animation.
 */
public class CardStackLayoutManager extends RecyclerView.LayoutManager {
    private final CardStackListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SwipeAnimationSetting swipeAnimationSetting = new SwipeAnimationSetting.Builder().build();
    private int visibleCount = 3;
    private int topPosition;
    private int appearedPosition = -1;

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        this.listener = listener;
    }

    public void setStackFrom(StackFrom stackFrom) {
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
    }

    /** Cards are moved only by swipe() and rewind(), never dragged, so there is no drag to limit. */
    public void setCanScrollVertical(boolean canScrollVertical) {
    }

    /** An overlay shows only while a card is dragged towards its side; with no dragging it stays clear. */
    public void setLeftOverlay(View overlay) {
        overlay.setAlpha(0);
    }

    public void setRightOverlay(View overlay) {
        overlay.setAlpha(0);
    }

    public void setSwipeAnimationSetting(SwipeAnimationSetting setting) {
        swipeAnimationSetting = setting;
    }

    public int getTopPosition() {
        return topPosition;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** Lets a wrap_content stack take the size of its cards. */
    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int end = Math.min(topPosition + visibleCount, state.getItemCount());
        for (int i = end - 1; i >= topPosition; i--) {
            View card = recycler.getViewForPosition(i);
            addView(card);
            measureChildWithMargins(card, 0, 0);
            layoutDecoratedWithMargins(card, getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        }
        if (topPosition < state.getItemCount() && appearedPosition != topPosition) {
            appearedPosition = topPosition;
            final int position = topPosition;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    View card = findViewByPosition(position);
                    if (card != null && position == topPosition) listener.onCardAppeared(card, position);
                }
            });
        }
    }

    void swipe() {
        if (topPosition >= getItemCount()) return;
        listener.onCardDisappeared(findViewByPosition(topPosition), topPosition);
        topPosition++;
        listener.onCardSwiped(swipeAnimationSetting.getDirection());
        requestLayout();
    }

    void rewind() {
        if (topPosition == 0) return;
        topPosition--;
        appearedPosition = -1;
        listener.onCardRewound();
        requestLayout();
    }
}
