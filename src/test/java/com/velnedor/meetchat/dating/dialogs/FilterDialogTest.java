/*
 * Runs the card filter dialog against the test backend, with four users placed by latitude. Max
 * signs in and opens the main screen, which first shows a single card; the helper then opens the
 * filter, picks men within 50 km and confirms. Without a subscription, the confirm opens the
 * subscription page and leaves the dialog open. With the remote VIP gate turned off, it saves the
 * filter, closes the dialog and reloads the stack, whose one card must then be Tom's.
 */
package com.velnedor.meetchat.dating.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;
import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.TestHost;
import com.velnedor.meetchat.dating.activity.WeMainActivity;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.UserFilterCache;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

/** The card filter: gender, age and distance saved and reloading the cards; the pro gate. */
@RunWith(RobolectricTestRunner.class)
public class FilterDialogTest {
    private WeMainActivity main;
    private JsonObject tom;
    private RecyclerView stack;

    @Before
    public void setUp() throws Exception {
        TestHost.freshInstall();
        // Ken is set at 53.52, one degree of latitude (about 111 km) north of the others, so a 50
        // km limit leaves him out.
        at(TestHost.signUp("zoe@example.org", "secret1", "Zoe", 1), "52.52");
        at(tom = TestHost.signUp("tom@example.org", "secret1", "Tom", 0), "52.52");
        at(TestHost.signUp("ken@example.org", "secret1", "Ken", 0), "53.52");
        at(TestHost.signUp("max@example.org", "secret1", "Max", 0), "52.52");
        TestHost.signInApp("max@example.org", "secret1");
        main = Robolectric.buildActivity(WeMainActivity.class).setup().get();
        stack = main.findViewById(R.id.card_stack_view);
        // The stack fills from the network, so the test polls until it holds its one card.
        assertTrue(TestHost.runUntil(() -> stack.getAdapter().getItemCount() == 1));
    }

    /**
     * Sets a user's position on the backend, acting as that user; every user shares longitude
     * 13.40, so only latitude separates them.
     */
    private static void at(JsonObject who, String lat) throws Exception {
        TestHost.as(who, "account.setGeoLocation.inc.php", "lat", lat, "lng", "13.40");
    }

    /** Opens the filter, picks men within 50 km and confirms. */
    private AlertDialog filterMenWithin50km() throws Exception {
        main.findViewById(R.id.btn_filter).performClick();
        // The dialog fragment is added asynchronously, so the test waits for its tag before
        // reading it.
        TestHost.runUntil(() -> main.getSupportFragmentManager().findFragmentByTag("alert_dialog_hotgame_settings") != null);
        AlertDialog dialog = (AlertDialog) ((FilterDialog) main.getSupportFragmentManager()
                .findFragmentByTag("alert_dialog_hotgame_settings")).getDialog();
        dialog.findViewById(R.id.cb_male).performClick();
        ((RangeSeekBar<Integer>) dialog.findViewById(R.id.distance_filter)).setSelectedMaxValue(50);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    @Test
    public void nonProUsersMeetTheSubscriptionPage() throws Exception {
        AlertDialog dialog = filterMenWithin50km();
        Intent next = shadowOf(App.getInstance()).getNextStartedActivity();
        // Skips activities started earlier until it reaches the one carrying the subscription-page
        // extra.
        while (next.getStringExtra("purchase_sub_page_show") == null) {
            next = shadowOf(App.getInstance()).getNextStartedActivity();
        }
        assertEquals("entry_filter", next.getStringExtra("purchase_sub_page_show"));
        assertTrue(dialog.isShowing());
        // The stored search gender stays 1 here, whereas the test that saves the filter reads 0.
        assertEquals(1, UserFilterCache.getUserFilter().getSearchGender());
    }

    @Test
    public void savedFilterReloadsTheCards() throws Exception {
        // Writes straight into Remote Config's private defaults map to turn the VIP filter gate
        // off.
        Field defaults = FirebaseRemoteConfig.class.getDeclaredField("defaults");
        defaults.setAccessible(true);
        ((Map<String, String>) defaults.get(FirebaseRemoteConfig.getInstance())).put("trigger_enable_vip_filter_block", "false");
        AlertDialog dialog = filterMenWithin50km();
        assertTrue(!dialog.isShowing());
        assertEquals(0, UserFilterCache.getUserFilter().getSearchGender());
        assertEquals(50, UserFilterCache.getUserFilter().getDistanceMax());
        // Waits for the filter button to be enabled again and for the stack to finish rebinding to
        // one laid-out card.
        assertTrue(TestHost.runUntil(() -> main.findViewById(R.id.btn_filter).isEnabled()
                && stack.getAdapter().getItemCount() == 1 && !stack.hasPendingAdapterUpdates() && stack.getChildCount() == 1));
        stack.getChildAt(0).findViewById(R.id.btnCardChat).performClick();
        Intent chat = shadowOf(App.getInstance()).getNextStartedActivity();
        while (chat.getParcelableExtra("info") == null) {
            chat = shadowOf(App.getInstance()).getNextStartedActivity();
        }
        assertEquals(tom.get("accountId").getAsLong(),
                ((com.velnedor.meetchat.dating.activity.ChatActivity.ChatInfo) chat.getParcelableExtra("info")).userId);
    }
}
