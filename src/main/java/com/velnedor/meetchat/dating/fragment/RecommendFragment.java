/*
 * Builds a three-column RecyclerView in code and fetches hot users page by page. loadUsers sends
 * the current itemId; each reply without error replaces itemId and appends its profiles to the
 * adapter. The adapter's load-more callback calls loadUsers again, and the loading flag keeps one
 * request in flight at a time. A reply with error set leaves itemId and the list unchanged.
 */
package com.velnedor.meetchat.dating.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnedor.meetchat.dating.adapter.RecommendAdapter;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.common.BaseFragment;
import com.velnedor.meetchat.dating.common.api.ApiClient;
import com.velnedor.meetchat.dating.common.api.ResponseObserver;
import com.velnedor.meetchat.dating.common.response.ProfileListBean;
import com.velnedor.meetchat.dating.util.WeCallback;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * Recommend tab: a grid of hot users (Api.getHotUsers), paged by itemId. Without pro the grid
 * stops after the first page at the cell that opens the subscription page.
 */
public class RecommendFragment extends BaseFragment {

    /**
     * Recreated with each view, so a new view starts with an empty grid.
     */
    private RecommendAdapter adapter;
    /**
     * Paging cursor: 0 asks for the first page, and later values come from the server's reply.
     */
    private long itemId = 0;
    /**
     * Set before a request and cleared in onFinish; while set, loadUsers returns at once.
     */
    private boolean loading = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 3));
        adapter = new RecommendAdapter();
        // Without pro the adapter gets its load-more cell; with pro it does not.
        adapter.setShowLoadMore(!App.getInstance().isPro());
        adapter.setLoadMoreCallback(new WeCallback.Callback<Boolean>() {
            @Override
            public void onCallback(Boolean result) {
                loadUsers();
            }
        });
        recyclerView.setAdapter(adapter);
        // Resets the cursor so the new adapter is filled from the first page, not from a previous
        // view's position.
        itemId = 0;
        loadUsers();
        return recyclerView;
    }

    private void loadUsers() {
        if (loading) {
            return;
        }
        loading = true;
        Map<String, String> params = new HashMap<>();
        // The cursor travels as a decimal string, e.g. 0 becomes "0".
        params.put("itemId", Long.toString(itemId));
        ApiClient.getService().getHotUsers(params).enqueue(this, new ResponseObserver<ProfileListBean>() {
            @Override
            public void onSuccess(Call<ProfileListBean> call, @NonNull ProfileListBean response) {
                if (!response.error) {
                    // The next request sends this value, so pages follow the server's cursor and
                    // are not counted locally.
                    itemId = response.itemId;
                    adapter.addProfiles(response.items);
                }
            }

            @Override
            public void onFinish() {
                // loading is cleared only here; until then, extra load-more callbacks are dropped.
                loading = false;
            }
        });
    }
}
