/*
 * Hosts the sign-in flow inside a single fragment container with a toolbar whose home button
 * closes the screen. The current fragment is kept in the saved-state bundle so that recreation
 * restores the same instance rather than a new WeLoginFragment. Activity results are passed on to
 * that fragment by hand.
 */
package com.velnedor.meetchat.dating.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.common.ActivityBase;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;

public class WeLoginActivity extends ActivityBase {

    private Toolbar toolbar;
    Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_we_login);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // After recreation the fragment is looked up under the key written in onSaveInstanceState;
        // otherwise the flow starts at the login fragment.
        if (savedInstanceState != null) {
            currentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "currentFragment");
        } else {
            currentFragment = new WeLoginFragment();
        }

        // The replace is committed on every create, including after a restore, so the container
        // always holds currentFragment.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container_body, currentFragment)
                .commit();

        EventTracker.getInstance(this)
                .logEvent("first_signin_show");
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getSupportFragmentManager().putFragment(outState, "currentFragment", currentFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded explicitly so the hosted fragment receives results of activities it started,
        // for example a sign-in flow.
        currentFragment.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
