/*
 * Pages a list of gifts for a view pager. The constructor cuts the list into pages of at most
 * eight, and each page is shown as its own RecyclerView in a four-column grid that uses the
 * caller's item layout. Tapping a gift marks only that item as selected among its page's children,
 * then passes the view and the gift to the listener set with setOnGiftClickListener. The inner
 * adapter and view holder share the outer layoutResId and clickListener.
 */
package com.velnedor.meetchat.dating.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.cache.dao.Gift;
import com.velnedor.meetchat.dating.util.GiftHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class GiftPagerAdapter extends BasePagerAdapter {

    /**
     * Optional; when it is null, a tap still updates the selection but notifies no one.
     */
    private OnGiftClickListener clickListener;

    private final int layoutResId;
    /**
     * Each inner list is one pager page; the lists are filled in the constructor and not changed
     * afterwards.
     */
    private List<List<Gift>> pages = new ArrayList<>();

    public GiftPagerAdapter(List<Gift> gifts, @LayoutRes int layoutResId) {
        this.layoutResId = layoutResId;
        // Split the gifts into pages of eight
        {
            List<Gift> pageGifts = null;
            // Example: 19 gifts give pages of 8, 8 and 3, 16 gifts give two full pages and no
            // trailing page, and an empty list gives zero pages.
            for (int i = 0; i < gifts.size(); i++) {
                if (pageGifts == null) {
                    pageGifts = new ArrayList<>();
                }
                pageGifts.add(gifts.get(i));
                if (pageGifts.size() == 8) {
                    pages.add(pageGifts);
                    pageGifts = null;
                }
            }
            // Adds the last, partly filled page.
            if (pageGifts != null) {
                pages.add(pageGifts);
            }
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        GiftAdapter adapter;
        // A fresh RecyclerView and adapter are made for each instantiated page, and the view
        // itself is returned as the page's key object.
        RecyclerView recyclerView = new RecyclerView(container.getContext());
        adapter = new GiftAdapter();
        adapter.setGifts(pages.get(position));
        recyclerView.setAdapter(adapter);
        container.addView(recyclerView);
        return recyclerView;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    public void setOnGiftClickListener(OnGiftClickListener listener) {
        this.clickListener = listener;
    }

    class GiftAdapter extends RecyclerView.Adapter<GiftViewHolder> {

        private List<Gift> gifts = new ArrayList<>();
        private RecyclerView recyclerView;

        @Override
        public void onBindViewHolder(@NonNull GiftViewHolder holder, int position) {
            bindGift(holder, position);
        }

        @NonNull
        @Override
        public GiftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        /**
         * Copies the page's entries into this adapter's own list.
         */
        void setGifts(List<Gift> gifts) {
            this.gifts.clear();
            this.gifts.addAll(gifts);
        }

        @NonNull
        public GiftViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater
                    .from(parent.getContext()).inflate(layoutResId, parent, false);
            return new GiftViewHolder(view);
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            // Four columns means a full page of eight gifts shows as two rows.
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 4));
            this.recyclerView = recyclerView;
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        }

        public void bindGift(@NonNull GiftViewHolder holder, int pos) {
            Gift gift = gifts.get(pos);
            holder.icon.setImageURI(gift.getImgUrl());
            holder.goldText.setText(String.valueOf(GiftHelper.getGiftCost(gift)));

            // The gift is stored on the item view's tag under the gift_sender id so the shared
            // click handler can read it back.
            holder.itemView.setTag(R.id.gift_sender, gift);
            holder.itemView.setOnClickListener(this::onGiftItemClick);
        }

        private void onGiftItemClick(View v) {
            Gift gift = (Gift) (v.getTag(R.id.gift_sender));
            ViewGroup parent = ((ViewGroup) v.getParent());
            // Clears the selection on every sibling in this page's RecyclerView except the tapped
            // one; other pages keep their own state.
            for (int i = 0; i < parent.getChildCount(); i++) {
                View view = parent.getChildAt(i);
                view.setSelected(view == v);
            }

            if (clickListener != null) {
                clickListener.onClick(v, gift);
            }
        }

        @Override
        public int getItemCount() {
            return gifts.size();
        }
    }

    class GiftViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView icon;
        TextView goldText;

        /**
         * The item layout must contain a SimpleDraweeView with id icon and a TextView with id
         * tv_gold.
         */
        GiftViewHolder(View itemView) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.icon);
            goldText = (TextView) itemView.findViewById(R.id.tv_gold);
        }
    }

    /**
     * Receives the tapped item view and its gift.
     */
    public interface OnGiftClickListener {
        void onClick(View view, Gift gift);
    }

}
