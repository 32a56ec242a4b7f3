/*
 * Subscription sales screen built on SubscriptionActivity. It picks the free-trial or VIP layout
 * and binds the first three plans from PaymentHelper into three plan items, with the second one
 * shown as selected. Plan, purchase, free-trial, close and learn-more clicks go to the methods
 * this class inherits. A three-page intro ViewPager opens on the page that matches getPageSource.
 * A TextSwitcher switches text every two seconds through TickHandler, alternating between a random
 * user count and a random remaining-chance number, and the purchase button shimmers between
 * onResume and onPause.
 */
package com.velnedor.meetchat.dating.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.adapter.TabFragmentAdapter;
import com.velnedor.meetchat.dating.model.SubscriptionBean;
import com.velnedor.meetchat.dating.util.PaymentHelper;
import com.velnedor.meetchat.dating.view.Shimmer;
import com.velnedor.meetchat.dating.view.ShimmerFrameLayout;
import com.velnedor.meetchat.dating.view.SubscriptionItemView;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WeVipIntroActivity extends SubscriptionActivity {

    /**
     * Saved in onSaveInstanceState and read back in onCreate, so a recreated screen shows progress
     * again when the flag was true.
     */
    private Boolean loading = false;

    private List<SubscriptionBean> subscriptions = new ArrayList<>();
    private SubscriptionItemView itemFirst, itemSecond, itemThird;
    private AppCompatTextView discountView;
    private ShimmerFrameLayout shimmerContainer;
    private TextSwitcher hintView;

    private ViewPager introPager;
    private TabFragmentAdapter introAdapter;

    /**
     * Each clicked item's tag is cast to SubscriptionBean, so every plan item must carry one. The
     * plan is selected by its sku, and the selected look follows the view id.
     */
    private View.OnClickListener planClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            SubscriptionBean bean = (SubscriptionBean) v.getTag();
            setSelectedPlan(bean.sku);

            itemFirst.setSelected(id == R.id.sub_item_first);
            itemSecond.setSelected(id == R.id.sub_item_second);
            itemThird.setSelected(id == R.id.sub_item_third);

            if (TextUtils.isEmpty(bean.discount)) {
                discountView.setVisibility(View.INVISIBLE);
            } else {
                // The shake runs only when the discount label goes from invisible to visible;
                // clicking between two discounted plans only updates the text.
                if (discountView.getVisibility() == View.INVISIBLE) {
                    discountView.startAnimation(AnimationUtils.loadAnimation(WeVipIntroActivity.this, R.anim.shake_anim));
                }
                discountView.setVisibility(View.VISIBLE);
                discountView.setText(bean.discount);
            }
        }
    };

    /**
     * Makes the hint text alternate. From 0, the next call raises it to 1, shows the
     * remaining-chance text and resets it to -1; the call after that raises it to 0 and shows the
     * user count; and so on.
     */
    private int hintStep = 0;
    private int remainChance;
    private int userCount;

    /**
     * Holds the activity weakly, so a message still queued does not keep it alive; message 1 calls
     * showExitOffer, which queues the next one, so the loop continues only while the reference
     * still resolves.
     */
    private static class TickHandler extends Handler {

        private final WeakReference<WeVipIntroActivity> activityRef;

        public TickHandler(WeVipIntroActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                WeVipIntroActivity activity = activityRef.get();
                if (activity != null) {
                    activity.showExitOffer();
                }
            }
        }
    }

    private final TickHandler tickHandler = new TickHandler(this);

    private void showExitOffer() {
        hintStep++;
        if (hintStep == 1) {
            hintStep = -1;
            hintView.setText(Html.fromHtml(getResources()
                    .getString(R.string.hint_remain_chance, remainChance)));
        } else {
            hintView.setText(Html.fromHtml(getResources()
                    .getString(R.string.hint_update_user, userCount)));
        }

        // Each call queues the next switch 2000 ms later, which keeps the cycle going.
        tickHandler.sendEmptyMessageDelayed(1, 2000);
    }

    /**
     * Result handed back by the free-trial screen. It carries no extras.
     */
    public static Intent createResultIntent() {
        return new Intent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later, content is drawn behind a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // Both layouts must contain every id looked up below, because the results are used without
        // null checks.
        if (isFreeTrial()) {
            setContentView(R.layout.activity_free_subscription);
        } else {
            setContentView(R.layout.activity_vip_subscription);
        }

        if (savedInstanceState != null) {
            loading = savedInstanceState.getBoolean("loading");
        } else {
            loading = false;
        }

        subscriptions = PaymentHelper.getSubscriptionList();
        if (loading) {
            showProgress();
        }

        findViewById(R.id.btn_free_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFreeTrialClick();
            }
        });

        itemFirst = findViewById(R.id.sub_item_first);
        itemSecond = findViewById(R.id.sub_item_second);
        itemThird = findViewById(R.id.sub_item_third);
        itemFirst.setOnClickListener(planClickListener);
        itemThird.setOnClickListener(planClickListener);
        itemSecond.setOnClickListener(planClickListener);

        // This only sets the look of the selection; setSelectedPlan is called only from the plan
        // click listener.
        itemFirst.setSelected(false);
        itemSecond.setSelected(true);
        itemThird.setSelected(false);

        discountView = findViewById(R.id.discount_view);
        discountView.setVisibility(View.VISIBLE);
        // Removes itself on the first pre-draw pass and shakes the discount label once it has been
        // laid out; returning true lets that frame draw.
        discountView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                discountView.getViewTreeObserver().removeOnPreDrawListener(this);
                if (discountView.getVisibility() == View.VISIBLE) {
                    discountView.startAnimation(AnimationUtils.loadAnimation(WeVipIntroActivity.this, R.anim.shake_anim));
                }
                return true;
            }
        });

        // The subscription list needs at least three entries, bound in order to the three items.
        itemFirst.bind(subscriptions.get(0));
        itemSecond.bind(subscriptions.get(1));
        itemThird.bind(subscriptions.get(2));

        shimmerContainer = findViewById(R.id.btn_subscribe_container);

        introPager = findViewById(R.id.intro_pager);
        setupIntroPager();

        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick();
            }
        });

        shimmerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPurchaseClick();
            }
        });

        if (!isFreeTrialEnabled()) {
            findViewById(R.id.btn_free).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btn_free).setVisibility(View.VISIBLE);
        }

        findViewById(R.id.btn_free).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFreeTrialClick();
            }
        });

        hintView = findViewById(R.id.hint_view);
        hintView.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textSubView = new TextView(WeVipIntroActivity.this);
                textSubView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                textSubView.setTextSize(10);
                textSubView.setTextColor(0xFFFFFFFF);
                return textSubView;
            }
        });

        Animation in = AnimationUtils.loadAnimation(this, R.anim.slide_in);
        Animation out = AnimationUtils.loadAnimation(this, R.anim.slide_out);

        hintView.setInAnimation(in);
        hintView.setOutAnimation(out);

        // nextInt(401) returns 0 to 400, so the count is 1500 to 1900; setCurrentText shows it
        // without the switch animation.
        userCount = new Random().nextInt(401) + 1500;
        hintView.setCurrentText(Html.fromHtml(getResources()
                .getString(R.string.hint_update_user, userCount)));

        // nextInt(41) returns 0 to 40, giving a value from 50 to 90.
        remainChance = new Random().nextInt(41) + 50;

        findViewById(R.id.btn_learnmore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreClick();
            }
        });

        // The first call at once switches to the remaining-chance text and starts the two-second
        // loop.
        showExitOffer();

        startShimmer();
    }

    private void startShimmer() {
        // The shimmer is set up on the first pre-draw pass, once the container has been measured.
        // Returning false cancels that pass, so the next frame is drawn with the shimmer. The
        // shake animation starts at once, without waiting for layout.
        shimmerContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                shimmerContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                Shimmer shimmer = new Shimmer.ShimmerBuilder()
                        .setBaseAlpha(0.2f)
                        .setHighlightAlpha(1f)
                        .setDuration(1500)
                        .setDropoff(0.1f)
                        .build();
                shimmerContainer.setShimmer(shimmer);
                return false;
            }
        });
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake_transition_x);
        shimmerContainer.startAnimation(animation);
    }

    private void setupIntroPager() {
        List<TabFragmentAdapter.TabItem> fragments = new ArrayList<>();
        new TabFragmentAdapter.TabItem(R.string.sub_intro_user_title,
                R.string.sub_intro_user_desc, R.color.sub_bg_intro_user, "find_people.json", "");
        TabFragmentAdapter.TabItem likeItem = new TabFragmentAdapter.TabItem(R.string.sub_intro_like_title,
                R.string.sub_intro_like_desc, R.color.sub_bg_intro_like, "intro_uncover.json", "images_intro_uncover");
        TabFragmentAdapter.TabItem recallItem = new TabFragmentAdapter.TabItem(R.string.sub_intro_recall_title,
                R.string.sub_intro_recall_desc, R.color.sub_bg_intro_recall, "intro_undo.json", "images_intro_undo");
        TabFragmentAdapter.TabItem breakItem = new TabFragmentAdapter.TabItem(R.string.sub_intro_chat_title,
                R.string.sub_intro_chat_desc, R.color.sub_bg_intro_chat, "intro_icebreak.json", "images_intro_icebreak");
        new TabFragmentAdapter.TabItem(R.string.sub_intro_coin_title,
                R.string.sub_intro_coin_desc, R.color.sub_bg_intro_coin, "half_price.json", "");
        TabFragmentAdapter.TabItem removeAdsItem = new TabFragmentAdapter.TabItem(R.string.sub_intro_remove_ads_title,
                R.string.sub_intro_remove_ads_desc, R.color.sub_bg_intro_remove_ads, "remove_ads/data.json", "remove_ads/images");

        // Only these three items become pages, in this order, and page indexes come from their
        // position in this list.
        fragments.add(likeItem);
        fragments.add(recallItem);
        fragments.add(removeAdsItem);

        introAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, this);
        introPager.setAdapter(introAdapter);
        introPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                IntroFragment fragment = (IntroFragment) introAdapter.instantiateItem(introPager, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        DotsIndicator dotsIndicator = findViewById(R.id.dots_indicator);
        dotsIndicator.setViewPager(introPager);

        // The entry source picks the opening page through indexOf on the page list; any unlisted
        // source opens page 0.
        switch (getPageSource()) {
            case "entry_like_limit":
            {
                introPager.setCurrentItem(fragments.indexOf(likeItem));
            }
            break;
            case "entry_undo":
            {
                introPager.setCurrentItem(fragments.indexOf(recallItem));
            }
            break;
            case "entry_chat_msg":
            {
                introPager.setCurrentItem(fragments.indexOf(breakItem));
            }
            break;
            default:
            {
                introPager.setCurrentItem(0);
            }
            break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("loading", loading);
    }

    @Override
    protected void onPause() {
        // Stopped here and started again in onResume, so the shimmer runs only while the screen is
        // in the foreground.
        shimmerContainer.stopShimmer();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy so that no progress overlay outlives the screen.
        hideProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        shimmerContainer.startShimmer();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the screen shows no menu items.
        return true;
    }
}
