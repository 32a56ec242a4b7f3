/*
 * A frame layout that holds a ViewPager of sticker grids for a chat, plus the static loader that
 * fetches the sticker list. setUserIds stores the sender and receiver ids and starts loading.
 * loadStickers answers from the cached JSON when it parses, and it also posts a server request
 * that refreshes that cache. The loaded list is split into pages of eight, each shown as a
 * four-column RecyclerView. Tapping a sticker logs an analytics event, writes a SendCache entry
 * for the two ids and passes it to the registered SenderListener.
 */
package com.velnedor.meetchat.dating.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.adapter.BasePagerAdapter;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.WeCache;
import com.velnedor.meetchat.dating.cache.dao.SendCache;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.model.Sticker;
import com.velnedor.meetchat.dating.util.RequestHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天贴图发送
 */

public class StickerSender extends FrameLayout {
    private List<List<Sticker>> stickerPages = new ArrayList<>();

    private ViewPager viewPager;
    private long fromUserId;
    private long toUserId;

    private SenderListener senderListener;

    public StickerSender(Context context) {
        this(context, null);
    }

    public StickerSender(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerSender(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        viewPager = new ViewPager(context);
        addView(viewPager);
    }

    public StickerSender setSenderListener(SenderListener senderListener) {
        this.senderListener = senderListener;
        return this;
    }

    /**
     * Calling this starts the sticker load. The ids are read only when a sticker is tapped, so
     * setting them again later changes who later sends go to.
     */
    public StickerSender setUserIds(long fromUserId, long toUserId) {
        this.fromUserId = fromUserId;
        this.toUserId = toUserId;

        getStickerList();

        return this;
    }

    public interface LoadStickerListener {
        void onLoad(List<Sticker> stickers);
    }

    /**
     * When the cached JSON parses, the caller gets that list, and the server result only refreshes
     * the cache. Otherwise the server result is handed to the caller in onFinish. The request is
     * posted in both cases, and a response with items overwrites the cache for the next call.
     */
    public static void loadStickers(LoadStickerListener listener) {
        // 处理缓存部分
        final String cacheStickers = WeCache.getStickerList();
        if (!TextUtils.isEmpty(cacheStickers)) {
            try {
                JSONArray jsonArray = new JSONArray(cacheStickers);
                List<Sticker> stickers = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject stickerJson = (JSONObject) jsonArray.get(i);
                    stickers.add(new Sticker(stickerJson));
                }

                listener.onLoad(stickers);
                // Already delivered from cache; the request below only refreshes the cache
                listener = null;
            } catch (JSONException e) {
                // If parsing fails part-way, the stickers already parsed are dropped and the
                // listener stays set. The server result is then delivered instead.
                e.printStackTrace();
            }
        }

        // 接口加载部分
        Map<String, String> params = new HashMap<>();
        params.put("accountId", Long.toString(App.getInstance().getAccountId()));
        params.put("accessToken", App.getInstance().getAccessToken());

        params.put("itemId", String.valueOf(0));
        params.put("limit", String.valueOf(-1));

        // A final copy is needed because the anonymous callback can only capture effectively final
        // locals, and listener may have been reassigned above.
        final LoadStickerListener callbackListener = listener;
        RequestHelper.postRequest("stickers.get.inc.php", params, new RequestHelper.RequestCallback() {
            // Stays empty unless onSuccess finds an "items" array, so onFinish may deliver an
            // empty list.
            List<Sticker> stickers = new ArrayList<>();

            @Override
            public void onSuccess(JSONObject response) {
                if (response.has("items")) {
                    try {
                        JSONArray jsonArray = response.getJSONArray("items");

                        // 刷新缓存
                        WeCache.setStickerList(jsonArray.toString());

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject stickerJson = (JSONObject) jsonArray.get(i);
                            stickers.add(new Sticker(stickerJson));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFinish() {
                // This is null when the cache already served the caller; the fetched list then
                // only refreshed the cache.
                if (callbackListener != null) {
                    callbackListener.onLoad(stickers);
                }
            }
        });
    }


    public void getStickerList() {
        loadStickers(new LoadStickerListener() {
            @Override
            public void onLoad(List<Sticker> stickers) {
                // Pages are rebuilt from scratch on each load. For example, 19 stickers give pages
                // of 8, 8 and 3, and an empty list gives no pages at all.
                stickerPages.clear();
                List<Sticker> page = null;
                for (int i = 0; i < stickers.size(); i++) {
                    if (page == null) {
                        page = new ArrayList<>();
                    }

                    page.add(stickers.get(i));

                    if (page.size() == 8) {
                        stickerPages.add(page);
                        page = null;
                    }
                }

                if (page != null) {
                    stickerPages.add(page);
                }

                // A new adapter is set each time so the pager shows the rebuilt page list.
                viewPager.setAdapter(new StickerPagerAdapter());
                onStickersLoaded();
            }
        });
    }

    private void onStickersLoaded() {

    }

    public interface SenderListener {
        void onSendStart(Sticker sticker, @NonNull SendCache sendCache);
    }

    /**
     * Builds an outgoing sticker entry whose sender details come from the current App account, not
     * the fromUserId argument, and whose message text is empty. The entry is stored through
     * WeCache with the two user ids before the listener is called, so the listener gets an entry
     * that is already cached.
     */
    private static void sendSticker(Context context, Sticker sticker, long fromUserId, long toUserId, SenderListener listener) {
        SendCache sendCache = new SendCache();
        sendCache.setFromUserId(App.getInstance().getAccountId());
        sendCache.setFromUserState(0L);
        sendCache.setFromUserUsername(App.getInstance().getUsername());
        sendCache.setFromUserFullname(App.getInstance().getFullname());
        sendCache.setFromUserPhotoUrl(App.getInstance().getValidLowPhotoUrl());
        sendCache.setStickerId(sticker.getId());
        sendCache.setStickerImgUrl(sticker.getImgUrl());
        sendCache.setMessage("");
        // Milliseconds are divided by 1000 and cast to int, so the entry holds whole seconds; for
        // example, 5,000 ms gives 5.
        sendCache.setCreateAt((int) (System.currentTimeMillis() / 1000));
        sendCache.setStatus(1);
        sendCache.setTimeAgo(context.getString(R.string.label_just_now));

        WeCache.getInstance().insertSendCache(sendCache, fromUserId, toUserId);

        if (listener != null) {
            listener.onSendStart(sticker, sendCache);
        }
    }

    /**
     * Each page gets its own RecyclerView, built on demand from the matching entry of
     * stickerPages. The page count is the number of pages.
     */
    public class StickerPagerAdapter extends BasePagerAdapter {

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            RecyclerView recyclerView = new RecyclerView(container.getContext());
            StickerAdapter adapter = new StickerAdapter();
            adapter.setStickers(stickerPages.get(position));
            recyclerView.setAdapter(adapter);
            container.addView(recyclerView);
            return recyclerView;
        }

        @Override
        public int getCount() {
            return stickerPages.size();
        }
    }

    class StickerAdapter extends RecyclerView.Adapter<StickerHolder> {
        private List<Sticker> stickers = new ArrayList<>();

        /**
         * Copies the items into this adapter's own list, so later changes to the caller's list are
         * not seen here.
         */
        void setStickers(List<Sticker> stickers) {
            this.stickers.clear();
            this.stickers.addAll(stickers);
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            // The four-column grid is set when the adapter is attached, so a full page of eight
            // shows as two rows of four.
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 4));
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {

        }

        @Override
        public void onBindViewHolder(@NonNull StickerHolder holder, final int position) {
            Sticker sticker = stickers.get(position);

            holder.iconView.setImageURI(sticker.getImgUrl());
            // The sticker is stored on the view as a tag, so the click handler reads the sticker
            // bound most recently instead of capturing a position.
            holder.iconView.setTag(R.id.sticker_sender, sticker);
            holder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.getInstance(v.getContext()).logEvent("chat_sticker_click");
                    Sticker sticker = (Sticker) v.getTag(R.id.sticker_sender);

                    // The wrapper reads the senderListener field when the send starts, so the
                    // listener set most recently is the one notified.
                    sendSticker(getContext(), sticker, fromUserId, toUserId, new SenderListener() {
                        @Override
                        public void onSendStart(Sticker sticker, @NonNull SendCache sendCache) {
                            senderListener.onSendStart(sticker, sendCache);
                        }
                    });
                }
            });
        }

        @NonNull
        @Override
        public StickerHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_item_sticker, viewGroup, false);
            StickerHolder holder = new StickerHolder(view);
            return holder;
        }

        @Override
        public int getItemCount() {
            return stickers.size();
        }
    }

    class StickerHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iconView;

        StickerHolder(View itemView) {
            super(itemView);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.icon);
        }
    }
}
