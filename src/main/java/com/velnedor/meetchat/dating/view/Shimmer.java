/*
 * Holds shimmer settings as public fields, filled in by fluent builders whose self() method keeps
 * chained calls typed as the concrete builder. Both builders set alpha, dropoff and duration and
 * read XML attributes; AlphaShimmerBuilder also marks the shimmer coloured and takes RGB colours
 * while keeping each colour's existing alpha. build returns the same instance the builder keeps
 * changing.
 */
package com.velnedor.meetchat.dating.view;

import android.content.res.TypedArray;

import com.velnedor.meetchat.dating.R;

/**
 * Settings of a ShimmerFrameLayout, made with one of the builders. A ShimmerBuilder shimmer sweeps
 * the children's alpha from base to highlight; an AlphaShimmerBuilder shimmer paints its colours
 * over the children.
 */
public class Shimmer {
    /**
     * By default the base is white at alpha 0x4C, about 30%, and the highlight is opaque white.
     */
    public int baseColor = 0x4CFFFFFF;
    public int highlightColor = 0xFFFFFFFF;
    /**
     * ShimmerDrawable reads this flag to pick its paint mode: SRC_ATOP when true, DST_IN when
     * false.
     */
    public boolean colored;
    /**
     * Width of the fade on each side of the highlight, as a share of the view's width.
     */
    public float dropoff = 0.5f;
    public long duration = 1000;
    public boolean autoStart = true;
    public boolean clipToChildren = true;

    /**
     * The self-referencing type parameter lets setters declared here return the subclass type, so
     * subclass-only setters can follow in a chain.
     */
    public abstract static class Builder<T extends Builder<T>> {
        final Shimmer shimmer = new Shimmer();

        abstract T self();

        public T setBaseAlpha(float alpha) {
            // Only the alpha byte changes; the RGB part of the colour is kept.
            shimmer.baseColor = withAlpha(shimmer.baseColor, alpha);
            return self();
        }

        public T setHighlightAlpha(float alpha) {
            shimmer.highlightColor = withAlpha(shimmer.highlightColor, alpha);
            return self();
        }

        public T setDropoff(float dropoff) {
            shimmer.dropoff = dropoff;
            return self();
        }

        public T setDuration(long duration) {
            shimmer.duration = duration;
            return self();
        }

        /**
         * Reads the ShimmerFrameLayout attributes that are set; the others keep their defaults.
         */
        public T consumeAttributes(TypedArray a) {
            shimmer.autoStart = a.getBoolean(R.styleable.ShimmerFrameLayout_shimmer_auto_start, shimmer.autoStart);
            shimmer.clipToChildren = a.getBoolean(R.styleable.ShimmerFrameLayout_shimmer_clip_to_children, shimmer.clipToChildren);
            // The current duration is cast to int as the default, so it must fit in an int.
            shimmer.duration = a.getInt(R.styleable.ShimmerFrameLayout_shimmer_duration, (int) shimmer.duration);
            // The hasValue check keeps an attribute that is not set from overwriting the alpha
            // with the fallback 0.
            if (a.hasValue(R.styleable.ShimmerFrameLayout_shimmer_base_alpha)) {
                setBaseAlpha(a.getFloat(R.styleable.ShimmerFrameLayout_shimmer_base_alpha, 0));
            }
            if (a.hasValue(R.styleable.ShimmerFrameLayout_shimmer_highlight_alpha)) {
                setHighlightAlpha(a.getFloat(R.styleable.ShimmerFrameLayout_shimmer_highlight_alpha, 1));
            }
            return self();
        }

        /**
         * The builder still holds this instance, so later setter calls on the builder also change
         * the Shimmer already returned.
         */
        public Shimmer build() {
            return shimmer;
        }

        static int withAlpha(int color, float alpha) {
            // Alpha is expected in 0 to 1. Example: 0.3 gives round(76.5) = 77, so 0x4D goes into
            // the top byte.
            return (Math.round(alpha * 255) << 24) | (color & 0x00FFFFFF);
        }
    }

    public static class ShimmerBuilder extends Builder<ShimmerBuilder> {
        @Override
        ShimmerBuilder self() {
            return this;
        }
    }

    public static class AlphaShimmerBuilder extends Builder<AlphaShimmerBuilder> {
        public AlphaShimmerBuilder() {
            // Set in the constructor, so every shimmer built by this builder is coloured.
            shimmer.colored = true;
        }

        @Override
        AlphaShimmerBuilder self() {
            return this;
        }

        /**
         * The colour's own alpha is dropped; the base alpha stays.
         */
        public AlphaShimmerBuilder setBaseColor(int color) {
            // Example: base 0x4CFFFFFF with colour 0xFF112233 becomes 0x4C112233.
            shimmer.baseColor = (shimmer.baseColor & 0xFF000000) | (color & 0x00FFFFFF);
            return this;
        }

        public AlphaShimmerBuilder setHighlightColor(int color) {
            shimmer.highlightColor = (shimmer.highlightColor & 0xFF000000) | (color & 0x00FFFFFF);
            return this;
        }

        @Override
        public AlphaShimmerBuilder consumeAttributes(TypedArray a) {
            // Alpha attributes come first and colours after; because each setter touches only its
            // own bytes, the result does not depend on that order.
            super.consumeAttributes(a);
            if (a.hasValue(R.styleable.ShimmerFrameLayout_shimmer_base_color)) {
                setBaseColor(a.getColor(R.styleable.ShimmerFrameLayout_shimmer_base_color, 0));
            }
            if (a.hasValue(R.styleable.ShimmerFrameLayout_shimmer_highlight_color)) {
                setHighlightColor(a.getColor(R.styleable.ShimmerFrameLayout_shimmer_highlight_color, 0));
            }
            return this;
        }
    }
}
