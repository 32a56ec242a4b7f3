// Stand-in for Android-PickerView's time picker (com.contrarywind:Android-PickerView 4.x): a date wheel.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Offers year, month and day only; hours, minutes and seconds read 0.
 */
public class TimePickerView extends BasePickerView {
    private final OnTimeSelectListener timeSelectListener;
    private final DatePicker datePicker;

    public TimePickerView(Context context, int layoutRes, CustomListener customListener, boolean outSideCancelable,
                          OnTimeSelectListener timeSelectListener, Calendar date, Calendar startDate, Calendar endDate) {
        super(context, layoutRes, customListener, outSideCancelable);
        this.timeSelectListener = timeSelectListener;
        datePicker = new DatePicker(context);
        // One end alone is ignored here, whereas the library also bounds the wheel by a lone start
        // or end date.
        if (startDate != null && endDate != null) {
            datePicker.setMinDate(startDate.getTimeInMillis());
            datePicker.setMaxDate(endDate.getTimeInMillis());
        }
        if (date != null) {
            datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        }
        contentContainer.addView(datePicker);
    }

    /** Hands the chosen date to the select listener. */
    public void returnData() {
        Calendar chosen = Calendar.getInstance();
        chosen.clear();
        chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        timeSelectListener.onTimeSelect(chosen.getTime(), null);
    }
}
