/*
 * Hosts LikesFragment in container_body under a toolbar with an up button, keeping the same
 * fragment instance across recreation. The fragment is saved with putFragment under
 * currentFragment and fetched back with getFragment on restore, then placed into the container
 * again with replace. Both up and back simply finish the activity.
 */
package com.velnedor.meetchat.dating.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.cache.Profile;
import com.velnedor.meetchat.dating.common.ActivityBase;

import java.util.ArrayList;

public class LikesActivity extends ActivityBase {

    Toolbar toolbar;
    Fragment fragment;
    Boolean isRestored = false;

    /**
     * LikesFragment shows the given profiles ("data"); it loads the likes itself when none are
     * given, and on a refresh.
     */
    public static void start(Context context, ArrayList<Profile> profiles) {
        // The profiles travel as a parcelable array list extra, so Profile must be Parcelable.
        context.startActivity(new Intent(context, LikesActivity.class).putParcelableArrayListExtra("data", profiles));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_likes);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // On restore the fragment comes from the bundle and the title is not set again here.
        if (savedInstanceState != null) {
            fragment = getSupportFragmentManager().getFragment(savedInstanceState,
                    "currentFragment");
            isRestored = savedInstanceState.getBoolean("restore");

        } else {
            fragment = new LikesFragment();
            getSupportActionBar().setTitle(R.string.title_activity_likes);
            isRestored = false;
        }
        // replace runs on both paths, so a restored fragment is put back into the same container.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_body,
                fragment
        ).commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // restore is true in every saved bundle, so reading it back in onCreate marks a recreated
        // instance.
        outState.putBoolean("restore", true);
        getSupportFragmentManager().putFragment(outState, "currentFragment", fragment);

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
        // Finishes directly instead of taking the default back handling.
        finish();
    }
}
