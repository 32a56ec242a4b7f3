// Stand-in for Android-PickerView's options picker (com.contrarywind:Android-PickerView 4.x): up to three wheels.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener optionsSelectListener;
    private final NumberPicker[] wheels = new NumberPicker[3];

    public OptionsPickerView(Context context, int layoutRes, CustomListener customListener, boolean outSideCancelable,
                             OnOptionsSelectListener optionsSelectListener) {
        super(context, layoutRes, customListener, outSideCancelable);
        this.optionsSelectListener = optionsSelectListener;
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new NumberPicker(context);
            wheels[i].setVisibility(View.GONE);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        contentContainer.addView(row);
    }

    /** Unlinked wheels; a null list leaves its wheel out, and its index reads 0. */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        setWheel(wheels[0], options1Items);
        setWheel(wheels[1], options2Items);
        setWheel(wheels[2], options3Items);
    }

    private void setWheel(NumberPicker wheel, List<T> items) {
        wheel.setVisibility(items == null ? View.GONE : View.VISIBLE);
        if (items == null) {
            return;
        }
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            // Items show as String.valueOf, whereas the library's wheel shows getPickerViewText
            // for items that implement IPickerViewData.
            names[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        wheels[0].setValue(option1);
        wheels[1].setValue(option2);
        wheels[2].setValue(option3);
    }

    /** Hands the wheels' positions to the select listener. */
    public void returnData() {
        optionsSelectListener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), null);
    }
}
