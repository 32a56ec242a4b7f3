// Stand-in for Android-PickerView's custom layout listener (com.contrarywind:Android-PickerView 4.x).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
