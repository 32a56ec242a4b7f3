/*
 * Holds views for any recommendation layout. The same six lookups run for each layout, and
 * findViewById returns null for an id a layout lacks, so RecommendAdapter reads only the fields
 * present in that view type's layout.
 */
package com.velnedor.meetchat.dating.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnedor.meetchat.dating.R;
import com.facebook.drawee.view.SimpleDraweeView;

class RecommendViewHolder extends RecyclerView.ViewHolder {

    SimpleDraweeView avatar;
    TextView fullName;
    View crownView;
    View circleView;
    View viewMoreButton;
    View onlineTipView;

    RecommendViewHolder(@NonNull View itemView, int type) {
        super(itemView);

        avatar = itemView.findViewById(R.id.ivAvatar);
        fullName = itemView.findViewById(R.id.tvFullName);
        crownView = itemView.findViewById(R.id.ivCrown);
        circleView = itemView.findViewById(R.id.ivCircle);
        viewMoreButton = itemView.findViewById(R.id.btn_view_more);
        onlineTipView = itemView.findViewById(R.id.onlineTip);
    }
}
