/*
 * Feeds a RecyclerView with a mixed list of coin packages for purchase and, outside chat style, a
 * divider row followed by free-coin tasks. Both constructors copy the packages into coinItems and
 * start loading a reward video. setTaskItems filters the tasks and rebuilds the flat items list,
 * which layout choice, binding and item count all read from. Each task row shows one of three
 * states: already finished, reward ready to claim, or still to do. Clicks go to an
 * OnBalanceItemClick listener or open the screen that completes the task, while the rewarded flag
 * and the ad loader callbacks tie the video task (type 6) to its row refreshes.
 */
package com.velnedor.meetchat.dating.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.activity.PhotoEditActivity;
import com.velnedor.meetchat.dating.activity.ProfileEditActivity;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.common.ads.AdManager;
import com.velnedor.meetchat.dating.common.ads.IAdSDK;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.common.holder.IntHolder;
import com.velnedor.meetchat.dating.model.SelectCoinsBean;
import com.velnedor.meetchat.dating.model.TaskItem;
import com.velnedor.meetchat.dating.util.InstagramHelper;
import com.velnedor.meetchat.dating.util.ProfileReportUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WeBalanceAdapter extends AbstractViewHolderAdapter {
    /**
     * Receives purchase and claim clicks; while null, those clicks do nothing.
     */
    private OnBalanceItemClick listener;
    /**
     * Set once a reward video has been watched, which makes the type 6 task claimable until
     * finishTask clears it.
     */
    private boolean rewarded = false;
    /**
     * Flat row list in display order; every position lookup and getItemCount read it, so it must
     * be rebuilt whenever coinItems or taskItems change.
     */
    List<Object> items = new ArrayList<>();
    private List<SelectCoinsBean> coinItems = new ArrayList<>();
    private List<TaskItem> taskItems = new ArrayList<>();
    /**
     * When true, coin rows use the chat layout and the constructor leaves out the divider and
     * tasks.
     */
    private boolean chatStyle = false;

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view) {
        return createCoinsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createCoinsViewHolder.
        bindItem((CoinsViewHolder) holder, position);
    }

    public WeBalanceAdapter(List<SelectCoinsBean> items) {
        coinItems.clear();
        coinItems.addAll(items);
        // taskItems is still empty here, so the list becomes the coins plus one divider row.
        rebuildItems();
        // Fetches a video early so the type 6 task can show its to-do button instead of the
        // loading button.
        loadRewardAd();
    }

    // 聊天样式：只显示金币套餐，不显示任务
    public WeBalanceAdapter(List<SelectCoinsBean> items, boolean chat){
        chatStyle = chat;
        coinItems.clear();
        coinItems.addAll(items);
        // Fills items with the coins only, with no divider; a later setTaskItems call still goes
        // through rebuildItems and adds the divider and tasks.
        WeBalanceAdapter.this.items.clear();
        WeBalanceAdapter.this.items.addAll(coinItems);
        loadRewardAd();
    }

    public void setOnBalanceItemClick(OnBalanceItemClick l) {
        this.listener = l;
    }

    private void rebuildItems() {
        items.clear();
        items.addAll(coinItems);
        // The empty string is the divider row; getItemLayout maps any item that is neither a coin
        // package nor a task to the free-coin header layout.
        items.add("");
        items.addAll(taskItems);
    }

    public List<TaskItem> getTaskItems() {
        return taskItems;
    }

    public void setTaskItems(List<TaskItem> taskItems) {
        // Removal goes through the iterator on the caller's own list, so that list is filtered in
        // place and must support remove.
        for (Iterator<TaskItem> i = taskItems.iterator(); i.hasNext(); ) {
            final TaskItem item = i.next();
            // 只保留类型 3、4、5、6 的任务
            if (item.getType() != 5 && item.getType() != 3 && item.getType() != 4 && item.getType() != 6) {
                i.remove();
            }
        }
        // Replaces rather than appends, so calling this twice does not duplicate tasks.
        this.taskItems.clear();
        this.taskItems.addAll(taskItems);
        rebuildItems();
        // A full refresh is used because both the row count and the positions may change.
        notifyDataSetChanged();
    }

    /**
     * Subclasses may override this to supply their own holder, which must still be a
     * CoinsViewHolder for bindItem.
     */
    protected CoinsViewHolder createCoinsViewHolder(View view) {
        return new CoinsViewHolder(view);
    }

    @Override
    protected int getItemLayout(int i) {
        Object item = items.get(i);
        if (item instanceof SelectCoinsBean) {
            if (chatStyle) {
                return R.layout.list_chat_item_coin;
            } else {
                return R.layout.list_item_coin;
            }
        } else if (item instanceof TaskItem) {
            return R.layout.list_item_coin_task;
        } else {
            return R.layout.list_item_get_free_coin;
        }
    }

    public void bindItem(@NonNull CoinsViewHolder holder, int position) {
        final Object item = items.get(position);
        //判断itemview状态 seletcoinbean 普通divider 还是task
        if (item instanceof SelectCoinsBean) {
            final SelectCoinsBean coinsBean = (SelectCoinsBean) item;
            /**
             * 数据加载holder数据绑定
             */
            holder.coinsText.setText(String.valueOf(coinsBean.coins));
            // Hidden on every bind so a recycled view never keeps it.
            holder.hotIcon.setVisibility(View.GONE);
            // Picks the icon by amount: for example, 800 gets gold_1000, 1500 gets gold_3000 and
            // 5000 gets gold_6000.
            if (coinsBean.coins <= 1000) {
                holder.goldIcon.setImageResource(R.mipmap.gold_1000);
            } else if (coinsBean.coins <= 3000) {
                holder.goldIcon.setImageResource(R.mipmap.gold_3000);
            } else {
                holder.goldIcon.setImageResource(R.mipmap.gold_6000);
            }
            holder.buyCoinsButton.setText(coinsBean.price);
            holder.buyCoinsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (listener != null) {
                        listener.onBuyCoinsClick(coinsBean);
                    }
                }
            });
            if (TextUtils.isEmpty(coinsBean.discount)) {
                // INVISIBLE rather than GONE keeps the badge's space reserved whether or not there
                // is a discount.
                holder.discountView.setVisibility(View.INVISIBLE);
            } else {
                holder.discountView.setVisibility(View.VISIBLE);
                holder.discountText.setText(coinsBean.discount);
            }
        } else if (item instanceof TaskItem) {
            final TaskItem taskItem = (TaskItem) item;
            holder.taskNameText.setText(taskItem.taskTitle);
            holder.taskCoinsText.setText(String.valueOf(taskItem.getTaskReward()));
            // Reset to visible because a recycled holder may have been hidden by the unknown-type
            // branch below.
            holder.taskItem.setVisibility(View.VISIBLE);
            final int type = taskItem.getType();
            // Each type passes its own check as finished: type 3 uses isSquareLayout, type 4 needs
            // at least five photos, type 5 needs getInsPhotosCount above zero, and type 6 needs a
            // watched video.
            if (type == 3) {
                bindTaskButtons(holder, taskItem, isSquareLayout());
            } else if (type == 4) {
                bindTaskButtons(holder, taskItem, isLevelReached());
            } else if (type == 5) {
                bindTaskButtons(holder, taskItem, hasCredits());
            } else if(type == 6) {
                //观看视频
                bindTaskButtons(holder, taskItem, rewarded);
            } else {
                holder.taskItem.setVisibility(View.GONE);
            }
        }
    }

    private void bindTaskButtons(final CoinsViewHolder holder, final TaskItem taskItem, final boolean finished) {
        // Cleared first so a recycled holder shows loading only when the video branch sets it.
        holder.loadingButton.setVisibility(View.INVISIBLE);
        // A finish value of 1 wins over the finished check, and this branch returns before any
        // click listener is attached.
        if (taskItem.getFinish() == 1) {
            // 任务已经完成
            holder.finishButton.setVisibility(View.INVISIBLE);
            holder.getFreeCoinsButton.setVisibility(View.INVISIBLE);
            holder.finishedButton.setVisibility(View.VISIBLE);
            return;
        } else if (finished) {
            // 可以领取奖励
            holder.finishButton.setVisibility(View.VISIBLE);
            holder.getFreeCoinsButton.setVisibility(View.INVISIBLE);
            holder.finishedButton.setVisibility(View.INVISIBLE);
        } else {
            // 去完成
            holder.finishButton.setVisibility(View.INVISIBLE);
            holder.finishedButton.setVisibility(View.INVISIBLE);

            // 观看视频任务，广告未缓存就显示loading按钮
            if (taskItem.getType() == 6 && !AdManager.isRewardLoaded()) {
                // 隐藏去完成按钮
                holder.getFreeCoinsButton.setVisibility(View.INVISIBLE);
                // loading按钮
                holder.loadingButton.setVisibility(View.VISIBLE);
            } else {
                holder.getFreeCoinsButton.setVisibility(View.VISIBLE);
            }
        }
        //领取奖励按钮点击事件
        holder.finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance(v.getContext()).logEvent("task_button_receive_click", taskItem.taskTitle);
                if (listener != null) {
                    // The task is not marked done here; that happens through finishTask.
                    listener.onGetCoinsClick(taskItem);
                }
            }
        });
        //去完成按钮onClick事件
        holder.getFreeCoinsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int taskType = taskItem.getType();
                if (taskType == 3) {
                    EventTracker.getInstance(v.getContext()).logEvent("task_button_todo_click", taskItem.taskTitle);
                    v.getContext().startActivity(new Intent(v.getContext(), ProfileEditActivity.class));
                } else if (taskType == 4) {
                    EventTracker.getInstance(v.getContext()).logEvent("task_button_todo_click", taskItem.taskTitle);
                    PhotoEditActivity.start(v.getContext());
                } else if (taskType == 5) {
                    InstagramHelper.startLogin(v.getContext());
                    EventTracker.getInstance(v.getContext()).logEvent("task_button_todo_click", taskItem.taskTitle);
                } else if (taskType == 6) {
                    // Checked again at click time because the cache may have changed since the row
                    // was bound.
                    if (AdManager.isRewardLoaded()) {
                        AdManager.showRewardVideo(new IAdSDK.RewardListener() {
                            @Override
                            public void onRewarded(String s) {
                                // Set before the refresh so the rebind sees finished as true and
                                // shows the claim button.
                                rewarded = true;

                                refreshTaskItem(new IntHolder(6));
                            }

                            @Override
                            public void onRewardFailed(String s) {

                            }
                        });
                    } else {
                        // Starts another load, whose onLoaded callback refreshes the type 6 row
                        // again once a video is ready.
                        loadRewardAd();
                        // 刷新View为loading状态
                        notifyItemChanged(items.indexOf(taskItem));
                    }
                }
            }
        });
    }

    private void loadRewardAd() {
        AdManager.loadRewardVideo(new IAdSDK.LoaderListener() {
            @Override
            public void onLoaded() {
                // Rebinds the video task row so it swaps the loading button for the to-do button.
                refreshTaskItem(new IntHolder(6));
            }

            @Override
            public void onLoadFailed(String s) {
            }
        });
    }

    public boolean isSquareLayout() {
        // True when the two returned counts are equal, for example {3, 3}; this decides whether
        // task 3 counts as finished.
        int[] widthHeight = ProfileReportUtil.getCounts();
        return widthHeight[0] == widthHeight[1];
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void refreshTaskItem(IntHolder type) {
        // Only the first task of the given type is refreshed, and nothing happens if no such task
        // is in items.
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof TaskItem && ((TaskItem) item).getType() == type.getValue()) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    public boolean isLevelReached() {
        // Five or more photos makes task 4 claimable; four does not.
        return App.getInstance().getPhotosCount() >= 5;
    }

    public boolean hasCredits() {
        return App.getInstance().getInsPhotosCount() > 0;
    }

    public void finishTask(TaskItem taskItem, int status) {
        // The video task can be repeated, so its status comes from the caller and the flag resets;
        // every other type is set to 1 whatever status is passed.
        if(taskItem.getType() == 6){
            // 观看视频任务每次完成后，将已播放广告复位，紧接着拉取下一个广告
            rewarded = false;
            loadRewardAd();

            taskItem.setFinish(status);
        } else {
            taskItem.setFinish(1);
        }

        // Only this row is redrawn; with a finish value of 1, bindTaskButtons shows the finished
        // state.
        notifyItemChanged(items.indexOf(taskItem));
    }

    /**
     * Callbacks for the two actions the adapter leaves to its host: buying a package and claiming
     * a task reward.
     */
    public interface OnBalanceItemClick {
        void onBuyCoinsClick(SelectCoinsBean item);

        void onGetCoinsClick(TaskItem task);
    }
}
