/*
 * Lists profiles in rows showing name, age, city, verified badge and photo, and routes taps either
 * to the chat or profile screens or to a subscription page. The adapter shows the caller's list
 * directly rather than a copy. While attached to a RecyclerView it listens on EventBus for
 * ProfileBox events. It writes each matching profile back into that list and rebinds the row in
 * place with notifyItemChanged.
 */
package com.velnedor.meetchat.dating.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.activity.ChatActivity;
import com.velnedor.meetchat.dating.activity.WeUserProfileActivity;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.Profile;
import com.velnedor.meetchat.dating.common.holder.ProfileBox;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.util.PaymentHelper;
import com.velnedor.meetchat.dating.util.ProfileReportUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LikeMeAdapter extends RecyclerView.Adapter<LikeMeAdapter.ProfileViewHolder> {

    private Activity activity;
    /**
     * Not copied, so replacements written by onLike land in the caller's list too.
     */
    private List<Profile> profiles;

    public LikeMeAdapter(Activity activity, List<Profile> profiles) {
        this.activity = activity;
        this.profiles = profiles;
    }

    @NonNull
    @Override
    public ProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View profileView =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.we_friend_list_row, parent, false);

        return new ProfileViewHolder(profileView);
    }

    @Override
    public void onBindViewHolder(ProfileViewHolder holder, int position) {

        final Profile profile = profiles.get(position);

        final String fullname = profile.getFullname();
        // Null or empty full names fall back to the username, so a profile with an empty full name
        // shows its username instead.
        if (TextUtils.isEmpty(fullname)) {
            holder.fullName.setText(profile.getUsername());
        } else {
            holder.fullName.setText(fullname);
        }

        // A sex value of 0 takes the male color; every other value takes the female one.
        if (profile.getSex() == 0) {
            holder.age.setTextColor(activity.getResources().getColor(R.color.maleTextColor));
        } else {
            holder.age.setTextColor(activity.getResources().getColor(R.color.femaleTextColor));
        }
        holder.age.setText(String.format(Locale.getDefault(), "%d", profile.getAge()));

        // Both branches set visibility because a recycled holder keeps the state of the profile it
        // last showed; an empty location hides the city and frees its space.
        if (profile.getLocation().length() > 0) {
            holder.city.setText(profile.getLocation());
            holder.city.setVisibility(View.VISIBLE);
        } else {
            holder.city.setVisibility(View.GONE);
        }

        // Verified profiles get the badge at the end of the name; clearing it otherwise stops a
        // recycled row from keeping a previous profile's badge.
        if (profiles.get(position).isVerify() == false) {
            holder.fullName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            holder.fullName.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.profile_verify_icon, 0);
        }

        ProfileReportUtil.loadPhoto(holder.photo, profile);
        holder.chatButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Chat is only gated behind VIP when the remote flag is enabled
                        if (!App.getInstance().getRemoteBoolean("trigger_enable_vip_like_block")) {
                            Intent intent = ChatActivity.intentFromProfile(view.getContext(), profile);
                            view.getContext().startActivity(intent);
                            return;
                        }

                        // With the flag on, only pro users open chat; everyone else is sent to the
                        // subscription page with the entry_like_limit_chat source.
                        if (App.getInstance().isPro()) {
                            Intent intent = ChatActivity.intentFromProfile(view.getContext(), profile);
                            view.getContext().startActivity(intent);
                        } else {
                            PaymentHelper.showSubscriptionPage(activity, "entry_like_limit_chat");
                        }
                    }
                });

        // The row click listener reads the profile back from this tag, so a tap acts on whatever
        // profile the row was last bound to.
        holder.itemView.setTag(profile);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Profile profile = (Profile) view.getTag();
                final Context context = view.getContext();

                EventTracker.getInstance(context).logEvent("like_me_item_click");

                // The click event is logged first in every case; locked profiles then open the
                // subscription page instead of the profile screen.
                if (ProfileReportUtil.isLocked(profile)) {
                    PaymentHelper.showSubscriptionPage(view.getContext(), "entry_like_limit");
                } else {
                    WeUserProfileActivity.start(context, "like_me", profile.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return profiles.size();
    }

    public class ProfileViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView photo;
        public TextView age;
        public TextView fullName;
        public ImageView chatButton;
        public TextView city;
        public Boolean liked = false;

        public ProfileViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.personPhoto);
            city = itemView.findViewById(R.id.tv_city);
            age = itemView.findViewById(R.id.profileAge);
            fullName = itemView.findViewById(R.id.personFullName);
            chatButton = itemView.findViewById(R.id.chatBtn);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Paired with the unregister in onDetachedFromRecyclerView. greenrobot EventBus throws if
        // the same subscriber registers twice, so attaching to a second RecyclerView without
        // detaching first would fail.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Replaces every entry whose id matches the event's profile, not just the first, and rebinds
     * each one. A profile not in the list changes nothing.
     */
    @Subscribe
    public void onLike(ProfileBox profileBox) {
        Profile profile = profileBox.getProfile();
        for (int i = 0; i < profiles.size(); i++) {
            Profile changedProfile = profiles.get(i);
            if (profile.getId() == changedProfile.getId()) {
                profiles.set(i, profile);
                notifyItemChanged(i);            }
        }
    }
}
