/*
 * Feeds a RecyclerView with chat entries held in one in-memory list. Each row's layout is picked
 * from the entry's message type and, for ordinary messages, from whether the sender is the
 * logged-in account. onBindViewHolder fills the match, link and two letter rows itself and passes
 * ordinary rows to bindSelfMessage or bindLeftMessage, both of which send attachments through
 * bindImage. Resend, photo unlock and gift taps go to the host through the onClickListener, while
 * links, profiles, previews, the balance screen, translation and copying start here. The add,
 * clear and mark methods never notify the adapter, so the caller must trigger the refresh.
 */
package com.velnedor.meetchat.dating.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.activity.PicPreviewActivity;
import com.velnedor.meetchat.dating.activity.WeBalanceActivity;
import com.velnedor.meetchat.dating.activity.WeUserProfileActivity;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.WeCache;
import com.velnedor.meetchat.dating.cache.dao.ChatCache;
import com.velnedor.meetchat.dating.cache.dao.ChatItem;
import com.velnedor.meetchat.dating.cache.dao.SendCache;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.model.Image;
import com.velnedor.meetchat.dating.model.TranslateResult;
import com.velnedor.meetchat.dating.util.AppUtil;
import com.velnedor.meetchat.dating.util.OneSignalHelper;
import com.velnedor.meetchat.dating.util.ProfileReportUtil;
import com.velnedor.meetchat.dating.util.TranslateHelper;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.interfaces.DraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import github.ankushsachdeva.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WeChatListAdapter extends RecyclerView.Adapter<WeChatListAdapter.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType. They are this adapter's own numbers and differ
     * from the ChatItem msgType values that map to them; for example, msgType 3 yields TYPE_LINK,
     * which is 5.
     */
    private static final int TYPE_MATCH = 3;
    private static final int TYPE_LEFT = 2;
    private static final int TYPE_SELF = 1;
    private static final int TYPE_SPEC_LETTER = 6;
    private static final int TYPE_SPEC_LETTER_2 = 7;
    private static final int TYPE_LINK = 5;
    /**
     * Used for toasts, string lookups, the clipboard service, event logging and launching the
     * balance screen.
     */
    private Activity activity;
    /**
     * Backing list that RecyclerView positions index into directly; getItems hands out this same
     * instance.
     */
    private List<ChatItem> items = new ArrayList<>();
    private String matchName;

    /**
     * A value of 1 switches received bubbles to the VIP background and shows the avatar VIP logo;
     * any other value uses the plain style.
     */
    private int vipMode;

    /**
     * May be null; every call site checks it before calling.
     */
    private onClickListener clickListener;
    /**
     * Read from remote config once per adapter, then used both for the price label and for the
     * balance check, so a config change only reaches adapters created afterwards.
     */
    private int unlockPrice;


    public WeChatListAdapter(Activity activity, int vipMode) {
        this.activity = activity;
        this.vipMode = vipMode;
        unlockPrice = App.getInstance().getRemoteInt("iap_price_unlock_photo");
    }

    /**
     * Returns this so it can be chained after the constructor; the value is only read when a match
     * row is bound.
     */
    public WeChatListAdapter setMatchName(String matchName) {
        this.matchName = matchName;
        return this;
    }

    /**
     * Setting seenAt to 1 is enough, because bindSelfMessage shows the seen icon for any seenAt
     * above 0. Rows already on screen change only after the caller refreshes them.
     */
    public void markOwnMessagesSeen() {
        for (ChatItem item : items) {
            if (item.getFromUserId() == App.getInstance().getAccountId()) {
                item.setSeenAt(1);
            }
        }
    }

    public List<ChatItem> getItems() {
        return items;
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * Appends in the given order with no duplicate check.
     */
    public void addItems(List<? extends ChatItem> chatItems) {
        for (ChatItem i : chatItems) {
            items.add(i);
        }
    }

    public void setClickListener(onClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void addItem(ChatItem item) {
        items.add(item);
    }

    /**
     * The special message types win regardless of sender. Only the remaining types are split by
     * sender, so a msgType 4 entry sent by the current account still gets TYPE_SPEC_LETTER, and a
     * msgType 2 entry from another user gets TYPE_LEFT.
     */
    @Override
    public int getItemViewType(int position) {
        ChatItem item = items.get(position);

        int msgType = item.getMsgType();

        if (msgType == 1) {
            return TYPE_MATCH;
        } else if (msgType == 3) {
            return TYPE_LINK;
        } else if (msgType == 4) {
            return TYPE_SPEC_LETTER;
        } else if (msgType == 5) {
            return TYPE_SPEC_LETTER_2;
        }

        long accountId = App.getInstance().getAccountId();

        if (accountId == item.getFromUserId()) {
            return TYPE_SELF;
        } else {
            return TYPE_LEFT;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        int layout;

        if (viewType == TYPE_MATCH) {
            layout = R.layout.chat_item_layout_match;
        } else if (viewType == TYPE_SELF) {
            layout = R.layout.chat_item_layout_right;
        } else if (viewType == TYPE_LINK) {
            layout = R.layout.chat_item_layout_help;
        } else if (viewType == TYPE_SPEC_LETTER) {
            layout = R.layout.chat_item_layout_letter;
        } else if (viewType == TYPE_SPEC_LETTER_2) {
            layout = R.layout.chat_item_layout_letter2;
        } else {
            layout = R.layout.chat_item_layout_left;
        }

        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);

        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        // Recomputed from the item at this position, which gives the same answer as the type the
        // holder was created with.
        final int viewType = getItemViewType(position);

        final ChatItem item = items.get(position);

        if (viewType == TYPE_MATCH) {

            // createAt is in seconds. formatShortDate takes milliseconds, hence the ×1000, e.g.
            // 1700000000 becomes 1700000000000.
            holder.matchText.setText(holder.itemView.getResources().getString(R.string.match_msg, matchName,
                    AppUtil.formatShortDate(item.getCreateAt() * 1000L)));

            return;
        }

        if (viewType == TYPE_LINK) {

            holder.linkTitle.setText(item.getMessage());
            holder.linkIcon.setImageURI(item.getLinkIcon());
            holder.ivAvatar.setImageURI(item.getFromUserPhotoUrl());
            // The entry travels on the view's tag and is read back at click time, so the listener
            // always acts on whatever entry was last bound to this recycled row. A missing tag
            // ends the click early.
            holder.msgLayout.setTag(R.id.tag_item, item);
            holder.msgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ChatItem chatItem = (ChatItem) v.getTag(R.id.tag_item);

                    if (chatItem == null) {
                        return;
                    }

                    openChatLink(v.getContext(), chatItem.getLinkUrl(), chatItem.getMessage());
                }
            });

            return;
        }

        // Logged on every bind, so scrolling a letter row back into view logs another show event.
        if (viewType == TYPE_SPEC_LETTER || viewType == TYPE_SPEC_LETTER_2) {
            // Log spec show pv
            EventTracker.getInstance(activity).logEvent("support_specific_show");
        }

        if (viewType == TYPE_SPEC_LETTER) {

            holder.msgLayout.setTag(R.id.tag_item, item);

            // An empty title is hidden rather than shown blank, so the content sits directly under
            // the header area.
            if (!TextUtils.isEmpty(item.getMsgTitle())) {
                holder.tvMsgTitle.setText(item.getMsgTitle());
                holder.tvMsgTitle.setVisibility(View.VISIBLE);
            } else {
                holder.tvMsgTitle.setVisibility(View.GONE);
            }

            holder.tvMsgContent.setText(item.getMsgContent());

            ProfileReportUtil.loadImage(holder.ivLetterImage, item.getLinkIcon());

            holder.ivAvatar.setImageURI(item.getFromUserPhotoUrl());

            holder.msgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ChatItem chatItem = (ChatItem) v.getTag(R.id.tag_item);

                    if (chatItem == null) {
                        return;
                    }

                    openChatLink(v.getContext(), chatItem.getLinkUrl(), chatItem.getMessage());

                    // Log spec click pv
                    EventTracker.getInstance(v.getContext()).logEvent("support_specific_pic_click");
                }
            });

            return;
        } else if (viewType == TYPE_SPEC_LETTER_2) {

            holder.tvMsgTitle.setText(item.getMsgTitle());
            // The underline is set on the view's paint, so it stays on this holder for later binds
            // as well.
            holder.tvMsgTitle.getPaint().setUnderlineText(true);
            holder.tvMsgTitle.setTag(R.id.tag_item, item);
            holder.tvMsgContent.setText(item.getMsgContent());

            holder.ivAvatar.setImageURI(item.getFromUserPhotoUrl());

            holder.tvMsgTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatItem chatItem = (ChatItem) v.getTag(R.id.tag_item);

                    if (chatItem == null) {
                        return;
                    }

                    openChatLink(v.getContext(), chatItem.getLinkUrl(), chatItem.getMessage());

                    // Log spec click pv
                    EventTracker.getInstance(v.getContext()).logEvent("support_specific_txt_click");
                }
            });

            return;
        }

        if (viewType == TYPE_SELF) {
            bindSelfMessage(holder, item);
        } else {
            bindLeftMessage(holder, item);
        }
    }

    /**
     * Logs the click with the URL before handing the URL and message text to OneSignalHelper to
     * open.
     */
    private void openChatLink(Context context, String linkUrl, String msg) {
        EventTracker.getInstance(context).logEvent("chat_link_click", linkUrl);

        OneSignalHelper.openLink(context, linkUrl, msg);
    }

    /**
     * Received bubble. Every view it touches is reset on each bind, because holders are reused
     * across different entries.
     */
    private void bindLeftMessage(final ViewHolder holder, final ChatItem item) {

        // Clears any spinner left by an earlier translation on this holder.
        holder.translateProgress.setVisibility(View.GONE);

        // Only a verify value of exactly 1 shows the badge.
        if (item.getFromUserVerify() == 1) {
            holder.ivVerify.setVisibility(View.VISIBLE);
        } else {
            holder.ivVerify.setVisibility(View.GONE);
        }

        if (vipMode == 1) {
            holder.avatarVipLogo.setVisibility(View.VISIBLE);
            holder.tvMsg.setBackgroundResource(R.drawable.chat_left_item_vip);
        } else {
            holder.avatarVipLogo.setVisibility(View.INVISIBLE);
            holder.tvMsg.setBackgroundResource(R.drawable.chat_left_item);
        }

        holder.tvMsg.setOnLongClickListener((v) -> {
            return onMessageLongPress(item, holder, v);
        });


        // The avatar of this sender does not open a profile
        if (item.getFromUserId() != 23168L) {
            holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WeUserProfileActivity.start(v.getContext(), "chat_dialog", item.getFromUserId());
                }
            });
        }else{
            // Clears the listener an earlier bind may have set, so a reused row does not open the
            // previous sender's profile.
            holder.ivAvatar.setOnClickListener(null);
        }

        // Cleared here because bindImage sets a new click handler only for gifts and photos.
        holder.ivImg.setOnClickListener(null);

        holder.ivImg.setVisibility(View.VISIBLE);

        // Restores the container and hides the unlock overlay before bindImage runs, because
        // bindImage only hides the container when there is no attachment and only shows the
        // overlay after a blurred load finishes.
        holder.leftImgContainer.setVisibility(View.VISIBLE);
        holder.leftImgVipGuide.setVisibility(View.GONE);

        holder.ivAvatar.setImageURI(item.getFromUserPhotoUrl());

        bindImage(holder.leftImgContainer, holder.ivImg, holder.leftImgUnlockPrice, holder.leftImgVipGuide, item);

        // Text and attachment are independent, so a row can show an image, a text bubble, or both.
        setMessageText(holder.tvMsg, item.getMessage());

        holder.tvTimeAgo.setText(AppUtil.formatRelativeTime(item.getCreateAt()));

        holder.tvTranslate.setVisibility(TextUtils.isEmpty(item.getTranslation()) ? View.GONE : View.VISIBLE);

        // A translation made earlier is stored on the entry by translateMessage, so it is shown
        // again when the row is rebound.
        if (!TextUtils.isEmpty(item.getTranslation())) {
            holder.tvTranslate.setVisibility(View.VISIBLE);
            holder.tvTranslate.setText(item.getTranslation());
        } else {
            holder.tvTranslate.setVisibility(View.GONE);
        }

    }

    /**
     * Returning true consumes the long press, so no normal click follows it.
     */
    private boolean onMessageLongPress(ChatItem item, ViewHolder holder, View v) {

        EventTracker.getInstance(v.getContext()).logEvent("trans_long_press");

        PopupMenu popupMenu = new PopupMenu(v.getContext(), v);

        popupMenu.inflate(R.menu.menu_chat_item);

        popupMenu.setOnMenuItemClickListener((menuItem) -> {
            return onMenuItemSelected(item, holder, menuItem);
        });

        popupMenu.show();

        return true;
    }

    /**
     * Copy and translate are the only handled menu ids, and every path returns false.
     */
    private boolean onMenuItemSelected(ChatItem item, ViewHolder holder, MenuItem menuItem) {

        if (menuItem.getItemId() == R.id.actionCopy) {
            if (copyMessage(item)) return false;
        } else if (menuItem.getItemId() == R.id.actionTranslate) {
            translateMessage(holder, item);
        }
        return false;
    }


    /**
     * Has effect only when the view already holds a controller. On a fresh view with no
     * controller, the placeholder stays whatever the layout defines. The controller is reattached
     * after its hierarchy is edited.
     */
    private void setPlaceholder(SimpleDraweeView v, int res) {
        DraweeController controller = v.getController();

        if (controller != null) {
            DraweeHierarchy hierarchy = controller.getHierarchy();
            if (hierarchy instanceof GenericDraweeHierarchy) {
                ((GenericDraweeHierarchy) hierarchy).setPlaceholderImage(res);
            }
            v.setController(controller);
        }
    }

    /**
     * Precedence is sticker, then gift, then photo, else the container is hidden. An entry with
     * both a sticker id and an image URL shows only the sticker. For own messages the container is
     * the image view itself, and the price label and overlay are null.
     */
    private void bindImage(View containerView, SimpleDraweeView v, @Nullable TextView unlockPriceText, @Nullable View maskView, final ChatItem item) {

        ViewGroup.LayoutParams lp = v.getLayoutParams();

        if (item.getStickerId() != 0) { // bind sticker
            // Layout params are in pixels, so stickers and gifts get a fixed 256×256 px box.
            lp.width = 256;
            lp.height = 256;

            v.requestLayout();

            v.setOnClickListener(null);

            setPlaceholder(v, R.mipmap.ic_placeholder_sticker);

            v.setImageURI(item.getStickerImgUrl());
        } else if (item.getGiftId() != 0) { // bind gift
            lp.width = 256;
            lp.height = 256;

            v.requestLayout();

            setPlaceholder(v, R.mipmap.ic_placeholder_gift);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onGiftClick(item.getGiftId());
                    }
                }
            });
            v.setImageURI(item.getGiftImgUrl());
        } else if (!TextUtils.isEmpty(item.getImgUrl())) { // bind Image

            setPlaceholder(v, R.mipmap.ic_placeholder_photo);

            // Restores full width and wrap height, which a reused holder may have lost to an
            // earlier 256 px sticker or gift size.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            v.requestLayout();

            v.setOnClickListener((clickedView) -> {
                onPhotoClick(item, maskView, clickedView);
            });

            // Unlocked photos load sharp. Otherwise a blurred copy loads, and the overlay appears
            // only when the blur callback runs.
            if (item.getImgUnlocked() == ChatCache.IMG_UNLOCKED) {
                EventTracker.getInstance(activity).logEvent("chat_secret_pic_clear");
                ProfileReportUtil.loadImage(v, item.getImgUrl());
            } else {
                EventTracker.getInstance(activity).logEvent("chat_secret_pic_blur");
                if (unlockPriceText != null) {
                    // Formats the number with the default locale followed by the credits label;
                    // with unlockPrice 50 it reads "50" then a space and the label.
                    unlockPriceText.setText(String.format(Locale.getDefault(), "%d %s", unlockPrice, activity.getString(R.string.label_credits)));
                }
                ProfileReportUtil.loadBlurredImage(v, item.getImgUrl(), new Runnable() {
                    @Override
                    public void run() {
                        if (maskView != null) {
                            maskView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        } else {
            containerView.setVisibility(View.GONE);
        }
    }

    /**
     * The unlock path runs only when the photo is locked and an overlay exists, so photos in own
     * messages, which pass a null overlay, always open the preview. With a balance of 40 and a
     * price of 50, the user sees the credits toast and the balance screen. The listener receives
     * the price, and nothing here deducts it.
     */
    private void onPhotoClick(ChatItem item, @Nullable View maskView, View clickedView) {
        if (item.getImgUnlocked() != ChatCache.IMG_UNLOCKED && maskView != null) { // need unlock

            EventTracker.getInstance(activity).logEvent("chat_secret_pic_click");

            if (App.getInstance().getBalance() >= unlockPrice) {
                if (clickListener != null) {
                    clickListener.onUnlockPhoto(item, unlockPrice);
                }
            } else {
                Toast.makeText(activity, activity.getString(R.string.error_credits), Toast.LENGTH_SHORT).show();
                WeBalanceActivity.launch(activity, "entry_secret_pic");
            }
        } else {
            // Opens a single-image preview anchored on the tapped view, with deleting turned off.
            Image img = new Image();
            img.setImgUrl(item.getImgUrl());
            PicPreviewActivity.createOptions(clickedView).addImage(img).setCanDelete(false).start();
        }
    }

    /**
     * The holder is kept out of recycling until the callback runs, so the callback writes into the
     * row that started the request. The spinner is hidden on both success and failure.
     */
    private void translateMessage(final ViewHolder holder, final ChatItem item) {
        holder.translateProgress.setVisibility(View.VISIBLE);
        holder.setIsRecyclable(false);

        TranslateHelper.translateChatItem(item, new TranslateHelper.TranslateCallback() {
            @Override
            public void onTranslated(@Nullable TranslateResult.Translation result) {

                holder.translateProgress.setVisibility(View.GONE);
                holder.setIsRecyclable(true);

                if (result != null) {
                    EventTracker.getInstance(holder.itemView.getContext()).logEvent("trans_result", "success");
                    holder.tvTranslate.setVisibility(View.VISIBLE);
                    String trans = result.text;
                    holder.tvTranslate.setText(trans);

                    // Storing the text on the entry lets bindLeftMessage show it again on later
                    // binds. The WeCache call keeps it beyond this adapter, keyed by entry id with
                    // the original text and the system language.
                    item.setTranslation(trans);

                    // save translate result
                    WeCache.getInstance().saveTranslate(
                            item.getId(), item.getMessage(), result.text, "", TranslateHelper.getSystemLanguage());

                } else {
                    EventTracker.getInstance(holder.itemView.getContext()).logEvent("trans_result", "fail");
                }
            }
        });
    }

    /**
     * Returns true only when no clipboard service is available; after a copy it returns false.
     */
    private boolean copyMessage(ChatItem item) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        if (clipboard == null) {
            return true;
        }

        // Messages are displayed as HTML, so line-break tags become real newlines in the copied
        // plain text.
        ClipData clipData = ClipData.newPlainText("msg", item.getMessage().replaceAll("<br>", "\n"));

        clipboard.setPrimaryClip(clipData);

        Toast.makeText(activity, activity.getString(R.string.msg_copied_to_clipboard), Toast.LENGTH_SHORT).show();

        return false;
    }

    /**
     * Sent bubble. The text view is hidden first and shown again by setMessageText only when there
     * is text.
     */
    private void bindSelfMessage(final ViewHolder holder, final ChatItem item) {

        holder.ivAvatar.setImageURI(item.getFromUserPhotoUrl());

        holder.tvMsg.setVisibility(View.GONE);

        // Must be made visible before bindImage, because for own messages bindImage hides this
        // same view when there is no attachment, and a reused holder would otherwise keep it
        // hidden.
        holder.ivImg.setVisibility(View.VISIBLE);

        bindImage(holder.ivImg, holder.ivImg, null, null, item);

        setMessageText(holder.tvMsg, item.getMessage());

        holder.ivAvatar.setVisibility(View.VISIBLE);

        if (item.getSeenAt() > 0) {
            holder.seenIcon.setVisibility(View.VISIBLE);
        } else {
            holder.seenIcon.setVisibility(View.GONE);
        }

        // Non-SendCache entries keep status 0. A status of -1 shows the retry view, 1 shows the
        // sending spinner, and the relative time appears only at 0. For example, a SendCache with
        // status 1 shows the spinner and an empty time label.
        int status = 0;
        if (item instanceof SendCache) {
            SendCache sendCache = (SendCache) item;

            status = sendCache.getStatus();

            // The retry click reads this tag back to learn which pending send to resend.
            holder.msgFailed.setTag(sendCache);
        }

        holder.msgFailed.setVisibility(status == -1 ? View.VISIBLE : View.GONE);
        holder.progressMsgSend.setVisibility(status == 1 ? View.VISIBLE : View.GONE);

        holder.tvTimeAgo.setText(status == 0 ? AppUtil.formatRelativeTime(item.getCreateAt()) : "");

        holder.msgFailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (clickListener != null) {
                    SendCache sendCache = (SendCache) v.getTag();
                    if (sendCache == null) {
                        return;
                    }

                    clickListener.onResend(sendCache);
                }
            }
        });

        // Own messages are copied directly on long press, without the menu that received messages
        // get.
        holder.tvMsg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

                ClipData clipData = ClipData.newPlainText("msg", item.getMessage().replaceAll("<br>", "\n"));

                clipboard.setPrimaryClip(clipData);

                Toast.makeText(activity, activity.getString(R.string.msg_copied_to_clipboard), Toast.LENGTH_SHORT).show();

                return false;
            }
        });
    }

    /**
     * Empty or null text hides the view. Anything else is rendered as legacy-mode HTML, so
     * "Hi<br>there" shows on two lines.
     */
    private void setMessageText(TextView textView, String message) {
        if (TextUtils.isEmpty(message)) {
            textView.setText("");
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Callbacks the host implements for actions this adapter cannot finish itself: resending,
     * charging for a photo unlock and acting on a gift.
     */
    public interface onClickListener {
        void onResend(SendCache cache);

        void onUnlockPhoto(ChatItem item, int unlockPrice);

        void onGiftClick(long giftId);
    }

    /**
     * Looks up every id any chat layout may contain. Ids missing from the inflated layout leave
     * their fields null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public View msgFailed;
        public View leftImgContainer;
        public TextView matchText;
        public TextView leftImgUnlockPrice;
        public View progressMsgSend;
        public View leftImgVipGuide;

        public SimpleDraweeView ivImg;
        public SimpleDraweeView ivAvatar;
        public ImageView ivVerify;
        public EmojiconTextView tvMsg;
        public EmojiconTextView tvTranslate;
        public TextView tvTimeAgo;
        public ImageView seenIcon;


        /**
         * Fields used only by the link and letter rows.
         */
        SimpleDraweeView linkIcon;
        TextView linkTitle;
        View msgLayout;

        ProgressBar translateProgress;

        View avatarVipLogo; // Vip
        TextView tvMsgTitle;
        TextView tvMsgContent;
        SimpleDraweeView ivLetterImage;

        public ViewHolder(View itemView) {
            super(itemView);

            translateProgress = (ProgressBar) itemView.findViewById(R.id.translate_progress);

            matchText = (TextView) itemView.findViewById(R.id.tv_match);

            msgFailed = itemView.findViewById(R.id.msg_failed);
            leftImgContainer = itemView.findViewById(R.id.left_img_container);
            leftImgVipGuide = itemView.findViewById(R.id.left_img_vip_guide);
            leftImgUnlockPrice = (TextView) itemView.findViewById(R.id.left_img_unlock_price);

            progressMsgSend = itemView.findViewById(R.id.progress_msg_send);

            ivImg = (SimpleDraweeView) itemView.findViewById(R.id.iv_img);
            ivAvatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_avatar);

            ivVerify = (ImageView) itemView.findViewById(R.id.iv_verify);
            tvMsg = (EmojiconTextView) itemView.findViewById(R.id.tv_msg);
            tvTranslate = (EmojiconTextView) itemView.findViewById(R.id.tv_translate);
            tvTimeAgo = (TextView) itemView.findViewById(R.id.tv_timeAgo);

            seenIcon = (ImageView) itemView.findViewById(R.id.seenIcon);
            linkIcon = (SimpleDraweeView) itemView.findViewById(R.id.linkIcon);

            linkTitle = (TextView) itemView.findViewById(R.id.linkTitle);
            msgLayout = itemView.findViewById(R.id.msgLayout);

            avatarVipLogo = itemView.findViewById(R.id.avatarVipLogo);

            tvMsgTitle = (TextView) itemView.findViewById(R.id.tvMsgTitle);
            tvMsgContent = (TextView) itemView.findViewById(R.id.tvMsgContent);
            ivLetterImage = (SimpleDraweeView) itemView.findViewById(R.id.ivLetterImage);
        }
    }
}
