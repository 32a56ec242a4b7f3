/*
 * Shows a list of gifts, each row with a thumbnail and its cost in credits. When the adapter is
 * built with showDiscount, the regular cost is struck through and a second label shows the price
 * from GiftHelper.getGiftCost; otherwise that label is hidden. The gift list is held by reference,
 * so callers that change it must notify the adapter themselves.
 */
package com.velnedor.meetchat.dating.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.cache.dao.Gift;
import com.velnedor.meetchat.dating.util.GiftHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class GiftListAdapter extends RecyclerView.Adapter<GiftListAdapter.GiftViewHolder> {

    private List<Gift> gifts;
    private Context context;
    private boolean showDiscount;

    public GiftListAdapter(Context context, List<Gift> gifts, boolean showDiscount) {
        this.context = context;
        this.gifts = gifts;
        this.showDiscount = showDiscount;
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_gift_list_row, parent, false);
        return new GiftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GiftViewHolder holder, int position) {
        Gift gift = gifts.get(position);
        // Price text is the raw cost, a space, then the label_credits string; a cost of 50 gives
        // "50 " followed by that label.
        holder.price.setText(gift.getCost() + " " + context.getString(R.string.label_credits));

        if (showDiscount) {
            holder.price.setPaintFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.discountPrice.setVisibility(View.VISIBLE);
            holder.discountPrice.setTextColor(0xff66cc33);
            // The discounted figure comes from GiftHelper rather than the gift's own cost, so the
            // two labels can differ.
            holder.discountPrice.setText(Integer.toString(GiftHelper.getGiftCost(gift)) + " " + context.getString(R.string.label_credits));
        } else {
            // Masks out only the strike-through bit, leaving any other paint flags on the view as
            // they were.
            holder.price.setPaintFlags(holder.price.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            holder.discountPrice.setVisibility(View.GONE);
        }
        holder.thumbnail.setImageURI(gift.getImgUrl());
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    public class GiftViewHolder extends RecyclerView.ViewHolder {
        public TextView price;
        public TextView discountPrice;
        public SimpleDraweeView thumbnail;

        public GiftViewHolder(View view) {
            super(view);
            price = view.findViewById(R.id.title);
            discountPrice = view.findViewById(R.id.title2);
            thumbnail = view.findViewById(R.id.thumbnail);
        }
    }
}
