/*
 * Support screen: a toolbar with an up arrow over a container holding SupportFragment, plus the
 * menu_support menu. The up arrow finishes the activity, and other items go to the superclass.
 */
package com.velnedor.meetchat.dating.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.common.ActivityBase;

/**
 * Hosts SupportFragment, the support ticket form. On recreation the fragment manager restores it.
 */
public class SupportActivity extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Relies on setSupportActionBar above to supply the action bar it returns.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Adding the fragment only on a fresh start keeps the restored fragment and its state
        // rather than making a new copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_body, new SupportFragment())
                    .commit();
        }
    }

    /** The item is SupportFragment's to handle. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_support, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
