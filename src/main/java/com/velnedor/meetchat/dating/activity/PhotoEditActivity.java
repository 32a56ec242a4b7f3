/*
 * Shows the signed-in user's photos in a grid. A UserPhotoViewModel loads them for the current
 * account id, and each value it emits puts a new PhotoEditAdapter over the photos on the
 * RecyclerView.
 */
package com.velnedor.meetchat.dating.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.adapter.PhotoEditAdapter;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.chat.UserPhotoViewModel;
import com.velnedor.meetchat.dating.common.ActivityBase;
import com.velnedor.meetchat.dating.model.UserPhotoBean;

/**
 * The user's photo grid: loads the photos, then PhotoEditAdapter adds and deletes them.
 */
public class PhotoEditActivity extends ActivityBase {

    public static void start(Context context) {
        context.startActivity(new Intent(context, PhotoEditActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_edit);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // ViewModelProviders.of(this) gives back the same model after a rotation, and observing
        // with this activity as owner stops updates once it is destroyed.
        UserPhotoViewModel model = ViewModelProviders.of(this).get(UserPhotoViewModel.class);
        model.getUserPhotoLiveData().observe(this, new Observer<UserPhotoBean>() {
            @Override
            public void onChanged(UserPhotoBean bean) {
                // A failed load gives null and an empty grid with the add button.
                recyclerView.setAdapter(new PhotoEditAdapter(PhotoEditActivity.this, bean == null ? null : bean.getPhotos()));
            }
        });
        // Called after observe, so the result has a listener. It also runs on every onCreate, so a
        // rotation loads the photos again.
        model.loadUserPhoto(App.getInstance().getAccountId());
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
