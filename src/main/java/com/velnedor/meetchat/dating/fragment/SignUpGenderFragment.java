/*
 * Enables Continue once any button in the gender group is checked. In onDataReady it stores 1 in
 * data.sex when the female button is checked, and 0 otherwise.
 */
package com.velnedor.meetchat.dating.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.activity.WeSignUpProfileActivity;

/**
 * Sign-up step for the gender: sex 0 is male, 1 female.
 */
public class SignUpGenderFragment extends SignUpBaseFragment {

    /**
     * Only the female button is kept, because sex is derived from it alone.
     */
    private RadioButton femaleButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sign_up_gender, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        femaleButton = rootView.findViewById(R.id.radioFemale);
        RadioGroup group = rootView.findViewById(R.id.radioGender);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any check enables Continue; it is never disabled again here.
                setContinueEnabled(true);
            }
        });
    }

    @Override
    public void onDataReady(WeSignUpProfileActivity.Data data) {
        // Female checked gives 1; male, or no check at all, gives 0.
        data.sex = femaleButton.isChecked() ? 1 : 0;
    }
}
