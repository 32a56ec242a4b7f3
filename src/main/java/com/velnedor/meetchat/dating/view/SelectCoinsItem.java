/*
 * A coin pack option showing coins, discount and price, filled from custom XML attributes or from
 * setters. A tap toggles its selected state, which scales the content up and raises it above its
 * neighbours. The click then goes on to any listener set through setOnClickListener.
 */
package com.velnedor.meetchat.dating.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velnedor.meetchat.dating.R;

/**
 * 选择金币View
 */
public class SelectCoinsItem extends FrameLayout {
    TextView coinsView;
    TextView discountView;
    TextView priceView;
    private View contentView;
    private View.OnClickListener clickListener;

    public SelectCoinsItem(Context context) {
        this(context, null);
    }

    public SelectCoinsItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectCoinsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Off, so content scaled to 1.1 can draw beyond this frame's bounds.
        setClipChildren(false);
        contentView = LayoutInflater.from(context).inflate(R.layout.select_coins_item, this, false);
        addView(contentView);
        // The internal toggle is registered on super, because this class's setOnClickListener only
        // stores the outer listener. The toggle runs first, so that listener already sees the new
        // selected state.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(!isSelected());
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

        coinsView = contentView.findViewById(R.id.tvCoins);
        discountView = contentView.findViewById(R.id.tvDiscount);
        priceView = contentView.findViewById(R.id.tvPrice);
        // Values are read by their position in this array, so indices 0, 1 and 2 map to coins,
        // discount and price.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.select_coins, R.attr.select_coins_discount, R.attr.select_coins_price});
        coinsView.setText(a.getString(0));
        discountView.setText(a.getString(1));
        priceView.setText(a.getString(2));
        a.recycle();
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        this.clickListener = l;
    }

    public void setCoins(int coins) {
        coinsView.setText(String.valueOf(coins));
    }

    public void setDiscount(String discount) {
        discountView.setText(discount);
    }

    public void setPrice(String price) {
        priceView.setText(price);
    }


    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Selection is copied to the inflated content so that its state-based drawables follow
        // this view.
        contentView.setSelected(selected);
        if (selected) {
            contentView.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200).start();
            // A Z of 5 draws the enlarged item over siblings with lower elevation; deselecting
            // drops it back to 0 and shrinks the content over the same 200 ms.
            setZ(5f);
        } else {
            setZ(0);
            contentView.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        }
    }
}
