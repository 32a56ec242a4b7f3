/*
 * Loads one conversation's messages from the local database and the server and publishes them
 * through two LiveData streams, one for the current chat and one for older history. loadChat posts
 * the cached messages plus pending sends at once, then asks the server for anything newer than the
 * last cached id. When the server replies it updates the profile's match flag and app counters,
 * stores the new messages and posts a merged list. loadHistory pages backward, serving older
 * messages from the database and going to the server only when the cache returns nothing. chatId
 * is shared state: each server response overwrites it and later requests reuse it.
 */
package com.velnedor.meetchat.dating.cache.chat;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.Profile;
import com.velnedor.meetchat.dating.cache.WeCache;
import com.velnedor.meetchat.dating.cache.WeDataBase;
import com.velnedor.meetchat.dating.cache.dao.ChatCache;
import com.velnedor.meetchat.dating.cache.dao.ChatItem;
import com.velnedor.meetchat.dating.cache.dao.ProfileCache;
import com.velnedor.meetchat.dating.cache.dao.ProfileDao;
import com.velnedor.meetchat.dating.cache.dao.SendCache;
import com.velnedor.meetchat.dating.common.api.ApiCallback;
import com.velnedor.meetchat.dating.common.api.ApiClient;
import com.velnedor.meetchat.dating.common.response.ChatListBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;

class ChatRepository {

    private long profileId;
    private long chatId;

    private MutableLiveData<List<? extends ChatItem>> chatItems = new MutableLiveData<>();
    private MutableLiveData<List<? extends ChatItem>> historyItems = new MutableLiveData<>();

    public ChatRepository(long profileId, long chatId) {
        this.profileId = profileId;
        this.chatId = chatId;
    }

    void loadHistory(long createAt) {
        // A createAt of zero or less means there is no cursor yet, so it becomes Long.MAX_VALUE
        // and the query is bounded by no real timestamp.
        if (createAt <= 0) {
            createAt = Long.MAX_VALUE;
        }
        List<ChatCache> chatCacheList = WeDataBase.getInstance().getChatDao().getHistory(
                App.getInstance().getAccountId(), profileId, createAt);
        if (!chatCacheList.isEmpty()) {
            Log.d("load_history", "cache size:" + chatCacheList.size());
            // postValue is used rather than setValue, so this method and the callbacks below can
            // publish from any thread.
            historyItems.postValue(chatCacheList);
        } else {
            Log.d("load_history", "cache is empty loadFromServer");
            ApiClient.getService().getChatPrevious(profileId, chatId, createAt)
                    .enqueue(new ApiCallback<ChatListBean>() {
                        @Override
                        public void onSuccess(@NonNull Call<ChatListBean> call,
                                              @NonNull ChatListBean response) {
                            if (response.error) {
                                historyItems.postValue(new ArrayList<>());
                                return;
                            }
                            // The server's chat id replaces the one given to the constructor, so
                            // later getChat and getChatPrevious requests use it.
                            chatId = response.chatId;
                            // History fetched from the server is only sorted and posted; unlike
                            // loadChat, it is not written to the cache.
                            List<ChatCache> tmp = sortById(response.messages);

                            historyItems.postValue(tmp);
                        }

                        @Override
                        public void onError(@NonNull Call<ChatListBean> call, @NonNull Throwable t) {
                            super.onError(call, t);
                            // An empty list is still posted on failure, so an observer waiting for
                            // the next page always gets a result.
                            historyItems.postValue(new ArrayList<>());
                        }
                    });
        }
    }

    void loadChat() {
        List<ChatCache> chatCacheList = WeDataBase.getInstance().getChatDao().getChatList(
                App.getInstance().getAccountId(), profileId);
        List<SendCache> pending = WeCache.getInstance().getSendCacheList(profileId);
        final List<ChatItem> tmp = new ArrayList<>();
        tmp.addAll(chatCacheList);
        tmp.addAll(pending);
        long timestamp = 0;
        // Cached messages and pending sends are shown before the network request starts. The same
        // tmp list is captured by the callback and posted again if the server reports an error.
        chatItems.postValue(tmp);
        if (!tmp.isEmpty()) {
            if (!chatCacheList.isEmpty()) {
                // The newest-message cursor is the id of the last cached message. It stays 0 when
                // nothing is cached, even if there are pending sends.
                timestamp = chatCacheList.get(chatCacheList.size() - 1).getId();
            }
        }
        ApiClient.getService().getChat(profileId, chatId, timestamp)
                .enqueue(new ApiCallback<ChatListBean>() {
                    @Override
                    public void onSuccess(@NonNull Call<ChatListBean> call,
                                          @NonNull ChatListBean chatListBean) {
                        if (chatListBean.error) {
                            chatItems.postValue(tmp);
                            return;
                        }
                        chatId = chatListBean.chatId;
                        ProfileDao profileDao = WeDataBase.getInstance().getProfileDao();
                        ProfileCache cache = profileDao.getProfileCache(
                                App.getInstance().getAccountId(), profileId);
                        // With no stored profile row, a minimal one holding only the id and match
                        // flag is created, so the match state is kept for later sends.
                        if (cache == null) {
                            Profile profile = new Profile();
                            profile.setId(profileId);
                            profile.setMatch(chatListBean.match);
                            profileDao.save(new ProfileCache(App.getInstance().getAccountId(),
                                    profile));
                        } else {
                            cache.getProfile().setMatch(chatListBean.match);
                            profileDao.update(cache);
                        }
                        App.getInstance().setLastTimestamp(chatId);
                        App.getInstance().setMessagesCount(chatListBean.newMessagesCount);
                        if (chatListBean.hasGap) {
                            // On a gap, WeCache is cleared before the new messages are inserted
                            // below.
                            WeCache.getInstance().clearChatCaches();
                        }
                        List<ChatCache> caches = sortById(chatListBean.messages);
                        // If the server returns no new messages, nothing more is posted and the
                        // list from the first post stays on screen.
                        if (!caches.isEmpty()) {
                            for (ChatCache chatCache : caches) {
                                chatCache.setAccountId(App.getInstance().getAccountId());
                                chatCache.setProfileId(profileId);
                                chatCache.setChatId(chatId);
                            }
                            WeCache.getInstance().insertChatCaches(caches);

                            // The merged order is older cache, then server messages, then pending
                            // sends, so unsent items stay at the end.
                            List<ChatItem> merged = new ArrayList<>();
                            merged.addAll(chatCacheList);
                            merged.addAll(caches);
                            merged.addAll(pending);

                            chatItems.postValue(merged);
                        }
                    }
                });
    }

    /**
     * Sorts the given list in place in ascending id order and returns that same list; null gives a
     * new empty list.
     */
    private List<ChatCache> sortById(List<ChatCache> chatCacheList) {
        if (chatCacheList == null) {
            return new ArrayList<>();
        }
        Collections.sort(chatCacheList, new Comparator<ChatCache>() {
            @Override
            public int compare(ChatCache o1, ChatCache o2) {
                return (int) (o1.id - o2.id);
            }
        });
        return chatCacheList;
    }

    public LiveData<List<? extends ChatItem>> getChatItems() {
        return chatItems;
    }

    public LiveData<List<? extends ChatItem>> getHistoryItems() {
        return historyItems;
    }
}
