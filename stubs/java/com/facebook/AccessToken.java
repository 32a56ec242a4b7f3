// Stand-in for the Facebook SDK's AccessToken (com.facebook.android:facebook-core): holds the user id only.
package com.facebook;

public class AccessToken {
    private final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
