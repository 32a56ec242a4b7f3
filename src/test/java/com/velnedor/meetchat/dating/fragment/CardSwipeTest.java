/*
 * Drives the card stack on the main screen against the test backend, with Zoe and Eve as other
 * users and Max as the user who signs in. Each test starts from a fresh install and then opens the
 * cards, which waits for the first card and dismisses the check-in dialog. Buttons on the top card
 * are pressed through tap, which waits for the stack to advance or for a dialog to appear. Results
 * are read from the layout manager's top position, the latest dialog, the next started screen, or
 * backend calls made as a given user.
 */
package com.velnedor.meetchat.dating.fragment;

import static com.velnedor.meetchat.dating.TestHost.as;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.TestHost;
import com.velnedor.meetchat.dating.activity.ChatActivity;
import com.velnedor.meetchat.dating.activity.DialActivity;
import com.velnedor.meetchat.dating.activity.WeBalanceActivity;
import com.velnedor.meetchat.dating.activity.WeMainActivity;
import com.velnedor.meetchat.dating.activity.WeMatchActivity;
import com.velnedor.meetchat.dating.activity.WeUserProfileActivity;
import com.velnedor.meetchat.dating.activity.WeVipIntroActivity;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.UserEventCache;
import com.velnedor.meetchat.dating.dialogs.BestPickDialog;
import com.velnedor.meetchat.dating.util.IabHelper;
import com.velnedor.meetchat.dating.util.PaymentHelper;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The card tab: the stack loads other users, swipes like and dislike them, a mutual like matches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardSwipeTest {
    private JsonObject zoe, eve, max;
    private WeMainActivity main;
    private RecyclerView stack;

    @Before
    public void setUp() throws Exception {
        TestHost.freshInstall();
        zoe = TestHost.signUp("zoe@example.org", "secret1", "Zoe", 1);
        eve = TestHost.signUp("eve@example.org", "secret1", "Eve", 1);
        max = TestHost.signUp("max@example.org", "secret1", "Max", 0);
    }

    private CardStackLayoutManager manager() {
        return (CardStackLayoutManager) stack.getLayoutManager();
    }

    /**
     * Null until the top card is laid out, which is why the waits check it.
     */
    private View top() {
        return manager().findViewByPosition(manager().getTopPosition());
    }

    /** Max signs in and opens the main screen, whose first tab is the card stack. */
    private void openCards() throws Exception {
        TestHost.signInApp("max@example.org", "secret1");
        main = Robolectric.buildActivity(WeMainActivity.class).setup().get();
        stack = main.findViewById(R.id.card_stack_view);
        assertTrue(TestHost.runUntil(() -> top() != null && stack.getVisibility() == View.VISIBLE
                && main.getSupportFragmentManager().findFragmentByTag("checkInDialog") != null));
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("checkInDialog")).dismiss();
        // Clears the dialogs recorded so far, so getLatestDialog afterwards sees only those the
        // test's own taps open.
        ShadowDialog.reset();
    }

    private void tap(int id) throws Exception {
        int before = manager().getTopPosition();
        top().findViewById(id).performClick();
        // The runUntil result is ignored here; callers assert what they expect afterwards.
        TestHost.runUntil(() -> manager().getTopPosition() != before || ShadowDialog.getLatestDialog() != null);
    }

    private Intent next() throws Exception {
        return TestHost.nextScreen();
    }

    /**
     * Counts the fans the backend lists for a user, asking as that user with itemId 0.
     */
    private int fans(JsonObject of) throws Exception {
        return as(of, "profile.getFans.inc.php", "profileId", of.get("accountId").getAsString(), "itemId", "0")
                .getAsJsonArray("items").size();
    }

    /**
     * The first like only shows a guide; cancelling it keeps the card at position 0 and sends
     * nothing, so Eve has no fans. The second like reaches the backend and moves the stack to
     * position 1. A dislike there, confirmed on its guide, leaves the backend with no new cards
     * for Max, and the app shows its empty screen.
     */
    @Test
    public void swipesSendLikesAndDislikesAfterTheGuides() throws Exception {
        openCards();
        // The six quick actions share the row: Like has room for its label, inside the screen.
        TextView like = top().findViewById(R.id.btnCardLike);
        int[] at = new int[2];
        like.getLocationOnScreen(at);
        // Like's width must fit its label as measured with the view's own paint, and its right
        // edge must lie inside the window.
        assertTrue(like.getWidth() >= like.getPaint().measureText("Like"));
        assertTrue(at[0] + like.getWidth() <= main.getWindow().getDecorView().getWidth());
        tap(R.id.btnCardLike);
        Dialog guide = ShadowDialog.getLatestDialog();
        guide.findViewById(R.id.btnCancel).performClick();
        assertTrue(TestHost.runUntil(() -> manager().getTopPosition() == 0));
        assertEquals(0, fans(eve));

        tap(R.id.btnCardLike);
        assertTrue(TestHost.runUntil(() -> {
            try {
                return fans(eve) == 1;
            } catch (Exception e) {
                return false;
            }
        }));
        // Cleared so that the dislike's guide is the latest dialog read below.
        ShadowDialog.reset();
        assertEquals(1, manager().getTopPosition());
        tap(R.id.btnCardDislike);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertTrue(TestHost.runUntil(() -> {
            try {
                // This query, made as Max, must return no items once the dislike has been sent.
                return as(max, "hotgame.getNew.inc.php", "liked", "1").getAsJsonArray("items").size() == 0;
            } catch (Exception e) {
                return false;
            }
        }));
        // and the app's own load after that swipe finds none either
        assertTrue(TestHost.runUntil(() -> main.findViewById(R.id.emptyScreen).getVisibility() == View.VISIBLE));
    }

    /**
     * Eve likes Max on the backend before the cards open, so Max's like completes a match. The
     * match screen opens, and confirming it and then cancelling the next dialog starts a chat with
     * Eve.
     */
    @Test
    public void mutualLikeOpensTheMatchScreenAndItsChat() throws Exception {
        as(eve, "profile.like.inc.php", "profileId", max.get("accountId").getAsString());
        openCards();
        tap(R.id.btnCardLike);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        Intent match = next();
        assertEquals(WeMatchActivity.class.getName(), match.getComponent().getClassName());

        WeMatchActivity screen = Robolectric.buildActivity(WeMatchActivity.class, match).setup().get();
        screen.findViewById(R.id.btnOk).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(eve.get("accountId").getAsLong(), ((ChatActivity.ChatInfo) chat.getParcelableExtra("info")).userId);
    }

    /**
     * Undo after a swipe opens the VIP page with entry_undo and leaves the top position at 1. A
     * purchase is then completed: IabHelper finishes the next purchase with token undo-1, and the
     * backend's PAID map ties that token to the second plan's sku. Once the app reports pro, undo
     * returns the stack to position 0.
     */
    @Test
    public void undoIsForSubscribersOnly() throws Exception {
        openCards();
        tap(R.id.btnCardLike);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertTrue(TestHost.runUntil(() -> manager().getTopPosition() == 1 && top() != null));
        tap(R.id.btn_undo);
        Intent page = next();
        assertEquals(WeVipIntroActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("entry_undo", page.getStringExtra("purchase_sub_page_show"));
        assertEquals(1, manager().getTopPosition());

        WeVipIntroActivity vip = Robolectric.buildActivity(WeVipIntroActivity.class, page).setup().get();
        IabHelper.completeNextPurchase("undo-1");
        Backend.PAID.put("undo-1", PaymentHelper.getSubscriptionList().get(1).sku);
        vip.findViewById(R.id.btn_subscribe_container).performClick();
        assertTrue(TestHost.runUntil(() -> App.getInstance().isPro()));
        tap(R.id.btn_undo);
        assertEquals(0, manager().getTopPosition());
    }

    /**
     * At zero balance, confirming a boost opens the coin store. After 150 coins are added on the
     * backend and in the app, a confirm spends 100, leaving 50 with the boost active; a third
     * press shows a toast with the remaining time.
     */
    @Test
    public void boostSpendsCoinsOrOpensTheCoinStore() throws Exception {
        openCards();
        main.findViewById(R.id.btnBoost).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(WeBalanceActivity.class.getName(), next().getComponent().getClassName());

        as(max, "account.addFunds.inc.php", "funds", "150", "type", "1");
        App.getInstance().setBalance(150);
        main.findViewById(R.id.btnBoost).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(TestHost.runUntil(() -> App.getInstance().isSpeedActive()));
        assertEquals(50, App.getInstance().getBalance());
        main.findViewById(R.id.btnBoost).performClick();
        // Both 29: and 30: are accepted because the text depends on how much time has passed since
        // the boost began.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("29:") || ShadowToast.getTextOfLatestToast().startsWith("30:"));
    }

    /**
     * Neither swipe overlay may be shown with alpha above 0 while the card is at rest. The card's
     * inner list is scrolled 300 pixels at a time until position 1 is bound; clicking that item
     * opens Eve's profile with origin main.
     */
    @Test
    public void tappingTheCardOpensItsProfileWithNoOverlayAtRest() throws Exception {
        openCards();
        for (int id : new int[]{R.id.cardLeftOverlay, R.id.cardRightOverlay}) {
            View overlay = main.findViewById(id);
            assertFalse(overlay.isShown() && overlay.getAlpha() > 0);
        }
        RecyclerView profile = top().findViewById(R.id.scrollContainer);
        assertTrue(TestHost.runUntil(() -> {
            profile.scrollBy(0, 300);
            return profile.findViewHolderForAdapterPosition(1) != null;
        }));
        profile.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = next();
        assertEquals(WeUserProfileActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("main", open.getStringExtra("origin"));
        assertEquals(eve.get("accountId").getAsLong(), open.getLongExtra("profileId", 0));
    }

    /**
     * The top card's chat button opens a chat with Eve, and the video button then opens the dial
     * screen with entry main_card.
     */
    @Test
    public void cardButtonsOpenChatAndVideoCall() throws Exception {
        openCards();
        tap(R.id.btnCardChat);
        Intent chat = next();
        assertEquals(eve.get("accountId").getAsLong(), ((ChatActivity.ChatInfo) chat.getParcelableExtra("info")).userId);
        tap(R.id.btnVideoCall);
        Intent call = next();
        assertEquals(DialActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("main_card", call.getStringExtra("entry"));
    }

    /**
     * The loop starts at 1, so it records one fewer view than the remote free count; with a count
     * of 3 it records 2. After one like, the dislike shows the VIP button. The backend still lists
     * one new card for Max, unlike the first test, where the same query reached zero. The button
     * opens the subscription page with main_card_over.
     */
    @Test
    public void nonProUsersMeetTheVipWallAfterTheDailyFreeCards() throws Exception {
        for (int i = 1; i < App.getInstance().getRemoteInt("view_profile_card_free_count"); i++) {
            UserEventCache.createEvent("main_view_card");
        }
        openCards();
        tap(R.id.btnCardLike);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertTrue(TestHost.runUntil(() -> manager().getTopPosition() == 1 && top() != null));
        tap(R.id.btnCardDislike);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_get_vip).getVisibility());
        assertEquals(1, as(max, "hotgame.getNew.inc.php", "liked", "1").getAsJsonArray("items").size());
        main.findViewById(R.id.btn_get_vip).performClick();
        assertEquals("main_card_over", next().getStringExtra("purchase_sub_page_show"));
    }

    /**
     * Three more users, plus Jo registered through the raw sign-up call with a photo on the test
     * backend, give the stack cards for three likes. After the third like, the best-pick dialog
     * appears with one entry. After it is dismissed, a dislike brings a dialog with a btn_got
     * button, which is tapped and then waited on to close.
     */
    @Test
    public void laterCardsBringTheBestPicksAndThePhotoGuide() throws Exception {
        TestHost.signUp("ada@example.org", "secret1", "Ada", 1);
        TestHost.signUp("ivy@example.org", "secret1", "Ivy", 1);
        TestHost.signUp("bea@example.org", "secret1", "Bea", 1);
        TestHost.post("account.signUpUnify.inc.php", "email", "jo@example.org", "password", "secret1", "fullname", "Jo",
                "sex", "0", "year", "1995", "month", "5", "day", "12", "photo", Backend.start() + "files/jo.jpg");
        openCards();
        tap(R.id.btnCardLike);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        // Positions 1 and 2: each pass waits for the stack to advance before the next like.
        for (int i = 1; i < 3; i++) {
            final int at = i;
            assertTrue(TestHost.runUntil(() -> manager().getTopPosition() == at && top() != null));
            tap(R.id.btnCardLike);
        }
        assertTrue(TestHost.runUntil(() -> main.getSupportFragmentManager().findFragmentByTag("best_pick_dialog") != null));
        BestPickDialog picks = (BestPickDialog) main.getSupportFragmentManager().findFragmentByTag("best_pick_dialog");
        assertTrue(TestHost.runUntil(() -> picks.getView() != null));
        assertEquals(1, ((RecyclerView) picks.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        picks.getView().findViewById(R.id.dismiss).performClick();

        // Cleared so that the wait below only matches the dialog the dislike opens.
        ShadowDialog.reset();
        tap(R.id.btnCardDislike);
        assertTrue(TestHost.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_got) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_got).performClick();
        // The close is waited for but not asserted.
        TestHost.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
