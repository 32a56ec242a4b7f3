/*
 * Shows a subscription screen with an auto-scrolling pager of six feature pages and a dot
 * indicator, plus three plan tiles filled from PaymentHelper.getSubscriptionList(). onCreate must
 * set the layout, bind the views, then build the pager and the tiles, because the later steps use
 * the views found in bindViews. The pager opens on the page that matches getPageSource(). Tapping
 * a tile stores its sku as the selected plan and calls the inherited purchasePlan. The public
 * onXClick(View) methods only forward to inherited SubscriptionActivity actions.
 */
package com.velnedor.meetchat.dating.payment;

import android.os.Bundle;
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

public class Sub03Activity extends SubscriptionActivity {

    private DotsIndicator dotsIndicator;
    private ViewPager viewPager;
    private ViewGroup planView2;
    private ViewGroup planView3;
    private ViewGroup planView1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub03);
        bindViews();
        setupPager();
        showExitOffer();
    }

    private void showExitOffer() {
        // The list needs at least three entries: indexes 0, 1 and 2 go to tiles 1, 2 and 3,
        // List.get throws on a shorter list, and any further entries are ignored.
        List<SubscriptionBean> planList = PaymentHelper.getSubscriptionList();

        bindPlanView(planView1, planList.get(0));
        bindPlanView(planView2, planList.get(1));
        bindPlanView(planView3, planList.get(2));
    }

    private void bindPlanView(View planView, SubscriptionBean subscriptionBean) {
        // findViewWithTag searches the tile and its children. The lookups run before the tile's
        // own tag is overwritten with the sku.
        TextView planTitleView = planView.findViewWithTag("plan");
        TextView priceView = planView.findViewWithTag("price");

        // The title joins num and unit with a hyphen; for example num 12 and unit "Month" give
        // "12-Month Plan". The price is shown exactly as supplied.
        planTitleView.setText(subscriptionBean.num+"-"+subscriptionBean.unit+" Plan");
        priceView.setText(subscriptionBean.price);

        // The plan's sku is kept on the view and read back on click
        planView.setTag(subscriptionBean.sku);
        planView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast relies on the tag being the String sku set just above; each tile
                // carries its own sku, so one listener type serves all three.
                String plan = (String) v.getTag();
                setSelectedPlan(plan);

                purchasePlan();
            }
        });
    }

    private void setupPager() {
        List<PageItem> items = new ArrayList<>();
        // PageItem's constructor takes title, description, image and background in that order,
        // which differs from the field declaration order.
        PageItem upgradeToVideoVip = new PageItem(R.string.sub_a_page_upgrade_title, R.string.sub_a_page_upgrade_desc, R.mipmap.img_sub_a_page_video, R.drawable.sub_a_page_upgrade_bg);
        PageItem unlimitedLike = new PageItem(R.string.sub_a_page_like_title, R.string.sub_a_page_like_desc, R.mipmap.img_sub_a_page_like, R.drawable.sub_a_page_like_bg);
        PageItem unlimitedRewind = new PageItem(R.string.sub_a_page_rewind_title, R.string.sub_a_page_rewind_desc, R.mipmap.img_sub_a_page_rewind, R.drawable.sub_a_page_rewind_bg);
        PageItem removeAds = new PageItem(R.string.sub_a_page_ads_title, R.string.sub_a_page_ads_desc, R.mipmap.img_sub_a_page_ads, R.drawable.sub_a_page_ads_bg);
        PageItem iceMsg = new PageItem(R.string.sub_a_page_ice_title, R.string.sub_a_page_ice_desc, R.mipmap.img_sub_a_page_ice, R.drawable.sub_a_page_ice_bg);
        PageItem videoIceMsg = new PageItem(R.string.sub_a_page_videochat_title, R.string.sub_a_page_videochat_desc, R.mipmap.img_sub_a_page_videochat, R.drawable.sub_a_page_ice_bg);

        items.add(upgradeToVideoVip);
        items.add(unlimitedLike);
        items.add(unlimitedRewind);
        items.add(removeAds);
        items.add(iceMsg);
        items.add(videoIceMsg);

        PageAdapter adapter = new PageAdapter(items);
        viewPager.setAdapter(adapter);
        dotsIndicator.setViewPager(viewPager);

        // Open on the page that matches the entry point
        switch (getPageSource()) {
            case "entry_video_limit":
            case "entry_video_filter":
                // indexOf compares with equals, which PageItem does not override, so it finds the
                // identical object; upgradeToVideoVip gives index 0.
                viewPager.setCurrentItem(items.indexOf(upgradeToVideoVip));
                break;
            case "entry_like_limit":
                viewPager.setCurrentItem(items.indexOf(unlimitedLike));
                break;
            case "entry_undo":
                viewPager.setCurrentItem(items.indexOf(unlimitedRewind));
                break;
            case "entry_start_video_click":
                viewPager.setCurrentItem(items.indexOf(upgradeToVideoVip));
                break;
            case "entry_chat_msg":
                viewPager.setCurrentItem(items.indexOf(iceMsg));
                break;
            case "entry_send":
            case "entry_send_img":
            case "entry_send_sticker":
                viewPager.setCurrentItem(items.indexOf(iceMsg));
                break;
            default:
                // An unlisted entry, including one of the defined cases spelled differently, falls
                // back to the first page.
                viewPager.setCurrentItem(0);
                break;
        }

        // Auto-scroll starts only after the adapter, indicator and starting page are set.
        startAutoScroll(viewPager);
    }

    private void bindViews() {
        viewPager = findViewById(R.id.viewPager);
        dotsIndicator = findViewById(R.id.dots_indicator);
        planView1 = findViewById(R.id.subItem1);
        planView2 = findViewById(R.id.subItem2);
        planView3 = findViewById(R.id.subItem3);

        View dismissView = findViewById(R.id.dismissView);
        // The dismiss view and onFinishClick both lead to the inherited onCloseClick.
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick();
            }
        });
    }

    /**
     * These public methods take a View, the signature Android uses for click handlers declared in
     * a layout; nothing in this class calls them.
     */
    public void onBuyVipClick(View view) {
        onPurchaseClick();
    }

    public void onTryFreeClick(View view) {
        onFreeTrialClick();
    }

    public void onFinishClick(View view) {
        onCloseClick();
    }

    /**
     * The page count is the list size, six here. Each page is inflated on demand, filled from its
     * PageItem and returned as its own key object.
     */
    private class PageAdapter extends BasePagerAdapter {

        List<PageItem> items;

        public PageAdapter(List<PageItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflates without attaching and then adds the page explicitly, because the pager
            // adapter must put the page into the container itself.
            View pageView = getLayoutInflater().inflate(R.layout.layout_sub_b_page, container, false);
            TextView titleView = pageView.findViewById(R.id.tvSubPageTitle);
            TextView descView = pageView.findViewById(R.id.tvSubPageDesc);
            ImageView imageView = pageView.findViewById(R.id.img);

            PageItem pageItem = items.get(position);
            imageView.setImageResource(pageItem.imageRes);
            titleView.setText(pageItem.titleRes);
            descView.setText(pageItem.descRes);

            container.addView(pageView);
            return pageView;
        }
    }

    /**
     * Holds resource ids for one page. The adapter reads the image, title and description ids.
     */
    private class PageItem {
        int backgroundRes;
        int imageRes;
        int titleRes;
        int descRes;

        PageItem(int titleRes, int descRes, int imageRes, int backgroundRes) {
            this.titleRes = titleRes;
            this.descRes = descRes;
            this.imageRes = imageRes;
            this.backgroundRes = backgroundRes;
        }
    }
}
