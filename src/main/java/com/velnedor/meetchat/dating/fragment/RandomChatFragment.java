/*
 * Base for the random chat screens. It gives subclasses typed access to the host activity and a
 * touch listener that turns a leftward fling into a callback.
 */
package com.velnedor.meetchat.dating.fragment;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.velnedor.meetchat.dating.activity.WeRandomChatActivity;
import com.velnedor.meetchat.dating.common.BaseFragment;

public class RandomChatFragment extends BaseFragment {

    /**
     * Returns the host cast to WeRandomChatActivity, or null when the fragment is detached or
     * hosted elsewhere, so late callers must check for null.
     */
    public WeRandomChatActivity getRandomChatActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof WeRandomChatActivity) {
            return (WeRandomChatActivity) activity;
        }
        return null;
    }

    public static class SwipeListener implements View.OnTouchListener {

        private GestureDetector gestureDetector;

        public SwipeListener(Context context, final Runnable onSwipe) {
            this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    // Claiming the down event keeps the detector receiving the rest of the
                    // gesture, without which onFling never fires.
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    boolean result = false;
                    // Only horizontal distance counts, start minus end: a swipe from x=300 to
                    // x=200 gives 100 and runs the callback, rightward swipes go negative, and
                    // velocity is ignored.
                    float diffX = e1.getX() - e2.getX();
                    if (diffX > 50) {
                        onSwipe.run();
                        result = true;
                    }
                    return result;
                }
            });
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }
    }

}
