/*
 * Paints a horizontal gradient band across its bounds and moves it with a repeating ValueAnimator
 * that invalidates the drawable on every frame. setShimmer rebuilds the animator and the transfer
 * mode; the shader is rebuilt whenever the bounds change, because the gradient spans the bounds'
 * width. draw turns the animated fraction into a shift of the shader's local matrix.
 */
package com.velnedor.meetchat.dating.view;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Draws a Shimmer: a band from base to highlight colour that sweeps from left to right once per
 * duration, over and over. An alpha shimmer masks what is under it (DST_IN); a coloured one paints
 * over it (SRC_ATOP).
 */
public class ShimmerDrawable extends Drawable {
    private final Paint paint = new Paint();
    private final Matrix matrix = new Matrix();
    private Shimmer shimmer;
    private ValueAnimator animator;

    public void setShimmer(@Nullable Shimmer shimmer) {
        this.shimmer = shimmer;
        // The old animator is cancelled so its listener stops invalidating after the shimmer is
        // replaced or cleared.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (shimmer != null) {
            // DST_IN keeps what is underneath only where the paint has alpha; SRC_ATOP paints only
            // over pixels already drawn.
            paint.setXfermode(new PorterDuffXfermode(shimmer.colored ? PorterDuff.Mode.SRC_ATOP : PorterDuff.Mode.DST_IN));
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(shimmer.duration);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(animation -> invalidateSelf());
        }
        updateShader();
        maybeStartShimmer();
        invalidateSelf();
    }

    public void startShimmer() {
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    public void stopShimmer() {
        if (animator != null) {
            animator.cancel();
        }
    }

    public void maybeStartShimmer() {
        if (shimmer != null && shimmer.autoStart) {
            startShimmer();
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateShader();
    }

    private void updateShader() {
        int width = getBounds().width();
        // With no shimmer, or before layout when the width is 0, the shader is cleared so draw
        // paints nothing.
        if (shimmer == null || width == 0) {
            paint.setShader(null);
            return;
        }
        // Dropoff is clamped to 0..1 and halved. Example: 0.5 gives stops at 0.25, 0.5 and 0.75 of
        // the width, and CLAMP extends the base colour beyond them.
        float edge = Math.max(0f, Math.min(1f, shimmer.dropoff)) / 2;
        paint.setShader(new LinearGradient(0, 0, width, 0,
                new int[]{shimmer.baseColor, shimmer.highlightColor, shimmer.baseColor},
                new float[]{0.5f - edge, 0.5f, 0.5f + edge}, Shader.TileMode.CLAMP));
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Shader shader = paint.getShader();
        if (shader == null) {
            return;
        }
        // Without an animator the fraction stays at 0, which places the highlight off the left
        // edge; at 0.5 the shift is 0 and the highlight sits in the centre.
        float fraction = animator == null ? 0f : (float) animator.getAnimatedValue();
        // The band starts a full width left of the view and ends a full width right of it.
        matrix.setTranslate((2 * fraction - 1) * getBounds().width(), 0);
        shader.setLocalMatrix(matrix);
        // The whole bounds are painted; the shader's shift decides where the band appears.
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the base colour and the transfer modes leave parts
        // see-through.
        return PixelFormat.TRANSLUCENT;
    }
}
