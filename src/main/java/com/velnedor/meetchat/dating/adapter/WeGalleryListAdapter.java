/*
 * Binds a feed of photos. Each row shows the poster's avatar, name, age, gender icon, optional
 * city and time, plus the photo with a like toggle and count. The adapter keeps the caller's list
 * by reference and edits Image objects in place when the like icon is tapped, updating the row at
 * once before telling the listener. Avatar taps open the poster's profile directly, while photo
 * and like taps are logged and passed to the listener with the bound position.
 */
package com.velnedor.meetchat.dating.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.activity.WeUserProfileActivity;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.model.Image;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class WeGalleryListAdapter extends RecyclerView.Adapter {
    public interface onClickListener {
        void onPhotoClick(View view, int pos);

        void onPhotoLike(View view, int pos);
    }

    /**
     * Held by reference, so changes the caller makes show up after a notify, and like toggles here
     * change the caller's objects.
     */
    private List<Image> images;

    /**
     * Taken from the parent each time a holder is created and used by the click handlers for
     * logging and starting activities. It is null until the first holder exists.
     */
    private Context context;
    private onClickListener listener;

    public WeGalleryListAdapter(List<Image> images, onClickListener listener) {
        this.images = images;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindThumbnail((ThumbnailViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createThumbnailHolder(parent, viewType);
    }

    /**
     * As a non-static inner class, each holder keeps a reference to the adapter, and its views are
     * found once by id.
     */
    public class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView userPhoto;
        public TextView userName;
        public TextView userAge;
        public ImageView userGender;
        public TextView userLocation;
        public TextView photoTimeAgo;
        public SimpleDraweeView thumbnail;
        public ImageView myLikeIcon;
        public TextView likeCount;

        public ThumbnailViewHolder(View view) {
            super(view);
            userPhoto = view.findViewById(R.id.user_photo);
            userName = view.findViewById(R.id.user_name);
            userAge = view.findViewById(R.id.user_age);
            userGender = view.findViewById(R.id.user_gender);
            userLocation = view.findViewById(R.id.user_location);
            photoTimeAgo = view.findViewById(R.id.photo_timeAgo);
            thumbnail = view.findViewById(R.id.thumbnail);
            myLikeIcon = view.findViewById(R.id.photo_my_like);
            likeCount = view.findViewById(R.id.photo_like_count);
        }

    }

    public ThumbnailViewHolder createThumbnailHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.we_gallery_thumbnail, parent, false);

        return new ThumbnailViewHolder(itemView);
    }


    public void bindThumbnail(final ThumbnailViewHolder holder, final int pos) {
        final Image image = images.get(pos);

        // The photo URL must not be null, since length() is called on it, and an empty URL shows
        // the placeholder drawable.
        if (image.getFromUserPhotoUrl().length() > 0) {
            holder.userPhoto.setImageURI(image.getFromUserPhotoUrl());
        } else {
            holder.userPhoto.setImageResource(R.drawable.avatar_place_holder);
        }
        holder.userPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance(context).logEvent("feed_user_click");
                WeUserProfileActivity.start(context, "feed", image.getFromUserId());
            }
        });

        holder.userName.setText(image.getFromUserFullname());
        holder.userAge.setText(String.valueOf(image.getFromUserAge()));
        // Sex 0 shows the male icon, and any other value shows the female one.
        if (image.getFromUserSex() == 0) {
            holder.userGender.setImageResource(R.mipmap.ic_male);
        } else {
            holder.userGender.setImageResource(R.mipmap.ic_female);
        }

        String userCity = image.getFromUserCity();
        // Hidden when the city is null or empty. It is set back to VISIBLE otherwise because the
        // holder may be recycled from a row that hid it.
        if (TextUtils.isEmpty(userCity)) {
            holder.userLocation.setVisibility(View.GONE);
        } else {
            holder.userLocation.setVisibility(View.VISIBLE);
            holder.userLocation.setText(image.getFromUserCity());
        }
        holder.photoTimeAgo.setText(image.getTimeAgo());

        holder.thumbnail.setImageURI(image.getImgUrl());
        // The listener receives pos as captured at bind time, which stays correct only while the
        // list is not changed without a notify.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance(context).logEvent("feed_photo_click");
                if (listener != null) {
                    listener.onPhotoClick(v, pos);
                }
            }
        });

        if (image.isMyLike()) {
            holder.myLikeIcon.setImageResource(R.mipmap.ic_like_checked);
        } else {
            holder.myLikeIcon.setImageResource(R.mipmap.ic_like_normal);
        }
        holder.myLikeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is logged even with no listener, but the model and the view change
                // only when a listener exists. For example, an unliked photo with 7 likes becomes
                // liked with 8 shown, then onPhotoLike is called, and a second tap returns it to
                // 7.
                boolean clickedLike = !(image.isMyLike());
                EventTracker.getInstance(context).logEvent("feed_like_click", String.valueOf(clickedLike));
                if (listener != null) {
                    int likeCount = image.getLikesCount();
                    image.setMyLike(clickedLike);
                    if (clickedLike) {
                        holder.myLikeIcon.setImageResource(R.mipmap.ic_like_checked);
                        likeCount++;
                        image.setLikesCount(likeCount);
                    } else {
                        holder.myLikeIcon.setImageResource(R.mipmap.ic_like_normal);
                        likeCount--;
                        image.setLikesCount(likeCount);
                    }
                    holder.likeCount.setText(String.valueOf(likeCount));
                    listener.onPhotoLike(v, pos);
                }
            }
        });
        // Set on every bind so a recycled row shows this image's count rather than the previous
        // one.
        holder.likeCount.setText(String.valueOf(image.getLikesCount()));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }


}
