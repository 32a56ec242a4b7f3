/*
 * An activity shown as a dialog that lists coin packs loaded from config and starts a purchase
 * when one is tapped. onCreate wires up the list and two close targets, then creates the
 * PaymentHelper. A buy click logs an analytics event with the pack's sku, tags the purchase with
 * this screen's source and hands the pack to the helper. The activity closes itself after a
 * successful purchase or subscription reported through PaymentCallback, or when the cancel button
 * or the dark backdrop is tapped.
 */
package com.velnedor.meetchat.dating.dialogs;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.adapter.WeBalanceAdapter;
import com.velnedor.meetchat.dating.common.ActivityBase;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.common.constants.ConfigLoader;
import com.velnedor.meetchat.dating.model.SelectCoinsBean;
import com.velnedor.meetchat.dating.model.TaskItem;
import com.velnedor.meetchat.dating.util.PaymentHelper;
import com.velnedor.meetchat.dating.util.PurchaseResult;

import java.util.List;

public class ChatConsumeCoinsDialog extends ActivityBase implements PaymentHelper.PaymentCallback {

    private WeBalanceAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Entry tag given to the payment helper before each purchase, so that the purchase is
     * attributed to this screen.
     */
    String sourceTag = "chat_consume_coins_dialog";
    private PaymentHelper paymentHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chat_consume_coins);
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new WeBalanceAdapter(getCoinsList(), true);
        adapter.setOnBalanceItemClick(new WeBalanceAdapter.OnBalanceItemClick() {
            @Override
            public void onBuyCoinsClick(SelectCoinsBean item) {
                EventTracker.getInstance(getApplication()).logEvent("chat_outofcoin_click", item.sku);
                // paymentHelper is assigned at the end of onCreate; clicks arrive only after
                // onCreate returns, so it is set by the time this runs.
                paymentHelper.setEntry(sourceTag);
                paymentHelper.purchaseCoins(item);
            }

            @Override
            public void onGetCoinsClick(TaskItem item) {

            }
        });
        recyclerView.setAdapter(adapter);
        findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.darkBackground).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initPaymentHelper();
    }

    private void initPaymentHelper() {
        // Must run before any buy click is handled, because onBuyCoinsClick uses the field without
        // a null check.
        paymentHelper = PaymentHelper.getFromActivity(this);
    }


    private List<SelectCoinsBean> getCoinsList() {
        // The list comes from the config key "chat_coins_list_dialog", with the bundled JSON path
        // as the second argument, and is handed straight to the adapter.
        List<SelectCoinsBean> list = ConfigLoader.loadList("chat_coins_list_dialog", "remote/chat_dialog_coins.json", SelectCoinsBean.class);
        return list;

    }

    @Override
    public void onSubscriptionSuccess() {
        finish();
    }

    @Override
    public void onPurchaseSuccess(PurchaseResult result, SelectCoinsBean item) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
