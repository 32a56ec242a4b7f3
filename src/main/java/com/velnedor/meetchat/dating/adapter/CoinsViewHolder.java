/*
 * Caches thirteen child views of one RecyclerView item, found by id in the constructor, so code in
 * this package can fill them in without calling findViewById on every bind.
 */
package com.velnedor.meetchat.dating.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnedor.meetchat.dating.R;

class CoinsViewHolder extends RecyclerView.ViewHolder {
    ImageView goldIcon;
    TextView coinsText;
    ImageView hotIcon;
    TextView buyCoinsButton;
    View getFreeCoinsButton;
    View finishButton;
    TextView taskNameText;
    TextView taskCoinsText;
    View discountView;
    TextView discountText;
    View finishedButton;
    View taskItem;
    View loadingButton;

    /**
     * An id missing from the inflated layout leaves its field null, because findViewById returns
     * null rather than throwing, so bind code must only touch fields its layout actually contains.
     */
    CoinsViewHolder(@NonNull View itemView) {
        super(itemView);
        goldIcon = itemView.findViewById(R.id.icon_gold);
        coinsText = itemView.findViewById(R.id.tv_coins);
        hotIcon = itemView.findViewById(R.id.iv_hot);
        buyCoinsButton = itemView.findViewById(R.id.btnBuyCoins);
        getFreeCoinsButton = itemView.findViewById(R.id.btnGetFreeCoins);
        finishButton = itemView.findViewById(R.id.btnFinish);
        taskNameText = itemView.findViewById(R.id.tvTaskName);
        taskCoinsText = itemView.findViewById(R.id.tvTaskCoins);
        discountView = itemView.findViewById(R.id.discountView);
        discountText = itemView.findViewById(R.id.tvDiscount);
        finishedButton = itemView.findViewById(R.id.btnFinished);
        taskItem = itemView.findViewById(R.id.taskItem);
        loadingButton = itemView.findViewById(R.id.btnLoading);
    }
}
