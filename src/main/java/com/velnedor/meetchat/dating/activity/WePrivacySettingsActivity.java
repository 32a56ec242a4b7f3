/*
 * Hosts PrivacySettingsFragment under a toolbar whose up button finishes the activity. It uses the
 * framework android.preference PreferenceFragment through getFragmentManager(), not the support
 * fragment manager. The fragment reference is saved under "currentFragment" and reused when the
 * activity is recreated.
 */
package com.velnedor.meetchat.dating.activity;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.common.ActivityBase;

public class WePrivacySettingsActivity extends ActivityBase {

    Toolbar toolbar;
    PreferenceFragment settingsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_settings);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        if (savedInstanceState != null) {
            // The restored reference is put back into settings_content by the replace call below.
            settingsFragment = (PreferenceFragment) getFragmentManager().getFragment(savedInstanceState, "currentFragment");
        } else {
            settingsFragment = new PrivacySettingsFragment();
        }
        getFragmentManager().beginTransaction().replace(R.id.settings_content, settingsFragment).commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putFragment expects the fragment to be attached to this manager, and the replace in
        // onCreate makes sure it is.
        getFragmentManager().putFragment(outState, "currentFragment", settingsFragment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
