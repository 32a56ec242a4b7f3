/*
 * A screen for buying coins and earning coins through tasks: coin packs come from config, and the
 * task list comes from a local preference cache and then from the server. Taps on a coin pack go
 * to PaymentHelper, and taps on a task post a completion request that updates the balance, the
 * adapter and the cache. Room account LiveData and EventBus IntHolder events both refresh single
 * task rows. Setup order in onCreate matters because the observers and task loading all use the
 * adapter.
 */
package com.velnedor.meetchat.dating.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.adapter.WeBalanceAdapter;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.WeDataBase;
import com.velnedor.meetchat.dating.cache.dao.Account;
import com.velnedor.meetchat.dating.common.ActivityBase;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.common.api.ApiClient;
import com.velnedor.meetchat.dating.common.api.ResponseObserver;
import com.velnedor.meetchat.dating.common.constants.ConfigLoader;
import com.velnedor.meetchat.dating.common.holder.IntHolder;
import com.velnedor.meetchat.dating.model.SelectCoinsBean;
import com.velnedor.meetchat.dating.model.TaskItem;
import com.velnedor.meetchat.dating.util.AppUtil;
import com.velnedor.meetchat.dating.util.PaymentHelper;
import com.velnedor.meetchat.dating.util.PurchaseResult;
import com.velnedor.meetchat.dating.util.RequestHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import retrofit2.Call;

public class WeBalanceActivity extends ActivityBase implements PaymentHelper.PaymentCallback {

    /**
     * Intent extra naming the entry point that opened the screen; it is reused as the analytics
     * value, the payment entry and the subscription-page argument.
     */
    public static final String EXTRA_PURCHASE_COIN_SHOW = "purchase_coin_show";

    Toolbar toolbar;
    private RecyclerView recyclerView;
    private WeBalanceAdapter adapter;
    private PaymentHelper paymentHelper;

    private String purchaseCoinShow;

    /**
     * Restored from the saved-state bundle under "loading", and shows the progress indicator in
     * onCreate when true.
     */
    private Boolean loading = false;

    /**
     * Logs the show event before starting the activity, so the event is recorded even if the start
     * fails.
     */
    public static void launch(Context context, String coinsShow) {
        EventTracker.getInstance(context).logEvent("purchase_coin_show", coinsShow);

        Intent i = new Intent(context, WeBalanceActivity.class);
        i.putExtra(EXTRA_PURCHASE_COIN_SHOW, coinsShow);
        context.startActivity(i);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_credits);

        initViews();

        Intent intent = getIntent();
        if (intent != null) {
            purchaseCoinShow = intent.getStringExtra(EXTRA_PURCHASE_COIN_SHOW);

        }

        // On a fresh start the flag is reset to false; after recreation the saved value decides
        // whether progress is shown again.
        if (savedInstanceState != null) {
            this.loading = savedInstanceState.getBoolean("loading");
        } else {
            this.loading = false;
        }

        setSupportActionBar(toolbar);

        if (this.loading) {
            showProgress();
        }
        // The adapter has to be built before observeAccount and loadTasks, since both read from or
        // write to it.
        List<SelectCoinsBean> items = loadCoinItems();
        adapter = new WeBalanceAdapter(items);
        adapter.setOnBalanceItemClick(new WeBalanceAdapter.OnBalanceItemClick() {
            @Override
            public void onBuyCoinsClick(SelectCoinsBean item) {
                EventTracker.getInstance(WeBalanceActivity.this)
                        .logEvent("purchase_coin_click", purchaseCoinShow);

                // The entry is set on every click because the same helper instance is reused for
                // all purchases.
                paymentHelper.setEntry(purchaseCoinShow);
                paymentHelper.purchaseCoins(item);
            }

            @Override
            public void onGetCoinsClick(TaskItem item) {
                completeTask(item);
            }
        });
        recyclerView.setAdapter(adapter);

        observeAccount();

        initPaymentHelper();

        // Paired with the unregister in onDestroy; onTaskEvent guards against a null adapter in
        // case an event arrives early.
        EventBus.getDefault().register(this);

        loadTasks();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        toolbar = findViewById(R.id.toolbar);
    }

    private void initPaymentHelper() {
        paymentHelper = PaymentHelper.getFromActivity(this);
    }

    private List<SelectCoinsBean> loadCoinItems() {
        List<SelectCoinsBean> items = ConfigLoader.loadList("coins_list_all", "remote/all_coins.json", SelectCoinsBean.class);
        return items;
    }

    // Each observer refreshes its task item once the condition is met, then stops observing.
    private void observeAccount() {
        LiveData<Account> liveAccount = WeDataBase.getInstance().getAccountDao()
                .getLiveAccount(App.getInstance().getAccountId());

        // An observer is attached only when its condition is still false at creation, so rows that
        // are already satisfied are never watched.
        if (!adapter.isSquareLayout()) {
            liveAccount.observe(this, new Observer<Account>() {
                @Override
                public void onChanged(Account account) {
                    if (adapter.isSquareLayout()) {
                        adapter.refreshTaskItem(new IntHolder(3));
                        liveAccount.removeObserver(this);
                    }
                }
            });
        }

        if (!adapter.isLevelReached()) {
            liveAccount.observe(this, new Observer<Account>() {
                @Override
                public void onChanged(Account account) {
                    if (adapter.isLevelReached()) {
                        adapter.refreshTaskItem(new IntHolder(4));
                        liveAccount.removeObserver(this);
                    }
                }
            });
        }

        if (!adapter.hasCredits()) {
            liveAccount.observe(this, new Observer<Account>() {
                @Override
                public void onChanged(Account account) {
                    if (adapter.hasCredits()) {
                        adapter.refreshTaskItem(new IntHolder(5));
                        liveAccount.removeObserver(this);
                    }
                }
            });
        }
    }

    /**
     * Posts the task completion with the account credentials and the task's id, type and local
     * time zone; only a response whose error flag is present and false changes any state.
     */
    private void completeTask(TaskItem taskItem) {
        Map<String, String> params = new HashMap<>();
        params.put("accountId", String.valueOf(App.getInstance().getAccountId()));
        params.put("accessToken", String.valueOf(App.getInstance().getAccessToken()));
        params.put("clientId", "1");
        params.put("taskId", String.valueOf(taskItem.id));
        params.put("taskType", String.valueOf(taskItem.getType()));
        // The daylight flag follows whether daylight-saving time is in effect now, so the short
        // name matches the current local offset.
        TimeZone timeZone = TimeZone.getDefault();
        params.put("timeZone", timeZone.getDisplayName(timeZone.inDaylightTime(new Date()), TimeZone.SHORT));

        showProgress();
        ApiClient.getService().post("account.updateTask.inc.php", params)
                .enqueue(this, new ResponseObserver<JSONObject>() {
                    @Override
                    public void onSuccess(Call<JSONObject> call, @NonNull JSONObject response) {
                        // A missing "error" field defaults to true, so an incomplete response
                        // counts as failure and nothing is updated.
                        if (response.optBoolean("error", true)) return;

                        // Passes the reward negated to spendBalance.
                        App.getInstance().spendBalance(-taskItem.getTaskReward());

                        // A missing "taskStatus" is passed as 0.
                        adapter.finishTask(taskItem, response.optInt("taskStatus", 0));
                        showTaskReward(taskItem);

                        // update cache
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<TaskItem>>() {
                        }.getType();
                        // The whole updated list is written back to the cache, so the next
                        // loadTasks shows the finished state before the server replies.
                        String json = gson.toJson(adapter.getTaskItems(), type);
                        cacheTaskList(json);
                    }

                    @Override
                    public void onFinish() {
                        hideProgress();
                    }
                });
    }

    private void showTaskReward(TaskItem taskItem) {
        RewardCoinsDialog.show(this, taskItem.getTaskReward(), taskItem.getType());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("loading", this.loading);
    }


    /**
     * Shows the cached list at once, then replaces it with the server list; a failed request or an
     * error response leaves the cached view in place.
     */
    private void loadTasks() {
        String cache = AppUtil.getStringPref(this, "coin_task_list");
        applyTaskList(cache);

        Map<String, String> params = new HashMap<>();
        params.put("accountId", String.valueOf(App.getInstance().getAccountId()));
        params.put("accessToken", String.valueOf(App.getInstance().getAccessToken()));
        params.put("clientId", "1");
        RequestHelper.postRequest("account.getTasks.inc.php", params, new RequestHelper.RequestCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // The cache is overwritten only after a successful response, so a failure never
                // clears the last good list.
                if (response.optBoolean("error", true)) return;

                String items = response.optString("items");
                cacheTaskList(items);
                applyTaskList(items);
            }
        });
    }

    private void cacheTaskList(String items) {
        // Empty strings are skipped so that an empty "items" field cannot erase the stored list.
        if (!TextUtils.isEmpty(items)) {
            AppUtil.putStringPref(App.getInstance(), "coin_task_list", items);
        }
    }

    private void applyTaskList(String json) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<TaskItem>>() {
        }.getType();
        try {
            // Gson returns null for a null or empty string, so a missing cache leaves the
            // adapter's current items untouched; malformed JSON is caught below with the same
            // result.
            List<TaskItem> taskItems = gson.fromJson(json, type);
            if (taskItems != null) {
                adapter.setTaskItems(taskItems);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideProgress();
        EventBus.getDefault().unregister(this);
        // When the screen was not opened from the "entry_profile_vip" entry, closing it opens the
        // subscription page with the same entry value, and this includes a null entry.
        if (!TextUtils.equals("entry_profile_vip", purchaseCoinShow)) {
            PaymentHelper.showSubscriptionPage(this, purchaseCoinShow);
        }
    }

    @Override
    public void onPurchaseSuccess(PurchaseResult result, SelectCoinsBean item) {
        // The purchased pack's coin count is handed to the receive screen.
        ReceiveCoinsActivity.start(this, item.coins);
    }

    @Override
    public void onSubscriptionSuccess() {

    }

    /**
     * Lets other screens push a row refresh through EventBus, using the same IntHolder type the
     * account observers pass to refreshTaskItem.
     */
    @Subscribe
    public void onTaskEvent(IntHolder event) {
        if (adapter != null) {
            adapter.refreshTaskItem(event);
        }
    }
}
