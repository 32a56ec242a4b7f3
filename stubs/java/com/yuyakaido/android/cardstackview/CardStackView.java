// Stand-in for the card stack view (com.yuyakaido.android:card-stack-view 2.x).
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class CardStackView extends RecyclerView {

    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void swipe() {
        ((CardStackLayoutManager) getLayoutManager()).swipe();
    }

    public void rewind() {
        ((CardStackLayoutManager) getLayoutManager()).rewind();
    }
}
