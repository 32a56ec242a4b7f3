/*
 * Shows recommended profiles in a grid, optionally followed by one full-width tile that leads to
 * the subscription page. Callers append pages through addProfiles; when a profile at the last
 * position is bound and the previous page was non-empty, loadMoreCallback is asked for more.
 * setShowLoadMore adds or removes the trailing tile, and the span lookup installed on attach reads
 * the same view types.
 */
package com.velnedor.meetchat.dating.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.activity.DialActivity;
import com.velnedor.meetchat.dating.activity.WeUserProfileActivity;
import com.velnedor.meetchat.dating.cache.Profile;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.util.AppUtil;
import com.velnedor.meetchat.dating.util.PaymentHelper;
import com.velnedor.meetchat.dating.util.WeCallback;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendViewHolder> {

    /**
     * showLoadMore adds one position at the end for the subscription tile; hasMoreData records
     * whether the last addProfiles call brought any profiles.
     */
    private boolean showLoadMore = false;
    private boolean hasMoreData = false;

    private List<Profile> profiles = new ArrayList<>();

    private WeCallback.Callback<Boolean> loadMoreCallback;

    public void addProfiles(List<Profile> profiles) {
        // Null leaves everything unchanged, including hasMoreData; an empty list only marks the
        // end of data, without refreshing the view.
        if (profiles == null) {
            return;
        }

        if (!profiles.isEmpty()) {
            this.profiles.addAll(profiles);
            notifyDataSetChanged();
            hasMoreData = true;
        } else {
            hasMoreData = false;
        }
    }

    public void setShowLoadMore(boolean showLoadMore) {
        this.showLoadMore = showLoadMore;
        notifyDataSetChanged();
    }

    public List<Profile> getProfiles() {
        // Returns the live list, so changes made through it bypass the adapter's notifications.
        return this.profiles;
    }

    public void clearProfiles() {
        profiles.clear();
        // hasMoreData keeps its last value.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is only the trailing tile while showLoadMore is on; every profile position is
        // type 2.
        if(showLoadMore && position == (getItemCount() - 1)) {
            return 1;
        }
        return 2;
    }

    @NonNull
    @Override
    public RecommendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View itemView;
        // Layouts by type: 0 uses layout_grid_recommend_item, 2 the newer profile card, and 1 or
        // any other value the view-more tile.
        if(viewType == 0) {
            itemView = inflater.inflate(R.layout.layout_grid_recommend_item, parent, false);
        }
        else if(viewType == 2) {
            itemView = inflater.inflate(R.layout.layout_grid_recommend_item_new, parent, false);
        }
        else {
            itemView = inflater.inflate(R.layout.layout_grid_recommend_item_more, parent, false);
        }

        return new RecommendViewHolder(itemView, viewType);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // Set span size of load more view occupies whole row
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    // With 3 spans, the trailing tile takes all 3 and each profile takes 1, so the
                    // tile fills a row by itself.
                    return type == 1 ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        if(viewType == 0) {
            final Profile profile = profiles.get(position);

            holder.avatar.setImageURI(profile.lowPhotoUrl);
            holder.fullName.setText(profile.fullname);
            if (profile.isProMode()) {
                holder.crownView.setVisibility(View.VISIBLE);
                holder.circleView.setVisibility(View.VISIBLE);
            } else {
                holder.crownView.setVisibility(View.INVISIBLE);
                holder.circleView.setVisibility(View.INVISIBLE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.getInstance(v.getContext()).logEvent("rec_card_click");
                    WeUserProfileActivity.start(v.getContext(), "rec", profile.getId());
                }
            });

            if (position == getItemCount() - 1) {
                if (hasMoreData && loadMoreCallback != null) {
                    loadMoreCallback.onCallback(true);
                }
            }
        }
        else if(viewType == 2) {
            final Profile profile = profiles.get(position);
            holder.fullName.setText(profile.fullname);
            holder.fullName.append(",");
            // Builds the name, a comma and the age with no space; an age of 25 appends ",25".
            holder.fullName.append(String.valueOf(profile.getAge()));

            if (profile.isProMode()) {
                AppUtil.appendVipCrown(holder.fullName);
            }

            // The online marker shows only when the user type is exactly the string "1"; a null
            // type hides it.
            holder.onlineTipView.setVisibility("1".equals(profile.getUserType()) ? View.VISIBLE : View.INVISIBLE);

            holder.avatar.setImageURI(profile.lowPhotoUrl);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a card starts an outgoing call with source "top_picks" instead of
                    // opening the profile.
                    DialActivity.startDialOut(v.getContext(), profile.getId(), "top_picks");
                }
            });

            // getItemCount includes the trailing tile while showLoadMore is on, so this matches a
            // profile only when that tile is off; binding the last profile then asks for the next
            // page if hasMoreData is true.
            if (position == getItemCount() - 1) {
                if (hasMoreData && loadMoreCallback != null) {
                    loadMoreCallback.onCallback(true);
                }
            }
        }
        else {
            // The trailing tile only wires its button to the subscription page, logging the click
            // first.
            holder.viewMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.getInstance(v.getContext()).logEvent("rec_sub_click");
                    PaymentHelper.showSubscriptionPage(v.getContext(), "recommend");
                }
            });
        }
    }

    public void setLoadMoreCallback(WeCallback.Callback<Boolean> loadMoreCallback) {
        this.loadMoreCallback = loadMoreCallback;
    }

    @Override
    public int getItemCount() {
        // 12 profiles with the tile on give 13 positions, and position 12 is type 1.
        return showLoadMore ? this.profiles.size() + 1 : this.profiles.size();
    }
}
