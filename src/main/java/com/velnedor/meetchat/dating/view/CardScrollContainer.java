/*
 * Shows one dating profile as a vertically scrolling card. setProfile turns a Profile into an
 * ordered list of ContentItem view types, and ProfileAdapter inflates and binds one row layout per
 * type, with nested adapters filling the ins photo grid and the tag list. Scroll steps are summed
 * into scrollOffset, which hides the header name and gender icon once the card has moved and is
 * passed to an OnContentScrollListener. Touch handling claims mostly vertical drags and hands
 * mostly horizontal ones back to the parent. While attached to a window the view is registered on
 * the default EventBus so a Placeholder event can hide the ins connect button once a token exists,
 * and a drawn-over decoration paints a small scrollbar.
 */
package com.velnedor.meetchat.dating.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.activity.PicPreviewActivity;
import com.velnedor.meetchat.dating.activity.SelectGiftActivity;
import com.velnedor.meetchat.dating.adapter.TagAdapter;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.Profile;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.common.holder.Placeholder;
import com.velnedor.meetchat.dating.dialogs.ShareDialog;
import com.velnedor.meetchat.dating.model.Image;
import com.velnedor.meetchat.dating.model.TagGroup;
import com.velnedor.meetchat.dating.model.UserPhotoBean;
import com.velnedor.meetchat.dating.util.InstagramHelper;
import com.velnedor.meetchat.dating.util.ProfileReportUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CardScrollContainer extends RecyclerView {
    /**
     * Set after the first onScrolled call so the "scroll" event is logged once; resetScroll clears
     * it so the next profile logs again.
     */
    private boolean scrollTracked = false;

    public CardScrollContainer(@NonNull final Context context) {
        this(context, null);
    }

    public CardScrollContainer(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. A placeholder profile with nine ins photos and four photos
     * counted is bound at once, so the view has content before the caller's own setProfile call;
     * the scrollbar decoration is added once per instance.
     */
    public CardScrollContainer(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        final Profile demoProfile = new Profile();
        demoProfile.setInsPhotosCount(9);
        demoProfile.setPhotosCount(4);
        setProfile(demoProfile);
        addItemDecoration(new ScrollbarDecoration());
    }

    /**
     * Rebuilds items from scratch and installs a new ProfileAdapter, so any earlier binding is
     * dropped. Order: header 0, info 1, ins section 2 if there are ins photos, first public photo
     * 100, gift 5, tags 4 if non-empty, remaining photos 100, share/report 101. Example: three
     * photos, no ins photos and some tags give types 0,1,100,5,4,100,100,101.
     */
    public void setProfile(@NonNull final Profile profile) {
        items.clear();
        // add header
        items.add(new ContentItem(0));
        items.add(new ContentItem(1));
        final List<UserPhotoBean.InsPhoto> insPhotos = profile.getInsPhotos();
        if (insPhotos != null && insPhotos.size() > 0) {
            items.add(new ContentItem(2));
        }
        // Kept in a field because bindTags reads it; it is dereferenced below, so getTags must
        // return a non-null list.
        tags = profile.getTags();
        final List<Image> photos = profile.getPublicPhotos();
        if (photos != null && !photos.isEmpty()) {
            // add first photo
            items.add(new ContentItem(100, photos.get(0)));
        }
        // The gift row sits between the first photo and the tags, and is added even when there are
        // no photos.
        items.add(new ContentItem(5));
        if (!tags.isEmpty()) {
            items.add(new ContentItem(4));
        }
        // add the others
        if (photos != null && photos.size() > 1) {
            // Starts at 1 because the photo at index 0 was already placed above the gift row.
            for (int i = 1; i < photos.size(); i++) {
                final Image photo = photos.get(i);
                items.add(new ContentItem(100, photo));
            }
        }
        // The share/report row always ends the list; binding it logs the "end" event.
        items.add(new ContentItem(101));
        setAdapter(new ProfileAdapter(profile));
    }

    public void setProfileClickListener(final OnClickListener mProfileClickListener) {
        profileClickListener = mProfileClickListener;
    }

    public void setContentScrollListener(final OnContentScrollListener contentScrollListener) {
        this.contentScrollListener = contentScrollListener;
    }

    /**
     * All analytics for the card go through here under the "card_profile_view" event with the
     * given action; in the layout editor isInEditMode is true and nothing is logged.
     */
    private void trackEvent(@NonNull final String action) {
        if (isInEditMode()) {
            return;
        }
        EventTracker.getInstance(getContext()).logEvent("card_profile_view", action);
    }

    /**
     * scrollOffset is a running sum of dy, not a position read from the layout, so it stays
     * correct only if resetScroll is called when the content returns to the top. Example: steps of
     * 2 then 5 px give 7, which hides the header name and gender icon because it is not below 3.
     */
    @Override
    public void onScrolled(final int dx, final int dy) {
        super.onScrolled(dx, dy);
        scrollOffset += dy;
        if (contentScrollListener != null) {
            contentScrollListener.onScrollChanged(scrollOffset);
        }
        if (!scrollTracked) {
            trackEvent("scroll");
            scrollTracked = true;
        }
        if (scrollOffset < 3) {
            setViewVisible(genderIconRef, true);
            setViewVisible(nameTextRef, true);
        } else {
            setViewVisible(genderIconRef, false);
            setViewVisible(nameTextRef, false);
        }
    }

    /**
     * Runs on the main thread because it touches views. Every attached child is cast to
     * ProfileViewHolder, the only holder type ProfileAdapter creates; only holders whose layout
     * has btnConnectIns get a non-null connectInsButton, and that button is hidden once an access
     * token exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final Placeholder placeholder) {
        final int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            final ProfileViewHolder childViewHolder = (ProfileViewHolder) getChildViewHolder(child);
            if (childViewHolder.connectInsButton != null) {
                final String token = InstagramHelper.getAccessToken();
                if (!TextUtils.isEmpty(token) && childViewHolder.connectInsButton.getVisibility() == VISIBLE) {
                    childViewHolder.connectInsButton.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Registration is tied to the window so Placeholder events reach the view only while it is
     * shown; onDetachedFromWindow removes it, and the two must stay paired or EventBus keeps
     * referencing a detached view.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * The header views are held weakly so a recycled header holder is not kept alive by this view;
     * a null or cleared reference is ignored. INVISIBLE keeps the views' space so the header
     * layout does not shift.
     */
    private void setViewVisible(final WeakReference<? extends View> ref, final boolean visible) {
        if (ref == null) {
            return;
        }
        final View view = ref.get();
        if (view == null) {
            return;
        }
        view.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * Returns to the top and clears both the offset sum and the one-time scroll event, so the next
     * profile starts from zero.
     */
    public void resetScroll() {
        scrollOffset = 0;
        scrollTracked = false;
        scrollToPosition(0);
    }

    /**
     * Receives the summed vertical offset in pixels after each scroll step.
     */
    public interface OnContentScrollListener {
        void onScrollChanged(int scrollOffset);
    }

    /**
     * Extends ProfileViewHolder, so its constructor also runs all the profile lookups; those
     * absent from card_item_ins_photos stay null.
     */
    private class InsPhotoViewHolder extends ProfileViewHolder {
        SimpleDraweeView insPhotoView;

        InsPhotoViewHolder(@NonNull final View itemView) {
            super(itemView);
            insPhotoView = itemView.findViewById(R.id.iv_ins);
        }
    }

    /**
     * Fills the grid in the ins section row; it keeps the caller's list as given, and getItemCount
     * treats null as empty.
     */
    private class InsPhotoAdapter extends RecyclerView.Adapter<InsPhotoViewHolder> {

        List<UserPhotoBean.InsPhoto> insPhotos;

        InsPhotoAdapter(final List<UserPhotoBean.InsPhoto> insPhotos) {
            this.insPhotos = insPhotos;
        }

        @NonNull
        @Override
        public InsPhotoViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
            final View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_item_ins_photos, parent, false);
            return new InsPhotoViewHolder(itemView);
        }

        /**
         * The URL is stored as a view tag so the click handler finds the tapped item even after
         * the holder is rebound to another position.
         */
        @Override
        public void onBindViewHolder(@NonNull final InsPhotoViewHolder holder, final int position) {
            final String url = insPhotos.get(position).getPhotoUrl();
            holder.insPhotoView.setImageURI(url);
            holder.insPhotoView.setTag(R.id.tag_url, url);
            holder.insPhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final String tag = (String) v.getTag(R.id.tag_url);
                    int position = 0;
                    // position stays 0 when no URL matches the tag, and if two photos share a URL
                    // the last one wins. The preview gets every ins photo, not just the nine
                    // shown, with one URL used for origin, normal and preview images.
                    final ArrayList<Image> photos = new ArrayList<>();
                    for (int i = 0; i < insPhotos.size(); i++) {
                        final Image image = new Image();
                        final String url = insPhotos.get(i).getPhotoUrl();
                        image.setOriginImgUrl(url);
                        image.setImgUrl(url);
                        image.setPreviewImgUrl(url);
                        photos.add(image);
                        if (TextUtils.equals(tag, url)) {
                            position = i;
                        }
                    }
                    // Ins photos can be neither deleted nor reported from the preview.
                    PicPreviewActivity.createOptions(v)
                            .setImages(photos)
                            .setCanDelete(false)
                            .setCanReport(false)
                            .setPosition(position)
                            .start();

                }
            });
        }

        /**
         * Shows at most nine photos, filling the three-by-three grid spaced by itemDecoration;
         * example: 14 photos give 9 cells, 4 give 4.
         */
        @Override
        public int getItemCount() {
            if (insPhotos == null) {
                return 0;
            } else {
                return Math.min(9, insPhotos.size());
            }
        }
    }

    private class TagViewHolder extends RecyclerView.ViewHolder {
        private TextView categoryText;
        private TextView tagNameText;

        public TagViewHolder(@NonNull final View itemView) {
            super(itemView);
            categoryText = itemView.findViewById(R.id.tagCategory);
            tagNameText = itemView.findViewById(R.id.tagName);
        }
    }

    /**
     * Copies the given groups into its own list, so later changes to the caller's list do not
     * affect it; null gives an empty adapter.
     */
    private class TagGroupAdapter extends RecyclerView.Adapter<TagViewHolder> {

        List<TagGroup> tagGroups = new ArrayList<>();

        public TagGroupAdapter(final List<TagGroup> tagGroups) {
            if (tagGroups != null) {
                this.tagGroups.addAll(tagGroups);
            }
        }

        @NonNull
        @Override
        public TagViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_item_single_tag, parent, false);
            return new TagViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final TagViewHolder holder, final int position) {
            final TagGroup group = tagGroups.get(position);
            // A label resource of 0 means the category has no label resource, so the raw category
            // string is shown instead.
            final int categoryRes = TagAdapter.TagStyle.getLabelRes(group.category, false);
            if (categoryRes == 0) {
                holder.categoryText.setText(group.category);
            } else {
                holder.categoryText.setText(categoryRes);
            }
            final List<TagGroup.Tagsbean> tags = group.getTags();
            if (tags == null || tags.isEmpty()) {
                holder.tagNameText.setText("");
            } else {
                // Joins tag names with ", " and no trailing separator: tags a, b, c give "a, b,
                // c"; a single tag gives just its name.
                final StringBuilder builder = new StringBuilder();
                final Iterator<TagGroup.Tagsbean> iterator = tags.iterator();
                while (iterator.hasNext()) {
                    builder.append(iterator.next().tag);
                    if (iterator.hasNext()) {
                        builder.append(", ");
                    }
                }
                holder.tagNameText.setText(builder);
            }

        }

        @Override
        public int getItemCount() {
            return tagGroups.size();
        }
    }

    /**
     * Binds the rows listed in items; each row's view type comes from its ContentItem, and every
     * row uses the one ProfileViewHolder class whose fields are null unless the inflated layout
     * has them.
     */
    private class ProfileAdapter extends RecyclerView.Adapter<ProfileViewHolder> {
        private Profile profile;

        public ProfileAdapter(final Profile profile) {
            this.profile = profile;
        }

        @NonNull
        @Override
        public ProfileViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
            // Type 0 and any type not in the switch fall back to the avatar header layout.
            int resId = R.layout.card_item_avatar;
            switch (viewType) {
                case 1:
                    resId = R.layout.card_item_info;
                    break;
                case 2:
                    resId = R.layout.card_item_ins_header;
                    break;
                case 4:
                    resId = R.layout.card_item_tags;
                    break;
                case 5:
                    resId = R.layout.card_item_gift;
                    break;
                case 100:
                    resId = R.layout.card_item_photos;
                    break;
                case 101:
                    resId = R.layout.card_item_share;
                    break;
            }

            final View itemView = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
            final ProfileViewHolder holder = new ProfileViewHolder(itemView);
            // Only the ins-section row has the grid, and the decoration gives it three-column
            // spacing. It is added once per created holder, not per bind, so rebinding does not
            // stack offsets.
            if (viewType == 2) {
                // 3 columns
                holder.insGrid.addItemDecoration(itemDecoration);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull final ProfileViewHolder holder, final int position) {
            // The type comes from items, so items must not change without a new adapter or a
            // notify call.
            final int viewType = getItemViewType(position);
            switch (viewType) {
                case 0:
                    bindHeader(holder);
                    break;
                case 1:
                    bindInfo(holder);
                    break;
                case 2:
                    bindInsSection(holder);
                    break;
                case 4:
                    bindTags(holder);
                    break;
                case 5:
                    bindGiftButton(holder);
                    break;
                case 100:
                    bindPhoto(holder, position);
                    break;
                case 101:
                    bindShareAndReport(holder);
                    // Logged on every bind of the last row, so scrolling away and back can log
                    // "end" again.
                    trackEvent("end");
                    break;
            }
        }

        /**
         * profile.getId() is read at click time from the profile this adapter was built with.
         */
        private void bindGiftButton(final ProfileViewHolder holder) {
            holder.sendGiftButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    EventTracker.getInstance(v.getContext()).logEvent("card_send_gift");
                    SelectGiftActivity.start(v.getContext(), profile.getId());
                }
            });
        }

        private void bindShareAndReport(final ProfileViewHolder holder) {
            final Context context = holder.itemView.getContext();
            holder.shareButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    new ShareDialog(v.getContext(), profile).show();
                }
            });
            holder.reportButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    showReportDialog(v.getContext());
                }
            });

            // Sex 1 uses "her"; any other value uses "his".
            if (profile.getSex() == 1) {
                holder.shareText.setText(context.getString(R.string.share_s_personal_data, "her"));
            } else {
                holder.shareText.setText(context.getString(R.string.share_s_personal_data, "his"));
            }

            // Share and report are hidden for the signed-in user's own profile and for one fixed
            // id, and shown otherwise; both branches set visibility because holders are reused.
            if (profile.getId() == App.getInstance().getAccountId() || profile.getId() == 23168L) {
                holder.shareButton.setVisibility(GONE);
                holder.reportButton.setVisibility(GONE);
            } else {
                holder.shareButton.setVisibility(VISIBLE);
                holder.reportButton.setVisibility(VISIBLE);
            }
        }

        /**
         * Offers four reasons with the first preselected. No choice listener is set, so the choice
         * is read only when OK is pressed, from the dialog's list view, and passed with the
         * profile id to ProfileReportUtil; Cancel dismisses without reporting.
         */
        public void showReportDialog(final Context context) {
            final String[] reportReasons = new String[]{
                    context.getText(R.string.label_profile_report_0).toString(),
                    context.getText(R.string.label_profile_report_1).toString(),
                    context.getText(R.string.label_profile_report_2).toString(),
                    context.getText(R.string.label_profile_report_3).toString()
            };
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getText(R.string.label_report_profile_dialog_title));
            int checkedItem = 0;

            builder.setSingleChoiceItems(reportReasons, checkedItem, null);

            builder.setPositiveButton(context.getText(R.string.action_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    ProfileReportUtil.reportProfile(profile.getId(),
                            ((AlertDialog) dialog).getListView().getCheckedItemPosition());
                }
            });
            builder.setNegativeButton(context.getText(R.string.action_cancel), null);
            builder.show();
        }

        /**
         * Logs with the action "card_profile_view" and builds a fresh TagGroupAdapter on every
         * bind from the tags field set by setProfile.
         */
        private void bindTags(final ProfileViewHolder holder) {
            trackEvent("card_profile_view");
            holder.tagList.setAdapter(new TagGroupAdapter(tags));
        }

        /**
         * The image comes from items rather than from the photo list by position, because header,
         * info, gift and tag rows sit between photos. The "photo" event is logged only when the
         * bound image is the first public photo, found with indexOf, which relies on Image.equals.
         */
        private void bindPhoto(@NonNull final ProfileViewHolder holder, final int position) {
            final Image photo = items.get(position).image;
            if (photo == null) {
                return;
            }
            final List<Image> photos = profile.getPublicPhotos();
            if (photos.indexOf(photo) == 0) {
                trackEvent("photo");
            }
            final SimpleDraweeView view = holder.profilePhotosView;
            // Aspect ratio is width over height, so the view height follows the photo: a 1080 by
            // 1350 image gives 0.8.
            view.setAspectRatio(photo.getWidth() / (float) photo.getHeight());
            view.setImageURI(photo.getImgUrl());
            view.setTag(R.id.tag_item, photo);
            // The preview gets a copy of the whole public photo list and opens at the tapped
            // image, found again from the view tag; reporting is allowed unless this is the user's
            // own profile.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final ArrayList<Image> previewPhotos = new ArrayList<>(photos);
                    final Image tag = (Image) v.getTag(R.id.tag_item);
                    PicPreviewActivity.createOptions(v)
                            .setImages(previewPhotos)
                            .setCanReport(profile.getId() != App.getInstance().getAccountId())
                            .setCanDelete(false)
                            .setPosition(previewPhotos.indexOf(tag))
                            .start();
                }
            });
        }

        /**
         * The connect button shows only while no access token exists; onEvent later hides it in
         * place when a Placeholder event arrives after login.
         */
        private void bindInsSection(final ProfileViewHolder holder) {
            trackEvent("ins");
            holder.insGrid.setAdapter(new InsPhotoAdapter(profile.getInsPhotos()));
            if (TextUtils.isEmpty(InstagramHelper.getAccessToken())) {
                holder.connectInsButton.setVisibility(VISIBLE);
            } else {
                holder.connectInsButton.setVisibility(GONE);
            }
            holder.connectInsButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    EventTracker.getInstance(v.getContext()).logEvent("ins_info_connect_click");
                    InstagramHelper.startLogin(v.getContext());
                }
            });
        }

        private void bindInfo(ProfileViewHolder holder) {
            if (profile == null) {
                return;
            }
            String location = "";
            // Builds location from the distance rounded to whole km and the city: 12.4 and a city
            // give "12 km " followed by the city, a distance of 0 gives only the city, and an
            // empty result hides both the icon and the text.
            if (profile.getDistance() > 0) {
                location += String.format(Locale.getDefault(), "%.0f km ", profile.getDistance());
            }
            if (!TextUtils.isEmpty(profile.getCity())) {
                location += profile.getCity();
            }
            if (!TextUtils.isEmpty(location)) {
                holder.locationIcon.setVisibility(VISIBLE);
                holder.distanceText.setVisibility(VISIBLE);
                holder.distanceText.setText(location);
            } else {
                holder.locationIcon.setVisibility(GONE);
                holder.distanceText.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(profile.getBio())) {
                holder.bioText.setText(profile.getBio());
                holder.bioText.setVisibility(VISIBLE);
            } else {
                holder.bioText.setVisibility(GONE);
            }

            // Height is split at 12 units to a foot, so 70 shows as 5'10"; a height of 0 gives an
            // empty string and hides the row.
            int height = profile.getHeight();
            int feet = 0;
            int inch = 0;
            if (height > 0) {
                feet = height / 12;
                inch = height % 12;
            }

            final String heightStr = height == 0 ? "" : String.format(Locale.US, "%d'%d\"", feet, inch);
            // setProfileField hides each field whose text is null or empty and shows the rest.
            setProfileField(holder.heightView, heightStr);
            setProfileField(holder.bodyTypeView, profile == null ? "" : profile.getBodytype());
            setProfileField(holder.occupationView, profile == null ? "" : profile.getOccupation());
            setProfileField(holder.eduView, profile == null ? "" : profile.getEducation());
            setProfileField(holder.smokingView, profile == null ? "" : profile.getSmoking());
            setProfileField(holder.drinkingView, profile == null ? "" : profile.getDrinking());
            setProfileField(holder.relationView, profile == null ? "" : profile.getRelationship());
            // The whole info row forwards clicks to profileClickListener.
            setClickListener(holder.itemView);
            final String name = profile.getFullname();
            // Name and age are joined by a comma with no space.
            holder.nameAgeText.setText(name + "," + profile.getAge());
        }

        /**
         * Stores weak references to the header name and gender icon so onScrolled can hide them;
         * rebinding the header replaces them with the new holder's views.
         */
        private void bindHeader(final ProfileViewHolder holder) {
            genderIconRef = new WeakReference<>(holder.genderIcon);
            nameTextRef = new WeakReference<>(holder.nameText);
            profile.getAge();
            final String name = profile.getFullname();
            holder.nameText.setText(name + "," + profile.getAge());
            // Sex 0 shows the male icon and any other value the female icon.
            if (profile.getSex() == 0) {
                holder.genderIcon.setImageResource(R.mipmap.ic_male);
            } else {
                holder.genderIcon.setImageResource(R.mipmap.ic_female);
            }
            int photoCount;
            // Organic installs viewing a bot profile count only public photos; every other case
            // uses the total photo count.
            if (App.getInstance().isOrganic() && profile.isBot()) {
                photoCount = profile.getPublicPhotosCount();
            } else {
                photoCount = profile.getPhotosCount();
            }
            // topInfoLayout starts invisible and becomes visible if at least one of the photo
            // count, ins count or pro badge is shown.
            holder.topInfoLayout.setVisibility(INVISIBLE);
            if (photoCount > 0) {
                holder.photoCountIcon.setVisibility(VISIBLE);
                holder.photoCountText.setVisibility(VISIBLE);
                holder.photoCountText.setText(String.valueOf(photoCount));
                holder.topInfoLayout.setVisibility(VISIBLE);
            } else {
                holder.photoCountIcon.setVisibility(GONE);
                holder.photoCountText.setVisibility(GONE);
            }

            if (profile.getInsPhotosCount() > 0) {
                holder.insPhotoCountIcon.setVisibility(VISIBLE);
                holder.insPhotoCountText.setVisibility(GONE);
                holder.insPhotoCountText.setText(String.valueOf(profile.getInsPhotosCount()));
                holder.topInfoLayout.setVisibility(VISIBLE);
            } else {
                holder.insPhotoCountIcon.setVisibility(GONE);
                holder.insPhotoCountText.setVisibility(GONE);
            }

            if (profile.isProMode()) {
                holder.proIcon.setVisibility(VISIBLE);
                holder.topInfoLayout.setVisibility(VISIBLE);
            } else {
                holder.proIcon.setVisibility(INVISIBLE);
            }

            // The avatar loads the low-resolution URL, and only when the normal URL is set;
            // otherwise no image or click listener is set here.
            if (!TextUtils.isEmpty(profile.getNormalPhotoUrl())) {
                final String lowPhotoUrl = profile.getLowPhotoUrl();
                holder.avatarView.setImageURI(lowPhotoUrl);
                holder.avatarView.setTag(R.id.tag_url, lowPhotoUrl);
                setClickListener(holder.avatarView);
            }

            // Read at bind time, so setShortGradient must be called before the header is bound to
            // take effect.
            holder.gradientSpace.setVisibility(isShortGradient() ? GONE : VISIBLE);
        }

        /**
         * Reads profileClickListener on each click, so a listener set after binding is still used,
         * and a null listener makes the click do nothing.
         */
        private void setClickListener(final View view) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final OnClickListener listener = profileClickListener;
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
        }

        @Override
        public int getItemViewType(final int position) {
            return items.get(position).viewType;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Both branches set visibility because holders are reused and may carry a previous
         * profile's state.
         */
        private void setProfileField(ProfileView profileView, String text) {
            if (TextUtils.isEmpty(text)) {
                profileView.setVisibility(GONE);
            } else {
                profileView.setVisibility(VISIBLE);
                profileView.setText(text);
            }
        }
    }

    /**
     * One holder type for every row: each field is looked up in whatever layout was inflated, and
     * fields that layout lacks stay null, so binders must touch only the fields of their own row.
     */
    private class ProfileViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView avatarView;
        private TextView nameText;
        private TextView nameAgeText;
        private ImageView genderIcon;
        private View locationIcon;
        private TextView photoCountText;
        private ImageView photoCountIcon;
        private TextView insPhotoCountText;
        private ImageView insPhotoCountIcon;
        private TextView bioText;
        private RecyclerView insGrid;
        private View connectInsButton;
        private TextView distanceText;
        private ProfileView heightView;
        private ProfileView bodyTypeView;
        private ProfileView eduView;
        private ProfileView occupationView;
        private ProfileView smokingView;
        private ProfileView drinkingView;
        private ProfileView relationView;
        private SimpleDraweeView profilePhotosView;
        private View proIcon;
        private ViewGroup topInfoLayout;
        private View reportButton;
        private View shareButton;
        private RecyclerView tagList;
        private TextView shareText;
        private TextView reportText;
        private Space gradientSpace;
        private View sendGiftButton;

        public ProfileViewHolder(@NonNull final View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.profile_photo);
            nameText = itemView.findViewById(R.id.tv_name);
            genderIcon = itemView.findViewById(R.id.iv_gender);
            locationIcon = itemView.findViewById(R.id.iv_location);
            distanceText = itemView.findViewById(R.id.tv_distance);
            proIcon = itemView.findViewById(R.id.ivPro);
            nameAgeText = itemView.findViewById(R.id.tvNameAge);
            topInfoLayout = itemView.findViewById(R.id.topInfo);
            photoCountText = itemView.findViewById(R.id.tv_photo_count);
            photoCountIcon = itemView.findViewById(R.id.iv_photo_count);
            insPhotoCountText = itemView.findViewById(R.id.tv_ins_photo_count);
            insPhotoCountIcon = itemView.findViewById(R.id.iv_ins_photo_count);
            bioText = itemView.findViewById(R.id.tv_bio);
            relationView = itemView.findViewById(R.id.pvRelation);
            drinkingView = itemView.findViewById(R.id.pvDrinking);
            smokingView = itemView.findViewById(R.id.pvSmoking);
            occupationView = itemView.findViewById(R.id.pvOccupation);
            bodyTypeView = itemView.findViewById(R.id.pvBodyType);
            eduView = itemView.findViewById(R.id.pvEdu);
            heightView = itemView.findViewById(R.id.pvHeight);
            insGrid = itemView.findViewById(R.id.inGrid);
            connectInsButton = itemView.findViewById(R.id.btnConnectIns);
            profilePhotosView = itemView.findViewById(R.id.profilePhotos);
            tagList = itemView.findViewById(R.id.tagList);
            shareButton = itemView.findViewById(R.id.shareButton);
            reportButton = itemView.findViewById(R.id.reportButton);
            shareText = itemView.findViewById(R.id.tv_share);
            reportText = itemView.findViewById(R.id.tv_report);
            gradientSpace = itemView.findViewById(R.id.gradientSpace);
            sendGiftButton = itemView.findViewById(R.id.sendGift);
        }
    }

    /**
     * Draws a short scrollbar near the top right of the card. Sizes are converted from dp once,
     * when the decoration is created in the constructor.
     */
    private class ScrollbarDecoration extends RecyclerView.ItemDecoration {

        private Drawable trackDrawable = getResources().getDrawable(R.drawable.progress_bar_track, null);
        private Drawable thumbDrawable = getResources().getDrawable(R.drawable.progress_bar_thumb, null);
        private int thumbInset = com.yuyakaido.android.cardstackview.internal.DisplayUtil.dpToPx(getContext(), 4f);
        private int trackLength = com.yuyakaido.android.cardstackview.internal.DisplayUtil.dpToPx(getContext(), 80f);
        private int topOffset = com.yuyakaido.android.cardstackview.internal.DisplayUtil.dpToPx(getContext(), 17f);
        private int rightOffset = com.yuyakaido.android.cardstackview.internal.DisplayUtil.dpToPx(getContext(), 13f);

        ScrollbarDecoration() {
        }

        @Override
        public void onDrawOver(@NonNull final Canvas c, @NonNull final RecyclerView parent, @NonNull final State state) {
            // These are this view's own scroll values rather than calls on parent; they match
            // because the decoration is added to this view.
            final int scrollOffset = computeVerticalScrollOffset();
            final int scrollRange = computeVerticalScrollExtent();
            final int totalRange = computeVerticalScrollRange();

            // The bar is thumbInset wide and sits rightOffset from the right edge.
            final int xStart = getWidth() - rightOffset - thumbInset;
            final int xEnd = xStart + thumbInset;
            // Thumb position and length scale the scroll offset and visible extent into the track
            // length. Example: total range 4000 px, extent 1000, offset 2000 and a 240 px track
            // give a thumb starting 120 px down the track and 60 px long.
            final int top = topOffset + trackLength * scrollOffset / totalRange;
            final int length = scrollRange * trackLength / totalRange;
            trackDrawable.setBounds(xStart, topOffset, xEnd, topOffset + trackLength);
            trackDrawable.draw(c);
            thumbDrawable.setBounds(xStart, top, xEnd, top + length);
            thumbDrawable.draw(c);
        }


    }

    /**
     * One row of the profile list: a view type and, for photo rows of type 100, the image they
     * show; other rows leave image null.
     */
    private class ContentItem {
        private int viewType;
        private Image image;

        public ContentItem(final int type, final Image data) {
            viewType = type;
            image = data;
        }

        public ContentItem(final int type) {
            viewType = type;
        }

    }

    /**
     * Chooses whether the header gradient spacer is hidden; read by bindHeader.
     */
    private boolean shortGradient = false;
    private WeakReference<ImageView> genderIconRef;
    private WeakReference<TextView> nameTextRef;
    private OnClickListener profileClickListener;
    private OnContentScrollListener contentScrollListener;
    private int scrollOffset;

    public void setShortGradient(final boolean shortGradient) {
        this.shortGradient = shortGradient;
    }

    private boolean isShortGradient() {
        return shortGradient;
    }

    /**
     * Row list built by setProfile and read by ProfileAdapter for view types and photo images; it
     * is shared, not copied, so it must change only together with a new adapter.
     */
    List<ContentItem> items = new ArrayList<>();
    /**
     * Spacing for the three-column ins grid, with p as 20 dp in pixels. Each cell gives up p/3 in
     * total, so cells stay equal width, and each gap is p/2. Example with p of 60: column 0 gets
     * right 20, column 1 gets 10 and 10, column 2 gets left 20, and rows split the same way. Rows
     * past the third get no offsets; the ins adapter caps at nine items, so there are three rows
     * at most.
     */
    private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull final Rect outRect, @NonNull final View view, @NonNull final RecyclerView parent, @NonNull final State state) {
            final int pos = parent.getChildAdapterPosition(view);
            final int col = pos % 3;
            final int row = pos / 3;
            final int p = com.yuyakaido.android.cardstackview.internal.DisplayUtil.dpToPx(view.getContext(), 20f);
            int left = 0;
            int top = 0;
            int right = 0;
            int bottom = 0;
            if (col == 0) {
                right = p / 3;
            } else if (col == 1) {
                left = p / 6;
                right = p / 6;
            } else if (col == 2) {
                left = p / 3;
            }
            if (row == 0) {
                bottom = p / 3;
            } else if (row == 1) {
                top = p / 6;
                bottom = p / 6;
            } else if (row == 2) {
                top = p / 3;
            }
            outRect.set(left, top, right, bottom);
        }
    };
    /**
     * Last touch position, shared by onInterceptTouchEvent and onTouchEvent; each move updates it,
     * so dx and dy are steps since the previous event.
     */
    float lastX;
    float lastY;
    /**
     * Tag groups of the current profile, set by setProfile and read by bindTags.
     */
    List<TagGroup> tags;

    /**
     * Takes over a drag when its horizontal step is under three times its vertical step, and asks
     * ancestors not to intercept, so the card scrolls its content instead of being swiped.
     * Example: dx 10, dy 8 gives 1.25 and is claimed; dx 30, dy 5 gives 6 and is left to normal
     * handling. With dy 0 the float ratio is infinite or NaN and the drag is not claimed.
     */
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = e.getX();
                lastY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float dx = e.getX() - lastX;
                final float dy = e.getY() - lastY;
                Log.d("cardScroll", "dx:" + dx + " dy:" + dy);

                lastX = e.getX();
                lastY = e.getY();
                if (Math.abs(dx) / Math.abs(dy) < 3f) {
                    requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    /**
     * Mirror of the intercept rule: once a move is more than three times as horizontal as
     * vertical, ancestors may intercept again and the event is refused so the parent can take the
     * swipe. Example: dx 30, dy 5 gives 6 and is released.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                final float dx = e.getX() - lastX;
                final float dy = e.getY() - lastY;
                Log.d("cardScroll", "dx:" + dx + " dy:" + dy);

                lastX = e.getX();
                lastY = e.getY();
                if (Math.abs(dx) / Math.abs(dy) > 3f) {
                    requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                break;
        }
        return super.onTouchEvent(e);
    }
}
