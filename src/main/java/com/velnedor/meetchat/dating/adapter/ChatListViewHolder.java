/*
 * Holds the views of one chat list row, looked up by id once when the holder is built. Binding
 * code can then set the avatar, name, free-trial text, emoji-capable last message, its age and the
 * unread count without searching the view tree again.
 */
package com.velnedor.meetchat.dating.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnedor.meetchat.dating.R;
import com.facebook.drawee.view.SimpleDraweeView;

import github.ankushsachdeva.emojicon.EmojiconTextView;

class ChatListViewHolder extends RecyclerView.ViewHolder {
    SimpleDraweeView avatar;
    TextView fullName;
    TextView tryFreeDesc;
    EmojiconTextView lastMessage;
    TextView lastMessageAgo;
    TextView newMessagesCount;

    public ChatListViewHolder(View v) {
        super(v);
        avatar = v.findViewById(R.id.chatAvatar);
        tryFreeDesc = v.findViewById(R.id.tryFreeDesc);
        fullName = v.findViewById(R.id.chatFullName);
        lastMessage = v.findViewById(R.id.chatLastMessage);
        lastMessageAgo = v.findViewById(R.id.chatLastMessageAgo);
        newMessagesCount = v.findViewById(R.id.chatNewMessagesCount);
    }
}
