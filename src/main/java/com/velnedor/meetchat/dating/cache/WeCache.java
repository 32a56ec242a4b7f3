/*
 * Access point for the local Room cache: send caches, chat rows, dialogs, translations, profiles
 * and gifts, plus a sticker list kept in an app preference. Each method fetches the DAO it needs
 * from the WeDataBase singleton. Most writes stamp rows with App's current account id, so lookups
 * can filter by account in shared tables. The send, chat, dialog and translation methods are
 * reached through getInstance, while the profile, gift and sticker helpers are static. Gifts are
 * read from the database first and fetched from the server only when the table is empty.
 */
package com.velnedor.meetchat.dating.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.dao.ChatCache;
import com.velnedor.meetchat.dating.cache.dao.DialogBean;
import com.velnedor.meetchat.dating.cache.dao.DialogDao;
import com.velnedor.meetchat.dating.cache.dao.Gift;
import com.velnedor.meetchat.dating.cache.dao.GiftDao;
import com.velnedor.meetchat.dating.cache.dao.ProfileCache;
import com.velnedor.meetchat.dating.cache.dao.ProfileDao;
import com.velnedor.meetchat.dating.cache.dao.SendCache;
import com.velnedor.meetchat.dating.cache.dao.SendDao;
import com.velnedor.meetchat.dating.cache.dao.TranslateCache;
import com.velnedor.meetchat.dating.common.api.ApiCallback;
import com.velnedor.meetchat.dating.common.api.ApiClient;
import com.velnedor.meetchat.dating.common.response.GiftListBean;
import com.velnedor.meetchat.dating.util.AppUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;

public class WeCache {

    private static WeCache instance;

    private WeCache() {}

    public static WeCache getInstance() {
        if (instance == null) {
            instance = new WeCache();
        }
        return instance;
    }

    public static void setStickerList(String stickerList) {
        // Stored as a raw string under a fixed preference key, which getStickerList reads back.
        AppUtil.putStringPref(App.getInstance(), "ciao_sticker_list", stickerList);
    }

    public static String getStickerList() {
        return AppUtil.getStringPref(App.getInstance(), "ciao_sticker_list");
    }

    public void updateOrDeleteSend(SendCache sendCache) {
        SendDao sendDao = WeDataBase.getInstance().getSendDao();
        // A status of 0 removes the row; any other status keeps it and writes the changed fields.
        if (sendCache.getStatus() != 0) {
            sendDao.update(sendCache);
        } else {
            sendDao.delete(sendCache);
        }
    }

    public long insertSendCache(SendCache sendCache, long chatId, long profileId) {
        sendCache.setAccountId(App.getInstance().getAccountId());
        sendCache.setChatId(chatId);
        sendCache.setProfileId(profileId);
        // New entries start at status 1. The generated row id is written back into the object so
        // that a later updateOrDeleteSend targets this row.
        sendCache.setStatus(1);
        long cacheId = WeDataBase.getInstance().getSendDao().insert(sendCache);
        sendCache.setId(cacheId);
        return cacheId;
    }

    public void insertChatCache(ChatCache chatCache) {
        chatCache.setAccountId(App.getInstance().getAccountId());
        WeDataBase.getInstance().getChatDao().insert(chatCache);
    }

    public void clearSendCaches() {
        // Removes rows whose status is 0 or 1; the statuses are passed to the DAO query as
        // strings.
        WeDataBase.getInstance().getSendDao().deleteByStatus("0", "1");
    }

    @NonNull
    public List<SendCache> getSendCacheList(long chatId) {
        long accountId = App.getInstance().getAccountId();
        return WeDataBase.getInstance().getSendDao().getSendCacheList(accountId, chatId);
    }

    public void saveDialogs(List<DialogBean> dialogList) {
        long accountId = App.getInstance().getAccountId();
        DialogDao dialogDao = WeDataBase.getInstance().getDialogDao();
        // Drops from the caller's own list each dialog whose last message time is already stored
        // for that dialog id, then inserts only what is left. The list passed in is therefore
        // changed.
        Iterator<DialogBean> iterator = dialogList.iterator();
        while (iterator.hasNext()) {
            DialogBean bean = iterator.next();
            bean.setAccountId(accountId);
            Boolean msgSaved = dialogDao.isDialogMsgSaved(bean.getId(), bean.getLastMessageCreateAt()) > 0;
            if (msgSaved) {
                iterator.remove();
            }
        }
        dialogDao.insert(dialogList);
    }

    public void deleteDialog(long matchId) {
        WeDataBase.getInstance().getDialogDao().delete(matchId);
    }

    public void clearChatCaches() {
        WeDataBase.getInstance().getChatDao().deleteAll();
    }

    public void insertChatCaches(List<ChatCache> caches) {
        // Unlike insertChatCache, these rows are inserted as given, without setting the account
        // id.
        WeDataBase.getInstance().getChatDao().insert(caches);
    }

    /**
     * Stored per message; getTranslateCache reads it back by message id and target language.
     */
    public void saveTranslate(long msgId, String text, String translateText, String sourceLang, String translateLang) {
        TranslateCache translateCache = new TranslateCache();
        translateCache.setMsgId(msgId);
        translateCache.setFrom(sourceLang);
        translateCache.setTo(translateLang);
        translateCache.setFromText(text);
        translateCache.setToText(translateText);
        WeDataBase.getInstance().getTranslateDao().insert(translateCache);
    }

    /**
     * Returns null when no translation into that language is stored for the message.
     */
    @Nullable
    public TranslateCache getTranslateCache(long msgId, String to) {
        return WeDataBase.getInstance().getTranslateDao().getTranslateCache(msgId, to);
    }

    public static void saveProfiles(List<Profile> profiles) {
        if (profiles == null || profiles.isEmpty()) {
            return;
        }
        for (Profile profile : profiles) {
            saveProfile(profile);
        }
    }

    public static void saveProfile(Profile profile) {
        if (profile == null) {
            return;
        }
        // Looks the cache up by account and profile id. An existing row gets the new profile;
        // otherwise a new one is built for this account.
        ProfileDao dao = WeDataBase.getInstance().getProfileDao();
        ProfileCache cache = dao.getProfileCache(App.getInstance().getAccountId(), profile.getId());
        if (cache == null) {
            cache = new ProfileCache(App.getInstance().getAccountId(), profile);
        } else {
            cache.setProfile(profile);
        }
        dao.save(cache);
    }

    /**
     * Returns null when the profile was never saved under the current account.
     */
    @Nullable
    public static Profile getProfile(long profileId) {
        ProfileDao dao = WeDataBase.getInstance().getProfileDao();
        ProfileCache cache = dao.getProfileCache(App.getInstance().getAccountId(), profileId);
        if (cache == null) {
            return null;
        }
        return cache.getProfile();
    }

    public static void fetchGifts(LoadGiftListener listener) {
        ApiClient.getService().getGiftList()
                .enqueue(new ApiCallback<GiftListBean>() {

                    // Collects what onSuccess stored so that onFinish can hand it to the listener;
                    // it stays empty when the response has no items.
                    List<Gift> gifts = new ArrayList<>();

                    @Override
                    public void onSuccess(@NonNull Call<GiftListBean> call, @NonNull GiftListBean giftListBean) {
                        List<Gift> list = giftListBean.items;
                        if (list == null || list.isEmpty()) {
                            return;
                        }
                        // The gift table is cleared and refilled with the server list before the
                        // list is handed on.
                        replaceGifts(list);
                        WeDataBase.getInstance().getGiftDao().saveGift(list);
                        gifts.addAll(list);
                    }

                    @Override
                    public void onFinish() {
                        // With a null listener the response is still cached.
                        if (listener != null) {
                            listener.onLoad(gifts);
                        }
                    }
                });
    }

    private static void replaceGifts(List<Gift> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        GiftDao dao = WeDataBase.getInstance().getGiftDao();
        dao.deleteAll();
        dao.saveGift(list);
    }

    public static void loadGifts(LoadGiftListener listener) {
        // A non-empty table answers at once on the calling thread; an empty table triggers the
        // network fetch, whose callback answers later.
        List<Gift> gifts = WeDataBase.getInstance().getGiftDao().getGift();
        if (!gifts.isEmpty()) {
            listener.onLoad(gifts);
        }else{
            fetchGifts(listener);
        }
    }

    public interface LoadGiftListener {
        void onLoad(List<Gift> gifts);
    }

    @Nullable
    public static Gift getGift(long id) {
        return WeDataBase.getInstance().getGiftDao().getGift(id);
    }

}
