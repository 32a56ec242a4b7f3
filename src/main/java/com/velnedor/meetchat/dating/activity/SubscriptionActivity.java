package com.velnedor.meetchat.dating.activity;

import android.os.Bundle;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.common.ActivityBase;
import com.velnedor.meetchat.dating.model.SelectCoinsBean;
import com.velnedor.meetchat.dating.util.PaymentHelper;
import com.velnedor.meetchat.dating.util.PurchaseResult;

/**
 * Base of the subscription pages. It holds the selected plan, reads the entry point and free-trial
 * flag that PaymentHelper puts in the intent, and turns the page's clicks into purchases through a
 * PaymentHelper attached to this activity.
 */
public class SubscriptionActivity extends ActivityBase implements PaymentHelper.PaymentCallback {

    private PaymentHelper paymentHelper;
    private String selectedPlan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paymentHelper = PaymentHelper.getFromActivity(this);
        paymentHelper.setEntry(getPageSource());
        // The middle plan is the one the pages show selected at first.
        selectedPlan = PaymentHelper.getSubscriptionList().get(1).sku;
    }

    /**
     * The entry point that opened the page, "" when none was given.
     */
    public String getPageSource() {
        String source = getIntent().getStringExtra("purchase_sub_page_show");
        return source == null ? "" : source;
    }

    public boolean isFreeTrial() {
        return getIntent().getBooleanExtra("is_free_trial", false);
    }

    public boolean isFreeTrialEnabled() {
        return App.getInstance().getRemoteBoolean("trigger_enable_free_trail");
    }

    public void setSelectedPlan(String sku) {
        selectedPlan = sku;
    }

    public String getSelectedPlan() {
        return selectedPlan;
    }

    protected void purchasePlan() {
        paymentHelper.subscribe(selectedPlan);
    }

    protected void onPurchaseClick() {
        purchasePlan();
    }

    protected void onFreeTrialClick() {
        paymentHelper.subscribeFreeTrial();
    }

    /**
     * Closing a paid page first offers the free trial, when it is enabled. The trial dialogs
     * finish this page when the user gives up.
     */
    protected void onCloseClick() {
        if (!isFreeTrial() && isFreeTrialEnabled()) {
            PaymentHelper.showFreeTrialDialog(this, getPageSource());
        } else {
            finish();
        }
    }

    protected void onMoreClick() {
        WebViewActivity.showHelp(this);
    }

    /**
     * Moves the pager one page on every 3 seconds, back to the first after the last.
     */
    protected void startAutoScroll(final ViewPager pager) {
        pager.postDelayed(new Runnable() {
            @Override
            public void run() {
                PagerAdapter adapter = pager.getAdapter();
                if (adapter != null && adapter.getCount() > 0) {
                    pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount());
                }
                pager.postDelayed(this, 3000);
            }
        }, 3000);
    }

    @Override
    public void onSubscriptionSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onPurchaseSuccess(PurchaseResult result, SelectCoinsBean coinsBean) {
    }
}
