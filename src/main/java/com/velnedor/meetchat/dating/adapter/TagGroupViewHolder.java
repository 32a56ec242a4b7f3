/*
 * Holds one tag group row, keeping its icon, category label and nested tag list, each found by id
 * once at creation so later binds skip the view lookup.
 */
package com.velnedor.meetchat.dating.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnedor.meetchat.dating.R;

class TagGroupViewHolder extends RecyclerView.ViewHolder {
    RecyclerView tagList;
    ImageView icon;
    TextView category;

    public TagGroupViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.icon);
        category = itemView.findViewById(R.id.tvCategory);
        tagList = itemView.findViewById(R.id.rv);
    }

}
