/*
 * Hosts the gift selection fragment for one profile under a toolbar; start passes the profile id
 * as the long "profileId" extra. The fragment instance is stored in saved state and taken back on
 * recreation, and a restored flag records whether this launch came from saved state. Back and Up
 * both finish.
 */
package com.velnedor.meetchat.dating.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.common.ActivityBase;

public class SelectGiftActivity extends ActivityBase {
    Toolbar toolbar;
    Fragment fragment;
    /**
     * False on a fresh launch and true after any recreation, because onSaveInstanceState always
     * writes true.
     */
    Boolean restored = false;

    public static void start(Context context, long profileId) {
        Intent intent = new Intent(context, SelectGiftActivity.class);
        intent.putExtra("profileId", profileId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_gift);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        if (savedInstanceState != null) {
            // Brings back the same fragment instance stored in onSaveInstanceState instead of
            // creating a new one.
            fragment = getSupportFragmentManager().getFragment(savedInstanceState, "currentFragment");
            restored = savedInstanceState.getBoolean("restore");
        } else {
            fragment = new SelectGiftFragment();
            restored = false;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_body, fragment)
                .commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Always true, so the recreated activity can tell it was restored.
        outState.putBoolean("restore", true);
        getSupportFragmentManager().putFragment(outState, "currentFragment", fragment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
