package com.velnedor.meetchat.dating.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.common.constants.Constants;

/**
 * Sends the user to the system location settings. On return it calls updateGeoLocation and closes
 * the host activity.
 */
public class LocationFragment extends Fragment implements Constants {

    TextView promptView;
    Button openSettingsButton;

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        e(true);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        View view = inflater.inflate(R.layout.fragment_location, container, false);

        promptView = view.findViewById(R.id.prompt);
        openSettingsButton = view.findViewById(R.id.openSettings);

        openSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Request code 1 must match the case in the result handler below.
                startActivityForResult(myIntent, 1);
            }
        });

        return view;
    }

    @Override
    public void e(Bundle savedInstanceState) {
        super.e(savedInstanceState);
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        super.a(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                // resultCode is ignored, so the host always receives RESULT_OK after any return
                // from settings.
                App.getInstance().updateGeoLocation();

                Intent intent = new Intent();

                q().setResult(Activity.RESULT_OK, intent);
                q().finish();

                break;
            default:
                break;
        }
    }

    @Override
    public void a(Activity activity) {
        super.a(activity);
    }

    @Override
    public void d() {
        super.d();
    }

}
