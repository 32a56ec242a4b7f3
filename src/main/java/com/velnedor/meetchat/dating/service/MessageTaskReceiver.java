/*
 * Asks App to schedule the next message job, passing 0L and the current app state, whenever a
 * Foreground or Background alarm broadcast arrives.
 */
package com.velnedor.meetchat.dating.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velnedor.meetchat.dating.app.App;

public class MessageTaskReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        App.getInstance().scheduleMessageJob(0L, App.getInstance().getAppState());
    }
}
