/*
 * Shows up to five profile avatars in a RecyclerView, and the fifth cell carries a count of the
 * remaining likes. Profiles are copied into a private list at construction. Binding reads from
 * that list and sends taps to the likes screen, a subscription page or a profile screen. While
 * attached to a RecyclerView, the adapter is registered on the default EventBus: a BoolHolder
 * event redraws every cell, and a ProfileBox event replaces matching profiles by id before
 * redrawing.
 */
package com.velnedor.meetchat.dating.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.activity.LikesActivity;
import com.velnedor.meetchat.dating.activity.WeUserProfileActivity;
import com.velnedor.meetchat.dating.cache.Profile;
import com.velnedor.meetchat.dating.common.holder.BoolHolder;
import com.velnedor.meetchat.dating.common.holder.ProfileBox;
import com.velnedor.meetchat.dating.util.PaymentHelper;
import com.velnedor.meetchat.dating.util.ProfileReportUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LikeAvatarAdapter extends RecyclerView.Adapter {
    /**
     * This is the adapter's own copy of the constructor's list, so later changes to the caller's
     * list do not reach it, and onLike replaces entries here in place.
     */
    private ArrayList<Profile> profiles = new ArrayList<Profile>();
    /**
     * Used only for the badge text on the fifth avatar.
     */
    private int totalLikes;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindAvatar((LikeAvatarViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createAvatarHolder(parent, viewType);
    }

    /**
     * addAll copies the references, so the list passed in must not be null.
     */
    public LikeAvatarAdapter(List<Profile> data, int totalLikes) {
        profiles.addAll(data);
        this.totalLikes = totalLikes;
    }


    @NonNull
    public LikeAvatarViewHolder createAvatarHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_item_like_avatar, parent, false);
        return new LikeAvatarViewHolder(itemView);
    }

    public void bindAvatar(@NonNull LikeAvatarViewHolder holder, int position) {
        Profile profile = profiles.get(position);
        // the last visible avatar shows how many more likes there are
        if (position == 4) {
            holder.likeCountText.setVisibility(View.VISIBLE);
            // The fifth avatar is counted in the extra, so only four are treated as seen. For
            // example, totalLikes 12 gives 12 - 5 + 1 = 8, shown as "+8", and any total of 104 or
            // more shows "99+".
            int extra = totalLikes - 5 + 1;
            if (extra > 99) {
                holder.likeCountText.setText("99+");
            } else {
                holder.likeCountText.setText("+" + extra);
            }
        } else {
            // INVISIBLE keeps the badge's space. Resetting it here matters because a recycled
            // holder may have been the fifth cell before.
            holder.likeCountText.setVisibility(View.INVISIBLE);
        }
        // The tag carries the profile to the click listener, so a tap acts on whichever profile
        // the view was last bound to.
        holder.itemView.setTag(profile);
        ProfileReportUtil.loadAvatar(holder.avatarImage, profile);
        holder.nameText.setText(profile.getFullname());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Profile data = (Profile) view.getTag();
                // The position is looked up from the list at tap time. Index 4 opens the likes
                // screen. Any other index opens the profile, unless ProfileReportUtil reports it
                // locked, in which case the subscription page opens with a fixed entry tag.
                int index = profiles.indexOf(data);
                if (index == 4) {
                    Context context = view.getContext();
                    ArrayList<Profile> list = new ArrayList<>();
                    int total = 5;
                    for (int i = 0; i < total; i++) {
                        list.add(profiles.get(i));
                    }
                    LikesActivity.start(context, new ArrayList<Profile>());
                } else {
                    if (ProfileReportUtil.isLocked(data)) {
                        PaymentHelper.showSubscriptionPage(view.getContext(), "entry_like_limit");
                    } else {
                        WeUserProfileActivity.start(view.getContext(), "like_me", data.getId());
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the grid at five cells even when more profiles are supplied, and an empty list
        // gives zero cells.
        return Math.min(profiles.size(), 5);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Registration is tied to attachment so that events arrive only while a RecyclerView holds
        // the adapter. EventBus throws if the same subscriber registers twice without
        // unregistering in between.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onVip(BoolHolder holder) {
        // The event's contents are ignored, and any BoolHolder post rebinds every cell.
        notifyDataSetChanged();
    }

    @Subscribe
    public void onLike(ProfileBox box) {
        Profile profile = box.getProfile();
        // Every entry with a matching id is replaced, not just the first, and the list size never
        // changes.
        for (int i = 0; i < profiles.size(); i++) {
            Profile p = profiles.get(i);
            if (profile.getId() == p.getId()) {
                profiles.set(i, profile);
            }
        }
        notifyDataSetChanged();
    }
}
