// Stand-in for FrescoImageViewer's ImageViewerView (com.github.stfalcon:frescoimageviewer): pages of images, no zoom.
package com.stfalcon.frescoimageviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A full-size pager of the data set's images with the overlay view on top. Images are not zoomed
 * and not swiped away.
 */
public class ImageViewerView extends RelativeLayout {
    private final ViewPager pager;
    private View overlayView;

    public ImageViewerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void allowZooming(boolean allowZooming) {
    }

    public void allowSwipeToDismiss(boolean allowSwipeToDismiss) {
    }

    public void setUrls(final ImageViewer.DataSet<?> dataSet, int startPosition) {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return dataSet.data.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SimpleDraweeView image = new SimpleDraweeView(container.getContext());
                image.setImageURI(String.valueOf(dataSet.data.get(position)));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(startPosition);
    }

    public void setPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        pager.clearOnPageChangeListeners();
        pager.addOnPageChangeListener(pageChangeListener);
    }

    /** No swipe-to-dismiss here, so there is no dismiss to report. */
    public void setOnDismissListener(OnDismissListener onDismissListener) {
    }

    public void setOverlayView(View view) {
        if (overlayView != null) removeView(overlayView);
        overlayView = view;
        addView(view);
    }

    public int getCurrent() {
        return pager.getCurrentItem();
    }

    /**
     * Always false, as nothing zooms; the library reports whether the current image is zoomed.
     */
    public boolean isScaled() {
        return false;
    }

    /**
     * Does nothing, having no zoom to undo; the library resets the current image's scale.
     */
    public void resetScale() {
    }
}
