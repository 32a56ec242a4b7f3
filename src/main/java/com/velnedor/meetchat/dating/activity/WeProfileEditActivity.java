/*
 * Hosts ProfileEditFragment in container_body under a toolbar titled from the "title" extra. Both
 * back and up finish the activity directly. On recreation it reuses the saved fragment and sets
 * restored from the saved state.
 */
package com.velnedor.meetchat.dating.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.common.ActivityBase;

public class WeProfileEditActivity extends ActivityBase {
    Toolbar toolbar;
    Fragment contentFragment;
    /**
     * True only after recreation, because onSaveInstanceState always writes true under "restore".
     */
    Boolean restored = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_we_profile_edit);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Without a "title" extra, getStringExtra returns null and that null is passed to
        // setTitle.
        setTitle(getIntent().getStringExtra("title"));
        if (savedInstanceState != null) {
            contentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "currentFragment");
            restored = savedInstanceState.getBoolean("restore");
        } else {
            contentFragment = new ProfileEditFragment();
            restored = false;
        }
        // The fresh or restored fragment is placed into container_body with replace.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_body, contentFragment).commit();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("restore", true);
        // The saved reference is what onCreate reads back under "currentFragment".
        getSupportFragmentManager().putFragment(outState, "currentFragment", contentFragment);
    }

    @Override
    public void onBackPressed() {
        // Finishes immediately, without going through the default back handling.
        finish();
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
