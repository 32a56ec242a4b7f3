/*
 * Shows the settings screen: a toolbar whose Up arrow closes the activity, and a SettingsFragment
 * in R.id.settings_content. The fragment instance is kept in the saved state, so after recreation
 * the stored fragment is fetched and put back instead of a new one.
 */
package com.velnedor.meetchat.dating.activity;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.common.ActivityBase;

public class WeSettingsActivity extends ActivityBase {
    Toolbar toolbar;
    PreferenceFragment settingsFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        // Set up a toolbar
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        // On recreation the fragment saved under "currentFragment" is reused, and the replace
        // below puts it back into the container.
        if(savedInstanceState != null){
            settingsFragment=(PreferenceFragment)getFragmentManager().getFragment(savedInstanceState,"currentFragment");
        }else{
            settingsFragment=new SettingsFragment();
        }
        getFragmentManager().beginTransaction()
                .replace(R.id.settings_content, settingsFragment)
                .commit();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putFragment needs the fragment attached to this fragment manager, which the replace in
        // onCreate ensures.
        getFragmentManager().putFragment(outState,"currentFragment",settingsFragment);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }



}
