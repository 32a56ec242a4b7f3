/*
 * Opens one conversation with another user. intentFromProfile and intentFromDialog each fill a
 * ChatInfo and put it in the intent as "info". onCreate reads it back for the toolbar title and
 * keeps it for reporting that user. The screen itself is a ChatWindowFragment, created on a first
 * start and looked up after recreation, and it gets first say on Back. onProfileReport is the
 * callback that ProfileReportDialog calls through the AlertPositiveListener interface.
 */
package com.velnedor.meetchat.dating.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.Profile;
import com.velnedor.meetchat.dating.cache.dao.DialogBean;
import com.velnedor.meetchat.dating.common.ActivityBase;
import com.velnedor.meetchat.dating.dialogs.ProfileReportDialog;
import com.velnedor.meetchat.dating.util.ProfileReportUtil;

/**
 * Hosts ChatWindowFragment for one conversation, described by the ChatInfo in extra "info".
 */
public class ChatActivity extends ActivityBase implements ProfileReportDialog.AlertPositiveListener {

    /**
     * A conversation: the other user, the dialog id (0 before the first message), both ends, and
     * source, the caller's list position that a delete result hands back.
     */
    public static class ChatInfo implements Parcelable {
        public long userId;
        public int dialogId;
        public long fromUserId;
        public long toUserId;
        public String name;
        public int pro;
        public String androidRegId;
        public String iosRegId;
        public boolean matched;
        public int source;

        public ChatInfo() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them. A parcel has no field
         * names, so a new field must go in at the same place in both methods.
         */
        protected ChatInfo(Parcel in) {
            userId = in.readLong();
            dialogId = in.readInt();
            fromUserId = in.readLong();
            toUserId = in.readLong();
            name = in.readString();
            pro = in.readInt();
            androidRegId = in.readString();
            iosRegId = in.readString();
            // A boolean travels as one byte: 1 for true, 0 for false.
            matched = in.readByte() != 0;
            source = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(userId);
            dest.writeInt(dialogId);
            dest.writeLong(fromUserId);
            dest.writeLong(toUserId);
            dest.writeString(name);
            dest.writeInt(pro);
            dest.writeString(androidRegId);
            dest.writeString(iosRegId);
            dest.writeByte((byte) (matched ? 1 : 0));
            dest.writeInt(source);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks up this static CREATOR to rebuild a ChatInfo when the "info" extra is
         * read.
         */
        public static final Creator<ChatInfo> CREATOR = new Creator<ChatInfo>() {
            @Override
            public ChatInfo createFromParcel(Parcel in) {
                return new ChatInfo(in);
            }

            @Override
            public ChatInfo[] newArray(int size) {
                return new ChatInfo[size];
            }
        };
    }

    /**
     * Used when no dialog is known yet: userId and toUserId are both the profile's id, and
     * fromUserId is the signed-in account. dialogId and source keep their default of 0.
     */
    public static Intent intentFromProfile(Context context, Profile profile) {
        ChatInfo info = new ChatInfo();
        info.userId = profile.getId();
        info.fromUserId = App.getInstance().getAccountId();
        info.toUserId = profile.getId();
        info.name = profile.getFullname();
        info.pro = profile.pro;
        info.androidRegId = profile.gcm_regid;
        info.iosRegId = profile.ios_fcm_regid;
        info.matched = profile.isMatch();
        return new Intent(context, ChatActivity.class).putExtra("info", info);
    }

    /**
     * Used from a dialog list: the dialog's own from and to ids are kept as they are, and position
     * becomes source. matched is not set here, so it stays false.
     */
    public static Intent intentFromDialog(Context context, DialogBean dialog, int position) {
        ChatInfo info = new ChatInfo();
        info.userId = dialog.getWithUserId();
        info.dialogId = (int) dialog.getId();
        info.fromUserId = dialog.getFromUserId();
        info.toUserId = dialog.getToUserId();
        info.name = dialog.getWithUserFullname();
        info.pro = dialog.getWithUserPro();
        info.androidRegId = dialog.getWith_android_fcm_regId();
        info.iosRegId = dialog.getWith_ios_fcm_regId();
        info.source = position;
        return new Intent(context, ChatActivity.class).putExtra("info", info);
    }

    private ChatInfo info;
    private ChatWindowFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The intent must carry an "info" built by one of the factories above, since the next line
        // reads info.name at once.
        info = getIntent().getParcelableExtra("info");
        getSupportActionBar().setTitle(info.name);

        // fragment must be set on both branches, because onBackPressed calls it with no null
        // check.
        if (savedInstanceState == null) {
            fragment = new ChatWindowFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
        } else {
            // After recreation the fragment manager has already re-added the old
            // ChatWindowFragment, so it is found here rather than built again.
            fragment = (ChatWindowFragment) getSupportFragmentManager().findFragmentById(R.id.container_body);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open panel of the chat window.
        if (!fragment.handleBackPressed()) {
            // Reached only when handleBackPressed returns false, that is, when the fragment had
            // nothing to close.
            super.onBackPressed();
        }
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
    public void onProfileReport(int type) {
        // info.userId is the other person in this chat, whichever factory built the intent.
        ProfileReportUtil.reportProfile(info.userId, type);
    }
}
