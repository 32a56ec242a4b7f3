/*
 * Offers the yearly premium plan. On the first visit it runs a guide through GuideHelper and then
 * shows the guide layout; on later visits it shows the normal layout. Either layout is wired by
 * showExitOffer: Continue selects "general_premium_y" and calls purchasePlan, and the optional
 * dismiss view finishes the screen. The back key opens FreeTrialDialog with the page source
 * instead of leaving.
 */
package com.velnedor.meetchat.dating.payment;

import android.os.Bundle;
import android.view.View;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.activity.SubscriptionActivity;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.util.GuideHelper;

public class YearPlanActivity extends SubscriptionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (GuideHelper.isGuideShown("guide_year")) {
            setContentView(R.layout.activity_year_plan);
            showExitOffer();
        } else {
            // No layout is set until GuideHelper invokes showGuidePlan, so showExitOffer's view
            // lookups must wait for that callback.
            GuideHelper.showYearPlanGuide(this, this::showGuidePlan);
        }

        EventTracker.getInstance(this).logEvent("Introductory_premium_y_show");
    }

    private void showGuidePlan() {
        setContentView(R.layout.guide_year_plan_a3);
        showExitOffer();
    }

    private void showExitOffer() {
        findViewById(R.id.btnContinue).setOnClickListener(this::onContinueClick);
        View exitView = findViewById(R.id.dismiss);
        // findViewById returns null when the current layout has no dismiss view, so the exit link
        // is optional, while btnContinue must exist in both layouts.
        if (exitView != null) {
            exitView.setOnClickListener(this::onExitClick);
        }
    }

    private void onContinueClick(View view) {
        EventTracker.getInstance(view.getContext()).logEvent("Introductory_premium_y_click");
        setSelectedPlan("general_premium_y");
        purchasePlan();
    }

    private void onExitClick(View view) {
        EventTracker.getInstance(view.getContext()).logEvent("Introductory_premium_y_exit_click");
        finish();
    }

    @Override
    public void onBackPressed() {
        FreeTrialDialog.show2(getSupportFragmentManager(), getPageSource());
    }
}
