// Stand-in for the card stack view swipe direction (com.yuyakaido.android:card-stack-view 2.x).
package com.yuyakaido.android.cardstackview;

public enum Direction {
    Left, Right, Top, Bottom
}
