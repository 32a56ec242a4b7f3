/*
 * A frame layout that paints a shimmer effect over its children by hosting a ShimmerDrawable. Each
 * constructor runs initialize. initialize builds a Shimmer, from default settings or from XML
 * attributes, and hands it to setShimmer. Every layout pass resizes the drawable to the view, and
 * dispatchDraw paints it after the children. Attaching to a window calls the drawable's
 * maybeStartShimmer, and detaching stops the shimmer.
 */
package com.velnedor.meetchat.dating.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnedor.meetchat.dating.R;

public class ShimmerFrameLayout extends FrameLayout {
    private final Paint shimmerPaint = new Paint();
    private final ShimmerDrawable shimmerDrawable = new ShimmerDrawable();

    public ShimmerFrameLayout(Context context) {
        super(context);
        initialize(context, null);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShimmerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context, attrs);
    }

    /**
     * Registering this view as the drawable's callback lets the drawable request redraws.
     * verifyDrawable below must accept the drawable for those requests to take effect.
     */
    private void initialize(Context context, @Nullable AttributeSet attrs) {
        setWillNotDraw(false);
        shimmerDrawable.setCallback(this);

        if (attrs == null) {
            setShimmer(new Shimmer.ShimmerBuilder().build());
            return;
        }

        // Default style attribute and resource are both passed as 0, so the style arguments of the
        // three- and four-argument constructors do not change the shimmer settings.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShimmerFrameLayout, 0, 0);
        try {
            // Styleable index 4 selects which builder reads the attributes
            setShimmer((a.hasValue(4) && a.getBoolean(4, false) ?
                    new Shimmer.AlphaShimmerBuilder() :
                    new Shimmer.ShimmerBuilder()).consumeAttributes(a).build());
        } finally {
            // Recycling in finally releases the TypedArray even if a builder throws while reading
            // it.
            a.recycle();
        }
    }

    public ShimmerFrameLayout setShimmer(@Nullable Shimmer shimmer) {
        shimmerDrawable.setShimmer(shimmer);
        // When clipToChildren is set, the view renders into a hardware layer using shimmerPaint.
        // Otherwise any layer is removed, including when the shimmer is null.
        if (shimmer != null && shimmer.clipToChildren) {
            setLayerType(LAYER_TYPE_HARDWARE, shimmerPaint);
        } else {
            setLayerType(LAYER_TYPE_NONE, null);
        }
        return this;
    }

    public void startShimmer() {
        shimmerDrawable.startShimmer();
    }

    public void stopShimmer() {
        shimmerDrawable.stopShimmer();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int width = getWidth();
        int height = getHeight();

        // Bounds are reset on every layout pass, so the shimmer covers the whole view from 0,0 to
        // the current width and height.
        shimmerDrawable.setBounds(0, 0, width, height);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        shimmerDrawable.maybeStartShimmer();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopShimmer();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the shimmer is painted on top of them.
        super.dispatchDraw(canvas);
        shimmerDrawable.draw(canvas);
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        return super.verifyDrawable(who) || (who == shimmerDrawable);
    }
}
