/*
 * Runs a one-to-one chat screen. It reads a ChatActivity.ChatInfo from the host activity's intent,
 * builds the message adapter and a ChatViewModel, and keeps the adapter's list in step with the
 * view model's chat, history, incoming-message, send-state and profile streams. Outgoing text,
 * images, stickers and gifts are SendCache objects that first appear as pending rows and are later
 * replaced, matched by id, with the server's ChatCache or the failed send. The gift, sticker and
 * canned-words panels share one action container, and opening one closes the others and the
 * keyboard. The loading and preload flags, saved across recreation, decide which of the loading,
 * error or content screens and which menu items are shown.
 */
package com.velnedor.meetchat.dating.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.adapter.GiftPagerAdapter;
import com.velnedor.meetchat.dating.adapter.WeChatListAdapter;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.Profile;
import com.velnedor.meetchat.dating.cache.UserEventCache;
import com.velnedor.meetchat.dating.cache.WeCache;
import com.velnedor.meetchat.dating.cache.chat.ChatViewModel;
import com.velnedor.meetchat.dating.cache.dao.ChatCache;
import com.velnedor.meetchat.dating.cache.dao.ChatItem;
import com.velnedor.meetchat.dating.cache.dao.Gift;
import com.velnedor.meetchat.dating.cache.dao.ProfileCache;
import com.velnedor.meetchat.dating.cache.dao.SendCache;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.common.api.ApiClient;
import com.velnedor.meetchat.dating.common.api.ResponseObserver;
import com.velnedor.meetchat.dating.common.constants.Constants;
import com.velnedor.meetchat.dating.common.response.BaseBean;
import com.velnedor.meetchat.dating.common.response.UnlockImageBean;
import com.velnedor.meetchat.dating.dialogs.ChatConsumeCoinsDialog;
import com.velnedor.meetchat.dating.dialogs.ProfileReportDialog;
import com.velnedor.meetchat.dating.dialogs.RatingDialog;
import com.velnedor.meetchat.dating.dialogs.WePickImageDialog;
import com.velnedor.meetchat.dating.model.Sticker;
import com.velnedor.meetchat.dating.util.GiftHelper;
import com.velnedor.meetchat.dating.util.GuideHelper;
import com.velnedor.meetchat.dating.util.Logger;
import com.velnedor.meetchat.dating.util.PaymentHelper;
import com.velnedor.meetchat.dating.util.ProfileReportUtil;
import com.velnedor.meetchat.dating.view.GiftSender;
import com.velnedor.meetchat.dating.view.StickerSender;
import com.opensource.svgaplayer.SVGAImageView;

import github.ankushsachdeva.emojicon.EditTextImeBackListener;
import github.ankushsachdeva.emojicon.EmojiconEditText;
import github.ankushsachdeva.emojicon.EmojiconsPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Implementing Constants makes its constants, such as EMOJI_ENABLED, usable here without
 * qualification. Observers are registered in onCreate but touch views bound in onCreateView, so
 * they depend on LiveData delivering only while this fragment, their lifecycle owner, is started.
 */
public class ChatWindowFragment extends Fragment implements Constants {
    /**
     * Obtained in onCreate through ViewModelProviders.of(this), so it is scoped to this fragment;
     * with the retained instance it outlives view recreation.
     */
    private ChatViewModel chatViewModel;

    private SwipeRefreshLayout refreshLayout;
    private RelativeLayout loadingScreen;
    private RelativeLayout errorScreen;
    private LinearLayout contentScreen;
    private EmojiconEditText messageInput;
    private RecyclerView messageList;
    private GiftSender giftSender;
    private ImageView giftButton;
    private View lottieGiftView;
    private ImageView chatWordsButton;
    private FrameLayout chatWordsContainer;
    private StickerSender stickerSender;
    private ImageView stickerButton;
    private FrameLayout actionContainer;
    private ImageView emojiButton;
    private ImageView photoButton;
    private WeChatListAdapter messageAdapter;
    private EmojiconsPopup emojiPopup;
    private SVGAImageView animateView;

    /**
     * Modal and non-cancelable. It is rebuilt in both onCreate and onCreateView, so after a
     * recreation it belongs to the current activity.
     */
    private ProgressDialog loadingDialog;
    /**
     * Registered each time the view is created in onCreateView and unregistered in onDestroyView,
     * so each view lifetime gets exactly one registration.
     */
    private BroadcastReceiver seenReceiver = new SeenReceiver();

    /**
     * Incremented once per message delivered by the incoming-message observer.
     */
    private long messageCounter = 0;
    // 0: private photo, 1: public photo
    private int photoType = 0;

    Boolean hasLoaded = false;
    Boolean isVisibleToUser = false;
    /**
     * True while a blocking request (photo unlock, message send, chat delete) is running. It is
     * saved in onSaveInstanceState so the loading dialog is shown again after recreation.
     */
    private Boolean loading = false;
    /**
     * Set by reloadChat and cleared by showContentState. While it is true, the options menu items
     * stay hidden and a restored view shows the loading screen.
     */
    private Boolean preload = false;
    /**
     * Starts true. Cleared in onPause() and set again in onResume(), and an incoming message plays the
     * notification sound only while it is false.
     */
    private Boolean isResumed = true;

    /**
     * Replaced in onCreate by the "info" extra of the activity intent. The default instance exists
     * only until then.
     */
    private ChatActivity.ChatInfo chatInfo = new ChatActivity.ChatInfo();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps the adapter, view model reference and flags across
        // configuration changes, while only the views are rebuilt.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        initLoadingDialog();

        Intent intent = requireActivity().getIntent();
        // The extra is dereferenced right below, so the launching activity must always put a
        // ChatInfo under "info".
        chatInfo = intent.getParcelableExtra("info");

        final FragmentActivity activity = requireActivity();

        // The adapter is built here rather than with the views, so its item list survives view
        // recreation under the retained instance.
        messageAdapter = new WeChatListAdapter(activity, chatInfo.pro);
        messageAdapter.setMatchName(chatInfo.name);
        messageAdapter.setClickListener(
                new WeChatListAdapter.onClickListener() {
                    @Override
                    public void onResend(SendCache send) {
                        // A row counts as a gift only when both the gift id is nonzero and the
                        // gift image URL is non-empty. Every other failed row, such as text, an
                        // image or a sticker, is resent through the view model, whose send states
                        // then update the row.
                        if (send.getGiftId() != 0L && !TextUtils.isEmpty(send.getGiftImgUrl())) {
                            GiftHelper.resendGift(getActivity(),
                                    new GiftSendListener(), send);
                        } else {
                            chatViewModel.sendMessage(send);
                        }
                    }

                    @Override
                    public void onUnlockPhoto(ChatItem item, int coins) {
                        // Only delivered ChatCache rows can be unlocked. Pending SendCache rows
                        // are ignored.
                        if (!(item instanceof ChatCache)) {
                            return;
                        }
                        final ChatCache message = (ChatCache) item;
                        if (App.getInstance().isNetworkAvailable()) {
                            // Set before the request starts; unlockPhoto's onFinish clears it and
                            // hides the dialog on success or failure.
                            loading = true;
                            showLoading();
                            unlockPhoto(message, coins);
                        } else {
                            Toast.makeText(requireContext(), R.string.msg_network_error, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onGiftClick(long giftId) {
                        playGiftAnimation(giftId);
                    }
                }
        );

        // Null registration ids are replaced with empty strings, so sendChatNotify always puts
        // strings into its parameter map and never null.
        if (chatInfo.androidRegId == null) {
            chatInfo.androidRegId = "";
        }

        if (chatInfo.iosRegId == null) {
            chatInfo.iosRegId = "";
        }

        // The analytics event name depends on whether this chat is with the 23168 account; the
        // same id also hides video chat, gifts, chat words and the menu further down.
        if (chatInfo.userId == 23168L) { // support account
            EventTracker.getInstance(activity)
                    .logEvent("support_chat_show");
        } else {
            EventTracker.getInstance(activity)
                    .logEvent("chat_window_show");
        }

        chatViewModel = androidx.lifecycle.ViewModelProviders.of(this).get(ChatViewModel.class);
        // Must run before the observers below subscribe, so that the streams belong to this user
        // and dialog.
        chatViewModel.init(chatInfo.userId, chatInfo.dialogId);

        chatViewModel.getChatItems().observe(this, new Observer<List<? extends ChatItem>>() {
            @Override
            public void onChanged(List<? extends ChatItem> messages) {
                onChatItems(messages);
            }

            public void onChatItems(@Nullable List<? extends ChatItem> messages) {
                // A null list is the failure signal from the view model and switches to the error
                // screen. An empty list is shown as an empty chat.
                if (messages == null) {
                    showErrorState();
                    return;
                }

                // The scan runs from the newest item backwards so that at most one animation plays
                // per list, for the newest gift runGiftIfNeeded accepts. For example, with
                // unviewed gifts from the other user at positions 3 and 7, position 7 plays and
                // sets gift, and position 3 only gets the UserEventCache.isGiftViewed call.
                boolean gift = false;
                for (int i = messages.size() - 1; i >= 0; i--) {
                    ChatItem message = messages.get(i);
                    long giftId = message.getGiftId();
                    if (giftId != 0L) {
                        Logger.logDebug("GiftSender", "getInitList " + message.getGiftImgUrl());
                        if (gift) {
                            UserEventCache.isGiftViewed(message.getId());
                        } else {
                            if (runGiftIfNeeded(message)) {
                                gift = true;
                            }
                        }
                    }
                }

                // Pull-to-refresh is disabled in onCreateView and is enabled only here, once a
                // first list exists to serve as the anchor for loadOlderMessages.
                refreshLayout.setEnabled(true);
                // The whole list is replaced rather than merged, so pending rows not contained in
                // messages disappear until a later send state re-adds them.
                messageAdapter.clearItems();
                messageAdapter.addItems(messages);
                messageAdapter.notifyDataSetChanged();
                scrollToBottom();
                showContentState();
            }
        });

        chatViewModel.getHistoryItems().observe(this, new Observer<List<? extends ChatItem>>() {
            @Override
            public void onChanged(List<? extends ChatItem> messages) {
                onHistoryItems(messages);
            }

            public void onHistoryItems(@Nullable List<? extends ChatItem> messages) {
                // The refresh spinner is stopped first, so a failed (null) or empty history page
                // still ends the pull gesture.
                refreshLayout.setRefreshing(false);
                if (messages == null || messages.isEmpty()) {
                    return;
                }

                // The older page is inserted at index 0 and announced as a range insert, which
                // keeps existing rows and their positions intact. The code relies on getItems()
                // being the list the adapter draws from.
                messageAdapter.getItems().addAll(0, messages);
                messageAdapter.notifyItemRangeInserted(0, messages.size());
            }
        });

        chatViewModel.getIncomingMessages().observe(this, new Observer<ChatCache>() {
            @Override
            public void onChanged(ChatCache message) {
                onIncomingMessage(message);
            }

            public void onIncomingMessage(@NonNull ChatCache message) {
                messageCounter++;
                List<ChatItem> items = messageAdapter.getItems();
                // The message is appended to the end of the list, so the newest message is always
                // the last row, which scrollToBottom targets.
                items.add(message);
                messageAdapter.notifyItemInserted(items.size() - 1);

                if (!isResumed) {
                    // Any exception from the ringtone lookup or playback is caught, so a device
                    // without a default notification sound doesn't crash the observer.
                    try {
                        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        Ringtone r = RingtoneManager.getRingtone(getActivity(), notification);
                        r.play();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                messageAdapter.notifyItemInserted(messageAdapter.getItemCount() - 1);
                runGiftIfNeeded(message);
                scrollToBottom();
                // An incoming message triggers the same own-messages-seen refresh that the seen
                // broadcast does.
                resetMessageList();
                sendChatNotify();
            }
        });

        chatViewModel.getSendStates().observe(this, new Observer<ChatViewModel.SendState>() {
            @Override
            public void onChanged(ChatViewModel.SendState state) {
                onSendState(state);
            }

            public void onSendState(@NonNull ChatViewModel.SendState state) {
                SendCache send = state.send;
                // Rows are matched by id (see indexOfMessage). A result of -1 means this send has
                // not been shown yet. For example, the first state of a new text send appends a
                // pending row, and a later state with status 0 replaces that row with
                // state.message.
                int position = indexOfMessage(send);
                if (position == -1) {
                    messageAdapter.addItem(send);
                    messageAdapter.notifyItemInserted(messageAdapter.getItemCount() - 1);
                    scrollToBottom();
                } else {
                    int status = send.getStatus();
                    ChatCache result = state.message;
                    // Status 0 swaps in the server's ChatCache and status -1 keeps the failed
                    // SendCache, whose row the adapter's onResend can retry. Any other status
                    // leaves the row untouched.
                    if (status == 0) {
                        messageAdapter.getItems().set(position, result);
                        messageAdapter.notifyItemChanged(position);
                    } else if (status == -1) {
                        messageAdapter.getItems().set(position, send);
                        messageAdapter.notifyItemChanged(position);
                    }
                    // The blocking state ends only on the final statuses 0 and -1, pairing with
                    // the loading = true set in sendMessage.
                    if (status == 0 || status == -1) {
                        loading = false;
                        hideLoading();
                    }
                }
            }
        });

        // The profile's match flag feeds chatInfo.matched, which checkSendPermission reads before
        // every gated send.
        chatViewModel.getProfile().observe(this, new Observer<ProfileCache>() {
            @Override
            public void onChanged(ProfileCache cache) {
                updateMatchState(cache);
            }
        });
    }

    private void updateMatchState(ProfileCache cache) {
        // A missing cache or profile counts as not matched, so sends then go through the
        // subscription and coin checks.
        if (cache == null || cache.getProfile() == null) {
            chatInfo.matched = false;
            return;
        }
        Profile pro = cache.getProfile();
        chatInfo.matched = pro.match;
    }

    /**
     * Returns true only when it starts an animation: the message must not be from the current
     * account, must carry a nonzero gift id, and UserEventCache.isGiftViewed must be false for its
     * id. A null message returns false.
     */
    private boolean runGiftIfNeeded(ChatItem message) {
        if (message == null) {
            return false;
        }
        long giftId = message.getGiftId();
        Logger.logDebug("GiftSender", "runGiftAnimationIfNeed " + message.getGiftImgUrl());
        if (message.getFromUserId() != App.getInstance().getAccountId()
                && giftId != 0L
                && !UserEventCache.isGiftViewed(message.getId())) {
            playGiftAnimation(giftId);
            return true;
        }
        return false;
    }

    private void playGiftAnimation(long giftId) {
        Logger.logDebug("GiftSender", "runGiftAnimation " + giftId);
        // The gift is looked up in WeCache by id. An id not found there yields null, and nothing
        // is played.
        Gift gift = WeCache.getGift(giftId);
        if (gift != null) {
            GiftHelper.playGiftAnimation(animateView, gift);
        }
    }

    /**
     * Asks the server to unlock an image message for the given coin amount. On a successful,
     * non-error result it lowers the local balance by result.cost, marks the message unlocked,
     * refreshes its row and writes it to the cache. For example, a balance of 100 and a cost of 20
     * leaves 80. An error result changes nothing, and onFinish always clears the loading state.
     */
    private void unlockPhoto(@NonNull final ChatCache message, int coins) {
        ApiClient.getService()
                .unlockMsgImg(message.getId(), chatInfo.fromUserId, chatInfo.toUserId, coins)
                .enqueue(this, new ResponseObserver<UnlockImageBean>() {
                    @Override
                    public void onSuccess(Call<UnlockImageBean> call, @NonNull UnlockImageBean result) {
                        if (result.error) {
                            return;
                        }
                        int balance = App.getInstance().getBalance();
                        // The deduction uses the server-reported cost rather than the coins
                        // argument that was sent.
                        App.getInstance().setBalance(balance - result.cost);
                        message.setImgUnlocked(ChatCache.IMG_UNLOCKED);
                        // The message may have been replaced in the list since the tap, for
                        // example by a full reload. A result of -1 then skips the row refresh, but
                        // the cache is still updated.
                        int position = messageAdapter.getItems().indexOf(message);

                        if (position != -1) {
                            messageAdapter.notifyItemChanged(position);
                        }
                        persistChatMessage(message);
                        Toast.makeText(getActivity(), R.string.msg_unlock_photo_success, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        loading = false;
                        hideLoading();
                    }
                });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds views, wires every listener, registers the broadcast receiver, picks the initial
        // screen from the saved flags, and finally starts loading through reloadChat.
        View view = inflater.inflate(R.layout.fragment_we_chat, container, false);
        bindViews(view);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOlderMessages();
            }
        });
        // Stays disabled until onChatItems has delivered a first list.
        refreshLayout.setEnabled(false);

        setupEmojiPopup(view);

        // "restore" is written as true in onSaveInstanceState(Bundle), so it is false only on a first creation. Only
        // a first creation updates App's last timestamp for this dialog.
        boolean restore = false;
        if (savedInstanceState != null) {
            restore = savedInstanceState.getBoolean("restore");
            // Restores the flags saved in onSaveInstanceState. On a first creation both start
            // false.
            loading = savedInstanceState.getBoolean("loading");
            preload = savedInstanceState.getBoolean("preload");
        } else {
            App.getInstance().setLastTimestamp(chatInfo.dialogId);
            loading = false;
            preload = false;
        }

        // One receiver handles all three app-defined actions. SeenReceiver acts only on the seen
        // action.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velnedor.meetchat.dating.seen");
        filter.addAction("com.velnedor.meetchat.dating.typing_start");
        filter.addAction("com.velnedor.meetchat.dating.typing_end");
        // Unregistered in onDestroyView(). The typing actions are received but ignored by SeenReceiver.
        requireActivity().registerReceiver(seenReceiver, filter);

        // The dialog is rebuilt so it attaches to the current activity. A saved loading flag
        // brings it back immediately.
        initLoadingDialog();
        if (loading) {
            showLoading();
        }

        messageInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action is consumed. This path calls sendText directly, while
                // the send button first runs checkSendPermission.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendText(messageInput.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        messageInput.setOnFocusChangeListener(
            (v, hasFocus) -> {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // If the input method manager is not yet active, the scroll is delayed 300 ms
                    // to let the layout resize before jumping to the last message. Panels are
                    // closed so they don't stay open alongside the keyboard.
                    assert imm != null;
                    if (!imm.isActive()) {
                        messageInput.postDelayed(
                            () -> scrollToBottom(), 300L);
                    }
                    hideAllPanels();
                }
            }
        );

        messageInput.setOnClickListener(
            (v) -> {
                Log.d("s-->", "click");
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                assert imm != null;
                if (!imm.isActive()) {
                    messageInput.postDelayed(
                        () -> scrollToBottom(), 300L);
                }
                hideAllPanels();
            }
        );

        View videoChat = view.findViewById(R.id.videoChat);
        // For the 23168 account the button is made INVISIBLE rather than GONE, so it keeps its
        // space in the layout.
        if (chatInfo.userId != 23168L) {
            videoChat.setOnClickListener(this::onVideoChatClick);
        } else {
            videoChat.setVisibility(View.INVISIBLE);
        }

        view.findViewById(R.id.sendMessage)
                .setOnClickListener(this::onSendClick);
        messageList.addOnLayoutChangeListener(this::onLayoutChanged);
        // On ACTION_DOWN the touch closes all panels. The listener returns false so that the list
        // still scrolls.
        messageList.setOnTouchListener(this::onListTouch);
        messageList.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        messageList.setAdapter(messageAdapter);

        animateView = view.findViewById(R.id.animateTarget);

        // A tap on a gift sends it through GiftHelper, and the shared GiftSendListener keeps the
        // row and the animation in step.
        giftSender.setUpPagers(new GiftPagerAdapter.OnGiftClickListener() {
            @Override
            public void onClick(View v, Gift gift) {
                GiftHelper.sendGift(v.getContext(), gift,
                        chatInfo.userId, new GiftSendListener());
            }
        });

        // Sticker sends are reported back through sendSticker, which applies the permission check
        // before the view model sends.
        stickerSender.setUserIds(chatInfo.dialogId, chatInfo.userId);
        stickerSender.setSenderListener(this::sendSticker);

        photoButton.setOnClickListener(this::onPhotoClick);

        setupChatWords();
        chatWordsButton.setOnClickListener(this::onChatWordsClick);

        giftButton.setOnClickListener(this::onGiftClick);

        stickerButton.setOnClickListener(this::onStickerClick);

        // The listener is still attached, but a GONE button cannot be tapped.
        if (!EMOJI_ENABLED) {
            emojiButton.setVisibility(View.GONE);
        }
        emojiButton.setOnClickListener(this::onEmojiClick);

        EditTextImeBackListener backListener = this::onImeBack;
        messageInput.setOnEditTextImeBackListener(backListener);

        // First creation: loading screen if online, else the error screen. Restored: the content
        // screen unless preload was still set, since that means the last load had not finished.
        // The error screen wins whenever the network is unavailable.
        if (!restore) {
            if (App.getInstance().isNetworkAvailable()) {
                showLoadingState();
            } else {
                showErrorState();
            }
        } else {
            if (App.getInstance().isNetworkAvailable()) {
                if (!preload) {
                    showContentState();
                } else {
                    showLoadingState();
                }
            } else {
                showErrorState();
            }
        }

        // Runs in every case, even offline, and sets preload. Its result arrives through the
        // getChatItems observer.
        reloadChat();

        // The 23168 chat hides chat words, gifts and the gift animation view.
        if (23168L == chatInfo.userId) {
            chatWordsButton.setVisibility(View.GONE);
            giftButton.setVisibility(View.GONE);
            lottieGiftView.setVisibility(View.GONE);
        }

        return view;
    }

    private void onVideoChatClick(View v) {
        EventTracker.getInstance(v.getContext())
                .logEvent("call_out_chat");
        // Starts an outgoing call with "chat" as the entry label.
        DialActivity.startDialOut(getActivity(), chatInfo.userId, "chat");
    }

    private void onSendClick(View v) {
        // checkSendPermission returns true when it has blocked the send and already shown a
        // subscription page or the coin dialog.
        if (checkSendPermission("entry_send")) {
            return;
        }
        sendText(messageInput.getText().toString().trim());
    }

    private void onLayoutChanged(View v, int left, int top, int right, int bottom,
                                 int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Log.d("TAG", "onLayoutChange->" + bottom + "  " + oldBottom);
        // list got shorter (e.g. keyboard shown): keep the last message visible
        if (bottom < oldBottom) {
            // The scroll is posted so that it runs after the new layout pass has finished.
            v.post(() -> scrollToBottom());
        }
    }

    private boolean onListTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideAllPanels();
        }
        return false;
    }

    /**
     * The SendCache was already built by StickerSender. It goes straight to the view model,
     * skipping sendText's VIP gate and sendMessage's network and empty checks.
     */
    private void sendSticker(Sticker sticker, SendCache sendCache) {
        if (checkSendPermission("entry_send_sticker")) {
            return;
        }
        chatViewModel.sendMessage(sendCache);
    }

    private void onPhotoClick(View v) {
        if (checkSendPermission("entry_send_img")) {
            return;
        }
        hideAllPanels();

        EventTracker.getInstance(v.getContext())
                .logEvent("chat_sendpic_click");

        // The 23168 chat skips the privacy choice and always sends public photos (photoType 1).
        if (chatInfo.userId == 23168L) {
            photoType = 1;
            pickImage();
            return;
        }

        photoType = 0;
        final Dialog dialog = new Dialog(v.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.we_send_photo_confirm_dialog);

        // getWindow() can return null, so the dim amount is set only when a window exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setDimAmount(0.5f);
        }

        RadioGroup photoTypeGroup = dialog.findViewById(R.id.photo_type_group);
        // Private is pre-selected to match photoType = 0 set just above. Only the two known radio
        // ids change the type.
        photoTypeGroup.check(R.id.photo_type_private);
        photoTypeGroup.setOnCheckedChangeListener(
            new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedRadioButtonId) {
                    switch (checkedRadioButtonId) {
                        case R.id.photo_type_private:
                            photoType = 0;
                            break;
                        case R.id.photo_type_public:
                            photoType = 1;
                            break;
                    }
                }
            }
        );

        TextView ok = dialog.findViewById(R.id.btn_ok);
        ok.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Permission is checked again on confirm, so a change of match state or
                    // balance while the dialog is open is still caught.
                    if (checkSendPermission("entry_send_img")) {
                        return;
                    }
                    EventTracker.getInstance(requireActivity())
                            .logEvent("chat_type_select_sure",
                                    photoType == 0
                                                ? "private"
                                                : "public");
                    pickImage();
                    dialog.dismiss();
                }
            }
        );
        TextView cancel = dialog.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }
        );
        dialog.show();
    }

    private void onChatWordsClick(View v) {
        // The words, gift and sticker handlers follow one pattern. The other two panels are closed
        // first. Tapping the button of the open panel closes everything; otherwise the keyboard is
        // hidden, the action container shown and this panel opened.
        if (giftSender.getVisibility() == View.VISIBLE) {
            hideGiftPanel();
        }
        if (stickerSender.getVisibility() == View.VISIBLE) {
            hideStickerPanel();
        }
        if (chatWordsContainer.getVisibility() == View.VISIBLE) {
            hideAllPanels();
        } else {
            hideKeyboardAndShowActions();
            showChatWords();
            EventTracker.getInstance(v.getContext())
                    .logEvent("chat_words_click");
        }
    }

    private void onGiftClick(View v) {
        if (chatWordsContainer.getVisibility() == View.VISIBLE) {
            hideChatWords();
        }
        if (stickerSender.getVisibility() == View.VISIBLE) {
            hideStickerPanel();
        }
        if (giftSender.getVisibility() == View.VISIBLE) {
            hideAllPanels();
        } else {
            hideKeyboardAndShowActions();
            showGiftPanel();
        }
    }

    private void onStickerClick(View v) {
        // Of the three panel buttons, only the sticker panel is gated by checkSendPermission.
        if (checkSendPermission("entry_send_sticker")) {
            return;
        }

        if (chatWordsContainer.getVisibility() == View.VISIBLE) {
            hideChatWords();
        }
        if (giftSender.getVisibility() == View.VISIBLE) {
            hideGiftPanel();
        }
        if (stickerSender.getVisibility() == View.VISIBLE) {
            hideAllPanels();
        } else {
            hideKeyboardAndShowActions();
            showStickerPanel();
        }
    }

    private void onEmojiClick(View v) {
        // isKeyBoardOpen() decides whether the popup is shown straight away or the input is focused and the
        // keyboard requested first. In both cases the button switches to the keyboard icon, which
        // onEmojiPopupDismiss reverts.
        if (!emojiPopup.isShowing()) {
            if (emojiPopup.isKeyBoardOpen()) {
                emojiPopup.showAtBottom();
                showEmojiIcon();
            } else {
                messageInput.setFocusableInTouchMode(true);
                messageInput.requestFocus();
                emojiPopup.showAtBottomPending();
                InputMethodManager imm =
                        (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(messageInput, InputMethodManager.SHOW_IMPLICIT);
                    showEmojiIcon();
                }
            }
        } else {
            emojiPopup.dismiss();
        }
    }

    private void onImeBack(EmojiconEditText editText, String text) {
        // The IME back key closes the emoji popup together with the keyboard.
        dismissEmojiPopup();
    }

    /**
     * Tracks one gift send in the message list. onSendStart appends or replaces the pending row.
     * onSendEnd keeps the failed SendCache when result is null, or caches the server message,
     * plays its animation and swaps it in.
     */
    private class GiftSendListener implements GiftSender.SenderListener {
        @Override
        public void onSendStart(@NonNull SendCache send) {
            int position = indexOfMessage(send);
            if (position == -1) {
                messageAdapter.addItem(send);
                messageAdapter.notifyItemInserted(messageAdapter.getItemCount() - 1);
            } else {
                messageAdapter.getItems().set(position, send);
                messageAdapter.notifyItemChanged(position);
            }
            scrollToBottom();
        }

        @Override
        public void onSendEnd(@NonNull SendCache send, @Nullable ChatCache result) {
            int position = indexOfMessage(send);
            // If the row is gone, for example after a full list reload, the end of the send is
            // ignored and nothing is persisted or animated.
            if (position == -1) {
                return;
            }
            if (result == null) {
                messageAdapter.getItems().set(position, send);
            } else {
                persistChatMessage(result);
                playGiftAnimation(result.getGiftId());
                messageAdapter.getItems().set(position, result);
            }
            messageAdapter.notifyItemChanged(position);
        }
    }

    private void setupEmojiPopup(View view) {
        // The popup is attached to the fragment's root view and sized to the soft keyboard.
        emojiPopup = new EmojiconsPopup(view, getActivity());
        emojiPopup.setSizeForSoftKeyboard();
        emojiPopup.setOnEmojiconClickedListener(this::appendEmoji);
        emojiPopup.setOnEmojiconBackspaceClickedListener(this::onEmojiBackspace);
        emojiPopup.setOnDismissListener(this::onEmojiPopupDismiss);
        emojiPopup.setOnSoftKeyboardOpenCloseListener(new EmojiconsPopup.OnSoftKeyboardOpenCloseListener() {
            @Override
            public void onKeyboardOpen(int keyBoardHeight) {
            }

            @Override
            public void onKeyboardClose() {
                // The popup is dismissed when the keyboard closes, so it never stays open on its
                // own.
                if (emojiPopup.isShowing()) {
                    emojiPopup.dismiss();
                }
            }
        });

        // The emoji handlers append the emoji text to the input, and the backspace handlers
        // dispatch a soft-keyboard DEL key event to it.
        emojiPopup.setOnEmojiconClickedListener(this::appendEmojiIcon);
        emojiPopup.setOnEmojiconBackspaceClickedListener(this::onPopupBackspace);
    }

    private void appendEmoji(github.ankushsachdeva.emojicon.emoji.Emojicon text) {
        messageInput.append(text.getEmoji());
    }

    private void onEmojiBackspace(View v) {
        // A synthetic DEL key event makes the input delete exactly as a keyboard backspace would,
        // including a whole emoji sequence before the cursor.
        KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        messageInput.dispatchKeyEvent(event);
    }

    private void appendEmojiIcon(github.ankushsachdeva.emojicon.emoji.Emojicon text) {
        messageInput.append(text.getEmoji());
    }

    private void onPopupBackspace(View v) {
        KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        messageInput.dispatchKeyEvent(event);
    }

    private void sendText(String text) {
        // With the remote flag "trigger_enable_vip_chat_block" off, every text is sent. With it
        // on, only pro users, active female pro mode, or a free message count above 0 may send,
        // and everyone else gets the subscription page. For example, a non-pro user with 0 free
        // messages sees the page, and their input is left as typed.
        if (!App.getInstance().getRemoteBoolean("trigger_enable_vip_chat_block")) {

            // The input is cleared before sendMessage runs its own network and empty-text checks.
            messageInput.setText("");
            sendMessage(text, null);

        } else {
            if (App.getInstance().isPro()
                    || App.getInstance().isFemaleProModeActive()
                    || App.getInstance().getFreeMessagesCount() > 0) {

                messageInput.setText("");
                sendMessage(text, null);

            } else {
                PaymentHelper.showSubscriptionPage(getActivity(), "entry_chat_msg");
            }
        }
    }

    /**
     * Returns true when it consumed a back press by closing the open action container, and false
     * so that normal back handling continues otherwise.
     */
    public boolean handleBackPressed() {
        if (actionContainer != null && actionContainer.getVisibility() == View.VISIBLE) {
            hideAllPanels();
            return true;
        }
        return false;
    }

    private void resetMessageList() {
        // Runs only when there are rows. It marks own messages seen and redraws every row.
        if (messageAdapter.getItemCount() > 0) {
            messageAdapter.markOwnMessagesSeen();
            messageAdapter.notifyDataSetChanged();
        }
    }

    private void sendChatNotify() {
        // The notification request is sent only when App's pending count is exactly 1. Its
        // response is ignored.
        if (App.getInstance().getPendingCount() != 1) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("chatId", Integer.toString(chatInfo.dialogId));
        params.put("notifyId", Integer.toString(15));
        params.put("chatFromUserId", Long.toString(chatInfo.fromUserId));
        params.put("chatToUserId", Long.toString(chatInfo.toUserId));
        params.put("android_fcm_regId", chatInfo.androidRegId);
        params.put("ios_fcm_regId", chatInfo.iosRegId);
        ApiClient.getService().chatNotify(params)
                .enqueue(this, new ResponseObserver<BaseBean>() {
                    @Override
                    public void onSuccess(Call<BaseBean> call, @NonNull BaseBean result) {
                    }
                });
    }

    /**
     * Returns true when the send must be blocked. Matched chats always pass. Unmatched chats need
     * pro or active female pro mode, else the subscription page opens; then the balance must reach
     * the remote "chat_send_consume_coins" value. For example, with a required 10 coins, a balance
     * of 6 opens the coin dialog and a balance of 10 passes. No coins are deducted here.
     */
    private boolean checkSendPermission(String entry) {
        if (chatInfo.matched) {
            return false;
        }
        FragmentActivity activity = getActivity();
        if (!App.getInstance().isPro()
                && !App.getInstance().isFemaleProModeActive()) {
            if (activity != null) {
                PaymentHelper.showSubscriptionPage(activity, entry);
            }
            return true;
        }

        int coins = App.getInstance().getRemoteInt("chat_send_consume_coins");
        if (App.getInstance().getBalance() < coins) {
            if (activity != null) {
                EventTracker.getInstance(activity)
                        .logEvent("chat_outofcoin_dialog_show", entry);
                Intent intent = new Intent(activity, ChatConsumeCoinsDialog.class);
                activity.startActivity(intent);
            }
            return true;
        }
        return false;
    }

    void dismissEmojiPopup() {
        emojiPopup.dismiss();
    }

    private void onEmojiPopupDismiss() {
        // Restores the emoji icon whenever the popup closes, which undoes showEmojiIcon.
        emojiButton.setBackgroundResource(R.drawable.ic_emoji);
    }

    private void showEmojiIcon() {
        emojiButton.setBackgroundResource(R.drawable.ic_keyboard);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Matches the registration made in onCreateView. The dialog is hidden so that it
            // doesn't outlive the view's window.
            activity.unregisterReceiver(seenReceiver);
        }
        hideLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen makes new incoming messages play a sound, and it posts the chat
        // counters each time.
        isResumed = false;
        updateChatCounters();
    }

    protected void initLoadingDialog() {
        // A new dialog on every call, bound to the current activity. It is non-cancelable, so back
        // can't dismiss it during a request.
        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setMessage(getString(R.string.msg_loading));
        loadingDialog.setCancelable(false);
    }

    protected void showLoading() {
        // The isShowing guards make repeated show or hide calls harmless.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writing "restore" lets onCreateView tell a recreation from a first creation.
        outState.putBoolean("restore", true);
        outState.putBoolean("loading", loading);
        outState.putBoolean("preload", preload);
    }

    private void pickImage() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // The dialog is shown through the activity's fragment manager. A failed pick does nothing.
        WePickImageDialog.newInstance(
                1,
                new WePickImageDialog.OnImagePickListener() {
                    @Override
                    public void onImagePicked(Uri uri, File image) {
                        // The current input text is passed along, but sendMessage builds image
                        // sends with an empty message, so only the image is sent.
                        sendMessage(messageInput.getText().toString().trim(), image);
                    }

                    @Override
                    public void onPickFailed(int source) {
                    }
                }
        ).show(activity.getSupportFragmentManager(), "pick_picture");
    }

    private void scrollToBottom() {
        // Targets the last adapter position, which is where incoming messages and new sends are
        // appended.
        messageList.scrollToPosition(messageAdapter.getItemCount() - 1);
    }

    void updateChatCounters() {
        // Posts the chat ids and the current free message count to "chat.update.inc.php". Success
        // and error are both ignored.
        Map<String, String> params = new HashMap<>();
        params.put("chatId", Integer.toString(chatInfo.dialogId));
        params.put("chatFromUserId", Long.toString(chatInfo.fromUserId));
        params.put("chatToUserId", Long.toString(chatInfo.toUserId));
        params.put("freeMessagesCount", Integer.toString(App.getInstance().getFreeMessagesCount()));
        ApiClient.getService().post("chat.update.inc.php", params)
                .enqueue(this, new ResponseObserver<JSONObject>() {
                    @Override
                    public void onSuccess(Call<JSONObject> call, @NonNull JSONObject result) {
                    }

                    @Override
                    public void onError(Call<JSONObject> call, Throwable t) {
                    }
                });
    }

    private void reloadChat() {
        chatViewModel.loadChat();
        // preload stays true until showContentState, so the menu stays hidden while the chat
        // loads.
        preload = true;
    }

    /**
     * It is registered without a handler, so onReceive runs on the main thread and may touch the
     * adapter directly. Only the seen action has an effect.
     */
    private class SeenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.velnedor.meetchat.dating.typing_start".equals(action)) {
            } else if ("com.velnedor.meetchat.dating.typing_end".equals(action)) {
            } else if ("com.velnedor.meetchat.dating.seen".equals(action)) {
                resetMessageList();
            }
        }
    }

    private void persistChatMessage(@NonNull ChatCache message) {
        // Stamps profile, chat and account ids before the insert, so the cached row belongs to
        // this dialog and account.
        message.setProfileId(chatInfo.userId);
        message.setChatId(chatInfo.dialogId);
        message.setAccountId(App.getInstance().getAccountId());
        WeCache.getInstance().insertChatCache(message);
    }

    private void loadOlderMessages() {
        List<ChatItem> items = messageAdapter.getItems();
        // The top row's id, the oldest loaded message, anchors the history request. An empty list
        // sends 0.
        long lastId = items.isEmpty() ? 0 : items.get(0).getId();
        chatViewModel.loadHistory(lastId);
    }

    private void sendMessage(String text, File image) {
        // Rejects sending when offline, and when there is neither text nor an image, each time
        // with a centered toast and no state change.
        if (!App.getInstance().isNetworkAvailable()) {
            Toast toast = Toast.makeText(getActivity(), getText(R.string.msg_network_error), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        if (TextUtils.isEmpty(text) && image == null) {
            Toast toast = Toast.makeText(getActivity(), getText(R.string.msg_enter_msg), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        RatingDialog.countAndPrompt(getActivity());

        SendCache send = new SendCache();
        send.setFromUserId(App.getInstance().getAccountId());
        send.setFromUserState(0);
        send.setFromUserUsername(App.getInstance().getUsername());
        send.setFromUserFullname(App.getInstance().getFullname());
        send.setFromUserPhotoUrl(App.getInstance().getValidLowPhotoUrl());
        send.setStickerImgUrl("");
        send.setStickerId(0);
        send.setTimeAgo(getString(R.string.label_just_now));
        // Stored in seconds. For example, 1,700,000,123,456 ms becomes 1,700,000,123.
        send.setCreateAt((int) (System.currentTimeMillis() / 1000));
        // Set here but not cleared in this method. It is reset when the send state resolves.
        loading = true;
        // For images, the local file URI becomes the displayed image and photoType (0 private, 1
        // public) is stored as the unlock state. Text messages are always marked unlocked.
        if (image != null) {
            send.setMessage("");
            send.setImgUrl(Uri.fromFile(image).toString());
            send.setPath(image.getAbsolutePath());
            send.setImgUnlocked(photoType);
        } else {
            send.setMessage(text);
            send.setImgUrl("");
            send.setImgUnlocked(ChatCache.IMG_UNLOCKED);
        }

        // The send is cached under this dialog and user before the view model sends it, and the
        // view model's send states then add and update its row.
        WeCache.getInstance().insertSendCache(send, chatInfo.dialogId, chatInfo.userId);
        chatViewModel.sendMessage(send);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The video chat guide runs once the view exists, with the chat partner's id.
        GuideHelper.showVideoChatGuide(requireActivity(), chatInfo.userId);
    }

    /**
     * Each of the three state methods makes exactly one of the loading, error and content screens
     * visible.
     */
    private void showLoadingState() {
        contentScreen.setVisibility(View.GONE);
        errorScreen.setVisibility(View.GONE);
        loadingScreen.setVisibility(View.VISIBLE);
    }

    private void showErrorState() {
        contentScreen.setVisibility(View.GONE);
        loadingScreen.setVisibility(View.GONE);
        errorScreen.setVisibility(View.VISIBLE);
    }

    private void showContentState() {
        loadingScreen.setVisibility(View.GONE);
        errorScreen.setVisibility(View.GONE);
        contentScreen.setVisibility(View.VISIBLE);
        // Clearing preload and invalidating the menu makes onPrepareOptionsMenu show the items
        // again.
        preload = false;

        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Applies one visibility to every item in the menu.
     */
    private void setMenuItemsVisible(Menu menu, boolean flags) {
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setVisible(flags);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Items are shown only when online and not preloading. Either condition failing hides all
        // of them.
        if (App.getInstance().isNetworkAvailable()) {
            if (!preload) {
                setMenuItemsVisible(menu, true);
            } else {
                setMenuItemsVisible(menu, false);
            }
        } else {
            setMenuItemsVisible(menu, false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is cleared before inflating so that repeated calls don't duplicate items. The
        // 23168 chat gets an empty menu.
        menu.clear();
        if (chatInfo.userId != 23168L) {
            inflater.inflate(R.menu.menu_chat, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_chat_delete:
                showDeleteDialog();
                return true;
            case R.id.action_profile_report:
                showReportDialog();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * After confirmation, removes the match on the server. A successful, non-error result returns
     * RESULT_OK with the "Delete" action, the source position and the chat id, finishes the
     * activity, and drops the dialog from the local cache. An error result keeps the screen open.
     * onFinish always hides the loading dialog.
     */
    private void showDeleteDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireActivity());

        builder.setMessage("Are you sure?");

        builder.setNegativeButton(R.string.action_no, null);
        builder.setPositiveButton(R.string.action_yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLoading();
                        ApiClient.getService().removeMatch(chatInfo.userId)
                                .enqueue(ChatWindowFragment.this, new ResponseObserver<BaseBean>() {
                                    @Override
                                    public void onSuccess(Call<BaseBean> call, @NonNull BaseBean result) {
                                        if (result.error) {
                                            return;
                                        }
                                        Intent intent = new Intent();
                                        intent.putExtra("action", "Delete");
                                        intent.putExtra("position", chatInfo.source);
                                        intent.putExtra("chatId", chatInfo.dialogId);
                                        requireActivity().setResult(Activity.RESULT_OK, intent);
                                        requireActivity().finish();
                                        WeCache.getInstance().deleteDialog(chatInfo.dialogId);
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        loading = false;
                                        hideLoading();
                                    }
                                });
                    }
                }
        );
        builder.show();
    }

    private void showReportDialog() {
        if (getActivity() == null) {
            return;
        }
        // The child fragment manager ties the report dialog to this fragment, and "position" is
        // always 0.
        FragmentManager manager = getChildFragmentManager();
        ProfileReportDialog dialog = new ProfileReportDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("position", 0);
        dialog.setArguments(bundle);
        dialog.show(manager, "alert_dialog_profile_report");
    }

    void updateChatSetting(int dontNotify) {
        // Passes this chat partner's id and the dontNotify value to ProfileReportUtil.
        ProfileReportUtil.updateChatSetting(chatInfo.userId, dontNotify);
    }

    /**
     * Closes each visible panel, which resets its button's selected state, and then the action
     * container.
     */
    private void hideAllPanels() {
        if (giftSender.getVisibility() == View.VISIBLE) {
            hideGiftPanel();
        }
        if (stickerSender.getVisibility() == View.VISIBLE) {
            hideStickerPanel();
        }
        if (chatWordsContainer.getVisibility() == View.VISIBLE) {
            hideChatWords();
        }
        if (actionContainer != null && actionContainer.getVisibility() == View.VISIBLE) {
            actionContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only when the container is hidden. The keyboard is hidden first, and showing the
     * container is posted to a later turn of the main thread.
     */
    private void hideKeyboardAndShowActions() {
        if (actionContainer != null
                && actionContainer.getVisibility() != View.VISIBLE) {
            InputMethodManager imm =
                    (InputMethodManager) actionContainer.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
            assert imm != null;
            imm.hideSoftInputFromWindow(messageInput.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            actionContainer.post(this::showActionContainer);
        }
    }

    private void showActionContainer() {
        actionContainer.setVisibility(View.VISIBLE);
        // Scrolls after the container appears, so the last message stays in view above it.
        scrollToBottom();
    }

    /**
     * A linear scan that returns the first row whose id equals the send's id, or -1. Because
     * ChatCache rows are compared too, a send whose row was already replaced by its server message
     * with the same id still finds that position.
     */
    private int indexOfMessage(@NonNull SendCache send) {
        List<ChatItem> messages = messageAdapter.getItems();
        for (int i = 0; i < messages.size(); i++) {
            ChatItem message = messages.get(i);
            if (message.getId() == send.getId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The show and hide helpers null-check their panel but always update the button, whose
     * selected state mirrors the panel's visibility.
     */
    private void hideGiftPanel() {
        if (giftSender != null) {
            giftSender.setVisibility(View.GONE);
        }
        giftButton.setSelected(false);
    }

    private void showGiftPanel() {
        if (giftSender != null) {
            giftSender.setVisibility(View.VISIBLE);
        }
        giftButton.setSelected(true);
    }

    private void hideStickerPanel() {
        if (stickerSender != null) {
            stickerSender.setVisibility(View.GONE);
        }
        stickerButton.setSelected(false);
    }

    private void showStickerPanel() {
        if (stickerSender != null) {
            stickerSender.setVisibility(View.VISIBLE);
        }
        stickerButton.setSelected(true);
    }

    /**
     * Fills the words container with a list built from the chatWords string array. A missing
     * divider drawable falls back to an empty ColorDrawable. It runs once per view creation and
     * adds to the container of the new view.
     */
    private void setupChatWords() {
        String[] words = getResources().getStringArray(R.array.chatWords);
        View chatWords = LayoutInflater.from(getContext())
                .inflate(R.layout.we_chat_words, chatWordsContainer, false);
        RecyclerView wordList = chatWords.findViewById(R.id.words_list);
        wordList.setLayoutManager(new LinearLayoutManager(getContext()));
        wordList.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        wordList.setAdapter(new ChatWordsAdapter(Arrays.asList(words)));
        androidx.recyclerview.widget.DividerItemDecoration decor = new androidx.recyclerview.widget.DividerItemDecoration(requireContext(),
                LinearLayoutManager.VERTICAL);
        Drawable line = androidx.core.content.ContextCompat.getDrawable(requireContext(),
                R.drawable.chat_words_div);
        decor.setDrawable(line == null ? new ColorDrawable() : line);
        wordList.addItemDecoration(decor);
        chatWordsContainer.addView(chatWords);
    }

    private void hideChatWords() {
        if (chatWordsContainer != null) {
            chatWordsContainer.setVisibility(View.GONE);
        }
        chatWordsButton.setSelected(false);
    }

    private void showChatWords() {
        if (chatWordsContainer != null) {
            chatWordsContainer.setVisibility(View.VISIBLE);
        }
        chatWordsButton.setSelected(true);
    }

    /**
     * Shows the canned phrases. A tap replaces the input text with the phrase and logs its index.
     */
    class ChatWordsAdapter extends RecyclerView.Adapter {

        private List<String> words = new ArrayList<>();

        public
        @NonNull
        ChatWordViewHolder createWordHolder(@NonNull ViewGroup parent, int viewType) {
            View holderView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_words_item, parent, false);
            return new ChatWordViewHolder(holderView);
        }

        public void bindWordHolder(@NonNull ChatWordViewHolder viewHolder, int position) {
            String word = words.get(position);
            viewHolder.wordText.setText(word);

            // The phrase is also stored as the row's tag.
            viewHolder.itemView.setTag(word);

            viewHolder.itemView.setOnClickListener(
                (v) -> onWordSelected(word, v)
            );
        }

        private void onWordSelected(String word, View v) {
            EventTracker.getInstance(v.getContext())
                    .logEvent("chat_words_select", String.valueOf(words.indexOf(word)));
            messageInput.setText(word);
        }

        /**
         * The given list is copied into the adapter's own list.
         */
        ChatWordsAdapter(List<String> list) {
            words.clear();
            words.addAll(list);
        }

        @Override
        public int getItemCount() {
            return words.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates ChatWordViewHolder.
            bindWordHolder((ChatWordViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createWordHolder(parent, viewType);
        }
    }

    /**
     * Caches the phrase TextView of one row.
     */
    class ChatWordViewHolder extends RecyclerView.ViewHolder {
        TextView wordText;

        ChatWordViewHolder(View itemView) {
            super(itemView);
            wordText = itemView.findViewById(R.id.tv_words);
        }
    }

    /**
     * Must run before any listener setup in onCreateView, since all of those use these fields.
     * animateView is looked up separately there.
     */
    private void bindViews(View view) {
        refreshLayout = view.findViewById(R.id.swipeRefresh);
        loadingScreen = view.findViewById(R.id.loadingScreen);
        errorScreen = view.findViewById(R.id.errorScreen);
        contentScreen = view.findViewById(R.id.contentScreen);
        messageInput = view.findViewById(R.id.messageText);
        messageList = view.findViewById(R.id.listView);
        giftSender = view.findViewById(R.id.gift_sender);
        stickerSender = view.findViewById(R.id.sticker_sender);
        photoButton = view.findViewById(R.id.btn_photo_sender);
        giftButton = view.findViewById(R.id.btn_gift);
        lottieGiftView = view.findViewById(R.id.lottieGift);
        chatWordsButton = view.findViewById(R.id.btn_chat_words);
        chatWordsContainer = view.findViewById(R.id.chat_words_container);
        stickerButton = view.findViewById(R.id.btn_sticker);
        emojiButton = view.findViewById(R.id.emojiBtn);
        actionContainer = view.findViewById(R.id.action_container);
    }
}
