/*
 * Alternate subscription screen with a feature carousel, three fixed plan cards and purchase
 * buttons, using SubscriptionActivity for selection, entry source, trial state and the purchase,
 * trial and close actions. onCreate binds views and wires the trial, continue and dismiss clicks,
 * sets button visibility, builds the carousel, then fills the three cards from the first three
 * PaymentHelper plans. Each card stores its sku as its view tag. A tap saves that sku as the
 * selected plan and sets the selected state of all three cards directly, with no rebinding.
 */
package com.velnedor.meetchat.dating.payment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.activity.SubscriptionActivity;
import com.velnedor.meetchat.dating.adapter.BasePagerAdapter;
import com.velnedor.meetchat.dating.model.SubscriptionBean;
import com.velnedor.meetchat.dating.util.PaymentHelper;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.util.ArrayList;
import java.util.List;

public class Sub02Activity extends SubscriptionActivity {
    private ViewPager pager;
    private DotsIndicator indicator;

    private View freeTrialButton;
    private View continueButton;
    /**
     * The three plan cards, filled in order from list entries 0, 1 and 2.
     */
    private ViewGroup planItem1;
    private ViewGroup planItem2;
    private ViewGroup planItem3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub02);
        // bindViews comes first because updateButtons, setupPager and bindPlans all use the fields
        // it fills.
        bindViews();
        updateButtons();
        setupPager();
        bindPlans();
    }

    private void bindPlans() {
        // Needs at least three plans, or get throws IndexOutOfBoundsException; plans after the
        // third are not shown.
        List<SubscriptionBean> list = PaymentHelper.getSubscriptionList();
        bindPlan(planItem1, list.get(0));
        bindPlan(planItem2, list.get(1));
        bindPlan(planItem3, list.get(2));
    }

    private void bindPlan(View plan, final SubscriptionBean item) {
        // Child views are found by tag string, so each card's layout must tag views title,
        // discount, plan, price, discount_bg and title_bg; a missing tag gives null and the
        // setText calls below throw.
        TextView title = plan.findViewWithTag("title");
        TextView discount = plan.findViewWithTag("discount");
        TextView planTV = plan.findViewWithTag("plan");
        TextView price = plan.findViewWithTag("price");
        View discountBg = plan.findViewWithTag("discount_bg");
        View titleBg = plan.findViewWithTag("title_bg");
        title.setText(item.title);
        discount.setText(item.discount);
        // Builds the plan label; for example num 12 and unit Month give "12-Month Plan".
        planTV.setText(item.num + "-" + item.unit + " Plan");
        price.setText(item.price);
        // Only hides a badge background when its text is empty; otherwise visibility stays as the
        // layout sets it, and each card is bound only once.
        if (TextUtils.isEmpty(item.discount)) {
            discountBg.setVisibility(View.INVISIBLE);
        }
        if (TextUtils.isEmpty(item.title)) {
            titleBg.setVisibility(View.INVISIBLE);
        }

        // The sku becomes the card's own tag so the click listener can read it back; this replaces
        // any tag the card view had.
        plan.setTag(item.sku);
        // TextUtils.equals treats two nulls as equal, so the initial highlight follows
        // getSelectedPlan() exactly.
        plan.setSelected(TextUtils.equals(item.sku, getSelectedPlan()));
        plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sku = (String) v.getTag();
                setSelectedPlan(sku);
                // Each card's state is set by identity with the tapped view, so exactly one card
                // is selected after any tap.
                planItem1.setSelected(v == planItem1);
                planItem2.setSelected(v == planItem2);
                planItem3.setSelected(v == planItem3);
            }
        });
    }

    /**
     * Builds six pages in a fixed order; the first uses the video image, and both video entry
     * sources open on it.
     */
    private void setupPager() {
        List<PlanItem> pages = new ArrayList<>();

        PlanItem page1 = new PlanItem(
                R.string.sub_a_page_upgrade_title,
                R.string.sub_a_page_upgrade_desc,
                R.mipmap.img_sub_a_page_video,
                R.drawable.sub_a_page_upgrade_bg
        );
        PlanItem page2 = new PlanItem(
                R.string.sub_a_page_like_title,
                R.string.sub_a_page_like_desc,
                R.mipmap.img_sub_a_page_like,
                R.drawable.sub_a_page_like_bg
        );
        PlanItem page3 = new PlanItem(
                R.string.sub_a_page_rewind_title,
                R.string.sub_a_page_rewind_desc,
                R.mipmap.img_sub_a_page_rewind,
                R.drawable.sub_a_page_rewind_bg
        );
        PlanItem page4 = new PlanItem(
                R.string.sub_a_page_ads_title,
                R.string.sub_a_page_ads_desc,
                R.mipmap.img_sub_a_page_ads,
                R.drawable.sub_a_page_ads_bg
        );
        PlanItem page5 = new PlanItem(
                R.string.sub_a_page_ice_title,
                R.string.sub_a_page_ice_desc,
                R.mipmap.img_sub_a_page_ice,
                R.drawable.sub_a_page_ice_bg
        );
        PlanItem page6 = new PlanItem(
                R.string.sub_a_page_videochat_title,
                R.string.sub_a_page_videochat_desc,
                R.mipmap.img_sub_a_page_videochat,
                R.drawable.sub_a_page_ice_bg
        );
        pages.add(page1);
        pages.add(page2);
        pages.add(page3);
        pages.add(page4);
        pages.add(page5);
        pages.add(page6);
        // The adapter is set before the indicator is attached and before the start page is chosen.
        pager.setAdapter(new PlanPageAdapter(pages));
        indicator.setViewPager(pager);
        // Start on the page matching the entry point that opened this screen
        switch (getPageSource()) {
            // A String switch calls methods on the value, so getPageSource() must not be null;
            // unmatched sources open position 0.
            case "entry_undo":
                // indexOf compares by identity because PlanItem keeps Object.equals: page3 is
                // position 2, page2 is 1, page1 is 0 and page5 is 4.
                pager.setCurrentItem(pages.indexOf(page3));
                break;
            case "entry_like_limit":
                pager.setCurrentItem(pages.indexOf(page2));
                break;
            case "entry_video_limit":
            case "entry_video_filter":
                pager.setCurrentItem(pages.indexOf(page1));
                break;
            case "entry_send":
            case "entry_send_img":
            case "entry_send_sticker":
            case "entry_chat_msg":
                pager.setCurrentItem(pages.indexOf(page5));
                break;
            default:
                pager.setCurrentItem(0);
                break;
        }
        startAutoScroll(pager);
    }

    private void bindViews() {
        pager = findViewById(R.id.viewPager);
        indicator = findViewById(R.id.dots_indicator);
        freeTrialButton = findViewById(R.id.btnFreeTrial);
        continueButton = findViewById(R.id.btnContinue);
        planItem1 = findViewById(R.id.subItem1);
        planItem2 = findViewById(R.id.subItem2);
        planItem3 = findViewById(R.id.subItem3);

        // Clicks are wired here directly to the base-class trial, purchase and close actions.
        freeTrialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFreeTrialClick();
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPurchaseClick();
            }
        });
        // dismissView is not kept in a field; only its click handler is needed.
        findViewById(R.id.dismissView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick();
            }
        });
    }

    /**
     * An active trial shows only the free-trial button; otherwise continue always shows, and the
     * free-trial button appears only when trials are enabled.
     */
    private void updateButtons() {
        if (isFreeTrial()) {
            freeTrialButton.setVisibility(View.VISIBLE);
            continueButton.setVisibility(View.GONE);
        } else {
            continueButton.setVisibility(View.VISIBLE);
            if (isFreeTrialEnabled()) {
                freeTrialButton.setVisibility(View.VISIBLE);
            } else {
                freeTrialButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Forward to the same base-class actions as the listeners in bindViews; the public signature
     * taking a View is the one a layout onClick attribute needs.
     */
    public void onBuyVipClick(View v) {
        onPurchaseClick();
    }

    public void onTryFreeClick(View view) {
        onFreeTrialClick();
    }

    public void onFinishClick(View view) {
        onCloseClick();
    }

    private class PlanPageAdapter extends BasePagerAdapter {
        List<PlanItem> pages;

        public PlanPageAdapter(List<PlanItem> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Applies title, description and image to the page layout; the view is added to the
            // container by hand because it was inflated unattached, and the returned root is the
            // pager's object for this position.
            View root = getLayoutInflater().inflate(R.layout.layout_sub_b_page, container, false);
            TextView title = root.findViewById(R.id.tvSubPageTitle);
            TextView desc = root.findViewById(R.id.tvSubPageDesc);
            ImageView topImg = root.findViewById(R.id.img);
            PlanItem item = pages.get(position);
            topImg.setImageResource(item.imageRes);
            title.setText(item.titleRes);
            desc.setText(item.descRes);
            container.addView(root);
            return root;
        }
    }

    /**
     * Resource ids for one carousel page; indexOf matches pages by identity because equals is not
     * overridden.
     */
    private class PlanItem {
        int titleRes;
        int descRes;
        int imageRes;
        int backgroundRes;

        PlanItem(int titleRes, int descRes, int imageRes, int backgroundRes) {
            this.titleRes = titleRes;
            this.descRes = descRes;
            this.imageRes = imageRes;
            this.backgroundRes = backgroundRes;
        }
    }
}
