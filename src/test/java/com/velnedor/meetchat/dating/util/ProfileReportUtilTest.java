/*
 * Checks ProfileReportUtil against the App account and the remote-config defaults. The progress
 * methods return {filled, total} pairs, and isLocked decides whether a liker's profile stays
 * locked. Remote values are put in as defaults, so @After empties them for the next test.
 */
package com.velnedor.meetchat.dating.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.Profile;
import com.velnedor.meetchat.dating.cache.dao.Account;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Profile completion as {filled, total}, and which likers stay locked. */
@RunWith(RobolectricTestRunner.class)
public class ProfileReportUtilTest {

    @After
    public void clearRemoteValues() {
        FirebaseRemoteConfig.getInstance().setDefaults(new HashMap<String, Object>());
    }

    @Test
    public void completionCountsTheFilledItems() {
        Account account = App.getInstance().getAccount();
        account.setStatus("Hiking and jazz");
        account.setCity("Lyon");
        account.setHeight(70);

        assertArrayEquals(new int[]{1, 2}, ProfileReportUtil.getAboutMeProgress());
        assertArrayEquals(new int[]{2, 8}, ProfileReportUtil.getPersonalDetailsProgress());
        // The counts add the two sections: 1+2 filled out of 2+8 items.
        assertArrayEquals(new int[]{3, 10}, ProfileReportUtil.getCounts());
        // Completion has one item more than the counts, and setting the photo below fills it,
        // raising 3 to 4 of 11.
        assertArrayEquals(new int[]{3, 11}, ProfileReportUtil.getProfileCompletion());

        account.setLowPhotoUrl("content://photos/1");
        assertArrayEquals(new int[]{4, 11}, ProfileReportUtil.getProfileCompletion());
        // A photo flagged invalid does not count.
        account.setPhotoInvalid(1);
        assertArrayEquals(new int[]{3, 11}, ProfileReportUtil.getProfileCompletion());
    }

    @Test
    public void likersAreLockedForFreeUsersWhileTheBlurIsOn() {
        Map<String, Object> values = new HashMap<>();
        values.put("enable_like_me_blur", "true");
        FirebaseRemoteConfig.getInstance().setDefaults(values);
        // A new Profile starts with unlocked false, so the blur flag and the free account are what
        // lock it here.
        Profile liker = new Profile();

        assertTrue(ProfileReportUtil.isLocked(liker));
        liker.unlocked = true;
        assertFalse(ProfileReportUtil.isLocked(liker));

        liker.unlocked = false;
        App.getInstance().getAccount().setPro(1);
        assertFalse(ProfileReportUtil.isLocked(liker));

        // The account goes back to free, so the last check turns on the flag alone.
        App.getInstance().getAccount().setPro(0);
        values.put("enable_like_me_blur", "false");
        FirebaseRemoteConfig.getInstance().setDefaults(values);
        assertFalse(ProfileReportUtil.isLocked(liker));
    }
}
