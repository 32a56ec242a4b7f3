/*
 * Shows a coin-purchase screen styled as a dialog, with a header chosen by the intent's "type"
 * extra and up to four coin packs loaded from config. onCreate binds views first, then sets the
 * header (which fixes entryPoint), then fills and preselects the packs, then gets a PaymentHelper.
 * entryPoint labels every analytics event and the payment entry, and selectedCoins, set by the
 * shared pack click listener, is what Continue buys. Purchase or subscription success finishes the
 * activity, and onDestroy then opens the subscription page.
 */
package com.velnedor.meetchat.dating.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.common.ActivityBase;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.common.constants.ConfigLoader;
import com.velnedor.meetchat.dating.model.SelectCoinsBean;
import com.velnedor.meetchat.dating.util.PaymentHelper;
import com.velnedor.meetchat.dating.util.ProfileReportUtil;
import com.velnedor.meetchat.dating.util.PurchaseResult;
import com.velnedor.meetchat.dating.view.SelectCoinsItem;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class OutOfCoinsDialog extends ActivityBase implements PaymentHelper.PaymentCallback {

    private SelectCoinsItem coinsItem1;
    private SelectCoinsItem coinsItem2;
    private SelectCoinsItem coinsItem3;
    private SelectCoinsItem coinsItem4;

    private PaymentHelper paymentHelper;
    private SelectCoinsBean selectedCoins;

    private TextView desc;
    private TextView subTitle;

    private SimpleDraweeView likeAvatar;
    private View likeHeader;

    private SimpleDraweeView rewindAvatar;
    private View rewindHeader;

    private TextView btnUnlimited;

    private String entryPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_out_coins);
        // bindViews must run first because every later step uses its fields. setupHeader comes
        // before initCoins so that the preselect click in initCoins already logs with the final
        // entryPoint.
        bindViews();
        setupHeader();
        initCoins();
        initPayment();
    }

    private void initPayment() {
        paymentHelper = PaymentHelper.getFromActivity(this);
    }

    /**
     * All four slots start invisible, and only the first four list entries are bound, each to the
     * slot of the same index; any further entries are ignored. A list of two entries, for example,
     * leaves slots 3 and 4 hidden.
     */
    private void initCoins() {
        List<SelectCoinsBean> list = ConfigLoader.loadList("coins_list_dialog",
                "remote/dialog_coins.json", SelectCoinsBean.class);

        coinsItem1.setVisibility(View.INVISIBLE);
        coinsItem2.setVisibility(View.INVISIBLE);
        coinsItem3.setVisibility(View.INVISIBLE);
        coinsItem4.setVisibility(View.INVISIBLE);

        for (int i = 0; i < list.size(); i++) {
            SelectCoinsBean bean = list.get(i);
            if (i == 0) {
                bindCoinsItem(coinsItem1, bean);
            }
            if (i == 1) {
                bindCoinsItem(coinsItem2, bean);
            }
            if (i == 2) {
                bindCoinsItem(coinsItem3, bean);
            }
            if (i == 3) {
                bindCoinsItem(coinsItem4, bean);
            }
        }
        // Preselects the second pack through the shared click listener, which sets selectedCoins
        // and logs a click event. If the list has fewer than two entries, slot 2 has no tag, so
        // selectedCoins stays null and Continue does nothing until a bound pack is tapped.
        coinsItem2.performClick();
    }

    private void bindCoinsItem(SelectCoinsItem item, SelectCoinsBean bean) {
        // The tag carries the bean to the click listener, which reads it back as selectedCoins.
        item.setTag(bean);
        item.setVisibility(View.VISIBLE);
        item.setCoins(bean.coins);
        item.setDiscount("Save " + bean.discount);
        item.setPrice(bean.price);
    }

    private void setupHeader() {
        // A missing "type" extra counts as 1. Any type other than 1 or 2 leaves both headers as
        // laid out and entryPoint null, and that null is what gets passed to every logEvent and to
        // setEntry.
        int type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            int likeCost = App.getInstance().getRemoteInt("like_me_coins_cost");

            String label = getString(R.string.action_see_like);
            subTitle.setText(R.string.sub_title_who_like_you);
            desc.setText(getString(R.string.action_cost, label, String.valueOf(likeCost)));

            likeHeader.setVisibility(View.VISIBLE);
            rewindHeader.setVisibility(View.GONE);

            ProfileReportUtil.loadImage(likeAvatar, getIntent().getStringExtra("avatar"), true);
            entryPoint = "entry_like_limit";
            btnUnlimited.setText(getString(R.string.unlimited_action, label));
        } else if (type == 2) {
            String label = getString(R.string.action_rewind);

            int rewindCost = App.getInstance().getRemoteInt("undo_coins_cost");
            subTitle.setText(getString(R.string.sub_title_rewind, getIntent().getStringExtra("name")));
            desc.setText(getString(R.string.action_cost, label, String.valueOf(rewindCost)));

            likeHeader.setVisibility(View.GONE);
            rewindHeader.setVisibility(View.VISIBLE);

            rewindAvatar.setImageURI(getIntent().getStringExtra("avatar"));
            btnUnlimited.setText(getString(R.string.unlimited_action, label));
            entryPoint = "entry_undo";
        }

        EventTracker.getInstance(this)
                .logEvent("coin_window_show", entryPoint);
    }

    private void bindViews() {
        btnUnlimited = (TextView) findViewById(R.id.btnUnLimited);
        subTitle = (TextView) findViewById(R.id.subTitle);
        desc = (TextView) findViewById(R.id.desc);

        // Tapping outside the panel closes the screen without buying anything.
        findViewById(R.id.darkBackground).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Setting a click listener makes the panel consume its own taps, so they never fall
        // through to darkBackground and close the screen.
        findViewById(R.id.whiteBackground).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop touching background
            }
        });
        coinsItem1 = (SelectCoinsItem) findViewById(R.id.selectCoins1);
        coinsItem2 = (SelectCoinsItem) findViewById(R.id.selectCoins2);
        coinsItem3 = (SelectCoinsItem) findViewById(R.id.selectCoins3);
        coinsItem4 = (SelectCoinsItem) findViewById(R.id.selectCoins4);

        likeAvatar = (SimpleDraweeView) findViewById(R.id.likeAvatar);
        likeHeader = findViewById(R.id.likeHeader);

        rewindAvatar = (SimpleDraweeView) findViewById(R.id.rewindAvatar);
        rewindHeader = findViewById(R.id.rewindHeader);

        // Shared by all four slots. It marks only the tapped slot as selected and stores its bean;
        // a tap on a slot with no tag sets selectedCoins to null and logs nothing.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedCoins = (SelectCoinsBean) v.getTag();
                coinsItem1.setSelected(v == coinsItem1);
                coinsItem2.setSelected(v == coinsItem2);
                coinsItem3.setSelected(v == coinsItem3);
                coinsItem4.setSelected(v == coinsItem4);

                if (selectedCoins != null) {
                    EventTracker.getInstance(v.getContext())
                            .logEvent("coin_window_type_click", selectedCoins.coins + "_" + entryPoint);
                }
            }
        };
        coinsItem1.setOnClickListener(listener);
        coinsItem2.setOnClickListener(listener);
        coinsItem3.setOnClickListener(listener);
        coinsItem4.setOnClickListener(listener);
    }

    public void onBuyVipClick(View v) {
        EventTracker.getInstance(this)
                .logEvent("coin_window_sub_click", entryPoint);

        // The entry is set before subscribe so the payment is tagged with the same entry point as
        // the click event.
        paymentHelper.setEntry(entryPoint);
        paymentHelper.subscribe("general_premium_q");
    }

    public void onNoThanksClick(View v) {
        EventTracker.getInstance(this)
                .logEvent("coin_window_exit_click", entryPoint);
        finish();
    }

    public void onContinueClick(View v) {
        // Nothing to buy until a bound pack has been selected, so the click is ignored.
        if (selectedCoins == null) {
            return;
        }
        EventTracker.getInstance(this)
                .logEvent("coin_window_continue_click", entryPoint);

        paymentHelper.purchaseCoins(selectedCoins);
    }

    @Override
    public void onSubscriptionSuccess() {
        finish();
    }

    @Override
    public void onPurchaseSuccess(PurchaseResult result, SelectCoinsBean bean) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destruction, so the subscription page opens after a purchase, a
        // subscription, No Thanks, or a tap on the dark background alike.
        PaymentHelper.showSubscriptionPage(this, entryPoint);
    }
}
