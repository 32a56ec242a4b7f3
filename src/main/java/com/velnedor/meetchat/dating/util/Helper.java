/*
 * Two format checks: an email must be non-empty and match Android's Patterns.EMAIL_ADDRESS, and a
 * username must be 6 to 24 letters, digits or underscores.
 */
package com.velnedor.meetchat.dating.util;

import android.app.Application;
import android.text.TextUtils;
import android.util.Patterns;

import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Helper extends Application {

    static SecureRandom random= new SecureRandom();

    public boolean isValidEmail(String email)
    {
        if (TextUtils.isEmpty(email)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }
    }

    public boolean isValidUsername (String username) {
        Pattern pattern;
        Matcher matcher;

        // With CASE_INSENSITIVE, upper-case letters pass too. "Abc_123" is valid, while "ab-cd1"
        // and any five-character name are not.
        final String USERNAME_PATTERN = "^[a-z0-9_]{6,24}$";
        pattern = Pattern.compile(USERNAME_PATTERN, Pattern.CASE_INSENSITIVE);

        matcher = pattern.matcher(username);
        return matcher.matches();

    }

}
