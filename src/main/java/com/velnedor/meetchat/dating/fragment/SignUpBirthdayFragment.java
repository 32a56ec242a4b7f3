/*
 * Loads the shared Data's date into a DatePicker whose latest selectable day is 18 years before
 * today. It enables Continue at once, because a date is always set, and writes the picked date
 * back in onDataReady.
 */
package com.velnedor.meetchat.dating.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.activity.WeSignUpProfileActivity;

import java.util.Calendar;

/**
 * Sign-up step for the birthday. The picker starts on the data's default date and ends 18 years
 * before today.
 */
public class SignUpBirthdayFragment extends SignUpBaseFragment {

    private DatePicker datePicker;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sign_up_birthday, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        WeSignUpProfileActivity.Data data = ((Callback) requireActivity()).getData(this);
        // Same day and month as today, 18 years earlier; later dates cannot be picked.
        Calendar adult = Calendar.getInstance();
        adult.add(Calendar.YEAR, -18);
        datePicker = rootView.findViewById(R.id.datePicker);
        datePicker.setMaxDate(adult.getTimeInMillis());
        // Data months run 1..12, the picker's 0..11.
        datePicker.updateDate(data.year, data.month - 1, data.day);
        // Must follow super.onViewCreated, which disabled Continue.
        setContinueEnabled(true);
    }

    @Override
    public void onDataReady(WeSignUpProfileActivity.Data data) {
        data.year = datePicker.getYear();
        // The +1 maps the picker's 0-based month back to 1..12; March is 2 in the picker and 3 in
        // data.
        data.month = datePicker.getMonth() + 1;
        data.day = datePicker.getDayOfMonth();
    }
}
