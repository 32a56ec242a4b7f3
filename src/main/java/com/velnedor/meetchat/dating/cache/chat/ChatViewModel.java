/*
 * Backs a single chat screen: it sends the user's messages, relays incoming messages from
 * broadcasts and exposes the repository's chat and history lists. A send starts in sendMessage.
 * Text goes straight to postMessage. A send with a file path first passes a CloudVision image
 * check, then an upload, and only then reaches postMessage with the returned image URL. Each stage
 * reports through sendStates: status 1 when sending starts, -1 on failure, and 0 with the stored
 * message on success. init must run before any method that uses the profile id, chat id or
 * repository.
 */
package com.velnedor.meetchat.dating.cache.chat;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.Profile;
import com.velnedor.meetchat.dating.cache.WeCache;
import com.velnedor.meetchat.dating.cache.WeDataBase;
import com.velnedor.meetchat.dating.cache.dao.ChatCache;
import com.velnedor.meetchat.dating.cache.dao.ChatItem;
import com.velnedor.meetchat.dating.cache.dao.ProfileCache;
import com.velnedor.meetchat.dating.cache.dao.SendCache;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.common.api.ApiCallback;
import com.velnedor.meetchat.dating.common.api.ApiClient;
import com.velnedor.meetchat.dating.common.response.SendBean;
import com.velnedor.meetchat.dating.common.response.UploadImageBean;
import com.velnedor.meetchat.dating.util.CloudVision;
import com.velnedor.meetchat.dating.util.Logger;
import com.velnedor.meetchat.dating.util.ProgressRequestBody;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class ChatViewModel extends AndroidViewModel {
    private ChatRepository chatRepository;
    private long profileId;
    private long chatId;
    /**
     * Assigned in init from the send table's live query for this account and profile.
     */
    private LiveData<List<SendCache>> sendList;

    private MutableLiveData<ChatCache> incomingMessage = new MutableLiveData<>();
    private MutableLiveData<SendState> sendStates = new MutableLiveData<>();
    /**
     * Read once from remote config when the view model is created, and sent with every message as
     * maxReplyCount.
     */
    private int maxReplyCount;

    /**
     * Pairs a send with its outcome. message is set only after a successful send; on a pending or
     * failed state it is null.
     */
    public static class SendState {
        public @NonNull
        SendCache send;
        public ChatCache message;

        public SendState(@NonNull SendCache send, ChatCache message) {
            this.send = send;
            this.message = message;
        }
    }

    public ChatViewModel(@NonNull Application application) {
        super(application);
        maxReplyCount = App.getInstance().getRemoteInt("chat_auto_reply_max_count");
        IntentFilter filter = new IntentFilter("com.velnedor.meetchat.dating.chat");
        // On Android 13 and later the receiver is registered as not exported, so broadcasts from
        // other apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            application.registerReceiver(messageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            application.registerReceiver(messageReceiver, filter);
        }
    }

    /**
     * The chat id given here is also passed to the repository. The view model and the repository
     * then each keep their own copy, and each updates it from its own server responses.
     */
    public void init(long profileId, long chatId) {
        this.profileId = profileId;
        this.chatId = chatId;
        long accountId = App.getInstance().getAccountId();
        sendList = WeDataBase.getInstance().getSendDao().getLiveList(accountId, profileId);
        chatRepository = new ChatRepository(profileId, chatId);
    }

    public MutableLiveData<ChatCache> getIncomingMessages() {
        return incomingMessage;
    }

    public LiveData<ProfileCache> getProfile() {
        return WeDataBase.getInstance().getProfileDao()
                .getProfile(App.getInstance().getAccountId(), profileId);
    }

    public LiveData<List<? extends ChatItem>> getChatItems() {
        return chatRepository.getChatItems();
    }

    /**
     * A send with an image path goes through detectImage, which decides whether uploadImage runs.
     */
    private void checkAndUpload(SendCache send) {
        final String path = send.getPath();
        final File imgFile = new File(path);
        detectImage(send, imgFile);
    }

    /**
     * Builds a multipart form holding the JPEG file, account id and access token, and logs upload
     * progress as it goes. On success postMessage sends the message with the returned image URL. A
     * server error or a request failure marks the send -1, reports it and passes it to WeCache.
     */
    private void uploadImage(SendCache send, File file) {
        try {
            ProgressRequestBody requestFile = new ProgressRequestBody(
                    RequestBody.create(MediaType.parse("image/jpeg"), file), progress -> {
                        logUploadProgress(progress);
                    });
            MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("uploaded_file", file.getName(), requestFile)
                    .addFormDataPart("accountId", Long.toString(App.getInstance().getAccountId()))
                    .addFormDataPart("accessToken", App.getInstance().getAccessToken())
                    .build();

            ApiClient.getService().uploadImage("msg.uploadImg.inc.php", body)
                    .enqueue(new ApiCallback<UploadImageBean>() {

                        @Override
                        public void onSuccess(@NonNull Call<UploadImageBean> call,
                                              @NonNull UploadImageBean response) {
                            // Any throwable raised while handling the response, including one from
                            // postMessage, is printed and not rethrown.
                            try {
                                if (!response.error) {
                                    postMessage(send, response.imgUrl);
                                } else {
                                    send.setStatus(-1);
                                    sendStates.postValue(new SendState(send, null));
                                    WeCache.getInstance().updateOrDeleteSend(send);
                                }
                            } catch (Throwable th) {
                                th.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(@NonNull Call<UploadImageBean> call, @NonNull Throwable t) {
                            send.setStatus(-1);
                            sendStates.postValue(new SendState(send, null));
                            WeCache.getInstance().updateOrDeleteSend(send);
                        }
                    });
        } catch (Exception e) {
        }
    }

    private static void logUploadProgress(int progress) {
        Logger.logDebug("CRequest", "progress:" + progress + "%");
    }

    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ChatCache chatCache = intent.getParcelableExtra("chatItem");
            // Only messages sent by this chat's profile are forwarded; broadcasts for other
            // conversations are dropped.
            if (chatCache.getFromUserId() != profileId) {
                return;
            }
            incomingMessage.postValue(chatCache);
        }
    };

    /**
     * A positive check goes on to upload. A negative check or a check error marks the send -1 and
     * writes it straight through the send DAO, not through WeCache. A rejected image also logs the
     * photo_detect_wrong event.
     */
    private void detectImage(SendCache send, File file) {
        CloudVision.checkImageUri(getApplication(),
                getApplication().getContentResolver(), Uri.fromFile(file),
                new CloudVision.onCompleteListener() {
                    @Override
                    public void onCheckComplete(boolean result) {
                        Logger.logDebug("ChatModel", "onCheckComplete:" + result);
                        if (result) {
                            uploadImage(send, file);
                        } else {
                            send.setStatus(-1);
                            sendStates.postValue(new SendState(send, null));
                            WeDataBase.getInstance().getSendDao().update(send);
                            EventTracker.getInstance(getApplication())
                                    .logEvent("photo_detect_wrong", "chat");
                        }
                    }

                    @Override
                    public void onError(String message) {
                        send.setStatus(-1);
                        sendStates.postValue(new SendState(send, null));
                        WeDataBase.getInstance().getSendDao().update(send);
                        Logger.logDebug("ChatModel", "onCheckComplete error");
                    }
                });
    }

    public void sendMessage(SendCache sendCache) {
        // The pending state is posted before any work, so the UI can show the message as sending.
        sendCache.setStatus(1);
        sendStates.postValue(new SendState(sendCache, null));
        // TextUtils.isEmpty covers both a null and an empty path; either means a text or sticker
        // send with no image URL.
        if (TextUtils.isEmpty(sendCache.getPath())) {
            postMessage(sendCache, "");
        } else {
            checkAndUpload(sendCache);
        }
    }

    private void postMessage(SendCache send, String urlImg) {
        boolean networkAvailable = App.getInstance().isNetworkAvailable();
        // Without a network no request is made. The send is marked failed and a toast is shown.
        if (!networkAvailable) {
            Toast toast = Toast.makeText(getApplication(),
                    getApplication().getString(R.string.msg_network_error),
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            send.setStatus(-1);
            sendStates.postValue(new SendState(send, null));
            WeCache.getInstance().updateOrDeleteSend(send);
            return;
        }

        Map<String, String> params = new HashMap<>();
        // Null image and sticker URLs are sent as empty strings, so every key is always present in
        // the request.
        params.put("maxReplyCount", Integer.toString(maxReplyCount));
        params.put("profileId", Long.toString(profileId));
        params.put("chatId", Long.toString(chatId));
        params.put("messageText", send.getMessage());
        params.put("messageImg", urlImg == null ? "" : urlImg);
        params.put("imgUnlocked", Integer.toString(send.getImgUnlocked()));
        params.put("stickerImgUrl", send.getStickerImgUrl() == null ? "" :
                send.getStickerImgUrl());
        params.put("stickerId", Long.toString(send.getStickerId()));

        if (App.getInstance().isPro()) {
            ProfileCache profileCache = WeDataBase.getInstance().getProfileDao().getProfileCache(
                    App.getInstance().getAccountId(), profileId);
            // A missing profile row or profile counts as not a match, so a Pro account is then
            // charged the configured coin amount.
            boolean match = false;
            if (profileCache != null) {
                Profile profile = profileCache.getProfile();
                if (profile != null && profile.match) {
                    match = true;
                }
            }
            // sending to a profile that is not a match costs coins
            params.put("coins", Long.toString(match ? 0 :
                    App.getInstance().getRemoteInt("chat_send_consume_coins")));
        }

        ApiClient.getService().newMsg(params)
                .enqueue(new ApiCallback<SendBean>() {
                    @Override
                    public void onSuccess(@NonNull Call<SendBean> call,
                                          @NonNull SendBean sendBean) {
                        if (sendBean.error) {
                            send.setStatus(-1);
                            sendStates.postValue(new SendState(send, null));
                            WeCache.getInstance().updateOrDeleteSend(send);
                        } else {
                            // The chat id returned by the server replaces the local one for later
                            // sends.
                            chatId = sendBean.chatId;
                            App.getInstance().setLastTimestamp(chatId);
                            // The free message count drops by one on each successful send, for
                            // example from 5 to 4, for Pro and non-Pro accounts alike.
                            App.getInstance().setFreeMessagesCount(
                                    App.getInstance().getFreeMessagesCount() - 1);
                            ChatCache chatCache = sendBean.message;
                            chatCache.setAccountId(App.getInstance().getAccountId());
                            chatCache.setProfileId(profileId);
                            chatCache.setChatId(chatId);
                            String imgUrl = chatCache.getImgUrl();
                            if (!TextUtils.isEmpty(imgUrl)) {
                                // 23168 is the support profile
                                if (profileId == 23168L) {
                                    EventTracker.getInstance(getApplication())
                                            .logEvent("support_send_pic_success");
                                } else {
                                    EventTracker.getInstance(getApplication())
                                            .logEvent("chat_sendpic_success",
                                                    send.getImgUnlocked() == ChatCache.IMG_LOCKED ? "private" :
                                                            "public");
                                }
                            }
                            String message = chatCache.getMessage();
                            if (!TextUtils.isEmpty(message)) {
                                if (profileId == 23168L) {
                                    EventTracker.getInstance(getApplication())
                                            .logEvent("support_send_text_success");
                                } else {
                                    EventTracker.getInstance(getApplication())
                                            .logEvent("chat_text_send_success");
                                }
                            }
                            send.setStatus(0);
                            EventTracker.getInstance(getApplication()).logEvent("chat_cost_coin_time");
                            if (App.getInstance().isPro()) {
                                // Only Pro accounts take the balance from the response, matching
                                // the coins parameter sent only for them.
                                App.getInstance().setBalance(sendBean.balance);
                            }
                            // The server message is stored in WeCache before its image URL is
                            // replaced with the send's own URL. The cache keeps the server URL,
                            // while the posted state carries the local one.
                            WeCache.getInstance().updateOrDeleteSend(send);
                            WeCache.getInstance().insertChatCache(chatCache);
                            chatCache.setImgUrl(send.getImgUrl());
                            sendStates.postValue(new SendState(send, chatCache));
                        }
                    }

                    @Override
                    public void onError(@NonNull Call<SendBean> call, @NonNull Throwable t) {
                        super.onError(call, t);
                        send.setStatus(-1);
                        sendStates.postValue(new SendState(send, null));
                        WeCache.getInstance().updateOrDeleteSend(send);
                        // Unlike the upload and detection failures, a failed request here also
                        // shows an error toast.
                        Toast.makeText(getApplication(), R.string.msg_send_msg_error,
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void loadHistory(long createAt) {
        chatRepository.loadHistory(createAt);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        try {
            // Unregistering can throw if the receiver is not registered; the exception is printed
            // so clearing the view model does not crash.
            getApplication().unregisterReceiver(messageReceiver);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    public void loadChat() {
        chatRepository.loadChat();
    }

    public LiveData<List<? extends ChatItem>> getHistoryItems() {
        return chatRepository.getHistoryItems();
    }

    public LiveData<SendState> getSendStates() {
        return sendStates;
    }
}
