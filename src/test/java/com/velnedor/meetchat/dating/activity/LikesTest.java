/*
 * Robolectric tests for who liked the user, covering the chat-list strip, the LikesActivity list
 * and its paging, and the subscription gate on likers. Each test has fan accounts sign up and like
 * the `anna` account on the backend, then signs the app in as `anna`. likesPage opens
 * LikesActivity and waits for its first rows, and next reads the screen the last click started.
 * The same taps lead to the subscription page before a purchase and to the profile and chat
 * screens after it.
 */
package com.velnedor.meetchat.dating.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.TestHost;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.util.IabHelper;
import com.velnedor.meetchat.dating.util.PaymentHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** Who liked me: the strip in the chat list, the likes page with its paging, and the locked likers. */
@RunWith(RobolectricTestRunner.class)
public class LikesTest {
    /**
     * The account that receives every like, taken from TestHost.signUp.
     */
    private JsonObject anna;

    @Before
    public void setUp() throws Exception {
        TestHost.freshInstall();
        anna = TestHost.signUp("anna@example.org", "secret1", "Anna", 1);
    }

    /** n other users sign up and like Anna. */
    private void likers(int n) throws Exception {
        // Each fan takes its address and name from the loop index, so n = 3 gives fan0 to fan2 and
        // sign-ups never collide. The app is signed in as `anna` only after every like exists.
        for (int i = 0; i < n; i++) {
            JsonObject fan = TestHost.signUp("fan" + i + "@example.org", "secret1", "Fan" + i, 0);
            TestHost.as(fan, "profile.like.inc.php", "profileId", anna.get("accountId").getAsString());
        }
        TestHost.signInApp("anna@example.org", "secret1");
    }

    private Intent next() throws Exception {
        return TestHost.nextScreen();
    }

    private RecyclerView likesPage(Intent intent) throws Exception {
        LikesActivity likes = Robolectric.buildActivity(LikesActivity.class, intent).setup().get();
        RecyclerView list = likes.findViewById(R.id.listView);
        // This is asserted, so a list that never fills fails here rather than later in the
        // caller's count check.
        assertTrue(TestHost.runUntil(() -> list.getAdapter().getItemCount() > 0));
        return list;
    }

    @Test
    public void stripInTheChatListOpensTheLikesPage() throws Exception {
        likers(6);
        WeMainActivity main = Robolectric.buildActivity(WeMainActivity.class).setup().get();
        main.findViewById(R.id.navigation_chat).performClick();
        // The chat tab's list fills in asynchronously. The wait therefore needs the list, its
        // first row and the nested strip inside that row to exist before the strip is read.
        assertTrue(TestHost.runUntil(() -> main.findViewById(R.id.listView) != null
                && ((RecyclerView) main.findViewById(R.id.listView)).findViewHolderForAdapterPosition(0) != null
                && ((RecyclerView) main.findViewById(R.id.listView)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.recyclerView) != null));
        RecyclerView strip = ((RecyclerView) main.findViewById(R.id.listView)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.recyclerView);
        assertTrue(TestHost.runUntil(() -> strip.getChildCount() > 0));
        // With six likers the strip's adapter holds five items, while the full likes page opened
        // from it later shows all six.
        assertEquals(5, strip.getAdapter().getItemCount());

        // The first strip item opens the subscription page tagged entry_like_limit. Position 4 is
        // scrolled into view and waited for, because findViewHolderForAdapterPosition returns null
        // for positions that are not bound.
        strip.getChildAt(0).performClick();
        assertEquals("entry_like_limit", next().getStringExtra("purchase_sub_page_show"));
        strip.scrollToPosition(4);
        assertTrue(TestHost.runUntil(() -> strip.findViewHolderForAdapterPosition(4) != null));
        strip.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent page = next();
        assertEquals(LikesActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(6, likesPage(page).getAdapter().getItemCount());
    }

    @Test
    public void likesPageLoadsTheNextPageAtTheEnd() throws Exception {
        // 21 likers are one more than the 20 rows of the first load. The 21st row appears only
        // after scrolling far past the end loads the next page.
        likers(21);
        RecyclerView list = likesPage(new Intent(App.getInstance(), LikesActivity.class));
        assertEquals(20, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        assertTrue(TestHost.runUntil(() -> list.getAdapter().getItemCount() == 21));
    }

    @Test
    public void likersStayLockedUntilTheUserSubscribes() throws Exception {
        // With one liker and no subscription, the chat button leads to the subscription page
        // tagged entry_like_limit_chat and the row itself leads to the page tagged
        // entry_like_limit.
        likers(1);
        RecyclerView list = likesPage(new Intent(App.getInstance(), LikesActivity.class));
        TestHost.runUntil(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        row.findViewById(R.id.chatBtn).performClick();
        assertEquals("entry_like_limit_chat", next().getStringExtra("purchase_sub_page_show"));
        row.performClick();
        Intent page = next();
        assertEquals("entry_like_limit", page.getStringExtra("purchase_sub_page_show"));

        // The subscription page is built from the row's own intent. Before the subscribe click,
        // order id likes-1 is registered with IabHelper and mapped in Backend.PAID to the sku at
        // index 1 of the subscription list, and the test then waits until App reports pro.
        WeVipIntroActivity vip = Robolectric.buildActivity(WeVipIntroActivity.class, page).setup().get();
        IabHelper.completeNextPurchase("likes-1");
        Backend.PAID.put("likes-1", PaymentHelper.getSubscriptionList().get(1).sku);
        vip.findViewById(R.id.btn_subscribe_container).performClick();
        assertTrue(TestHost.runUntil(() -> App.getInstance().isPro()));
        // The same row, still on screen, is clicked again after subscribing. It must now open the
        // liker's profile, and its chat button must open ChatActivity.
        row.performClick();
        Intent profile = next();
        assertEquals(WeUserProfileActivity.class.getName(), profile.getComponent().getClassName());
        row.findViewById(R.id.chatBtn).performClick();
        assertEquals(ChatActivity.class.getName(), next().getComponent().getClassName());
    }
}
