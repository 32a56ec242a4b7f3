/*
 * Base RecyclerView adapter that uses each item's layout resource as its view type:
 * getItemViewType returns getItemLayout, so onCreateViewHolder can inflate the view type directly
 * and pass the view to createViewHolder. Subclasses supply the layout for each position and build
 * the holder, and they still implement binding and item count.
 */
package com.velnedor.meetchat.dating.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractViewHolderAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private LayoutInflater inflater;

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, @LayoutRes int viewType) {
        // The inflater is built once, from the first parent's context, and reused for every later
        // holder.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        return createViewHolder(inflater.inflate(viewType, parent, false));
    }

    @LayoutRes
    protected abstract int getItemLayout(int position);

    protected abstract VH createViewHolder(View itemView);

    @Override
    public int getItemViewType(int position) {
        return getItemLayout(position);
    }
}
