/*
 * Builds a three-column gift grid in code, without a layout file. WeCache.loadGifts delivers the
 * list, which replaces gifts and gets a GiftListAdapter. Every row view receives a click listener
 * as it attaches, and a tap maps the view's adapter position back into gifts. sendGift passes that
 * gift and the activity's profile id to GiftHelper and finishes the activity once a message comes
 * back.
 */
package com.velnedor.meetchat.dating.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnedor.meetchat.dating.adapter.GiftListAdapter;
import com.velnedor.meetchat.dating.cache.WeCache;
import com.velnedor.meetchat.dating.cache.dao.ChatCache;
import com.velnedor.meetchat.dating.cache.dao.Gift;
import com.velnedor.meetchat.dating.cache.dao.SendCache;
import com.velnedor.meetchat.dating.common.BaseFragment;
import com.velnedor.meetchat.dating.util.GiftHelper;
import com.velnedor.meetchat.dating.view.GiftSender;

import java.util.ArrayList;
import java.util.List;

/**
 * Gift list of SelectGiftActivity: a tap sends the gift to the activity's "profileId" and, once
 * sent, closes the screen.
 */
public class SelectGiftFragment extends BaseFragment {

    /**
     * Starts empty rather than null. The click handler reads this field, so it uses the list that
     * onLoad stored last.
     */
    private List<Gift> gifts = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 3));
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // Setting the listener on attach covers new and recycled views alike; a view that
                // attaches again just gets a new listener.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getChildAdapterPosition is the row's index in the adapter, which was
                        // built from this same list, so it picks the tapped gift.
                        sendGift(gifts.get(recyclerView.getChildAdapterPosition(v)));
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
        WeCache.loadGifts(new WeCache.LoadGiftListener() {
            @Override
            public void onLoad(List<Gift> list) {
                gifts = list;
                // Until onLoad runs, the grid has no adapter and shows nothing.
                recyclerView.setAdapter(new GiftListAdapter(recyclerView.getContext(), gifts, false));
            }
        });
        return recyclerView;
    }

    private void sendGift(Gift gift) {
        // The id is read at send time, and it is 0 when the extra is absent.
        long profileId = requireActivity().getIntent().getLongExtra("profileId", 0);
        GiftHelper.sendGift(requireContext(), gift, profileId, new GiftSender.SenderListener() {
            @Override
            public void onSendStart(@NonNull SendCache sendCache) {
            }

            @Override
            public void onSendEnd(@NonNull SendCache sendCache, @Nullable ChatCache msg) {
                // A failed send keeps the list open.
                if (msg != null && getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }
}
