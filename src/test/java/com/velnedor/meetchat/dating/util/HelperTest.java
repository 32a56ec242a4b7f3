/*
 * Checks Helper's email and username checks against valid, malformed, empty, null and over-long
 * input.
 */
package com.velnedor.meetchat.dating.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sign-in and sign-up screens validate what the user types through Helper. */
@RunWith(RobolectricTestRunner.class)
public class HelperTest {
    /**
     * JUnit builds a new test instance, and so a new Helper, for each test.
     */
    private final Helper helper = new Helper();

    @Test
    public void emailMustBeWellFormed() {
        assertTrue(helper.isValidEmail("anna.k@example.org"));
        assertFalse(helper.isValidEmail("anna.k@"));
        assertFalse(helper.isValidEmail(""));
        // Null is rejected rather than throwing.
        assertFalse(helper.isValidEmail(null));
    }

    @Test
    public void usernameIsSixToTwentyFourWordCharacters() {
        assertTrue(helper.isValidUsername("Anna_1985"));
        // "anna" is too short at four characters, a hyphen is not a word character, and the last
        // name is 25 characters, one over the limit.
        assertFalse(helper.isValidUsername("anna"));
        assertFalse(helper.isValidUsername("anna-1985"));
        assertFalse(helper.isValidUsername("a234567890123456789012345"));
    }
}
