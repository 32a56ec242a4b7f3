/*
 * Drives the subscription flow under Robolectric. Each test signs in one fresh account, sets
 * remote config values, then opens the screens the app starts and clicks through them. It checks
 * the pro flag both in the app and on the backend. The helpers share one pattern: an action starts
 * an activity, next or awaitStart takes that intent from the application's shadow, and open builds
 * the activity from it so the test can act on its views. TestHost.runUntil lets queued work finish
 * before each assertion.
 */
package com.velnedor.meetchat.dating.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;
import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.TestHost;
import com.velnedor.meetchat.dating.activity.SubscriptionActivity;
import com.velnedor.meetchat.dating.activity.WeBalanceActivity;
import com.velnedor.meetchat.dating.activity.WeMainActivity;
import com.velnedor.meetchat.dating.activity.WeVipIntroActivity;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.util.IabHelper;
import com.velnedor.meetchat.dating.util.PaymentHelper;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

/** Subscription pages, subscribing, free-trial offers, the year plan and the pro sync at start. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    @Before
    public void setUp() throws Exception {
        // Every test begins from a fresh install with the same signed-in account, and server()
        // signs in again with these credentials, so the two must stay in step.
        TestHost.freshInstall();
        TestHost.signUp("anna@example.org", "secret1", "Anna", 2);
        TestHost.signInApp("anna@example.org", "secret1");
    }

    /** A remote config value, as the Firebase console would serve it. */
    @SuppressWarnings("unchecked")
    private static void remote(String key, Object value) throws Exception {
        // Writes straight into the Firebase singleton's private defaults map by reflection,
        // storing the value as a string so the app reads it as if served. getDeclaredField throws
        // NoSuchFieldException if the library has no field by that name.
        Field f = FirebaseRemoteConfig.class.getDeclaredField("defaults");
        f.setAccessible(true);
        ((Map<String, String>) f.get(FirebaseRemoteConfig.getInstance())).put(key, String.valueOf(value));
    }

    private static Intent next() {
        // Pops the oldest recorded activity start, so each call consumes one intent; it returns
        // null once none are left.
        return shadowOf(App.getInstance()).getNextStartedActivity();
    }

    /** Lets the backend answer what the last click asked. */
    private static void idle() throws Exception {
        // The predicate counts its own calls in a one-element array, because a lambda cannot
        // change a local int. It turns true on the 21st call, so the loop gives the backend a
        // fixed number of rounds to answer rather than watching a condition.
        int[] n = {0};
        TestHost.runUntil(() -> ++n[0] > 20);
    }

    /** Waits until the app starts this activity (other starts pass by). */
    private static Intent awaitStart(Class<?> type) throws Exception {
        // Held in an array so the lambda can store into it. Each round drains started intents
        // until one names the class, and unmatched intents are thrown away. Starts without a
        // component never match.
        Intent[] found = new Intent[1];
        TestHost.runUntil(() -> {
            for (Intent i = next(); i != null && found[0] == null; i = next()) {
                found[0] = i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static JsonObject server() throws Exception {
        // Signs in directly against the backend and returns its account object, so tests can read
        // the server's pro value apart from the app's own flag.
        return TestHost.post("account.signInUnify.inc.php", "email", "anna@example.org", "password", "secret1")
                .getAsJsonObject("account");
    }

    private static Intent subPage(int subPageId, String entry) throws Exception {
        // Sets sub_page_id, asks PaymentHelper for the page, and checks that the started intent
        // carries the entry as purchase_sub_page_show. The caller reads which activity that id
        // chose from the returned intent.
        remote("sub_page_id", subPageId);
        PaymentHelper.showSubscriptionPage(App.getInstance(), entry);
        Intent page = next();
        assertEquals(entry, page.getStringExtra("purchase_sub_page_show"));
        return page;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> open(Intent i) throws Exception {
        // The activity class comes from the intent's component name. The unchecked cast means a
        // caller naming the wrong T gets a ClassCastException only when it uses the result.
        Class<T> type = (Class<T>) Class.forName(i.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, i).setup();
        // A predicate that is true at once gives pending work a single pass after setup.
        TestHost.runUntil(() -> true);
        return c;
    }

    private static DialogFragment dialog(FragmentActivity a, String tag) throws Exception {
        // Waits until a fragment has that tag, then casts it; anything other than a DialogFragment
        // under the tag throws ClassCastException.
        TestHost.runUntil(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void subscriptionPageFollowsSubPageId() throws Exception {
        // Ids 0 and 1 both lead to the VIP intro page. Id 0 starts on the middle of its three
        // pages with the three-month plan chosen.
        ActivityController<WeVipIntroActivity> vip = open(subPage(0, "entry_undo"));
        ViewPager intro = vip.get().findViewById(R.id.intro_pager);
        assertEquals(3, intro.getAdapter().getCount());
        assertEquals(1, intro.getCurrentItem());
        assertEquals("vip_3_months", vip.get().getSelectedPlan());
        assertEquals(WeVipIntroActivity.class.getName(), subPage(1, "entry_filter").getComponent().getClassName());

        // Id 2 opens Sub01 with three SKUs, its pager on item 4 and the double button shown. Id 3
        // opens Sub02 with its second item selected.
        ActivityController<Sub01Activity> sub01 = open(subPage(2, "entry_chat_msg"));
        RecyclerView skus = sub01.get().findViewById(R.id.rvSku);
        assertEquals(3, skus.getAdapter().getItemCount());
        assertEquals(4, ((ViewPager) sub01.get().findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(View.VISIBLE, sub01.get().findViewById(R.id.doubleButtonContainer).getVisibility());

        ActivityController<Sub02Activity> sub02 = open(subPage(3, "entry_like_limit"));
        assertTrue(sub02.get().findViewById(R.id.subItem2).isSelected());

        ActivityController<Sub03Activity> sub03 = open(subPage(4, "entry_video_limit"));
        View plan1 = sub03.get().findViewById(R.id.subItem1);
        // Sub03's plan texts are found by view tag inside the plan item, not by id.
        assertEquals("1-Month Plan", ((TextView) plan1.findViewWithTag("plan")).getText().toString());
        assertEquals("$19.99", ((TextView) plan1.findViewWithTag("price")).getText().toString());
    }

    @Test
    public void subscribe_unpaidByDefault_completedPurchaseMakesProAndOpensVipScreens() throws Exception {
        ActivityController<WeMainActivity> main = Robolectric.buildActivity(WeMainActivity.class).setup();
        // the main screen's pro sync with the store has run
        assertTrue(TestHost.runUntil(() -> main.get().getSupportFragmentManager().findFragmentByTag("payment").isAdded()));
        main.get().findViewById(R.id.navigation_profile).performClick();
        TestHost.runUntil(() -> main.get().findViewById(R.id.vipBuyContainer) != null);
        View vipCard = main.get().findViewById(R.id.vipBuyContainer);
        vipCard.performClick();
        // awaitStart skips any other activities the main screen started meanwhile.
        ActivityController<WeVipIntroActivity> page = open(awaitStart(WeVipIntroActivity.class));
        View subscribe = page.get().findViewById(R.id.btn_subscribe_container);
        // No purchase is queued, so the click leaves the user unpaid and the page open.
        subscribe.performClick();
        idle();
        assertFalse(App.getInstance().isPro());
        assertFalse(page.get().isFinishing());

        // Paid for another plan than the one chosen: the backend's order check refuses it.
        IabHelper.completeNextPurchase("s0");
        // The store completes purchase s0, but the backend maps it to the one-month plan while the
        // page has the three-month plan selected.
        Backend.PAID.put("s0", "vip_1_month");
        subscribe.performClick();
        idle();
        assertFalse(App.getInstance().isPro());
        assertEquals(0, server().get("pro").getAsInt());

        // This time the backend's plan matches the selection, so the page finishes with RESULT_OK
        // and pro is set both locally and on the server.
        IabHelper.completeNextPurchase("s1");
        Backend.PAID.put("s1", "vip_3_months");
        subscribe.performClick();
        assertTrue(TestHost.runUntil(() -> page.get().isFinishing()));
        assertEquals(Activity.RESULT_OK, shadowOf(page.get()).getResultCode());
        assertTrue(App.getInstance().isPro());
        assertEquals(1, server().get("pro").getAsInt());

        // The profile's VIP card now leads to the coins store instead of the subscription page.
        vipCard.performClick();
        assertEquals(WeBalanceActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void closingAPaidPageOffersTheTrialByRemoteId() throws Exception {
        // free_trial_dialog_id picks what closing a paid page offers. With 2 it starts
        // TryForFreeDialog02 as an activity, 3 shows a discount dialog tagged freeTrial, and 1
        // shows FreeTrialDialog.
        remote("free_trial_dialog_id", 2);
        ActivityController<WeVipIntroActivity> page = open(subPage(1, "entry_undo"));
        page.get().findViewById(R.id.close_btn).performClick();
        Intent trial02 = next();
        assertEquals(TryForFreeDialog02.class.getName(), trial02.getComponent().getClassName());
        ActivityController<TryForFreeDialog02> c02 = open(trial02);
        c02.get().findViewById(R.id.tryForFreeBtn).performClick();
        // No purchase is queued, so the trial screen stays open and the user stays unpaid.
        idle();
        assertFalse(c02.get().isFinishing());
        assertFalse(App.getInstance().isPro());

        remote("free_trial_dialog_id", 3);
        // The same page is closed again under id 3; its give_up button finishes the page.
        page.get().findViewById(R.id.close_btn).performClick();
        View discount = dialog(page.get(), "freeTrial").getView();
        assertEquals("50%", text(discount, R.id.tvDiscount));
        discount.findViewById(R.id.give_up).performClick();
        assertTrue(page.get().isFinishing());

        remote("free_trial_dialog_id", 1);
        ActivityController<Sub01Activity> sub01 = open(subPage(2, "entry_undo"));
        // Called directly with a null view in place of clicking the close button.
        sub01.get().onFinishClick(null);
        DialogFragment free = dialog(sub01.get(), "freeTrial");
        assertTrue(free instanceof FreeTrialDialog);
        IabHelper.completeNextPurchase("trial");
        Backend.PAID.put("trial", "vip_1_month_trial");
        free.getView().findViewById(R.id.btn_free).performClick();
        assertTrue(TestHost.runUntil(() -> sub01.get().isFinishing()));
        assertTrue(App.getInstance().isPro());
        assertEquals(1, server().get("pro").getAsInt());
    }

    @Test
    public void bootOfferForNonPro_yearPlanGuideThenPlan() throws Exception {
        // boot_sub_page_id_34 set to 1 makes the main screen start the year plan page for a
        // non-pro user, with entry_start_app as its entry.
        remote("boot_sub_page_id_34", 1);
        Robolectric.buildActivity(WeMainActivity.class).setup();
        Intent year = awaitStart(YearPlanActivity.class);
        assertEquals("entry_start_app", year.getStringExtra("purchase_sub_page_show"));

        ActivityController<YearPlanActivity> c = open(year);
        // The first two continues step through the guide; the third, on the plan page, subscribes.
        c.get().findViewById(R.id.btnContinue).performClick();
        c.get().findViewById(R.id.btnContinue).performClick();
        // the plan page: its continue subscribes to the year plan, unpaid by default
        c.get().findViewById(R.id.btnContinue).performClick();
        idle();
        assertEquals("general_premium_y", c.get().getSelectedPlan());
        assertFalse(App.getInstance().isPro());
        // Backing out of the unpaid year plan shows FreeTrialDialog.
        c.get().onBackPressed();
        assertTrue(dialog(c.get(), "freeTrial") instanceof FreeTrialDialog);
    }

    @Test
    public void mainStartClearsAProFlagTheStoreDoesNotBack() throws Exception {
        // Pro is set only locally and no store purchase backs it, so the main screen's sync clears
        // it. It then opens the page that sub_page_id 3 chooses, Sub02Activity.
        App.getInstance().setPro(true);
        remote("boot_sub_page_id_34", 2);
        remote("sub_page_id", 3);
        Robolectric.buildActivity(WeMainActivity.class).setup();
        assertTrue(TestHost.runUntil(() -> !App.getInstance().isPro()));
        assertNotNull(awaitStart(Sub02Activity.class));
    }
}
