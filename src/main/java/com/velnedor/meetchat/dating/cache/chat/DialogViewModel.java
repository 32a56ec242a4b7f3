/*
 * Exposes the dialog list and load state to a UI and refreshes from the server whenever a chat
 * broadcast arrives. The receiver uses the same action as ChatViewModel, so one broadcast can both
 * update the open chat and reload this list. It is registered in the constructor, not exported on
 * Android 13 and later, and unregistered in onCleared. The constructor does not fetch anything
 * itself, so the caller must call refresh for the first server load.
 */
package com.velnedor.meetchat.dating.cache.chat;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.velnedor.meetchat.dating.cache.dao.DialogBean;

import java.util.List;

public class DialogViewModel extends AndroidViewModel {
    private DialogRepository repository;
    private LiveData<List<DialogBean>> dialogList;

    /**
     * The intent's extras are ignored; any matching broadcast triggers a full refresh.
     */
    private BroadcastReceiver dialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    public DialogViewModel(@NonNull Application application) {
        super(application);
        repository = new DialogRepository();
        dialogList = repository.getDialogList();
        IntentFilter filter = new IntentFilter("com.velnedor.meetchat.dating.chat");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            application.registerReceiver(dialogReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            application.registerReceiver(dialogReceiver, filter);
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        try {
            // If the receiver is already unregistered the exception is printed and swallowed, so
            // clearing still completes.
            getApplication().unregisterReceiver(dialogReceiver);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    public LiveData<Boolean> getLoadState() {
        return repository.getLoadState();
    }

    public LiveData<List<DialogBean>> getDialogList() {
        return dialogList;
    }

    public void refresh() {
        repository.refresh();
    }

    /**
     * Passes the dialog straight to the DAO's update through the repository.
     */
    public void updateDialog(DialogBean dialogBean) {
        repository.updateDialog(dialogBean);
    }
}
