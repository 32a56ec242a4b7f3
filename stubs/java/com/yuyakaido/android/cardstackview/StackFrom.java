// Stand-in for the card stack view stacking side (com.yuyakaido.android:card-stack-view 2.x).
package com.yuyakaido.android.cardstackview;

public enum StackFrom {
    None, Top
}
