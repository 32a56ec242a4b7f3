/*
 * Hosts LocationFragment in container_body, saving and restoring the same fragment instance
 * through the instance bundle under currentFragment, with a restore flag marking recreated
 * instances. Activity results are passed on to the fragment, and both up and back finish the
 * screen.
 */
package com.velnedor.meetchat.dating.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.common.ActivityBase;

public class LocationActivity extends ActivityBase {

    Fragment locationFragment;
    Boolean isRestored = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        if (savedInstanceState != null) {
            locationFragment = getSupportFragmentManager().getFragment(savedInstanceState,
                    "currentFragment");
            isRestored = savedInstanceState.getBoolean("restore");

        } else {
            locationFragment = new LocationFragment();
            isRestored = false;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container_body,
                locationFragment
        ).commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("restore", true);
        // putFragment needs the fragment to be attached to this fragment manager, which the
        // replace in onCreate provides.
        getSupportFragmentManager().putFragment(outState, "currentFragment", locationFragment);

    }

    /**
     * Every result reaches the fragment regardless of request code, so the fragment has to ignore
     * codes it did not start.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Parent
        super.onActivityResult(requestCode, resultCode, data);
        // Fragment
        locationFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Ends the screen without delegating to super.
        finish();
    }
}
