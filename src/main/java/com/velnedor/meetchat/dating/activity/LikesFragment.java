/*
 * Shows a two-column grid of profiles that liked a given profile, loaded from the server one page
 * at a time. The profiles list is shared with the adapter: loadFansPage fills it, and onFansLoaded
 * redraws the grid and sets the empty message. lastItemId is the paging cursor; 0 asks for the
 * first page, and each successful response stores the server's itemId. Scrolling to the end loads
 * the next page with loadingMore set, so new items are appended rather than replacing the list.
 * The list, the cursor and the restored flag are saved to the bundle, and EventBus events received
 * while started reload the list or remove a profile.
 */
package com.velnedor.meetchat.dating.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.adapter.LikeMeAdapter;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.Profile;
import com.velnedor.meetchat.dating.cache.WeCache;
import com.velnedor.meetchat.dating.common.BaseFragment;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.common.api.ApiClient;
import com.velnedor.meetchat.dating.common.api.ResponseObserver;
import com.velnedor.meetchat.dating.common.constants.Constants;
import com.velnedor.meetchat.dating.common.holder.BoolHolder;
import com.velnedor.meetchat.dating.common.holder.LongHolder;
import com.velnedor.meetchat.dating.common.response.FansListBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class LikesFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, Constants {

    RecyclerView recyclerView;
    TextView emptyText;
    ImageView emptyImage;
    SwipeRefreshLayout refreshLayout;

    private ArrayList<Profile> profiles;
    private LikeMeAdapter adapter;

    /**
     * A value of 0 from the intent falls back to the signed-in account's id in onCreate.
     */
    private long profileId = 0;
    private long lastItemId = 0;
    /**
     * The size of the last page received; onFansLoaded compares it against 20 to decide hasMore.
     */
    private int lastPageSize = 0;
    /**
     * Set by the scroll listener before a next-page request. It makes the success handler append
     * instead of clearing, and onFansLoaded resets it.
     */
    private Boolean loadingMore = false;
    private Boolean hasMore = false;
    private Boolean restored = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The restored list becomes the adapter's backing list, so later changes to profiles
            // show up in the adapter directly.
            profiles = savedInstanceState.getParcelableArrayList("State Adapter Data");
            adapter = new LikeMeAdapter(getActivity(), profiles);
            restored = savedInstanceState.getBoolean("restore");
            lastItemId = savedInstanceState.getLong("itemId");
        } else {
            profiles = new ArrayList<>();
            // Profiles passed in by the host activity seed the grid, and the cursor continues
            // after the last one. For example, a seed whose last profile has id 57 makes the next
            // page request use 57.
            ArrayList<Profile> data = requireActivity().getIntent().getParcelableArrayListExtra("data");
            if (data != null && !data.isEmpty()) {
                profiles.addAll(data);
                lastItemId = data.get(data.size() - 1).getId();
            } else {
                lastItemId = 0;
            }
            adapter = new LikeMeAdapter(getActivity(), profiles);
            restored = false;
        }

        profileId = getActivity().getIntent().getLongExtra("profileId", 0);
        if (profileId == 0) {
            profileId = App.getInstance().getAccountId();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_we_likes, container, false);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.container_items);
        refreshLayout.setOnRefreshListener(this);

        emptyText = view.findViewById(R.id.message);
        emptyImage = view.findViewById(R.id.splash);

        recyclerView = view.findViewById(R.id.listView);
        // GridLayoutManager extends LinearLayoutManager, which is why the cast in onScrolled
        // works.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger paging.
                if (dy > 0) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    int total = layoutManager.getItemCount();

                    // The end is reached when the first visible position plus the visible child
                    // count covers the total. For example, first 16 plus 4 children reaches a
                    // total of 20 and triggers a load.
                    if (pastVisibleItems + layoutManager.getChildCount() >= total) {
                        // Skips the request while a page is already loading, when the last page
                        // was short, during a pull refresh, or when offline.
                        if (!loadingMore && hasMore && !refreshLayout.isRefreshing() && App.getInstance().isNetworkAvailable()) {
                            loadingMore = true;
                            loadFansPage(true, lastItemId);
                        }
                    }
                }
            }
        });

        // With nothing to show, a restored fragment trusts its saved, empty list. A fresh one
        // shows the loading text and fetches from the first page.
        if (adapter.getItemCount() == 0) {
            if (restored) {
                showEmptyMessage(getText(R.string.label_empty_list).toString());
            } else {
                showEmptyMessage(getText(R.string.msg_loading_2).toString());
                lastItemId = 0;
                loadFans(true);
            }
        } else {
            hideEmptyMessage();
        }

        return view;
    }

    @Override
    public void logVisibility(boolean visible, boolean firstTime) {
        if (visible && firstTime) {
            EventTracker.getInstance(getActivity()).logEvent("like_me_show_time");
        }
    }

    @Override
    public void onRefresh() {
        if (App.getInstance().isNetworkAvailable()) {
            // With loadingMore false, a pull refresh from cursor 0 replaces the whole list.
            lastItemId = 0;
            loadFans(true);
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("restore", true);
        outState.putLong("itemId", lastItemId);
        outState.putParcelableArrayList("State Adapter Data", profiles);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads the first page quietly, without the spinner, whenever the fragment is hidden and
        // the network is up.
        if (!isVisibleToUser && App.getInstance().isNetworkAvailable()) {
            lastItemId = 0;
            loadFans(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("TRACE", "with");
        // Registering in onStart and unregistering in onStop means events are handled only while
        // the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("TRACE", "stop");
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipMessageEvent(BoolHolder event) {
        // A VIP event reloads from the first page without showing the spinner.
        lastItemId = 0;
        loadFans(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDislike(LongHolder helper) {
        // Removes only the first profile whose id matches the event value, and only if it is
        // currently listed.
        Profile profile = null;
        for (Profile item : profiles) {
            if (item.id == helper.getValue()) {
                profile = item;
                break;
            }
        }
        if (profile != null) {
            // The index is taken before removal so the adapter is told the correct position.
            int deletePosition = profiles.indexOf(profile);
            profiles.remove(profile);
            adapter.notifyItemRemoved(deletePosition);
        }
    }

    public void loadFansPage(final boolean showRefresh, long id) {
        // Passing false also turns off a spinner that is already showing.
        refreshLayout.setRefreshing(showRefresh);
        ApiClient.getService().getFans(profileId, id).enqueue(this, new ResponseObserver<FansListBean>() {

            // Set by onError and read in onFinish; each request gets its own flag.
            private boolean failed;

            @Override
            public void onSuccess(Call<FansListBean> call, @NonNull FansListBean response) {
                if (!loadingMore) {
                    profiles.clear();
                }
                // Reset before the error check, so an error response leaves hasMore false and
                // stops paging.
                lastPageSize = 0;
                if (!response.error) {
                    // The cursor advances even when the page has no items.
                    lastItemId = response.itemId;
                    List<Profile> items = response.items;
                    WeCache.saveProfiles(items);
                    if (items != null && items.size() > 0) {
                        lastPageSize = items.size();
                        profiles.addAll(items);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                onFansLoaded();
                // A failed load is not an empty list.
                if (failed && adapter.getItemCount() == 0) {
                    showEmptyMessage(getText(R.string.error_data_loading).toString());
                }
            }

            @Override
            public void onError(Call<FansListBean> call, Throwable error) {
                super.onError(call, error);
                failed = true;
            }
        });
    }

    public void loadFans(boolean showRefresh) {
        // A cursor of 0 requests the first page.
        loadFansPage(showRefresh, 0);
    }

    public void onFansLoaded() {
        // a full page of 20 means more items may follow
        if (lastPageSize == 20) {
            // For example, a page of 20 sets hasMore true and a page of 7 sets it false.
            hasMore = true;
        } else {
            hasMore = false;
        }

        // A full redraw is used because the list may have been replaced rather than extended.
        adapter.notifyDataSetChanged();

        if (adapter.getItemCount() == 0) {
            showEmptyMessage(getText(R.string.label_empty_list).toString());
        } else {
            hideEmptyMessage();
        }

        // Clearing this re-enables the scroll listener's next-page trigger.
        loadingMore = false;
        refreshLayout.setRefreshing(false);
    }

    public void showEmptyMessage(String message) {
        emptyText.setText(message);
        emptyText.setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.VISIBLE);
    }

    public void hideEmptyMessage() {
        emptyText.setVisibility(View.GONE);
        emptyImage.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
