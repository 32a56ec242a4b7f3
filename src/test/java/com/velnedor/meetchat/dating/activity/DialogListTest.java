/*
 * Tests the main screen's chat tab against conversations created through backend calls instead of
 * the UI. setUp signs up and checks in the account; writeTo and say send messages from other
 * users, push hands a data message to the app's messaging service, and chatTab opens the tab whose
 * rows row() finds by text. Tests then read unread counts, the chat intent a row starts, the local
 * database and the backend account, to confirm what opening, leaving and deleting a conversation
 * do.
 */
package com.velnedor.meetchat.dating.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.TestHost;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.WeDataBase;
import com.velnedor.meetchat.dating.util.IabHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** The chat tab: conversations from the backend, opening one, the support and VIP rows. */
@RunWith(RobolectricTestRunner.class)
public class DialogListTest {
    /**
     * The auth object signUp returned, passed as recipient and sender to the backend helpers.
     */
    private JsonObject anna;
    /**
     * Set by chatTab and read by tests for its views and fragment manager.
     */
    private WeMainActivity main;

    @Before
    public void setUp() throws Exception {
        TestHost.freshInstall();
        anna = TestHost.signUp("anna@example.org", "secret1", "Anna", 2);
        TestHost.signInApp("anna@example.org", "secret1");
        // Checked in today, so the main screen offers no check-in over the list.
        TestHost.as(anna, "account.checkIn.inc.php");
    }

    /** Another user signs up and writes to Anna through the backend; returns their auth. */
    static JsonObject writeTo(JsonObject to, String name, String text) throws Exception {
        // The sender's address is built from the lower-cased name, so two calls with the same name
        // sign up the same address twice.
        JsonObject from = TestHost.signUp(name.toLowerCase() + "@example.org", "secret1", name, 1);
        say(from, to, text);
        return from;
    }

    static void say(JsonObject from, JsonObject to, String text) throws Exception {
        TestHost.as(from, "msg.new.inc.php", "profileId", to.get("accountId").getAsString(), "messageText", text);
    }

    /** An FCM push as the backend's push service delivers it. */
    static void push(String... kv) {
        // Arguments come as key, value pairs, and an odd count throws at kv[i + 1]. The map
        // becomes the message data handed to a service instance Robolectric builds, the same entry
        // point a received push uses.
        java.util.Map<String, String> data = new java.util.HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            data.put(kv[i], kv[i + 1]);
        }
        Robolectric.setupService(com.velnedor.meetchat.dating.service.MyFcmListenerService.class).onMessageReceived(
                new com.google.firebase.messaging.RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build());
    }

    private RecyclerView chatTab() throws Exception {
        // Each call builds a new main activity and replaces the one stored in main.
        main = Robolectric.buildActivity(WeMainActivity.class).setup().get();
        main.findViewById(R.id.navigation_chat).performClick();
        TestHost.runUntil(() -> main.findViewById(R.id.listView) != null);
        return main.findViewById(R.id.listView);
    }

    /** The row whose name or last message shows the text, or null. */
    private View row(RecyclerView list, String text) {
        // Forces a layout 1080 by 5000 pixels so as many rows as fit exist as children. Only
        // children are searched, so a row beyond that height is not found.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            TextView name = v.findViewById(R.id.chatFullName), last = v.findViewById(R.id.chatLastMessage);
            // Rows without a name view are skipped; a row matches on either its name or its last
            // message.
            if (name != null && (text.contentEquals(name.getText()) || text.contentEquals(last.getText()))) {
                return v;
            }
        }
        return null;
    }

    /**
     * One incoming message shows an unread count of 1, and a push and then a pull refresh each
     * bring in the next message. Opening the row starts the chat with the sender and resets the
     * stored unread count to 0. Pausing the chat sends the free-message count to the backend, and
     * deleting the conversation removes its row.
     */
    @Test
    public void newMessagesShowAndOpeningResetsTheUnreadCount() throws Exception {
        JsonObject ben = writeTo(anna, "Ben", "Hi Anna");
        RecyclerView list = chatTab();
        assertTrue(TestHost.runUntil(() -> row(list, "Hi Anna") != null));
        View row = row(list, "Hi Anna");
        assertEquals("1", ((TextView) row.findViewById(R.id.chatNewMessagesCount)).getText().toString());

        // A new message broadcast reloads the list; so does a pull. The list keeps a dialog whose last
        // message time (in seconds) it already has, so each new message comes a second later.
        Thread.sleep(1100);
        say(ben, anna, "Still there?");
        push("type", "9", "msg", "Ben: Still there?", "accountId", anna.get("accountId").getAsString(), "msgId", "90",
                "msgFromUserId", ben.get("accountId").getAsString(), "msgFromUserFullname", "Ben", "msgMessage", "Still there?");
        assertTrue(TestHost.runUntil(() -> row(list, "Still there?") != null));
        Thread.sleep(1100);
        say(ben, anna, "Hello?");
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) main.findViewById(R.id.container_items)).setRefreshing(true);
        ((DialogListFragment) main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.navigation_chat))).onRefresh();
        assertTrue(TestHost.runUntil(() -> row(list, "Hello?") != null));

        row(list, "Hello?").performClick();
        Intent chat = shadowOf(main).getNextStartedActivityForResult().intent;
        ChatActivity.ChatInfo info = chat.getParcelableExtra("info");
        assertEquals(ben.get("accountId").getAsLong(), info.userId);
        // Index 0 is the only dialog this test creates.
        assertTrue(TestHost.runUntil(() -> WeDataBase.getInstance().getDialogDao().getDialogList(
                App.getInstance().getAccountId()).get(0).getNewMessagesCount() == 0));

        // Leaving the chat reports the free-message count left.
        ActivityController<ChatActivity> opened = Robolectric.buildActivity(ChatActivity.class, chat).setup();
        assertTrue(TestHost.runUntil(() -> opened.get().findViewById(R.id.contentScreen).getVisibility() == View.VISIBLE));
        // Set just before the pause, so the value the backend holds afterwards can only come from
        // the pause.
        App.getInstance().setFreeMessagesCount(2);
        opened.pause();
        // A failing backend call counts as not yet done, so the wait retries instead of ending the
        // test.
        assertTrue(TestHost.runUntil(() -> {
            try {
                return SettingsTest.account("secret1").getAsJsonObject("account").get("free_messages_count").getAsInt() == 2;
            } catch (Exception e) {
                return false;
            }
        }));

        // Deleting the only dialog from its chat takes it off the list.
        shadowOf(opened.get()).clickMenuItem(R.id.action_chat_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestHost.runUntil(() -> row(list, "Hello?") == null));
    }

    /**
     * The row labelled with R.string.cms must start the chat whose info carries user id 23168.
     */
    @Test
    public void supportRowOpensTheSupportChat() throws Exception {
        RecyclerView list = chatTab();
        String support = App.getInstance().getString(R.string.cms);
        assertTrue(TestHost.runUntil(() -> row(list, support) != null));
        row(list, support).performClick();
        ChatActivity.ChatInfo info = shadowOf(App.getInstance()).getNextStartedActivity().getParcelableExtra("info");
        assertEquals(23168L, info.userId);
    }

    /**
     * With two conversations the list has four rows, and the VIP row is at position 3, the last
     * one. A click without a completed purchase leaves the account without pro and the row in
     * place. A click whose trial purchase the backend knows removes the row and turns pro on.
     */
    @Test
    public void vipRowStaysUntilTheTrialIsPaid() throws Exception {
        writeTo(anna, "Ben", "Hi Anna");
        writeTo(anna, "Carl", "Hey");
        RecyclerView list = chatTab();
        assertTrue(TestHost.runUntil(() -> list.getAdapter().getItemCount() == 4 && row(list, "Hey") != null));
        View vip = list.findViewHolderForAdapterPosition(3).itemView;

        vip.performClick();
        ChatTest.settle();
        assertFalse(App.getInstance().isPro());
        assertEquals(4, list.getAdapter().getItemCount());

        IabHelper.completeNextPurchase("trial-1");
        // The token must be registered before the click so the backend's purchase check finds it.
        Backend.PAID.put("trial-1", "vip_1_month_trial");
        vip.performClick();
        assertTrue(TestHost.runUntil(() -> list.getAdapter().getItemCount() == 3));
        assertTrue(App.getInstance().isPro());
    }
}
