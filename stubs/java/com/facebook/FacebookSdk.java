// Stand-in for the Facebook core SDK's FacebookSdk (com.facebook.android:facebook-core): starts nothing.
package com.facebook;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void setAutoInitEnabled(boolean flag) {
    }

    public static void fullyInitialize() {
    }
}
