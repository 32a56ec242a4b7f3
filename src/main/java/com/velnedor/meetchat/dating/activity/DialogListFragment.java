/*
 * Shows the user's chat dialogs in a pull-to-refresh list fed by a DialogViewModel's LiveData, and
 * toggles an empty or loading message over it. onCreate builds the adapter and view-model
 * observers before any view exists, and onCreateView binds the views to them. Every list update
 * passes through onDialogsChanged, which also records in emptyListPending whether the list ended
 * up empty. Tapping a dialog opens the chat screen, clears that dialog's unread count and lowers
 * the app-wide message count. EventBus refreshes are tied to the view's lifetime, and an account
 * LiveData drops the VIP banner entry once the app reports a pro account.
 */
package com.velnedor.meetchat.dating.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.adapter.WeDialogListAdapter;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.WeDataBase;
import com.velnedor.meetchat.dating.cache.dao.Account;
import com.velnedor.meetchat.dating.cache.dao.DialogBean;
import com.velnedor.meetchat.dating.cache.chat.DialogViewModel;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.common.constants.Constants;
import com.velnedor.meetchat.dating.common.holder.FieldBuilder;
import com.velnedor.meetchat.dating.common.holder.LongHolder;
import com.velnedor.meetchat.dating.util.GuideHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DialogListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, Constants {

    RecyclerView dialogList;
    TextView emptyText;
    ImageView emptyImage;
    SwipeRefreshLayout refreshLayout;

    private WeDialogListAdapter adapter;
    private DialogViewModel viewModel;

    /**
     * True only when the fragment is recreated from a bundle written by onSaveInstanceState, and
     * it then stops onCreateView from showing the loading text.
     */
    private Boolean restored = false;
    /**
     * Set when the last data update left the list empty. setUserVisibleHint reads it to decide
     * whether to show the home guide.
     */
    private boolean emptyListPending = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            restored = savedInstanceState.getBoolean("restore");
        } else {
            restored = false;
        }

        // The adapter starts empty and lives as long as the fragment instance, so a recreated view
        // reattaches to it. Its contents arrive later through onDialogsChanged.
        adapter = new WeDialogListAdapter(getActivity(), new ArrayList<>());

        // The view model is scoped to this fragment, so its LiveData and any loaded list outlast
        // view recreation.
        viewModel = androidx.lifecycle.ViewModelProviders.of(this).get(DialogViewModel.class);

        // LiveData observers tied to the fragment lifecycle deliver only once it is started, which
        // comes after onCreateView has assigned refreshLayout.
        viewModel.getDialogList().observe(this, new Observer<List<DialogBean>>() {
            @Override
            public void onChanged(List<DialogBean> data) {
                onDialogsChanged(data);
            }
        });

        viewModel.getLoadState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean data) {
                // Any load-state value, true or false, only stops the refresh spinner.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_we_dialogs, container, false);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.container_items);
        refreshLayout.setOnRefreshListener(this);

        emptyText = view.findViewById(R.id.message);
        emptyImage = view.findViewById(R.id.splash);

        dialogList = view.findViewById(R.id.listView);
        dialogList.setLayoutManager(new LinearLayoutManager(getContext()));
        dialogList.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());

        dialogList.setAdapter(adapter);

        // Chooses the initial empty or list state from what the adapter already holds, for example
        // after the view is recreated.
        if (!adapter.hasContent()) {
            showEmptyMessage(getText(R.string.label_empty_list).toString());
        } else {
            hideEmptyMessage();
        }

        adapter.setOnItemClickListener(new WeDialogListAdapter.onClickListener() {
            @Override
            public void onItemClick(int position) {
                // The item list can hold entries that are not dialogs, such as the banner marker,
                // so a click on one of those is ignored.
                Object item = adapter.getItems().get(position);
                if (!(item instanceof DialogBean)) {
                    return;
                }
                DialogBean bean = (DialogBean) item;
                // Request code 4 identifies the chat screen's result; the clicked position travels
                // with the intent.
                Intent intent = ChatActivity.intentFromDialog(getActivity(), bean, position);
                startActivityForResult(intent, 4);

                // Whether the dialog had unread messages must be read before the count is zeroed
                // on the next line.
                boolean hadUnread = bean.getNewMessagesCount() > 0;
                bean.setNewMessagesCount(0);
                viewModel.updateDialog(bean);

                // The global count drops by one per dialog opened, not by that dialog's unread
                // count, and only while it is positive. For example, a dialog with 3 unread and a
                // global count of 5 leaves the global count at 4.
                if (hadUnread && App.getInstance().getMessagesCount() > 0) {
                    App.getInstance().setMessagesCount(App.getInstance().getMessagesCount() - 1);
                }
                adapter.notifyDataSetChanged();

                EventTracker.getInstance(getActivity()).logEvent("chat_item_click");
            }
        });

        // On a first creation the loading text replaces the empty label set above, and stays until
        // onDialogsChanged runs.
        if (!restored) {
            showEmptyMessage(getText(R.string.msg_loading_2).toString());
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Any exception from unregistering is printed and swallowed, so view teardown still
            // completes.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // When offline the spinner is cleared at once. When online it is cleared later by the
        // load-state observer or by onDialogsChanged.
        if (App.getInstance().isNetworkAvailable()) {
            refreshLayout.setRefreshing(true);
            refreshDialogs();
            adapter.refresh();
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Only the event's arrival matters; its payload is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeMsg(FieldBuilder helper) {
        EventTracker.getInstance(getActivity()).logEvent("app_notify_like");
        if (adapter != null) {
            adapter.refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDislike(LongHolder helper) {
        if (adapter != null) {
            adapter.refresh();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering here pairs with unregistering in onDestroyView, so events are handled only
        // while a view exists.
        EventBus.getDefault().register(this);
        // Observed with the view's lifecycle owner so the observer is removed when the view is
        // destroyed, not when the fragment is.
        WeDataBase.getInstance().getAccountDao().getLiveAccount(
                App.getInstance().getAccountId()).observe(getViewLifecycleOwner(), new Observer<Account>() {
            @Override
            public void onChanged(Account data) {
                onAccountChanged(data);
            }

            public void onAccountChanged(Account account) {
                if (App.getInstance().isPro()) {
                    ArrayList<Object> list = adapter.getItems();
                    // 3 marks the VIP banner entry in the list
                    int index = list.indexOf(3);
                    // The entry is removed straight from the adapter's backing list, and a
                    // single-item removal notice keeps the animation in step.
                    if (index != -1) {
                        list.remove(index);
                        adapter.notifyItemRemoved(index);
                    }
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The guide appears only when the fragment is hidden while its last update showed an empty
        // list.
        if (!isVisibleToUser && emptyListPending) {
            GuideHelper.showHomeVersionGuide(this);
        }
        // Each time the fragment stops being visible, the view model is asked to reload.
        if (!isVisibleToUser) {
            refreshDialogs();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("restore", true);
    }

    /**
     * A null update leaves the adapter's items untouched but still re-checks the empty state and
     * stops the spinner.
     */
    private void onDialogsChanged(@Nullable List<DialogBean> dialogs) {
        if (dialogs != null) {
            adapter.setDialogs(dialogs);
        }

        if (!adapter.hasContent()) {
            showEmptyMessage(getText(R.string.label_empty_list).toString());
            emptyListPending = true;
        } else {
            emptyListPending = false;
            hideEmptyMessage();
        }
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialogs are reloaded on every resume, including the return from the chat screen.
        refreshDialogs();
    }

    public void refreshDialogs() {
        viewModel.refresh();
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
