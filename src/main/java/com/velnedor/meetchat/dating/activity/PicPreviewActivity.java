/*
 * Shows a swipeable, zoomable full-screen gallery of images, launched through the PreviewOptions
 * builder, which carries the image list, start page and report/delete flags into the intent as a
 * Parcelable. PreviewOptions.start launches with a shared-element animation from the tapped view
 * when that view has a transition name and its context is an Activity, and with a plain start
 * otherwise. onCreate reads the options back, applies the same transition name to the pager, and
 * builds the viewer and its overlay of actions. Delete removes the photo on the server and then
 * from the shared options.images list, reloading the pager or closing. Exit either hands the
 * animation to a single preview image or just finishes.
 */
package com.velnedor.meetchat.dating.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.viewpager.widget.ViewPager;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.common.ActivityBase;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.dialogs.PhotoReportDialog;
import com.velnedor.meetchat.dating.model.Image;
import com.velnedor.meetchat.dating.util.ProfileReportUtil;
import com.velnedor.meetchat.dating.util.RequestHelper;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.DraweeTransition;
import com.facebook.drawee.view.SimpleDraweeView;
import com.stfalcon.frescoimageviewer.ImageViewer;
import com.stfalcon.frescoimageviewer.ImageViewerView;
import com.stfalcon.frescoimageviewer.OnDismissListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PicPreviewActivity extends ActivityBase implements PhotoReportDialog.AlertPositiveListener {

    /**
     * Pager that shows every image; previewImage below is a single image kept on the current page
     * and used as the shared element when leaving.
     */
    private ImageViewerView viewer;
    private SimpleDraweeView previewImage;

    /**
     * Read from the intent in onCreate; its images list is indexed by pager callbacks and changed
     * in place by delete.
     */
    private PreviewOptions options;

    /**
     * Entry point for callers: returns a builder anchored on the tapped view, on which they chain
     * setters and call start().
     */
    public static PreviewOptions createOptions(View view) {
        return PreviewOptions.from(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pic_preview);
        viewer = findViewById(R.id.imageViewer);
        previewImage = findViewById(R.id.previewImg);

        // The key must match the one used in PreviewOptions.start; getParcelableExtra returns null
        // if it is absent, and the next line would then throw.
        options = getIntent().getParcelableExtra("options");

        if (options.useTransition) {
            setupSharedElementTransition();
        }
        setupViewer();
    }

    private void setupSharedElementTransition() {
        // Window shared-element transitions exist from API 21, so older devices open the viewer
        // without the animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Must equal the anchor view's transition name passed in start(), so the framework
            // pairs the two views for the enter animation.
            viewer.setTransitionName(options.transitionName);
            final TransitionSet transition = DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.CENTER_CROP);
            getWindow().setSharedElementEnterTransition(transition);
            getWindow().setSharedElementExitTransition(transition);
        }
    }

    private void setupViewer() {
        viewer.allowZooming(true);
        viewer.allowSwipeToDismiss(true);
        viewer.setPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps previewImage on the picture being viewed so the exit animation returns
                // that one; the index is valid because showImageViewer builds the URL list in the
                // same order as options.images.
                previewImage.setImageURI(options.images.get(position).getImgUrl());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Swipe-to-dismiss goes through the same exit path as Back.
        viewer.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                exitPreview();
            }
        });

        // Inflating against a throwaway FrameLayout parent with attachToRoot false applies the
        // layout's root layout params without attaching it; the viewer then takes the view as its
        // overlay.
        View overlayView = LayoutInflater.from(this).inflate(R.layout.layout_preview_report, new FrameLayout(this), false);
        viewer.setOverlayView(overlayView);

        View action_report = overlayView.findViewById(R.id.action_report);
        View action_delete = overlayView.findViewById(R.id.action_delete);

        if (options.canReport) {
            action_report.setVisibility(View.VISIBLE);
            action_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the page shown now; that index comes back to onPhotoReport.
                    showReportDialog(viewer.getCurrent());
                }
            });
        } else {
            action_report.setVisibility(View.GONE);
        }

        if (options.canDelete) {
            action_delete.setVisibility(View.VISIBLE);
            action_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logged on the tap itself, before confirmation, so it is counted even if the
                    // dialog is cancelled.
                    EventTracker.getInstance(view.getContext()).logEvent("selfile_pic_editpage_delete_click");

                    final Context context = view.getContext();
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(context.getText(R.string.action_remove));
                    builder.setMessage(context.getText(R.string.label_delete_photo));
                    builder.setCancelable(true);
                    builder.setNeutralButton(context.getText(R.string.action_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.setPositiveButton(context.getText(R.string.action_remove), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // The page is read when Remove is tapped; pager positions map directly
                            // to options.images.
                            deleteImage(options.images.get(viewer.getCurrent()));
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });
        } else {
            action_delete.setVisibility(View.GONE);
        }

        // Runs last so listeners and overlay are in place before any page is shown; start() has
        // already clamped the position.
        showImageViewer(options.images, options.position);
    }

    /**
     * Builds the URL list in list order, so pager position equals list index, which page changes,
     * report and delete all rely on; setUrls replaces the data set and jumps to position.
     */
    private void showImageViewer(@NonNull List<Image> images, int position) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            list.add(images.get(i).getImgUrl());
        }
        viewer.setUrls(new ImageViewer.DataSet<>(list), position);
    }

    /**
     * Without a network nothing is sent and only a toast appears. The list changes only in
     * onSuccess, and the progress dialog is hidden in onFinish.
     */
    private void deleteImage(final Image image) {
        if (App.getInstance().isNetworkAvailable()) {

            showProgress();
            RequestHelper.removePhoto(image.getId(), new RequestHelper.RequestCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    App.getInstance().deletePhoto(image.getId());

                    ArrayList<Image> images = options.images;
                    // Index is taken before removal so the viewer reopens at the same slot, now
                    // holding the next image; e.g. deleting index 2 of 3 leaves size 2, so 2 is
                    // clamped to 1, the new last image, while deleting index 0 stays at 0.
                    int position = images.indexOf(image);
                    images.remove(image);
                    if (position >= images.size()) position = images.size() - 1;

                    // An empty list closes the screen, and exitPreview then skips the transition
                    // since there is no image to return to.
                    if (!images.isEmpty()) {
                        showImageViewer(images, position);
                    } else {
                        exitPreview();
                    }

                    EventTracker.getInstance(PicPreviewActivity.this).logEvent("selfile_pic_editpage_delete_success");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideProgress();
                }
            });
        } else
            Toast.makeText(this, getText(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * Reason starts at 0; this activity implements the dialog's AlertPositiveListener, whose
     * onPhotoReport receives a position and reason.
     */
    public void showReportDialog(int position) {
        FragmentManager fm = getFragmentManager();
        PhotoReportDialog alertDialog = new PhotoReportDialog();

        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("reason", 0);
        alertDialog.setArguments(args);
        alertDialog.show(fm, "alert_dialog_photo_report");
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Acts only on a completed, uncancelled Back release: a zoomed image is reset first, and
        // the next Back exits; every key-up is reported as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
            if (viewer.isScaled()) {
                viewer.resetScale();
            } else {
                exitPreview();
            }
        }
        return true;
    }

    /**
     * With a transition and images left, the pager is hidden and its transition name cleared so
     * only previewImage carries the anchor's name, making the return animation land on the current
     * picture.
     */
    private void exitPreview() {
        if (options.useTransition && !options.images.isEmpty()) {
            viewer.setVisibility(View.INVISIBLE);
            viewer.setTransitionName("");
            previewImage.setVisibility(View.VISIBLE);
            previewImage.setTransitionName(options.transitionName);
            finishAfterTransition();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        exitPreview();
    }

    @Override
    public void onPhotoReport(int position, int reason) {
        // Images with id 0 are skipped and never reported.
        Image image = options.images.get(position);
        if (image.getId() == 0)
            return;
        ProfileReportUtil.reportPhoto(image.getId(), reason);
    }

    /**
     * Builder on the caller side and Parcelable payload on the activity side; anchorView is not
     * written to the parcel, so only start() may use it.
     */
    public static class PreviewOptions implements Parcelable {
        private boolean canReport;
        private boolean canDelete;
        /**
         * Defaults to on; start() switches it off when the anchor has no transition name.
         */
        private boolean useTransition = true;
        private ArrayList<Image> images;
        private int position;

        private View anchorView;
        /**
         * Set in start() after putExtra but before startActivity, which is when the intent's
         * extras are written to a parcel, so the activity still receives it.
         */
        private String transitionName;

        PreviewOptions() {

        }

        public static PreviewOptions from(View img) {
            return new PreviewOptions().setAnchorView(img);
        }

        public PreviewOptions setUseTransition(boolean useTransition) {
            this.useTransition = useTransition;
            return this;
        }

        private PreviewOptions setAnchorView(View img) {
            this.anchorView = img;
            return this;
        }

        public PreviewOptions setCanReport(boolean canReport) {
            this.canReport = canReport;
            return this;
        }

        public PreviewOptions setCanDelete(boolean canDelete) {
            this.canDelete = canDelete;
            return this;
        }

        public PreviewOptions setPosition(int position) {
            this.position = position;
            return this;
        }

        public PreviewOptions setImages(ArrayList<Image> images) {
            this.images = images;
            return this;
        }

        public PreviewOptions addImage(Image image) {
            if (this.images == null) {
                this.images = new ArrayList<>();
            }
            this.images.add(image);
            return this;
        }

        /**
         * Needs images and the anchor view set, since both are dereferenced; an out-of-range
         * position such as 5 with 3 images becomes 0.
         */
        public void start() {
            if (position < 0 || position >= images.size()) {
                position = 0;
            }

            String transitionName = anchorView.getTransitionName();
            // A view without a transition name cannot act as a shared element, so the launch falls
            // back to a plain start.
            if (TextUtils.isEmpty(transitionName)) {
                setUseTransition(false);
            }

            final Context context = anchorView.getContext();
            Intent intent = new Intent(context, PicPreviewActivity.class);
            intent.putExtra("options", this);

            // Scene transitions need an Activity window, so any other context gets a plain
            // startActivity.
            if (useTransition && context instanceof Activity) {
                Activity activity = (Activity) context;
                TransitionSet transitionSet = DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.CENTER_CROP);
                // Once the return transition has run, the anchor view is laid out again and released
                transitionSet.addListener(new Transition.TransitionListener() {
                    @Override
                    public void onTransitionEnd(Transition transition) {
                        anchorView.requestLayout();
                        // Detaches itself and stops targeting the anchor, so the listener runs
                        // once and the set drops its reference to the view.
                        transition.removeListener(this);
                        transition.removeTarget(anchorView);
                    }

                    @Override
                    public void onTransitionCancel(Transition transition) {

                    }

                    @Override
                    public void onTransitionPause(Transition transition) {

                    }

                    @Override
                    public void onTransitionResume(Transition transition) {

                    }

                    @Override
                    public void onTransitionStart(Transition transition) {

                    }
                });
                // Set on the caller's window so returning from the preview animates back onto the
                // anchor with the same Drawee bounds animation.
                activity.getWindow().setSharedElementReturnTransition(transitionSet);
                activity.getWindow().setSharedElementReenterTransition(transitionSet);

                final Pair<View, String> pair = Pair.create(anchorView, transitionName);
                this.transitionName = transitionName;
                ActivityCompat.startActivity(context, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pair).toBundle());
            } else {
                context.startActivity(intent);
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Booleans are written as 1/0 bytes; the write order must match the read order in the
            // Parcel constructor exactly.
            dest.writeByte(this.canReport ? (byte) 1 : (byte) 0);
            dest.writeByte(this.canDelete ? (byte) 1 : (byte) 0);
            dest.writeByte(this.useTransition ? (byte) 1 : (byte) 0);
            dest.writeInt(this.position);
            dest.writeString(this.transitionName);
            dest.writeTypedList(this.images);
        }

        protected PreviewOptions(Parcel in) {
            this.canReport = in.readByte() != 0;
            this.canDelete = in.readByte() != 0;
            this.useTransition = in.readByte() != 0;
            this.position = in.readInt();
            this.transitionName = in.readString();
            this.images = in.createTypedArrayList(Image.CREATOR);
        }

        public static final Parcelable.Creator<PreviewOptions> CREATOR = new Parcelable.Creator<PreviewOptions>() {
            public PreviewOptions newFromParcel(Parcel source) {
                return new PreviewOptions(source);
            }

            public PreviewOptions[] newPreviewArray(int size) {
                return new PreviewOptions[size];
            }

            @Override
            public PreviewOptions createFromParcel(Parcel source) {
                return newFromParcel(source);
            }

            @Override
            public PreviewOptions[] newArray(int size) {
                return newPreviewArray(size);
            }
        };
    }
}
