/*
 * Robolectric tests of how the app asks for location permission and sends the device position to
 * the backend. setUp signs a user in, keeps its accountId and gives the shadow LocationManager an
 * enabled network provider at 52.5, 13.4. backendHasFix reads the profile back and looks for those
 * coordinates. answer replies to the activity's last recorded permission request, so a request
 * must already exist before it is called. The tests cover a grant on the main screen, a recreated
 * screen after a denial, the app-settings snackbar after a denial, and the return from location
 * settings.
 */
package com.velnedor.meetchat.dating.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.TestHost;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.fragment.MainCardFragment;
import com.velnedor.meetchat.dating.rtc.PermissionFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Location: the main screen's permission request, the geo update on the backend, the location screen, the card tab's denial path. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    private App app;
    /**
     * The signed-in account id, used both as the caller and as the profile that backendHasFix
     * reads.
     */
    private long me;

    @Before
    public void setUp() throws Exception {
        TestHost.freshInstall();
        app = App.getInstance();
        TestHost.signUp("anna@example.org", "secret1", "Anna", 2);
        me = TestHost.signInApp("anna@example.org", "secret1").getAccountId();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Only the network provider is enabled and given a last-known location, so any position
        // the app sends has to come from it.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(52.5);
        fix.setLongitude(13.4);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    private boolean backendHasFix() throws Exception {
        JsonObject p = TestHost.post("profile.get", "accountId", "" + me, "accessToken", app.getAccessToken(),
                "profileId", "" + me);
        // Coordinates are compared exactly, so the check passes only when the backend returns the
        // very values set up. A profile without a lat field counts as nothing sent yet.
        return p.has("lat") && p.get("lat").getAsDouble() == 52.5 && p.get("lng").getAsDouble() == 13.4;
    }

    /** Answers the last permission request of the activity as the system dialog does. */
    private static void answer(Activity activity, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // There is one result per requested permission, all with the same value; two permissions
        // answered with PERMISSION_DENIED give {DENIED, DENIED}. The main looper is then idled so
        // work posted by the result handler runs before the caller asserts.
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, result);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grantingOnTheMainScreenSendsTheLocation() throws Exception {
        WeMainActivity main = Robolectric.buildActivity(WeMainActivity.class).setup().get();
        // Permissions are granted in the shadow before the result arrives, so permission checks
        // made in the result handler see them as granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        answer(main, PackageManager.PERMISSION_GRANTED);
        // Any exception from the profile read counts as false, so the wait keeps polling instead
        // of failing at once.
        assertTrue(TestHost.runUntil(() -> {
            try {
                return backendHasFix();
            } catch (Exception e) {
                return false;
            }
        }));
        assertEquals(52.5, app.getLat(), 0);
    }

    @Test
    public void aRecreatedScreenDoesNotAskAgainAfterADenial() throws Exception {
        // The request goes through PermissionFragment on the activity and is then denied. After
        // recreate, the new instance must have no recorded request, so the denial has to survive
        // recreation.
        ActivityController<LocationActivity> c = Robolectric.buildActivity(LocationActivity.class).setup();
        PermissionFragment.request(c.get(), PermissionFragment.locationPermissions, null);
        shadowOf(Looper.getMainLooper()).idle();
        answer(c.get(), PackageManager.PERMISSION_DENIED);
        c.recreate();
        assertNull(shadowOf(c.get()).getLastRequestedPermission());
    }

    @Test
    public void denialOffersTheAppSettings() throws Exception {
        WeMainActivity main = Robolectric.buildActivity(WeMainActivity.class).setup().get();
        answer(main, PackageManager.PERMISSION_DENIED);
        // The denial shows a snackbar whose action shows the grant-location toast and starts the
        // app-details settings page for this package.
        main.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(app.getString(R.string.label_grant_location_permission), ShadowToast.getTextOfLatestToast());
        Intent next;
        // This loop drains started activities until one has the app-details settings action. If
        // none has it, next ends as null and the following assertion fails.
        while ((next = shadowOf(main).getNextStartedActivity()) != null
                && !Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(next.getAction())) {
        }
        assertEquals("package:com.velnedor.meetchat.dating", next.getDataString());

        MainCardFragment cards = null;
        // Keeps the last MainCardFragment among the attached fragments. The code after the loop
        // expects one to exist, since cards is otherwise still null.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            cards = f instanceof MainCardFragment ? (MainCardFragment) f : cards;
        }
        // Delivers a denial for coarse location straight to the card fragment with request code 3.
        // Its snackbar action must open the same settings page, this time started for a result.
        cards.onRequestPermissionsResult(3, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[] {PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        cards.getView().getRootView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals("package:com.velnedor.meetchat.dating",
                shadowOf(main).getNextStartedActivityForResult().intent.getDataString());
    }

    @Test
    public void locationScreenSendsTheFixOnReturnFromSettings() throws Exception {
        LocationActivity screen = Robolectric.buildActivity(LocationActivity.class).setup().get();
        // The settings button starts the location-source settings for a result.
        screen.findViewById(R.id.openSettings).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, sent.intent.getAction());
        // Even a cancelled return from settings finishes the screen with RESULT_OK, and the
        // position must still reach the backend.
        shadowOf(screen).receiveResult(sent.intent, Activity.RESULT_CANCELED, null);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(TestHost.runUntil(() -> {
            try {
                return backendHasFix();
            } catch (Exception e) {
                return false;
            }
        }));
    }
}
