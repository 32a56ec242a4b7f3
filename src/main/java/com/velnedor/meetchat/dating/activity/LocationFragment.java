/*
 * Asks the user to turn on location services. A button opens the system location settings screen.
 * When that screen returns, the fragment tells App to refresh the geolocation, sets RESULT_OK on
 * the host activity and closes it.
 */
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

public class LocationFragment extends Fragment implements Constants {

    TextView promptView;
    Button openSettingsButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retains the instance across activity recreation, so the pending settings result reaches
        // this same object.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        View view = inflater.inflate(R.layout.fragment_location, container, false);

        promptView = view.findViewById(R.id.prompt);
        openSettingsButton = view.findViewById(R.id.openSettings);

        openSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Request code 1 must match the case in onActivityResult, or the return from
                // settings is ignored.
                startActivityForResult(myIntent, 1);
            }
        });

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked, so any return from the settings screen triggers the refresh
        // and the close.
        switch (requestCode) {
            case 1:
                App.getInstance().updateGeoLocation();

                // The result carries no extras; callers only get RESULT_OK.
                Intent intent = new Intent();

                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();

                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
