/*
 * Shows the time elapsed since base, formatted by DateUtils.formatElapsedTime, and refreshes it
 * with a Runnable that re-posts itself on the view while running is true. start and stop toggle
 * that flag and the posted Runnable; setBase redraws at once, and base defaults to the moment the
 * view is created.
 */
package com.velnedor.meetchat.dating.view;

import android.content.Context;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the time elapsed since its base (an elapsedRealtime value) as "mm:ss", updated every
 * second while started. The tick listener runs after each update.
 */
public class ChronometerText extends TextView {

    public interface OnChronometerTickListener {
        void onChronometerTick(ChronometerText chronometer);
    }

    private long base = SystemClock.elapsedRealtime();
    private boolean running;
    private OnChronometerTickListener tickListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The running check ends the chain if a tick is already underway when stop is called;
            // otherwise each tick re-posts itself 1000 ms after finishing its work.
            if (running) {
                updateText();
                if (tickListener != null) {
                    tickListener.onChronometerTick(ChronometerText.this);
                }
                postDelayed(this, 1000);
            }
        }
    };

    public ChronometerText(Context context) {
        super(context);
    }

    public ChronometerText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBase(long base) {
        this.base = base;
        updateText();
    }

    public long getBase() {
        return base;
    }

    public long getNow() {
        return SystemClock.elapsedRealtime();
    }

    public void start() {
        // The guard keeps a second start from launching another tick chain, which would double the
        // updates.
        if (!running) {
            running = true;
            post(tick);
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(tick);
    }

    public void setOnChronometerTickListener(OnChronometerTickListener listener) {
        tickListener = listener;
    }

    private void updateText() {
        // Integer division drops partial seconds; formatElapsedTime gives MM:SS under an hour and
        // H:MM:SS from then on. Example: 75,400 ms becomes 75 s, shown as 01:15.
        setText(DateUtils.formatElapsedTime((getNow() - base) / 1000));
    }
}
