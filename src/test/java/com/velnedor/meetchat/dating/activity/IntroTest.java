/*
 * Robolectric tests for the two first-run pagers. The intro pager's start button opens the next
 * screen and finishes the intro. The onboarding pager's next button requests storage permission,
 * then coarse location permission, and then becomes a finish button that opens the main screen.
 * Each test starts from TestHost.freshInstall and reads the launched screen through
 * SignInTest.nextScreen, which is compared with a class name.
 */
package com.velnedor.meetchat.dating.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The intro pager and the onboarding pager with its permission pages. */
@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    @Before
    public void setUp() throws Exception {
        TestHost.freshInstall();
    }

    @Test
    public void introEndsOnTheSplash() throws Exception {
        Activity a = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The pager is taken as the first child of the content root. The start button is waited
        // for rather than looked up at once, because ViewPager builds the page for item 2 only
        // after the jump has been laid out.
        ViewPager pages = (ViewPager) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        pages.setCurrentItem(2);
        TestHost.runUntil(() -> a.findViewById(R.id.btnStart) != null);
        a.findViewById(R.id.btnStart).performClick();
        assertEquals(WeAppActivity.class.getName(), SignInTest.nextScreen());
        // Besides starting the next screen, the start button must also finish the intro activity.
        assertTrue(a.isFinishing());
    }

    @Test
    public void onboardingAsksPermissionsThenOpensTheMainScreen() throws Exception {
        Activity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Button next = a.findViewById(R.id.button_next);
        // Each tap on next moves one page. The first two taps each record a permission request,
        // and only the first permission of each request is checked.
        next.performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        next.performClick();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        next.performClick();
        // After the third tap the next button carries the finish label and skip is hidden, so the
        // fourth tap is the one that leaves onboarding.
        assertEquals(a.getString(R.string.action_finish), next.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.button_skip).getVisibility());
        next.performClick();
        assertEquals(WeMainActivity.class.getName(), SignInTest.nextScreen());

        // A second, fresh onboarding screen checks that skip on the first page goes straight to
        // the main screen, with no permission request asserted on the way.
        Activity b = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        b.findViewById(R.id.button_skip).performClick();
        assertEquals(WeMainActivity.class.getName(), SignInTest.nextScreen());
    }
}
