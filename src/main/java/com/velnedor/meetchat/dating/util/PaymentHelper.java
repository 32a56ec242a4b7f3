/*
 * Runs in-app coin purchases and subscriptions from a fragment that the static getters attach to
 * an activity or fragment under the tag "payment". onCreate starts billing setup. When setup
 * succeeds, it queries the inventory, consumes one-time items, derives pro status from an owned
 * subscription whose payload matches the account id, and reports that status to the host and the
 * server. Purchases started by purchaseCoins or subscribe finish in a listener, which sends the
 * order to the server through checkOrder2 before coins are credited or pro mode is granted. Static
 * helpers also read the remote price, trial and subscription configs and open the configured
 * subscription page or trial dialog.
 */
package com.velnedor.meetchat.dating.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.appsflyer.AppsFlyerLib;
import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.activity.WeVipIntroActivity;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.UserEventCache;
import com.velnedor.meetchat.dating.cache.dao.Account;
import com.velnedor.meetchat.dating.common.ActivityBase;
import com.velnedor.meetchat.dating.common.BaseFragment;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.common.api.ApiCallback;
import com.velnedor.meetchat.dating.common.api.ApiClient;
import com.velnedor.meetchat.dating.common.constants.ConfigLoader;
import com.velnedor.meetchat.dating.common.holder.BoolHolder;
import com.velnedor.meetchat.dating.common.response.BaseBean;
import com.velnedor.meetchat.dating.common.response.CheckOrderBean;
import com.velnedor.meetchat.dating.model.SelectCoinsBean;
import com.velnedor.meetchat.dating.model.SkuPriceBean;
import com.velnedor.meetchat.dating.model.SubscriptionBean;
import com.velnedor.meetchat.dating.model.SubscriptionTrialBean;
import com.velnedor.meetchat.dating.payment.DiscountTrialDialog;
import com.velnedor.meetchat.dating.payment.FreeTrialDialog;
import com.velnedor.meetchat.dating.payment.Sub01Activity;
import com.velnedor.meetchat.dating.payment.Sub02Activity;
import com.velnedor.meetchat.dating.payment.Sub03Activity;
import com.velnedor.meetchat.dating.payment.TryForFreeDialog02;
import com.velnedor.meetchat.dating.payment.YearPlanActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;

import we.studio.anchor.AnchorSDK;

/**
 * Added without a view container by findOrAddHelper, so one instance per fragment manager owns the
 * billing connection for its host.
 */
public class PaymentHelper extends BaseFragment {
    /**
     * The host, found through findHost, implements this to learn that the inventory query has
     * finished and the pro flag is settled; queryInventory skips the whole query when no host
     * implements it.
     */
    public interface ProModeCallback {
        void onProModeInitSuccess();
    }

    /**
     * onPurchaseSuccess fires only after the server accepted a coin order and the cached balance
     * was raised; onSubscriptionSuccess fires only after the server accepted the subscription and
     * the pro flag was saved.
     */
    public interface PaymentCallback {
        void onPurchaseSuccess(PurchaseResult result, SelectCoinsBean coinsBean);

        void onSubscriptionSuccess();
    }

    private static final String TAG = "PaymentHelper";

    /**
     * Created in onCreate and set to null in onDestroy; setup finishes asynchronously, so its
     * callback must check for null or disposed before using it.
     */
    private IabHelper billingHelper;
    private String entryPoint;
    /**
     * True only after setup succeeded; every purchase is gated on it through isBillingAvailable,
     * and onDestroy disposes the helper only when it is set.
     */
    private boolean billingReady;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup is asynchronous, so billingReady stays false and purchases are refused with a
        // toast until onBillingSetupFinished runs.
        billingHelper = new IabHelper(requireActivity(),
                "YOUR_PLAY_LICENSE_PUBLIC_KEY");
        billingHelper.startSetup(this::onBillingSetupFinished);
    }

    private void onBillingSetupFinished(@NonNull BillingResult result) {
        // Have we been disposed of in the meantime? If so, quit.
        if (billingHelper == null || billingHelper.disposed) {
            return;
        }

        if (!result.isSuccess()) {
            // Oh noes, there was a problem.
            Log.d(TAG, "In-app Billing setup failed: " + result);
            billingReady = false;
        } else {
            // Hooray, IAB is fully set up. Now, let's get an inventory of stuff we
            // own.
            Log.d(TAG, "In-app Billing is set up OK");
            billingReady = true;
            billingHelper.setDebugLogging(true, TAG);
            // The inventory is queried only after a successful setup, so pro status is reconciled
            // each time this fragment is created and connects.
            queryInventory();
        }
    }

    /**
     * Scans the list that ConfigLoader returns for sku_price_config and returns the first entry
     * whose sku matches; with no match it returns a new bean holding only the sku, so callers
     * never get null. TextUtils.equals lets a null sku match only an entry whose sku is also null.
     */
    public static SkuPriceBean getSkuPrice(String sku) {
        List<SkuPriceBean> skuPriceBeans = ConfigLoader.loadList("sku_price_config","remote/sku_price_list.json",SkuPriceBean.class);
        for (SkuPriceBean skuPriceBean : skuPriceBeans) {
            if (TextUtils.equals(sku, skuPriceBean.sku)) {
                return skuPriceBean;
            }
        }
        SkuPriceBean b = new SkuPriceBean();
        b.sku = sku;
        return b;
    }

    public static PaymentHelper getFromFragment(Fragment fragment) {
        return findOrAddHelper(fragment.getChildFragmentManager());
    }

    public static PaymentHelper getFromActivity(FragmentActivity activity) {
        return findOrAddHelper(activity.getSupportFragmentManager());
    }

    /**
     * Reuses the helper already registered under "payment", otherwise adds a new one; commit is
     * asynchronous, so the new helper's onCreate and billing setup run when the transaction
     * executes, not inside this call.
     */
    private static PaymentHelper findOrAddHelper(FragmentManager fragmentManager) {
        PaymentHelper helper = (PaymentHelper) fragmentManager.findFragmentByTag("payment");
        if (helper == null) {
            helper = new PaymentHelper();
            fragmentManager.beginTransaction().add(helper, "payment").commit();
        }
        return helper;
    }

    /**
     * The label sent as "entry" or "source" with success analytics; it stays null until a caller
     * sets it.
     */
    public void setEntry(String entry) {
        entryPoint = entry;
    }

    /**
     * Reports the request to AnchorSDK with the price cleaned by stripPriceSymbols, then launches
     * the one-time purchase; the outcome arrives in a CoinPurchaseListener bound to this bean.
     */
    public void purchaseCoins(SelectCoinsBean bean) {
        if (!isBillingAvailable()) {
            return;
        }
        String price = stripPriceSymbols(bean.price);
        AnchorSDK.reportPurchaseRequest(App.getInstance(), bean.sku, price, "");
        CoinPurchaseListener listener = new CoinPurchaseListener(bean);
        billingHelper.launchPurchaseFlow(this, bean.sku, 10001, listener, "ciao.meetchat.inappbilling");
    }


    /**
     * Removes every "$" and space, so "$ 4.99" becomes "4.99"; null yields an empty string, and
     * other currency symbols and commas are kept.
     */
    private String stripPriceSymbols(String price) {
        String p = "";
        if (price != null) {
            p = price;
            p = p.replace("$", "");
            p = p.replace(" ", "");
        }
        return p;
    }

    public static SubscriptionTrialBean getFreeTrialConfig() {
        return ConfigLoader.loadObject("free_trial_config","remote/sub_free.json",SubscriptionTrialBean.class);
    }

    /**
     * Uses the sku named in the free-trial config, so the trial goes through the same checks and
     * listener as subscribe.
     */
    public void subscribeFreeTrial() {
        subscribe(getFreeTrialConfig().sku);
    }

    /**
     * The account id is passed as the purchase payload, and onInventoryQueried later counts a
     * subscription as pro only when its payload equals this id, so both sides must change
     * together.
     */
    public void subscribe(String sku) {
        if (!isBillingAvailable()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }

        EventTracker.getInstance(App.getInstance()).logEvent("payment_request", sku);
        SubscriptionPurchaseListener listener = new SubscriptionPurchaseListener(sku);
        AnchorSDK.reportSubRequest(App.getInstance(), sku, "0", "");
        billingHelper.launchSubscriptionPurchaseFlow(this, sku, 10001, listener, "" + App.getInstance().getAccountId());
    }

    /**
     * Shows a toast and returns false unless this fragment's flag and the helper's own setup state
     * both say setup is done.
     */
    private boolean isBillingAvailable() {
        if (!billingReady || !billingHelper.isSetupDone()) {
            Toast.makeText(App.getInstance(), "Billing is not avalaible,please wait...", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }



    /**
     * With no ProModeCallback host, the query is skipped, so leftover one-time items are consumed
     * and pro status is reconciled only on screens whose host implements it.
     */
    private void queryInventory() {
        ProModeCallback callback = findHost(ProModeCallback.class);
        if (callback == null) {
            return;
        }
        billingHelper.queryInventoryAsync(this::onInventoryQueried);
    }

    /**
     * On a failed query or a null inventory nothing changes and the host is not notified.
     */
    private void onInventoryQueried(@NonNull BillingResult result, @Nullable ItemRegistry inventory) {
        if (!result.isFailure() && inventory != null) {
            // does the user have the premium upgrade?
            PurchaseResult purchase = null;
            List<PurchaseResult> purchases = inventory.getEntries();
            // The loop stops at the first purchased subscription; one-time items met before it are
            // consumed with no listener, while those after the break are left for a later query.
            if (purchases != null && !purchases.isEmpty()) {
                for (PurchaseResult p : purchases) {
                    if (p.getItemType().equals("subs")) {
                        if (p.isPurchased()) {
                            purchase = p;
                            break;
                        }
                    } else if (p.getItemType().equals("inapp")) {
                        billingHelper.consumeAsync(p, null);
                    }
                }
            }

            boolean isPro = false;
            if (purchase != null && purchase.getItemType().equals("subs")) {
                // The payload must equal the current account id; for example, payload "42" with
                // account id 42 gives true, while a subscription bought under another account id
                // counts as not pro.
                isPro = purchase.isPurchased() && purchase.getDeveloperPayload().equals("" + App.getInstance().getAccountId());
                Logger.logInfo("TRACE", "query inventory finished: " + purchase.toString());
            }

            // Only a change is saved and sent to the server, and the server's answer is dropped
            // through onBooleanResult.
            if (App.getInstance().isPro() != isPro) {
                App.getInstance().setPro(isPro);
                updateProMode(isPro, PaymentHelper::onBooleanResult);
            }

            // Runs whether or not the pro flag changed, so the host always learns that a
            // successful query completed.
            notifyProModeInit();
        }
    }

    /**
     * An empty callback for updateProMode calls whose result is not needed.
     */
    private static void onBooleanResult(Boolean aBoolean) {
    }

    /**
     * Sends "1" or "0" to the server and calls back true only when the call succeeded and the
     * response has no error flag; onError yields false after the base handling.
     */
    private void updateProMode(final boolean isPro, final WeCallback.Callback<Boolean> callback) {
        int value = isPro ? 1 : 0;
        ApiClient.getService().setProMode(String.valueOf(value))
                .enqueue(new ApiCallback<BaseBean>() {
                    @Override
                    public void onSuccess(@NonNull Call<BaseBean> call, @NonNull BaseBean response) {
                        callback.onCallback(!response.error);
                    }

                    @Override
                    public void onError(@NonNull Call<BaseBean> call, @NonNull Throwable t) {
                        super.onError(call, t);
                        callback.onCallback(false);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (billingHelper != null) {
            // Disposes only when setup succeeded; clearing the field afterwards makes a late setup
            // callback return early.
            if (billingReady)
                billingHelper.dispose();
        }
        billingHelper = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper gets the first claim on the result, and only results it does not
        // handle reach the default fragment handling.
        boolean result = billingHelper.handleActivityResult(requestCode, resultCode, data);
        if (!result) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Keeps the coin bean chosen at launch so the outcome can be matched against its sku and
     * credited with its coin count.
     */
    private class CoinPurchaseListener implements IabHelper.OnIabPurchaseFinishedListener {

        private SelectCoinsBean bean;

        public CoinPurchaseListener(SelectCoinsBean bean) {

            this.bean = bean;
        }

        @Override
        public void onIabPurchaseFinished(BillingResult result, PurchaseResult info) {
            if (result.isFailure()) {
                int resp = result.getResponse();
                // When the store returns no purchase info, the order id is reported as "0".
                String orderId = info == null ? "0" : info.getOrderId();
                // -1005: the user cancelled the purchase
                if (resp == -1005) {
                    EventTracker.getInstance(App.getInstance()).logEvent("coin_cancel", result.getMessage());
                    AnchorSDK.reportPurchaseCancel(App.getInstance(), bean.sku, stripPriceSymbols(bean.price), orderId);
                } else {
                    EventTracker.getInstance(App.getInstance()).logEvent("coin_error", result.getMessage());
                    AnchorSDK.reportPurchaseFailed(App.getInstance(), this.bean.sku, stripPriceSymbols(bean.price), orderId, result.getMessage());
                }
                return;
            }
            // The item is consumed before the server check starts, so the same sku can be bought
            // again; the check below decides whether coins are credited.
            billingHelper.consumeAsync(info, null);
            String sku = info.getProductId();
            // A result for a different sku is still consumed but is neither logged as a success
            // nor credited.
            if (sku.equals(bean.sku)) {
                final String productId = sku;
                final PurchaseResult purchase = info;
                Map<String, String> params = new HashMap<>();
                params.put("sku", sku);
                params.put("entry", entryPoint);
                EventTracker.getInstance(App.getInstance()).logEventWithParams("coin_success", params);
                EventTracker.getInstance(App.getInstance()).logEvent("order_id", info.getOrderId());
                // Passing the bean's coin count marks this as a coin order in checkOrder2; a bean
                // with 0 coins would be sent as a subscription.
                checkOrder2(info, bean.coins, new WeCallback.Callback<CheckOrderBean>() {
                    @Override
                    public void onCallback(CheckOrderBean bean) {
                        // Here bean is the server response and shadows the field, which is why the
                        // coin bean is reached as CoinPurchaseListener.this.bean.
                        if (bean == null || bean.error) {
                            return;
                        }
                        AnchorSDK.reportPurchaseSuccess(App.getInstance(), productId, stripPriceSymbols(CoinPurchaseListener.this.bean.price), purchase.getOrderId());
                        onCoinPurchased(info, CoinPurchaseListener.this.bean);
                    }
                });
            }
        }
    }

    /**
     * Keeps the requested sku so failures can be reported against it even when no purchase info
     * came back; subscription events report a price of "0" to AnchorSDK.
     */
    private class SubscriptionPurchaseListener implements IabHelper.OnIabPurchaseFinishedListener {
        private String sku;

        SubscriptionPurchaseListener(String sku) {
            this.sku = sku;
        }

        @Override
        public void onIabPurchaseFinished(BillingResult result, PurchaseResult info) {
            if (result.isFailure()) {
                int resp = result.getResponse();
                String orderId = info == null ? "0" : info.getOrderId();
                // -1005: the user cancelled the purchase
                if (resp == -1005) {
                    EventTracker.getInstance(App.getInstance()).logEvent("payment_cancel", sku + ":" + result.getMessage());
                    AnchorSDK.reportSubCancel(App.getInstance(), sku, "0", orderId);
                } else {
                    EventTracker.getInstance(App.getInstance()).logEvent("payment_error", sku + ":" + result.getMessage());
                    AnchorSDK.reportSubFailed(App.getInstance(), sku, "0", orderId, result.getMessage());
                }
                return;
            }
            // Success events are logged as soon as the server check is started, without waiting
            // for its answer.
            if (info.getProductId().equals(sku)) {
                onSubscriptionPurchased(info);
                Map<String, String> params = new HashMap<>();
                params.put("sku", info.getProductId());
                params.put("entry", entryPoint);
                EventTracker.getInstance(App.getInstance()).logEventWithParams("payment_success", params);
                EventTracker.getInstance(App.getInstance()).logEvent("order_id", info.getOrderId());
            }
        }
    }

    /**
     * Zero coins marks the order as a subscription in checkOrder2.
     */
    private void onSubscriptionPurchased(final PurchaseResult info) {
        checkOrder2(info, 0, new WeCallback.Callback<CheckOrderBean>() {
            @Override
            public void onCallback(CheckOrderBean bean) {
                onSubscriptionChecked(info, bean);
            }
        });
    }

    /**
     * A null bean from a transport failure or an error flag stops here, so the sku is stored and
     * pro mode set only after the server accepted the order.
     */
    private void onSubscriptionChecked(PurchaseResult purchase, CheckOrderBean bean) {
        if (bean == null || bean.error) {
            return;
        }
        AppPreferences.getInstance(App.getInstance()).setSubscriptionItem(purchase.getProductId());
        refreshProStatus();
    }

    /**
     * Calls notifyActivityHidden while the pro flag is sent to the server and
     * notifyActivityVisible when it answers; the account is updated and the host told only when
     * the server accepted.
     */
    private void refreshProStatus() {
        notifyActivityHidden();
        updateProMode(true, new WeCallback.Callback<Boolean>() {
            @Override
            public void onCallback(Boolean proModeResult) {
                if (proModeResult) {
                    grantProAccount();
                }
                notifyActivityVisible();
            }
        });
    }

    private void notifyProModeInit() {
        ProModeCallback callback = findHost(ProModeCallback.class);
        if (callback != null) {
            callback.onProModeInitSuccess();
        }
    }

    /**
     * Adds the bean's coins to the cached balance before telling the host, for example 100 + 50
     * gives 150; the server is not asked for the new balance here.
     */
    private void onCoinPurchased(PurchaseResult info, SelectCoinsBean coinsBean) {
        App.getInstance().setBalance(App.getInstance().getBalance() + coinsBean.coins);

        PaymentCallback paymentCallback = findHost(PaymentCallback.class);
        if (paymentCallback != null) {
            paymentCallback.onPurchaseSuccess(info, coinsBean);
        }
    }

    /**
     * Saves the current balance and the pro flag to the stored account, posts BoolHolder(true) on
     * the default EventBus for any subscriber, and then calls the host.
     */
    private void grantProAccount() {
        Account account = App.getInstance().getAccount();
        account.setBalance(App.getInstance().getBalance() - 0);
        account.setPro(1);
        account.saveData();
        Toast.makeText(App.getInstance(), R.string.msg_success_pro_mode, Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new BoolHolder(true));

        PaymentCallback paymentCallback = findHost(PaymentCallback.class);
        if (paymentCallback != null) {
            paymentCallback.onSubscriptionSuccess();
        }
    }

    /**
     * Sends the order for server verification. The callback gets the response only for an accepted
     * order, and gets null on a transport failure; a response with no body or with the error flag
     * is logged as illegal and the callback is never called.
     */
    private void checkOrder2(final PurchaseResult purchase, int coins, final WeCallback.Callback<CheckOrderBean> callback) {
        // zero coins means the order is a subscription
        boolean isSub = coins == 0;
        notifyActivityHidden();
        HashMap<String, String> params = new HashMap<>();
        params.put("packageName", "com.velnedor.meetchat.dating");
        params.put("orderId", purchase.getOrderId());
        params.put("productId", purchase.getProductId());
        params.put("orderType", isSub ? "1" : "0");
        params.put("coins", String.valueOf(coins));
        params.put("purchaseToken", purchase.getPurchaseToken());
        Log.d(TAG, "checkOrder");
        ApiClient.getService().checkOrder(params).enqueue(new Callback<CheckOrderBean>() {
            @Override
            public void onResponse(@NonNull Call<CheckOrderBean> call, @NonNull retrofit2.Response<CheckOrderBean> response) {
                notifyActivityVisible();
                CheckOrderBean bean = response.body();
                if (bean == null || bean.error) {
                    EventTracker.getInstance(App.getInstance()).logEvent("checkOrder", "illegal_" + App.getInstance().getAccountId() + "_" + purchase.getOrderId());
                } else {
                    EventTracker.getInstance(App.getInstance()).logEvent("checkOrder", "ok");

                    String productId = purchase.getProductId();
                    SkuPriceBean priceBean = getSkuPrice(productId);
                    boolean otp = bean.userRealPrice;
                    // userRealPrice chooses the full price over the intro price for the reported
                    // value, both taken from the sku price config; for example, "$9.99" is
                    // reported as "9.99".
                    String value = stripPriceSymbols(otp ? priceBean.price : priceBean.intro_price);
                    String eventName;
                    Map<String, Object> eventValues = new HashMap<String, Object>();

                    eventValues.put("source", entryPoint);
                    eventValues.put("item_type", purchase.getProductId());
                    eventValues.put("value", value);
                    eventValues.put("item_id", purchase.getOrderId());
                    eventValues.put("description", purchase.getPurchaseToken());
                    eventValues.put("result", purchase.getResult());
                    // Only subscriptions report success to AnchorSDK here; coin success is
                    // reported by CoinPurchaseListener inside the callback.
                    if (isSub) {
                        eventName = "sdk_subs_success";
                        AnchorSDK.reportSubSuccess(App.getInstance(), productId,value, purchase.getOrderId());
                    } else {
                        eventName = "sdk_coins_success";
                    }
                    // An AppsFlyer exception is caught so that it cannot stop the callback below
                    // from running.
                    try {
                        Log.d(TAG, eventName);
                        AppsFlyerLib.getInstance().trackEvent(App.getInstance(), eventName, eventValues);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    callback.onCallback(bean);
                }
            }

            @Override
            public void onFailure(@NonNull Call<CheckOrderBean> call, @NonNull Throwable t) {
                // Restores visibility before calling back with null, which both callers treat as a
                // rejected order.
                notifyActivityVisible();
                Log.d(TAG, "checkOrder failed");
                EventTracker.getInstance(App.getInstance()).logEvent("checkOrder", t == null ? "error" : t.getClass().getSimpleName());
                callback.onCallback(null);
            }
        });
    }

    public static List<SubscriptionBean> getSubscriptionList() {
        List<SubscriptionBean> list = ConfigLoader.loadList("subscription_list","remote/subscriptions.json",SubscriptionBean.class);
        return list;

    }

    /**
     * Records a payment_count user event before opening the page, and logs the show event after
     * launching it.
     */
    public static void showSubscriptionPage(Context context, String entry) {
        UserEventCache.createEvent("payment_count",entry);
        launchSubPage(context, entry, false);
        EventTracker.getInstance(context).logEvent("purchase_sub_page_show", entry);
    }

    public static void showFreeSubscriptionPage(Context context, String entry) {
        EventTracker.getInstance(context).logEvent("free_sub_page_show", entry);
        launchSubPage(context, entry, true);
    }

    /**
     * Always opens the year-plan screen regardless of the remote page switch, and passes the entry
     * under the same extra key as the other pages.
     */
    public static void showYearPlan(Activity activity, String entry) {
        Intent intent = new Intent(activity, YearPlanActivity.class);
        intent.putExtra("purchase_sub_page_show",entry);
        activity.startActivity(intent);
    }

    /**
     * Picks the screen from the remote int sub_page_id: 2, 3 and 4 open Sub01Activity,
     * Sub02Activity and Sub03Activity, while 1 and any other value open WeVipIntroActivity.
     */
    private static void launchSubPage(Context context, String entry, boolean isFreeTrial) {
        int subPageId = App.getInstance().getRemoteInt("sub_page_id");
        Intent intent = new Intent();
        intent.putExtra("is_free_trial", isFreeTrial);
        intent.putExtra("purchase_sub_page_show", entry);
        if (subPageId == 1) {
            intent.setClass(context, WeVipIntroActivity.class);
        } else if (subPageId == 2) {
            //subPage01
            intent.setClass(context, Sub01Activity.class);
        } else if (subPageId == 3) {
            //subPage02
            intent.setClass(context, Sub02Activity.class);
        } else if (subPageId == 4) {
            //subPage03
            intent.setClass(context, Sub03Activity.class);
        } else {
            //default subPage
            intent.setClass(context, WeVipIntroActivity.class);
        }
        EventTracker.getInstance(context).remove("purchase_sub_page_show");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // An activity context starts the page for a result with request code 1945 and no
        // transition animation; any other context depends on FLAG_ACTIVITY_NEW_TASK to start it.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, 1945);
            activity.overridePendingTransition(0, 0);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Chooses by the remote int free_trial_dialog_id: 2 opens TryForFreeDialog02 and 3 opens
     * DiscountTrialDialog, while 1 and every other value show FreeTrialDialog.
     */
    public static void showFreeTrialDialog(ActivityBase activity, String entry) {
        int dialogId = App.getInstance().getRemoteInt("free_trial_dialog_id");
        if (dialogId == 1) {
            //dialog01
            FreeTrialDialog.show2(activity.getSupportFragmentManager(), entry);
        } else if (dialogId == 2) {
            //dialog02
            TryForFreeDialog02.start(activity, entry);
        } else if (dialogId == 3) {
            //dialog03
            DiscountTrialDialog.show2(activity.getSupportFragmentManager(), entry);
        } else {
            //default dialog
            FreeTrialDialog.show2(activity.getSupportFragmentManager(), entry);
        }
    }
}
