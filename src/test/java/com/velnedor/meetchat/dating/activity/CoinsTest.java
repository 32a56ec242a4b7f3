/*
 * Drives the app's coin features end to end under Robolectric, each test starting from a fresh
 * install and a signed-in account with no coins. Tests open screens through ActivityController and
 * click their views. They then check the balance the app keeps and the balance the backend reports
 * through server(). A purchase goes through only when IabHelper is told to complete the next one
 * and Backend.PAID maps that purchase token to a product, so most tests click once without that
 * setup and once with it. Started activities are read from the application's queue with next() or
 * awaitNext(), and both consume the intents they return.
 */
package com.velnedor.meetchat.dating.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.TestHost;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.Profile;
import com.velnedor.meetchat.dating.dialogs.ChatConsumeCoinsDialog;
import com.velnedor.meetchat.dating.dialogs.CoinsNoticeDialog;
import com.velnedor.meetchat.dating.dialogs.OutOfCoinsDialog;
import com.velnedor.meetchat.dating.util.IabHelper;
import com.velnedor.meetchat.dating.view.CheckInItemView;
import com.velnedor.meetchat.dating.viewmodel.CheckInViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

/** Coin store, coin purchases, coin tasks, the rewarded "double", the daily check-in, the coin dialogs and the paid message. */
@RunWith(RobolectricTestRunner.class)
public class CoinsTest {

    /**
     * Runs before each test, so every balance the tests assert counts from zero: one claimed task
     * gives 10, not 10 on top of an earlier test's coins.
     */
    @Before
    public void setUp() throws Exception {
        TestHost.freshInstall();
        TestHost.signUp("anna@example.org", "secret1", "Anna", 2);
        TestHost.signInApp("anna@example.org", "secret1");
    }

    /**
     * Removes and returns the oldest activity start recorded by the application, or null when none
     * is left, so each call moves on to the next intent.
     */
    static Intent next() {
        return shadowOf(App.getInstance()).getNextStartedActivity();
    }

    /**
     * The intent is saved inside the condition because next() consumes it: calling next() again
     * after the wait would lose the intent that ended it. A one-element array holds it because a
     * lambda may only capture effectively final locals.
     */
    static Intent awaitNext() throws Exception {
        final Intent[] n = new Intent[1];
        TestHost.runUntil(() -> (n[0] = next()) != null);
        return n[0];
    }

    /** Lets the backend answer what the last click asked. */
    static void idle() throws Exception {
        // The condition ignores app state and turns true only on its 21st call, so this waits a
        // fixed number of runUntil rounds instead of for an event. Tests use it where the expected
        // outcome is that nothing happens.
        int[] n = {0};
        TestHost.runUntil(() -> ++n[0] > 20);
    }

    /** The account as the backend holds it. */
    static JsonObject server() throws Exception {
        // Signs in again through the backend endpoint instead of asking the app, so the balance
        // returned is what the server credited, independent of the app's local count.
        return TestHost.post("account.signInUnify.inc.php", "email", "anna@example.org", "password", "secret1")
                .getAsJsonObject("account");
    }

    /**
     * Scrolls first because RecyclerView binds holders only for laid-out positions; the lookup
     * returns null until the scroll has been laid out, which the wait covers.
     */
    static View row(RecyclerView list, int pos) throws Exception {
        list.scrollToPosition(pos);
        TestHost.runUntil(() -> list.findViewHolderForAdapterPosition(pos) != null);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Opens the store with the entry value as the extra it reads, and waits until the backend's
     * tasks have arrived. The controller is returned so callers can finish the activity, which is
     * when the store decides what to open next.
     */
    private ActivityController<WeBalanceActivity> store(String entry) throws Exception {
        Intent i = new Intent(App.getInstance(), WeBalanceActivity.class).putExtra(WeBalanceActivity.EXTRA_PURCHASE_COIN_SHOW, entry);
        ActivityController<WeBalanceActivity> c = Robolectric.buildActivity(WeBalanceActivity.class, i).setup();
        RecyclerView list = c.get().findViewById(R.id.recyclerView);
        // 3 packs, the free-coins header, the backend's 4 tasks
        assertTrue(TestHost.runUntil(() -> list.getAdapter().getItemCount() == 8));
        return c;
    }

    /**
     * The wait's result is ignored, so a dialog that never appears yields null, which callers can
     * assert against.
     */
    private static <T extends FragmentActivity> DialogFragment dialog(ActivityController<T> c, String tag) throws Exception {
        TestHost.runUntil(() -> c.get().getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) c.get().getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * The profile tab's recharge button opens the store, and closing it from there starts nothing.
     * Closing from the gift entry opens the subscription page with the same entry forwarded.
     */
    @Test
    public void profileOpensTheStore_closingFromOtherEntriesOffersTheSubscription() throws Exception {
        ActivityController<WeMainActivity> main = Robolectric.buildActivity(WeMainActivity.class).setup();
        main.get().findViewById(R.id.navigation_profile).performClick();
        TestHost.runUntil(() -> main.get().findViewById(R.id.btnRecharge) != null);
        // Drains what the main screen started on its own, so the next intent read is the one the
        // recharge button starts.
        while (next() != null) {
            // the permission request and the like of the main screen
        }
        main.get().findViewById(R.id.btnRecharge).performClick();
        Intent open = next();
        assertEquals(WeBalanceActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<WeBalanceActivity> c = Robolectric.buildActivity(WeBalanceActivity.class, open).setup();
        RecyclerView list = c.get().findViewById(R.id.recyclerView);
        assertTrue(TestHost.runUntil(() -> list.getAdapter().getItemCount() == 8));
        assertEquals("1000", ((TextView) row(list, 0).findViewById(R.id.tv_coins)).getText().toString());
        assertEquals("$4.99", ((TextView) row(list, 0).findViewById(R.id.btnBuyCoins)).getText().toString());
        assertEquals("Watch a video", ((TextView) row(list, 7).findViewById(R.id.tvTaskName)).getText().toString());
        // The task's buttons stand in one spot: the title has the rest of the row, on one line.
        TextView task = row(list, 4).findViewById(R.id.tvTaskName);
        // The title's measured text width must fit inside the view, and the single line shows it
        // was not wrapped.
        assertTrue(task.getWidth() >= task.getPaint().measureText(task.getText().toString()));
        assertEquals(1, task.getLineCount());
        c.pause().stop().destroy();
        assertNull(next());

        // The controller is closed straight away; only the closing decides what starts next.
        store("entry_gift_select").pause().stop().destroy();
        Intent sub = next();
        assertEquals(WeVipIntroActivity.class.getName(), sub.getComponent().getClassName());
        assertEquals("entry_gift_select", sub.getStringExtra("purchase_sub_page_show"));
    }

    /**
     * Makes three clicks: one without a completed store purchase, one with a completed purchase
     * the backend has no order for, and one whose token the backend maps to the 3000-coin product.
     * Only the last credits anything.
     */
    @Test
    public void buyCoins_unpaidByDefault_completedPurchaseIsCheckedAndCredited() throws Exception {
        RecyclerView list = store("entry_boost").get().findViewById(R.id.recyclerView);
        row(list, 0).findViewById(R.id.btnBuyCoins).performClick();
        // idle() is used instead of a condition because the expected result is that no activity
        // starts and the balance stays at 0.
        idle();
        assertNull(next());
        assertEquals(0, App.getInstance().getBalance());

        // The store says paid but the backend knows no such order: nothing is credited.
        IabHelper.completeNextPurchase("forged");
        row(list, 0).findViewById(R.id.btnBuyCoins).performClick();
        idle();
        assertNull(next());
        assertEquals(0, App.getInstance().getBalance());

        IabHelper.completeNextPurchase("t1");
        // The backend entry has to exist before the click, since the order check runs once the
        // store completes the purchase.
        Backend.PAID.put("t1", "coins_3000");
        row(list, 1).findViewById(R.id.btnBuyCoins).performClick();
        // awaitNext, because the receipt screen starts only after the backend has answered.
        Intent received = awaitNext();
        assertEquals(ReceiveCoinsActivity.class.getName(), received.getComponent().getClassName());
        assertEquals(3000, received.getIntExtra("coins", 0));
        assertEquals(3000, App.getInstance().getBalance());
        // Both the app and the server read 3000, so the pack was credited once.
        assertEquals(3000, server().get("balance").getAsInt());
    }

    /** The watch-video task: the ad stand-in rewards it, the claim pays the task's coins. */
    private ActivityController<WeBalanceActivity> claimVideoTask() throws Exception {
        // The finish button stays invisible until the video reports its reward, so the wait is on
        // its visibility. The claim is left in flight for callers to observe.
        ActivityController<WeBalanceActivity> c = store("entry_profile_vip");
        RecyclerView list = c.get().findViewById(R.id.recyclerView);
        View task = row(list, 7);
        assertEquals(View.INVISIBLE, task.findViewById(R.id.btnFinish).getVisibility());
        task.findViewById(R.id.btnGetFreeCoins).performClick();
        assertTrue(TestHost.runUntil(() -> list.findViewHolderForAdapterPosition(7).itemView
                .findViewById(R.id.btnFinish).getVisibility() == View.VISIBLE));
        list.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.btnFinish).performClick();
        return c;
    }

    /**
     * After the claim both balances read 10 and the task row shows its finished mark. Dismissing
     * the reward dialog then opens the receipt with 10 coins while the server still holds 10, so
     * dismissing does not pay a second time.
     */
    @Test
    public void coinTask_claimShowsTheRewardAndPays() throws Exception {
        ActivityController<WeBalanceActivity> c = claimVideoTask();
        DialogFragment reward = dialog(c, "reward");
        assertEquals(10, App.getInstance().getBalance());
        assertEquals(10, server().get("balance").getAsInt());
        RecyclerView list = c.get().findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, row(list, 7).findViewById(R.id.btnFinished).getVisibility());

        reward.getView().findViewById(R.id.dismiss).performClick();
        Intent received = awaitNext();
        assertEquals(10, received.getIntExtra("coins", 0));
        assertEquals(10, server().get("balance").getAsInt());
    }

    /**
     * The double button must become enabled before it is clicked. Cycling the activity twice
     * afterwards must still pay exactly one extra credit: 10 from the claim plus 10 from the
     * double gives 20, and a repeated credit on resume would show 30 on the server.
     */
    @Test
    public void rewardDialog_doubleAfterTheVideoAddsTheCoinsAgain() throws Exception {
        ActivityController<WeBalanceActivity> c = claimVideoTask();
        DialogFragment reward = dialog(c, "reward");
        assertTrue(TestHost.runUntil(() -> reward.getView().findViewById(R.id.btnReward).isEnabled()));
        reward.getView().findViewById(R.id.btnReward).performClick();
        // the video covers the screen, then the dialog comes back, twice before the credit answers
        c.pause().resume().pause().resume();
        Intent received = awaitNext();
        assertEquals(20, received.getIntExtra("coins", 0));
        assertEquals(20, App.getInstance().getBalance());
        assertEquals(20, server().get("balance").getAsInt());
    }

    /**
     * The main screen opens the check-in dialog by itself, with day one active at full opacity and
     * day seven inactive showing +50. Checking in shows the reward dialog and pays 10; a second
     * check-in on the same day yields 0 and leaves both balances at 10.
     */
    @Test
    public void dailyCheckIn_fromTheMainScreen_onceADay() throws Exception {
        ActivityController<WeMainActivity> main = Robolectric.buildActivity(WeMainActivity.class).setup();
        DialogFragment checkIn = dialog(main, "checkInDialog");
        View view = checkIn.getView();
        CheckInItemView day1 = view.findViewById(R.id.day1);
        assertTrue(TestHost.runUntil(day1::isActivated));
        assertEquals(1f, day1.getAlpha(), 0f);
        CheckInItemView day7 = view.findViewById(R.id.day7);
        assertFalse(day7.isActivated());
        // The reward label is read as the item's second child, so this check depends on
        // CheckInItemView's child order.
        assertEquals("+50", ((TextView) day7.getChildAt(1)).getText().toString());

        view.findViewById(R.id.btnCheckIn).performClick();
        assertTrue(dialog(main, "reward") != null);
        assertEquals(10, App.getInstance().getBalance());
        assertEquals(10, server().get("balance").getAsInt());

        // The same day again: the backend refuses, nothing is paid.
        CheckInViewModel model = ViewModelProviders.of(main.get()).get(CheckInViewModel.class);
        // The one-element array lets the observer hand back the value; observeForever needs no
        // lifecycle owner to receive it.
        final Integer[] coins = new Integer[1];
        model.checkIn().observeForever(v -> coins[0] = v);
        assertTrue(TestHost.runUntil(() -> coins[0] != null));
        assertEquals(0, coins[0].intValue());
        assertEquals(10, App.getInstance().getBalance());
        assertEquals(10, server().get("balance").getAsInt());
    }

    /** Anna subscribes through the backend's order check, turns pro mode on, and signs in again. */
    static void pro() throws Exception {
        // The sign-in response supplies the account id and access token that the following backend
        // calls send.
        JsonObject me = TestHost.post("account.signInUnify.inc.php", "email", "anna@example.org", "password", "secret1");
        String id = me.get("accountId").getAsString(), token = me.get("accessToken").getAsString();
        // The token has to be in Backend.PAID before the purchase call, so the backend's order
        // check can match it to the subscription product.
        Backend.PAID.put("p1", "vip_1_month");
        TestHost.post("account.purchase.inc.php", "accountId", id, "accessToken", token, "purchaseToken", "p1",
                "productId", "vip_1_month", "orderId", "GPA.p1", "orderType", "1");
        TestHost.post("account.setProMode.inc.php", "accountId", id, "accessToken", token, "enablePro", "1");
        // Signing the app in again makes it load the changed account; the assertion confirms the
        // pro flag arrived.
        TestHost.signInApp("anna@example.org", "secret1");
        assertTrue(App.getInstance().isPro());
    }

    /**
     * A pro user with no coins who messages someone gets the coin gate instead of a sent message.
     * The gate lists three packs. A purchase that is not completed leaves it open with a server
     * balance of 0, and a completed 3000-coin purchase closes it. The next send takes the balance
     * from 3000 to 2990, so one message costs 10, and it starts no further screen.
     */
    @Test
    public void unmatchedChat_proWithoutCoinsGetsTheCoinDialog_thenEachMessageCosts() throws Exception {
        JsonObject ben = TestHost.signUp("ben@example.org", "secret1", "Ben", 1);
        pro();
        Profile p = new Profile();
        p.setId(ben.get("accountId").getAsLong());
        p.setFullname("Ben");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, ChatActivity.intentFromProfile(App.getInstance(), p)).setup().get();
        assertTrue(TestHost.runUntil(() -> chat.findViewById(R.id.contentScreen).getVisibility() == View.VISIBLE));
        idle();
        // Drains what the chat screen started while loading, so the gate is the next intent read.
        while (next() != null) {
            // what the chat screen starts on its own
        }
        ((EditText) chat.findViewById(R.id.messageText)).setText("Hi");
        chat.findViewById(R.id.sendMessage).performClick();
        Intent gate = next();
        assertEquals(ChatConsumeCoinsDialog.class.getName(), gate.getComponent().getClassName());

        ActivityController<ChatConsumeCoinsDialog> c = Robolectric.buildActivity(ChatConsumeCoinsDialog.class, gate).setup();
        RecyclerView list = c.get().findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        row(list, 1).findViewById(R.id.btnBuyCoins).performClick();
        idle();
        // The gate staying open shows that a failed purchase neither closes it nor credits coins.
        assertFalse(c.get().isFinishing());
        assertEquals(0, server().get("balance").getAsInt());

        IabHelper.completeNextPurchase("c1");
        Backend.PAID.put("c1", "coins_3000");
        row(list, 1).findViewById(R.id.btnBuyCoins).performClick();
        assertTrue(TestHost.runUntil(() -> c.get().isFinishing()));
        assertEquals(3000, App.getInstance().getBalance());
        assertEquals(3000, server().get("balance").getAsInt());

        // Now the message goes out and costs chat_send_consume_coins.
        chat.findViewById(R.id.sendMessage).performClick();
        // Waits for the charge, since the send and its deduction complete asynchronously.
        assertTrue(TestHost.runUntil(() -> App.getInstance().getBalance() == 2990));
        assertEquals(2990, server().get("balance").getAsInt());
        assertNull(next());
    }

    /**
     * Type 2 with a name shows the rewind texts and header, with the second coin option selected
     * by default. The unlimited button without a completed purchase neither closes the dialog nor
     * turns pro on. Continuing with a completed 3000-coin purchase buys the selected pack and
     * closes it, and destroying it opens the subscription page with the undo entry.
     */
    @Test
    public void outOfCoinsDialog_rewindHeaderButtonsAndTheSubscriptionPageAfter() throws Exception {
        Intent i = new Intent(App.getInstance(), OutOfCoinsDialog.class).putExtra("type", 2).putExtra("name", "Ben");
        ActivityController<OutOfCoinsDialog> c = Robolectric.buildActivity(OutOfCoinsDialog.class, i).setup();
        OutOfCoinsDialog d = c.get();
        assertEquals("Take another look at Ben", ((TextView) d.findViewById(R.id.subTitle)).getText().toString());
        assertEquals("Rewind costs 20 coins", ((TextView) d.findViewById(R.id.desc)).getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.rewindHeader).getVisibility());
        assertTrue(d.findViewById(R.id.selectCoins2).isSelected());
        d.findViewById(R.id.btnUnLimited).performClick();
        idle();
        assertFalse(d.isFinishing());
        assertFalse(App.getInstance().isPro());

        IabHelper.completeNextPurchase("o1");
        Backend.PAID.put("o1", "coins_3000");
        // Called directly with a null view, so this path works only while the handler does not use
        // its argument.
        d.onContinueClick(null);
        assertTrue(TestHost.runUntil(d::isFinishing));
        assertEquals(3000, server().get("balance").getAsInt());
        c.pause().stop().destroy();
        // awaitNext, because the subscription page is started only around the dialog's destruction
        // rather than at the click.
        Intent sub = awaitNext();
        assertEquals("entry_undo", sub.getStringExtra("purchase_sub_page_show"));
    }

    /**
     * Type 1 costs 50 with an Unlock button, and tapping it with no coins closes the dialog and
     * opens the store with the like-limit entry. Type 2 reuses the same intent, since putExtra
     * overwrites the type and returns the intent; it shows 20, and tapping only closes it.
     */
    @Test
    public void coinsNoticeDialog_unlockWithoutCoinsOpensTheStore_rewindJustCloses() throws Exception {
        Profile p = new Profile();
        p.setId(1);
        Intent i = new Intent(App.getInstance(), CoinsNoticeDialog.class).putExtra("type", 1).putExtra("profile", p);
        CoinsNoticeDialog unlock = Robolectric.buildActivity(CoinsNoticeDialog.class, i).setup().get();
        assertEquals("It costs 50 coins", ((TextView) unlock.findViewById(R.id.tvCoinsCost)).getText().toString());
        assertEquals("Unlock", ((TextView) unlock.findViewById(R.id.btnOk)).getText().toString());
        unlock.findViewById(R.id.btnOk).performClick();
        assertTrue(unlock.isFinishing());
        Intent store = next();
        assertEquals(WeBalanceActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("entry_like_limit", store.getStringExtra(WeBalanceActivity.EXTRA_PURCHASE_COIN_SHOW));

        CoinsNoticeDialog rewind = Robolectric.buildActivity(CoinsNoticeDialog.class, i.putExtra("type", 2)).setup().get();
        assertEquals("It costs 20 coins", ((TextView) rewind.findViewById(R.id.tvCoinsCost)).getText().toString());
        rewind.findViewById(R.id.btnOk).performClick();
        assertTrue(rewind.isFinishing());
        assertNull(next());
    }
}
