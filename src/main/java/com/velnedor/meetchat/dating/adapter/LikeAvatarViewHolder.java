/*
 * Caches the three views of one avatar cell (a count badge, a Fresco SimpleDraweeView image and a
 * name), which LikeAvatarAdapter fills in on bind.
 */
package com.velnedor.meetchat.dating.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnedor.meetchat.dating.R;
import com.facebook.drawee.view.SimpleDraweeView;

class LikeAvatarViewHolder extends RecyclerView.ViewHolder {
    TextView likeCountText;
    SimpleDraweeView avatarImage;
    TextView nameText;

    LikeAvatarViewHolder(View itemView) {
        super(itemView);
        likeCountText = itemView.findViewById(R.id.tvLikeNumber);
        avatarImage = itemView.findViewById(R.id.ivAvatar);
        nameText = itemView.findViewById(R.id.tvName);
    }
}
