/*
 * Notification settings screen: a toolbar with an up arrow over settings_content, which holds
 * NotificationsSettingsFragment. The up arrow finishes the activity.
 */
package com.velnedor.meetchat.dating.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.common.ActivityBase;

/**
 * Hosts NotificationsSettingsFragment through the framework fragment manager, because it is an
 * android.preference fragment. On recreation the fragment manager restores it.
 */
public class NotificationsSettingsActivity extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // getSupportActionBar returns the toolbar set here, so this order must stay.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Only a fresh start adds the fragment; replacing it after recreation would drop the
        // restored fragment's state.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.settings_content, new NotificationsSettingsFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
