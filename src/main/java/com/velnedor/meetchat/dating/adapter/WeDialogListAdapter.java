/*
 * Builds a mixed chat list in one list of Objects, where each entry's runtime type picks its row:
 * a LikeItem becomes the likes row, an Integer is its own view type, and anything else is bound as
 * a DialogBean. setDialogs rebuilds the list in a fixed order: an existing likes row stays at the
 * front, then the Integer 4 marker for the pinned dialog, then the remaining dialogs. A 3 marker
 * for a banner goes at index 3 unless either App pro flag is set. Attaching to a RecyclerView or
 * calling refresh fetches fans from the API, then inserts, updates or removes the likes row at
 * index 0. The pinned dialog's data lives in the cmsDialog field, not in items.
 */
package com.velnedor.meetchat.dating.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.activity.ChatActivity;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.Profile;
import com.velnedor.meetchat.dating.cache.WeCache;
import com.velnedor.meetchat.dating.cache.WeDataBase;
import com.velnedor.meetchat.dating.cache.dao.DialogBean;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.common.api.ApiClient;
import com.velnedor.meetchat.dating.common.api.ResponseObserver;
import com.velnedor.meetchat.dating.common.constants.Constants;
import com.velnedor.meetchat.dating.common.response.FansListBean;
import com.velnedor.meetchat.dating.model.LikeItem;
import com.velnedor.meetchat.dating.util.AppUtil;
import com.velnedor.meetchat.dating.util.PaymentHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;

public class WeDialogListAdapter extends RecyclerView.Adapter {
    /**
     * Backs the row for the Integer 4 marker. setDialogs either swaps in the incoming dialog with
     * the fixed user id or fills in this object. bindItem writes the same name, id and verify flag
     * again on each bind.
     */
    private DialogBean cmsDialog = new DialogBean();
    /**
     * Holds the fans total from the last successful fetch and is passed to each LikeAvatarAdapter
     * for its overflow count. It is zero until the first response.
     */
    private int fansCount;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ChatListViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public interface onClickListener {
        void onItemClick(int position);
    }

    /**
     * Entries are LikeItem, Integer markers or DialogBean. getItems hands out this same list, so
     * any outside change must be followed by a notify call.
     */
    private ArrayList<Object> items = new ArrayList<>();
    private FragmentActivity activity;
    private onClickListener itemClickListener;
    /**
     * setDialogs removes the pinned dialog from the caller's list through its iterator, so the
     * list passed here must be mutable.
     */
    public WeDialogListAdapter(FragmentActivity activity, ArrayList<DialogBean> dialogs) {
        this.activity = activity;
        setDialogs(dialogs);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Each attach starts a new fans request, so reattaching the adapter refetches the likes
        // row.
        loadLikes();
    }

    @NonNull
    public ChatListViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view;
        // View types 1 and 4 share the chat_list_row layout, which is why both are bound through
        // the same holder fields.
        if (viewType == 2) {
            view = layoutInflater.inflate(R.layout.list_item_who_like_me, parent, false);
        } else if (viewType == 3) {
            view = layoutInflater.inflate(R.layout.chat_list_vip, parent, false);
        } else {
            view = layoutInflater.inflate(R.layout.chat_list_row, parent, false);
        }
        return new ChatListViewHolder(view);
    }

    // 1 = dialog row, 2 = "who liked me" row, 3 = VIP banner, 4 = CMS dialog row
    @Override
    public int getItemViewType(int position) {
        // An Integer entry is returned as its view type, and setDialogs only ever adds 3 and 4.
        // Any other object that is not a LikeItem is treated as type 1, and bindItem casts it to
        // DialogBean.
        Object o = items.get(position);
        if (o instanceof Integer) {
            return (Integer) o;
        } else if (o instanceof LikeItem) {
            return 2;
        }
        return 1;
    }

    public void bindItem(@NonNull ChatListViewHolder holder, final int position) {
        int type = getItemViewType(position);
        if (type == 1) {
            final DialogBean item = (DialogBean) items.get(position);
            holder.fullName.setText(item.getWithUserFullname());
            if (item.getWithUserPro() == 1) {
                AppUtil.appendVipCrown(holder.fullName);
            }
            holder.avatar.setImageURI(item.getWithUserPhotoUrl());
            if (item.getWithUserVerify() == 1) {
                applyVerifiedBadge(holder);
            } else {
                // Cleared explicitly because a recycled holder may still carry the badge from an
                // earlier verified row.
                holder.fullName.setCompoundDrawables(null, null, null, null);
            }
            // Type 1 shows a match line with the partner's name, and type 3 shows the raw text.
            // For other types, an image message shows a fixed label. Otherwise "<br>" tags become
            // spaces, so "hi<br>there" shows as "hi there", and null is treated as empty.
            int msgType = item.getMsgType();
            if (msgType == 1) {
                holder.lastMessage.setText(activity.getString(R.string.label_last_message_match, item.getWithUserFullname()));
            } else if (msgType == 3) {
                holder.lastMessage.setText(item.getLastMessage());
            } else {
                if (!TextUtils.isEmpty(item.getLastImage())) {
                    holder.lastMessage.setText(activity.getString(R.string.label_last_message_image));
                } else {
                    String lastMessage = item.getLastMessage();
                    if (lastMessage == null) {
                        lastMessage = "";
                    }
                    holder.lastMessage.setText(lastMessage.replaceAll("<br>", " "));
                }
            }

            holder.lastMessageAgo.setText(item.getLastMessageAgo());
            // Both branches set the text, but the badge shows only for a nonzero count; for
            // example, 3 new messages shows a visible "3".
            if (item.getNewMessagesCount() == 0) {
                holder.newMessagesCount.setVisibility(View.GONE);
                holder.newMessagesCount.setText(String.valueOf(item.getNewMessagesCount()));
            } else {
                holder.newMessagesCount.setVisibility(View.VISIBLE);
                holder.newMessagesCount.setText(String.valueOf(item.getNewMessagesCount()));
            }

            // The tag, not the captured position, identifies the row on click, so the index passed
            // to the listener is looked up again in items.
            holder.itemView.setTag(item);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogBean dialog = (DialogBean) view.getTag();
                    if (itemClickListener != null) {
                        int index = items.indexOf(dialog);
                        // With no listener set, the tap does nothing. If the tagged dialog is no
                        // longer in items, for instance after setDialogs rebuilt the list, no
                        // index is reported and a full redraw rebinds the stale view.
                        if (index != -1) {
                            itemClickListener.onItemClick(index);
                        } else {
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        } else if (type == 2) {
            LikeItem likeItem = (LikeItem) items.get(position);
            List<Profile> likeData = likeItem.getLikeData();
            // A new LikeAvatarAdapter is built on every bind with the current fansCount, so a
            // notifyItemChanged from loadLikes is enough to show new avatars and totals. An empty
            // list hides the row with GONE but leaves the LikeItem in items.
            if (!likeData.isEmpty()) {
                RecyclerView recyclerView = holder.itemView.findViewById(R.id.recyclerView);
                recyclerView.setAdapter(new LikeAvatarAdapter(likeData, fansCount));
                holder.itemView.setVisibility(View.VISIBLE);
            } else {
                holder.itemView.setVisibility(View.GONE);
            }
        } else if (type == 4) {
            // These setters repeat the defaults from setDialogs and also overwrite the name, id
            // and verify flag on a dialog taken from the server list.
            cmsDialog.setWithUserFullname(holder.itemView.getContext().getString(R.string.cms));
            // id of the CMS account
            cmsDialog.setWithUserId(23168L);
            cmsDialog.setWithUserVerify(1);
            holder.fullName.setText(cmsDialog.getWithUserFullname());
            String url = cmsDialog.getWithUserPhotoUrl();
            // Falls back to a constant avatar URL when the dialog has no photo URL.
            holder.avatar.setImageURI(TextUtils.isEmpty(url) ? Constants.DEFAULT_CMS_AVATAR_URL : url);
            applyVerifiedBadge(holder);
            holder.itemView.setTag(cmsDialog);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogBean dialog = (DialogBean) view.getTag();
                    // Clears the unread count on the shared cmsDialog object itself and writes it
                    // through the dialog DAO before opening the chat. The row's badge only changes
                    // on its next bind.
                    dialog.setNewMessagesCount(0);
                    WeDataBase.getInstance().getDialogDao().update(dialog);

                    Intent intent = ChatActivity.intentFromDialog(view.getContext(), dialog, 0);
                    view.getContext().startActivity(intent);
                }
            });

            // Unlike type 1, this branch has no case for msgType 3, so such a message goes through
            // the image or text handling.
            if (cmsDialog.getMsgType() == 1) {
                holder.lastMessage.setText(activity.getString(R.string.label_last_message_match, cmsDialog.getWithUserFullname()));
            } else {
                if (!TextUtils.isEmpty(cmsDialog.getLastImage())) {
                    holder.lastMessage.setText(activity.getString(R.string.label_last_message_image));
                } else {
                    String lastMessage = cmsDialog.getLastMessage();
                    if (lastMessage == null) {
                        lastMessage = "";
                    }
                    holder.lastMessage.setText(lastMessage.replaceAll("<br>", " "));
                }
            }

            holder.lastMessageAgo.setText(cmsDialog.getLastMessageAgo());
            if (cmsDialog.getNewMessagesCount() == 0) {
                holder.newMessagesCount.setVisibility(View.GONE);
                holder.newMessagesCount.setText(String.valueOf(cmsDialog.getNewMessagesCount()));
            } else {
                holder.newMessagesCount.setVisibility(View.VISIBLE);
                holder.newMessagesCount.setText(String.valueOf(cmsDialog.getNewMessagesCount()));
            }
        } else if (type == 3) {
            // A tap logs an event and then starts the free trial through a PaymentHelper tied to
            // the hosting FragmentActivity. If the context is not a FragmentActivity, it opens the
            // subscription page instead.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Context context = view.getContext();
                    EventTracker.getInstance(view.getContext()).logEvent("chat_tryfree_click");
                    if (context instanceof FragmentActivity) {
                        PaymentHelper paymentHelper = PaymentHelper.getFromActivity((FragmentActivity) context);
                        paymentHelper.setEntry("entry_chat_list");
                        paymentHelper.subscribeFreeTrial();
                    } else {
                        PaymentHelper.showSubscriptionPage(view.getContext(), "entry_chat_list");
                    }
                }
            });
        }
    }

    private void applyVerifiedBadge(@NonNull ChatListViewHolder holder) {
        // Sizes the drawable to a 16 dp square first, because setCompoundDrawables, unlike its
        // WithIntrinsicBounds variant, uses the bounds as given.
        Drawable verify = holder.itemView.getResources().getDrawable(R.drawable.profile_verify_icon, null);
        int size = com.yuyakaido.android.cardstackview.internal.DisplayUtil.dpToPx(holder.itemView.getContext(), 16.0F);
        verify.setBounds(0, 0, size, size);
        holder.fullName.setCompoundDrawables(null, null, verify, null);
    }

    public boolean hasContent() {
        if (cmsDialog != null) {
            return true;
        }
        for (Object item : items) {
            if (item instanceof DialogBean) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    private void loadLikes() {
        ApiClient.getService().getFans(App.getInstance().getAccountId(), 0L)
                .enqueue(activity, new ResponseObserver<FansListBean>() {
                    @Override
                    public void onSuccess(Call<FansListBean> call, @NonNull FansListBean data) {
                        // A response flagged as an error changes nothing, not even fansCount, and
                        // onError below also leaves everything as it was.
                        if (data.error) {
                            return;
                        }
                        fansCount = data.fansTotalCount;
                        List<Profile> profileList = data.items;
                        LikeItem likeItem = null;
                        for (Object item : items) {
                            if (item instanceof LikeItem) {
                                likeItem = (LikeItem) item;
                                break;
                            }
                        }
                        // With no fans, the likes row is removed if present, using its index from
                        // before removal; for example, a likes row at 0 is removed with
                        // notifyItemRemoved(0).
                        if (profileList == null || profileList.size() == 0) {
                            if (likeItem != null) {
                                int index = items.indexOf(likeItem);
                                items.remove(likeItem);
                                notifyItemRemoved(index);
                            }
                            return;
                        }
                        // Stores a copy of the response list. A new likes row always goes at index
                        // 0, the only position setDialogs checks when keeping it across rebuilds.
                        ArrayList<Profile> likeDataList = new ArrayList<>(profileList);
                        if (likeItem == null) {
                            LikeItem item = new LikeItem();
                            item.setLikeData(likeDataList);
                            items.add(0, item);
                            notifyItemInserted(0);
                        } else {
                            likeItem.setLikeData(likeDataList);
                            notifyItemChanged(items.indexOf(likeItem));
                        }
                        // Profiles are cached only after a fetch that returned at least one fan.
                        WeCache.saveProfiles(likeDataList);
                    }

                    @Override
                    public void onError(Call<FansListBean> call, Throwable e) {

                    }
                });


    }

    public void refresh() {
        loadLikes();
    }

    public ArrayList<Object> getItems() {
        return items;
    }

    /**
     * Rebuilds items in place. Only a LikeItem at index 0 survives the clear.
     */
    public void setDialogs(List<DialogBean> dialogs) {
        LikeItem likeItem = null;
        if (!items.isEmpty()) {
            Object o = items.get(0);
            if (o instanceof LikeItem) {
                likeItem = (LikeItem) o;
            }
        }
        items.clear();
        if (likeItem != null) {
            items.add(likeItem);
        }
        items.add(Integer.valueOf(4));
        DialogBean cmsDialog = null;
        Iterator<DialogBean> iterator = dialogs.iterator();
        while (iterator.hasNext()) {
            DialogBean dialogBean = iterator.next();
            // Only the first dialog with the fixed user id is taken out, and the caller's list
            // loses it too. Without a match, the previous cmsDialog object is kept, including any
            // messages it came with, and only its name, id and verify flag are set.
            if (dialogBean.getWithUserId() == 23168L) {
                cmsDialog = dialogBean;
                iterator.remove();
                break;
            }
        }

        if (cmsDialog == null) {
            this.cmsDialog.setWithUserFullname(App.getInstance().getString(R.string.cms));
            this.cmsDialog.setWithUserId(23168L);
            this.cmsDialog.setWithUserVerify(1);
        } else {
            this.cmsDialog = cmsDialog;
        }

        if (dialogs.size() > 0) {
            items.addAll(dialogs);

            if (!App.getInstance().isFemaleProModeActive() && !App.getInstance().isPro()) {
                // The banner index is fixed, so its place shifts with the likes row. With no likes
                // row and two or more dialogs, the list is 4, d1, d2, 3, ..., so the banner
                // follows two dialogs. With a likes row it is LikeItem, 4, d1, 3, ..., so the
                // banner follows one. A single dialog without a likes row gives size 2, so no
                // banner is added.
                if (items.size() >= 3) {
                    items.add(3, Integer.valueOf(3));
                }
            }
        }

        try {
            // Any exception, such as the IllegalStateException RecyclerView throws when notified
            // during layout, is printed and swallowed, and items keeps its new contents. This also
            // runs from the constructor.
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The listener is consulted only for type 1 dialog rows, and null turns their taps off.
     */
    public void setOnItemClickListener(onClickListener listener) {
        this.itemClickListener = listener;
    }
}
