/*
 * Subscription purchase screen showing a swiping feature carousel, a scrolling list of plans and
 * purchase buttons. It relies on SubscriptionActivity for plan selection, entry source, free-trial
 * state and the purchase, trial and close actions. onCreate inflates the layout, binds views,
 * picks which buttons to show, fills the plan list from PaymentHelper and builds the carousel.
 * Tapping a plan stores its sku as the selected plan and rebinds every row, so the highlight
 * always follows the stored value rather than any per-row state.
 */
package com.velnedor.meetchat.dating.payment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.activity.SubscriptionActivity;
import com.velnedor.meetchat.dating.adapter.BasePagerAdapter;
import com.velnedor.meetchat.dating.model.SubscriptionBean;
import com.velnedor.meetchat.dating.util.PaymentHelper;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.util.ArrayList;
import java.util.List;

public class Sub01Activity extends SubscriptionActivity {
    private ViewPager pager;
    private DotsIndicator indicator;
    private RecyclerView skuList;
    /**
     * Two-button variant used when trials are enabled but none is active; updateButtons keeps
     * exactly one of the three button views visible.
     */
    private View doubleButtonContainer;
    private View singleContinueButton;
    private View singleFreeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before bindViews, and bindViews runs before updateButtons and the
        // adapter setup, since those use the fields it fills; without the layout, findViewById
        // returns null and the later calls throw.
        setContentView(R.layout.activity_sub01);
        bindViews();
        updateButtons();
        skuList.setAdapter(new SkuAdapter());
        setupPager();
    }

    /**
     * Builds six pages in a fixed order, so their positions run 0 to 5; the sixth page reuses the
     * fifth page's background.
     */
    private void setupPager() {
        List<PageItem> pages = new ArrayList<>();
        PageItem page1 = new PageItem(
                R.string.sub_a_page_upgrade_title,
                R.string.sub_a_page_upgrade_desc,
                R.mipmap.img_sub_a_page_upgrade,
                R.drawable.sub_a_page_upgrade_bg
        );
        PageItem page2 = new PageItem(
                R.string.sub_a_page_like_title,
                R.string.sub_a_page_like_desc,
                R.mipmap.img_sub_a_page_like,
                R.drawable.sub_a_page_like_bg
        );
        PageItem page3 = new PageItem(
                R.string.sub_a_page_rewind_title,
                R.string.sub_a_page_rewind_desc,
                R.mipmap.img_sub_a_page_rewind,
                R.drawable.sub_a_page_rewind_bg
        );
        PageItem page4 = new PageItem(
                R.string.sub_a_page_ads_title,
                R.string.sub_a_page_ads_desc,
                R.mipmap.img_sub_a_page_ads,
                R.drawable.sub_a_page_ads_bg
        );
        PageItem page5 = new PageItem(
                R.string.sub_a_page_ice_title,
                R.string.sub_a_page_ice_desc,
                R.mipmap.img_sub_a_page_ice,
                R.drawable.sub_a_page_ice_bg
        );
        PageItem page6 = new PageItem(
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
        // The adapter is set first so the indicator and setCurrentItem work against the six pages.
        pager.setAdapter(new PageAdapter(pages));
        indicator.setViewPager(pager);
        // Start on the page matching the entry point that opened this screen
        switch (getPageSource()) {
            // A String switch calls methods on the value, so getPageSource() must not return null
            // or this throws NullPointerException; unmatched sources fall to the default first
            // page.
            case "entry_undo":
                // indexOf compares by identity because PageItem keeps Object.equals, so page3
                // resolves to position 2 and page2 below to position 1.
                pager.setCurrentItem(pages.indexOf(page3));
                break;
            case "entry_like_limit":
                pager.setCurrentItem(pages.indexOf(page2));
                break;
            // Four message-related sources share the fifth page, position 4.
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
        // Called last, once the pager has its adapter and starting page.
        startAutoScroll(pager);
    }

    private void bindViews() {
        pager = findViewById(R.id.viewPager);
        skuList = findViewById(R.id.rvSku);
        indicator = findViewById(R.id.dots_indicator);
        singleContinueButton = findViewById(R.id.btnSingleContinue);
        doubleButtonContainer = findViewById(R.id.doubleButtonContainer);
        singleFreeButton = findViewById(R.id.btnSingleFree);
    }

    /**
     * An active trial shows only the free button; otherwise an enabled trial shows the two-button
     * container, and if neither holds only the single continue button shows.
     */
    private void updateButtons() {
        if (isFreeTrial()) {
            doubleButtonContainer.setVisibility(View.GONE);
            singleContinueButton.setVisibility(View.GONE);
            singleFreeButton.setVisibility(View.VISIBLE);
        } else {
            singleFreeButton.setVisibility(View.GONE);
            if (isFreeTrialEnabled()) {
                doubleButtonContainer.setVisibility(View.VISIBLE);
                singleContinueButton.setVisibility(View.GONE);
            } else {
                doubleButtonContainer.setVisibility(View.GONE);
                singleContinueButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Public handlers taking a View, the signature a layout onClick attribute requires; each
     * forwards to a base-class action.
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

    /**
     * Plan list adapter; each row's selected state is recomputed on every bind from
     * getSelectedPlan rather than stored per row.
     */
    private class SkuAdapter extends RecyclerView.Adapter<SkuViewHolder> {
        /**
         * The empty initial list is replaced in the constructor by the list from PaymentHelper,
         * and the adapter keeps that reference.
         */
        private List<SubscriptionBean> subscriptions = new ArrayList<>();

        private SkuAdapter() {
            subscriptions = PaymentHelper.getSubscriptionList();
        }

        @Override
        @NonNull
        public SkuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.layout_sub_a_sku_item, parent, false);
            return new SkuViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SkuViewHolder holder, int position) {
            SubscriptionBean bean = subscriptions.get(position);
            holder.monthText.setText(bean.num);
            holder.monthPriceText.setText(bean.price);
            holder.discountText.setText(bean.discount);
            holder.descText.setText(bean.title);
            // INVISIBLE rather than GONE keeps the description's space, so rows with and without a
            // title keep the same layout.
            holder.descText.setVisibility(TextUtils.isEmpty(bean.title) ? View.INVISIBLE : View.VISIBLE);
            // TextUtils.equals treats two nulls as equal, so a row with a null sku shows selected
            // when getSelectedPlan() is also null.
            holder.itemView.setSelected(TextUtils.equals(bean.sku, getSelectedPlan()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedPlan(bean.sku);
                    // Selection is applied only in onBindViewHolder, so every row is rebound: the
                    // old row loses its highlight and the tapped one gains it.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return subscriptions.size();
        }
    }

    private class SkuViewHolder extends RecyclerView.ViewHolder {
        private TextView monthText;
        private TextView monthPriceText;
        private TextView discountText;
        private TextView descText;

        SkuViewHolder(@NonNull View itemView) {
            super(itemView);
            monthText = itemView.findViewById(R.id.tvMonth);
            monthPriceText = itemView.findViewById(R.id.tvMonthPrice);
            discountText = itemView.findViewById(R.id.tvDiscount);
            descText = itemView.findViewById(R.id.tvDesc);
        }
    }

    /**
     * Carousel adapter that builds each page view from its PageItem when the pager asks for that
     * position.
     */
    private class PageAdapter extends BasePagerAdapter {
        List<PageItem> pages;

        public PageAdapter(List<PageItem> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated with attachToRoot false and then added by hand, so the view is attached
            // once; the returned root is the object the pager links to this position.
            View root = getLayoutInflater().inflate(R.layout.layout_sub_a_page, container, false);
            TextView title = root.findViewById(R.id.tvSubPageTitle);
            TextView desc = root.findViewById(R.id.tvSubPageDesc);
            ImageView topImg = root.findViewById(R.id.img);
            PageItem item = pages.get(position);
            topImg.setImageResource(item.imageRes);
            title.setText(item.titleRes);
            desc.setText(item.descRes);
            root.setBackgroundResource(item.backgroundRes);
            container.addView(root);
            return root;
        }
    }

    /**
     * Resource ids for one carousel page, all four applied in instantiateItem.
     */
    private class PageItem {
        int titleRes;
        int descRes;
        int imageRes;
        int backgroundRes;

        PageItem(int titleRes, int descRes, int imageRes, int backgroundRes) {
            this.titleRes = titleRes;
            this.descRes = descRes;
            this.imageRes = imageRes;
            this.backgroundRes = backgroundRes;
        }
    }
}
