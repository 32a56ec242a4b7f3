package com.velnedor.meetchat.dating.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.TestHost;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.Profile;
import com.velnedor.meetchat.dating.cache.WeCache;
import com.velnedor.meetchat.dating.cache.WeDataBase;
import com.velnedor.meetchat.dating.cache.dao.ChatCache;
import com.velnedor.meetchat.dating.model.TranslateResult;
import com.velnedor.meetchat.dating.util.TranslateHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The chat window between Anna (the app's user) and Ben, both signed up on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@Config(shadows = {ChatTest.Translator.class, SignUpTest.VisionSaysSafe.class},
        instrumentedPackages = {"com.velnedor.meetchat.dating.util.TranslateHelper", "com.google.api.client.extensions.android.http"})
public class ChatTest {

    /** The translator's call: answers with what the test hands it, on the main thread, and never leaves the host. */
    @Implements(TranslateHelper.class)
    public static class Translator {
        /**
         * Static, so a test sets it before translating; null plays a failed translation, as the
         * first translate in the translation test shows.
         */
        static TranslateResult.Translation answer;
        /**
         * Text of the last request; the test resets it to null to detect that no call was made.
         */
        static String asked;

        @Implementation
        public static void translateAsync(String text, String from, String to, TranslateHelper.TranslateCallback callback) {
            asked = text;
            // Posting delivers the answer on a later looper pass, like an asynchronous reply;
            // translate() idles the looper to deliver it.
            new Handler(Looper.getMainLooper()).post(() -> callback.onTranslated(answer));
        }
    }

    // Auth answers from signUp; their accountId and accessToken sign later backend calls made
    // through TestHost.as.
    JsonObject anna;
    JsonObject ben;
    // Kept so a test can recreate or destroy the window before opening another.
    ActivityController<ChatActivity> controller;
    ChatActivity chat;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // Must come first: it resets the backend and drops the database and preferences singletons
        // left by the previous test.
        TestHost.freshInstall();
        anna = TestHost.signUp("anna@example.org", "secret1", "Anna", 2);
        ben = TestHost.signUp("ben@example.org", "secret1", "Ben", 1);
        // Only Anna is stored as the app's signed-in user; Ben exists on the backend alone.
        TestHost.signInApp("anna@example.org", "secret1");
        SignUpTest.javaFresco();
    }

    long id(JsonObject u) {
        return u.get("accountId").getAsLong();
    }

    void match() throws Exception {
        // Likes in both directions, which the tests treat as a match.
        TestHost.as(anna, "profile.like.inc.php", "profileId", "" + id(ben));
        TestHost.as(ben, "profile.like.inc.php", "profileId", "" + id(anna));
    }

    JsonObject say(JsonObject from, JsonObject to, String... kv) throws Exception {
        // The recipient's profileId comes first, then the caller's pairs; kv {messageText, m1}
        // gives {profileId, Ben's id, messageText, m1}.
        String[] f = new String[kv.length + 2];
        f[0] = "profileId";
        f[1] = "" + id(to);
        System.arraycopy(kv, 0, f, 2, kv.length);
        return TestHost.as(from, "msg.new.inc.php", f);
    }

    /** Opens the chat with a profile as the profile and match screens do, and waits for the history. */
    void open(long userId, String name, int rows) throws Exception {
        Profile p = new Profile();
        p.setId(userId);
        p.setFullname(name);
        controller = Robolectric.buildActivity(ChatActivity.class, ChatActivity.intentFromProfile(App.getInstance(), p)).setup();
        chat = controller.get();
        list = chat.findViewById(R.id.listView);
        // Waits for the visible content screen and at least rows list rows; rows 0 accepts an
        // empty chat.
        assertTrue(TestHost.runUntil(() -> chat.findViewById(R.id.contentScreen).getVisibility() == View.VISIBLE && count() >= rows));
        // The match flag the reply stored reaches the window through the profile cache.
        settle();
    }

    View layout(View v) {
        // Nothing lays the views out here, so the tree is measured at a fixed 1080 by 20000 px;
        // the tall height lets rows far down the list be laid out and get a view holder.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 20000);
        // Returned so a call can be chained into firstList.
        return v;
    }

    /** The row view at an adapter position. */
    View row(int position) {
        layout(chat.getWindow().getDecorView());
        // The position must be laid out, or the lookup gives null and itemView throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    /** Lets the looper and the backend run for about a second. */
    static void settle() throws Exception {
        int[] n = {0};
        // Counts checks: true on the 16th, so runUntil idles 16 rounds of 50 ms looper time with
        // 15 sleeps of 20 ms between them.
        TestHost.runUntil(() -> ++n[0] > 15);
    }

    int count() {
        return list.getAdapter().getItemCount();
    }

    void send(String text) {
        ((EditText) chat.findViewById(R.id.messageText)).setText(text);
        // The click goes through the window's own send path, including its gates and the backend
        // call.
        chat.findViewById(R.id.sendMessage).performClick();
    }

    String started() {
        // Takes the next intent off the shadow's queue, so each call consumes one start; null when
        // none is queued.
        Intent next = shadowOf(App.getInstance()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Clicks the first cell of the first list inside a panel. */
    static void clickFirstCell(View panel) {
        View cell = firstList(panel).getChildAt(0);
        (cell.hasOnClickListeners() ? cell : ((ViewGroup) cell).getChildAt(0)).performClick();
    }

    static RecyclerView firstList(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = firstList(((ViewGroup) v).getChildAt(i));
            // Only a list below the starting view that already has children counts; the starting
            // view, if itself a list, is returned even when empty.
            if (r != null && r.getChildCount() > 0) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void historyLoadsIntoTheCacheAndOlderMessagesComeOnPull() throws Exception {
        match();
        for (int i = 1; i <= 32; i++) {
            say(ben, anna, "messageText", "m" + i);
        }
        // Waits for a first page of 30 rows out of the 32 messages, with m32 as the last row.
        open(id(ben), "Ben", 30);
        assertEquals(30, count());
        assertEquals("m32", text(29, R.id.tv_msg));
        // Only the loaded page is in the chat cache: 30 of the 32 messages.
        assertEquals(30, WeDataBase.getInstance().getChatDao().getChatList(id(anna), id(ben)).size());

        ((SwipeRefreshLayout) chat.findViewById(R.id.swipeRefresh)).setRefreshing(true);
        // setRefreshing alone shows the spinner without calling the listener, so callRefresh
        // invokes it directly.
        callRefresh();
        // 33 rows with m1 at position 1 after the pull, so one row precedes the oldest message.
        assertTrue(TestHost.runUntil(() -> count() == 33));
        assertEquals("m1", text(1, R.id.tv_msg));
    }

    void callRefresh() throws Exception {
        // Reads SwipeRefreshLayout's private listener by reflection, so this depends on that field
        // name in the library.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(chat.findViewById(R.id.swipeRefresh))).onRefresh();
    }

    @Test
    public void matchedUsersTalkAndAFailedMessageCanBeResent() throws Exception {
        match();
        open(id(ben), "Ben", 1);
        send("Hello Ben");
        // A non-empty time label on the new row is taken as the message having been sent.
        assertTrue(TestHost.runUntil(() -> count() == 2 && text(1, R.id.tv_timeAgo).length() > 0));
        JsonObject dialogs = TestHost.as(ben, "dialogs_new.get.inc.php");
        // The server side agrees: Ben's dialog list shows the text as the latest message.
        assertEquals("Hello Ben", dialogs.getAsJsonArray("chats").get(0).getAsJsonObject().get("lastMessage").getAsString());

        // Ben leaves: the next message fails, and its retry icon sends it again.
        TestHost.as(ben, "account.deactivate.inc.php", "currentPassword", "secret1");
        send("Are you there?");
        // Ben is deactivated, so the send fails and the new row shows the retry icon.
        assertTrue(TestHost.runUntil(() -> count() == 3 && row(2).findViewById(R.id.msg_failed).getVisibility() == View.VISIBLE));
        row(2).findViewById(R.id.msg_failed).performClick();
        settle();
        // The retry also fails while Ben stays deactivated, so the icon is still shown.
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.msg_failed).getVisibility());

        // The sends are over, so the recreated window shows no blocking dialog.
        controller.recreate();
        settle();
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sendingGates() throws Exception {
        // Not matched and not pro: the subscription page, and the text stays.
        open(id(ben), "Ben", 0);
        send("Hi");
        settle();
        assertNotNull(started());
        assertEquals("Hi", ((EditText) chat.findViewById(R.id.messageText)).getText().toString());
        // No row was added for the refused message.
        assertEquals(0, count());

        // Matched, but out of free messages: the subscription page again.
        match();
        // The old window is destroyed before open() replaces controller, chat and list.
        controller.pause().stop().destroy();
        open(id(ben), "Ben", 1);
        // Set after opening, so the send gate sees zero free messages at click time.
        App.getInstance().setFreeMessagesCount(0);
        send("Hi");
        settle();
        assertNotNull(started());
        // Still one row: the gated text was not added.
        assertEquals(1, count());
    }

    @Test
    public void supportIsAnOpenConversation() throws Exception {
        // The support account; the test expects no gate here, so no screen is started.
        open(23168L, "Support", 0);
        send("My photo is not shown");
        settle();
        assertNull(started());
        JsonObject dialogs = TestHost.as(anna, "dialogs_new.get.inc.php");
        assertEquals("My photo is not shown", dialogs.getAsJsonArray("chats").get(0).getAsJsonObject().get("lastMessage").getAsString());
    }

    @Test
    public void privatePhotoUnlocksForCoinsAndOpensInTheViewer() throws Exception {
        match();
        // A photo message sent locked, imgUnlocked 0.
        say(ben, anna, "messageImg", Backend.start() + "files/cat/p.png", "imgUnlocked", "0");
        open(id(ben), "Ben", 2);
        int last = count() - 1;
        row(last).findViewById(R.id.iv_img).performClick();
        assertEquals(App.getInstance().getString(R.string.error_credits), ShadowToast.getTextOfLatestToast());
        // With no balance the click shows the credits error and opens the balance screen.
        assertEquals(WeBalanceActivity.class.getName(), started());

        TestHost.as(anna, "account.addFunds.inc.php", "funds", "50");
        // Both the backend account and the app's balance get 50; the unlock costs 20, leaving the
        // 30 the next wait looks for.
        App.getInstance().setBalance(50);
        row(last).findViewById(R.id.iv_img).performClick();
        assertTrue(TestHost.runUntil(() -> App.getInstance().getBalance() == 30));
        assertEquals(App.getInstance().getString(R.string.msg_unlock_photo_success), ShadowToast.getTextOfLatestToast());
        row(last).findViewById(R.id.iv_img).performClick();
        // Once unlocked, the same click opens the photo viewer instead.
        assertEquals(PicPreviewActivity.class.getName(), started());
        // The unlock is also written to the cached chat row at the same index.
        assertEquals(1, WeDataBase.getInstance().getChatDao().getChatList(id(anna), id(ben)).get(last).getImgUnlocked());
    }

    @Test
    public void giftsStickersPhrasesAndEmoji() throws Exception {
        match();
        open(id(ben), "Ben", 1);
        int before = count();
        chat.findViewById(R.id.btn_gift).performClick();
        // The gift panel fills its list later; layout() runs in each check so the list gets
        // children firstList can find.
        TestHost.runUntil(() -> firstList(layout(chat.findViewById(R.id.gift_sender))) != null);
        clickFirstCell(chat.findViewById(R.id.gift_sender));
        assertEquals(App.getInstance().getString(R.string.error_credits), ShadowToast.getTextOfLatestToast());
        assertEquals(WeBalanceActivity.class.getName(), started());

        TestHost.as(anna, "account.addFunds.inc.php", "funds", "1000");
        App.getInstance().setBalance(1000);
        clickFirstCell(chat.findViewById(R.id.gift_sender));
        // One more row and a balance under 1000 show the gift was sent and paid for.
        assertTrue(TestHost.runUntil(() -> count() == before + 1 && App.getInstance().getBalance() < 1000));

        chat.findViewById(R.id.btn_sticker).performClick();
        assertTrue(TestHost.runUntil(() -> firstList(layout(chat.findViewById(R.id.sticker_sender))) != null));
        clickFirstCell(chat.findViewById(R.id.sticker_sender));
        // The sticker adds the next row, which gains its time label once sent.
        assertTrue(TestHost.runUntil(() -> count() == before + 2 && text(before + 1, R.id.tv_timeAgo).length() > 0));

        chat.findViewById(R.id.btn_chat_words).performClick();
        TestHost.runUntil(() -> firstList(layout(chat.findViewById(R.id.chat_words_container))) != null);
        clickFirstCell(chat.findViewById(R.id.chat_words_container));
        // A phrase is not sent: it fills the input with the first entry of chatWords.
        assertEquals(chat.getResources().getStringArray(R.array.chatWords)[0],
                ((EditText) chat.findViewById(R.id.messageText)).getText().toString());
        chat.findViewById(R.id.emojiBtn).performClick();
        // Only checks that the emoji button runs without throwing.
        settle();
    }

    @Test
    public void deleteReportAndVideoCall() throws Exception {
        match();
        say(ben, anna, "messageText", "hi");
        open(id(ben), "Ben", 2);
        chat.findViewById(R.id.videoChat).performClick();
        Intent call = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(DialActivity.class.getName(), call.getComponent().getClassName());
        // The video button starts DialActivity for Ben, passing his id as extra_id.
        assertEquals(id(ben), call.getLongExtra("extra_id", 0));

        shadowOf(chat).clickMenuItem(R.id.action_profile_report);
        settle();
        android.app.AlertDialog report = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The report dialog is the framework AlertDialog: the second reason is checked and
        // confirmed; the delete confirmation below is the AppCompat one.
        report.getListView().setItemChecked(1, true);
        report.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        shadowOf(chat).clickMenuItem(R.id.action_chat_delete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deleting finishes the window with RESULT_OK and removes the conversation from Anna's
        // dialog list on the server.
        assertTrue(TestHost.runUntil(() -> chat.isFinishing()));
        assertEquals(Activity.RESULT_OK, shadowOf(chat).getResultCode());
        assertEquals(0, TestHost.as(anna, "dialogs_new.get.inc.php").getAsJsonArray("chats").size());
    }

    @Test
    public void seenAndIncomingMessagesWhileOpen() throws Exception {
        match();
        open(id(ben), "Ben", 1);
        send("Hello Ben");
        assertTrue(TestHost.runUntil(() -> count() == 2 && text(1, R.id.tv_timeAgo).length() > 0));
        assertEquals(View.GONE, row(1).findViewById(R.id.seenIcon).getVisibility());
        App.getInstance().sendBroadcast(new Intent("com.velnedor.meetchat.dating.seen"));
        settle();
        // The seen broadcast turns the sent message's seen icon from GONE to VISIBLE.
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.seenIcon).getVisibility());

        JsonObject m = say(ben, anna, "messageText", "Hi Anna").getAsJsonObject("message");
        // Delivers Ben's message as a push carrying its backend id; a third row with its text must
        // follow.
        DialogListTest.push("type", "9", "msg", "Ben: Hi Anna", "accountId", "" + id(anna), "msgId", m.get("id").getAsString(),
                "msgFromUserId", "" + id(ben), "msgFromUserFullname", "Ben", "msgMessage", "Hi Anna");
        assertTrue(TestHost.runUntil(() -> count() == 3));
        assertEquals("Hi Anna", text(2, R.id.tv_msg));
    }

    @Test
    public void supportLinksOpenTheirScreen() throws Exception {
        ChatCache link = new ChatCache();
        link.setId(7);
        link.setAccountId(id(anna));
        link.setProfileId(23168);
        link.setFromUserId(23168);
        link.setMsgType(3);
        link.setMessage("Get coins");
        link.setLinkUrl("ciao://view_activity/buyCoin");
        // Inserted straight into the cache before opening, so the history shows it with no backend
        // message.
        WeCache.getInstance().insertChatCache(link);
        open(23168, "Support", 1);
        // The support chat hides the video button as INVISIBLE.
        assertEquals(View.INVISIBLE, chat.findViewById(R.id.videoChat).getVisibility());
        row(0).findViewById(R.id.msgLayout).performClick();
        // Clicking the message follows its link to the balance screen.
        assertEquals(WeBalanceActivity.class.getName(), started());
    }

    @Test
    public void translationComesFromTheTranslatorOnceThenFromTheCache() throws Exception {
        // Reset, since the static answer may hold a translation from an earlier test.
        Translator.answer = null;
        match();
        long msg = say(ben, anna, "messageText", "Hallo Anna").getAsJsonObject("message").get("id").getAsLong();
        open(id(ben), "Ben", 2);
        int last = count() - 1;

        // The translator fails: nothing is shown or kept.
        translate(last);
        assertEquals("Hallo Anna", Translator.asked);
        // The null answer leaves the translation view GONE.
        assertEquals(View.GONE, row(last).findViewById(R.id.tv_translate).getVisibility());

        Translator.answer = new TranslateResult.Translation();
        Translator.answer.text = "Hello Anna";
        translate(last);
        assertEquals("Hello Anna", text(last, R.id.tv_translate));
        // The translation is cached by message id and system language.
        assertEquals("Hello Anna", WeCache.getInstance().getTranslateCache(msg, TranslateHelper.getSystemLanguage()).getToText());

        // Asked again (after reopening), the cache answers and the translator is not called.
        Translator.asked = null;
        Translator.answer = null;
        controller.pause().stop().destroy();
        open(id(ben), "Ben", 2);
        translate(last);
        // The reopened window takes the translation from that cache, so asked stays null.
        assertEquals(null, Translator.asked);
        assertEquals("Hello Anna", text(last, R.id.tv_translate));
    }

    /** Long-presses the message and picks Translate (the second entry) in its popup menu. */
    void translate(int position) {
        row(position).findViewById(R.id.tv_msg).performLongClick();
        android.widget.PopupWindow popup = shadowOf(App.getInstance()).getLatestPopupWindow();
        android.widget.ListView items = (android.widget.ListView) find(popup.getContentView(), android.widget.ListView.class);
        // Translate is at position 1; the idle after it runs the translator's posted answer.
        items.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View find(View v, Class<?> type) {
        // Depth first: returns v when it matches, otherwise the first match among its descendants,
        // or null.
        for (int i = 0; !type.isInstance(v) && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View r = find(((ViewGroup) v).getChildAt(i), type);
            if (r != null) {
                return r;
            }
        }
        return type.isInstance(v) ? v : null;
    }

    @Test
    public void photoIsPickedChosenPublicUploadedAndReachesBen() throws Exception {
        match();
        open(id(ben), "Ben", 1);
        shadowOf(App.getInstance()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chat.findViewById(R.id.btn_photo_sender).performClick();
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        // The type dialog starts on private; the test switches to public, which the server later
        // reports as imgUnlocked 1.
        assertEquals(R.id.photo_type_private, ((android.widget.RadioGroup) confirm.findViewById(R.id.photo_type_group)).getCheckedRadioButtonId());
        confirm.findViewById(R.id.photo_type_public).performClick();
        confirm.findViewById(R.id.btn_ok).performClick();
        settle();
        // Gallery, the first source offered, starts the system picker; its answer is saved, sent and uploaded.
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Hands the window a picker result whose data is a file uri for the test photo.
        SignUpTest.answer(chat, null, new Intent().setData(android.net.Uri.fromFile(SignUpTest.photo("p.jpg"))));
        assertTrue(TestHost.runUntil(() -> count() == 2 && text(1, R.id.tv_timeAgo).length() > 0));
        com.google.gson.JsonArray got = TestHost.as(ben, "chat.getCache.inc.php", "profileId", "" + id(anna)).getAsJsonArray("messages");
        JsonObject m = got.get(got.size() - 1).getAsJsonObject();
        // An http url in Ben's copy means the upload finished before the message reached him.
        assertTrue(m.get("imgUrl").getAsString().startsWith("http"));
        assertEquals(1, m.get("imgUnlocked").getAsInt());
    }
}
