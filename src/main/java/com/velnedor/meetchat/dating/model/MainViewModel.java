/*
 * A view model tied to the Application that keeps a log tag. getItems has an empty body, so
 * calling it changes nothing.
 */
package com.velnedor.meetchat.dating.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class MainViewModel extends AndroidViewModel {
    private String TAG = "MainViewModel";

    public MainViewModel(@NonNull Application application) {
        super(application);

    }

    public void getItems() {
    }
}
