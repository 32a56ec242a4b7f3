/*
 * Holds one RecyclerView row, keeping its CheckedTextView, found by id once at creation, for reuse
 * on every bind.
 */
package com.velnedor.meetchat.dating.adapter;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnedor.meetchat.dating.R;

class CheckedTextViewHolder extends RecyclerView.ViewHolder {
    CheckedTextView text;

    public CheckedTextViewHolder(View itemView) {
        super(itemView);
        text = itemView.findViewById(R.id.text);
    }
}
