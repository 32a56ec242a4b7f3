/*
 * Runs a free-trial offer as a separate activity, started for result with request code 101 and an
 * entry string that is passed once to its PaymentHelper. The trial button starts the trial
 * subscription. The dismiss button, the back key, a successful subscription and a successful
 * purchase all go through onBackPressed, which returns RESULT_OK with WeVipIntroActivity's result
 * intent and finishes.
 */
package com.velnedor.meetchat.dating.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.activity.WeVipIntroActivity;
import com.velnedor.meetchat.dating.common.ActivityBase;
import com.velnedor.meetchat.dating.model.SelectCoinsBean;
import com.velnedor.meetchat.dating.util.PaymentHelper;
import com.velnedor.meetchat.dating.util.PurchaseResult;

public class TryForFreeDialog02 extends ActivityBase implements PaymentHelper.PaymentCallback {

    private PaymentHelper paymentHelper;

    public static void start(Activity activity, String entry) {
        Intent intent = new Intent(activity, TryForFreeDialog02.class);
        intent.putExtra("entry", entry);
        // The caller's onActivityResult must match request code 101 to receive this screen's
        // result.
        activity.startActivityForResult(intent, 101);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_try_for_free);

        paymentHelper = PaymentHelper.getFromActivity(this);
        // The entry is set when the activity is created, so the trial button does not pass it
        // again.
        paymentHelper.setEntry(getIntent().getStringExtra("entry"));

        findViewById(R.id.tryForFreeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentHelper.subscribeFreeTrial();
            }
        });

        findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onSubscriptionSuccess() {
        onBackPressed();
    }

    @Override
    public void onPurchaseSuccess(PurchaseResult result, SelectCoinsBean bean) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK, WeVipIntroActivity.createResultIntent());
        finish();
    }
}
