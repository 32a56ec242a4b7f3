package com.velnedor.meetchat.dating.common;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments. It finds the host that implements a callback, and tracks when the
 * fragment is really seen: resumed, not hidden, and its activity not covered.
 */
public class BaseFragment extends Fragment {

    private boolean activityHidden;
    private boolean visible;
    private boolean shownBefore;

    /**
     * The parent fragment is asked first, then the activity. Returns null when neither implements
     * the type.
     */
    @Nullable
    public <T> T findHost(Class<T> type) {
        if (type.isInstance(getParentFragment())) {
            return type.cast(getParentFragment());
        }
        if (type.isInstance(getActivity())) {
            return type.cast(getActivity());
        }
        return null;
    }

    public void notifyActivityHidden() {
        activityHidden = true;
        updateVisibility();
    }

    public void notifyActivityVisible() {
        activityHidden = false;
        updateVisibility();
    }

    /**
     * Called on each change of visibility. firstTime is true only for the first time the fragment
     * becomes visible.
     */
    public void logVisibility(boolean visible, boolean firstTime) {
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }

    private void updateVisibility() {
        boolean now = isResumed() && !isHidden() && !activityHidden;
        if (now != visible) {
            visible = now;
            logVisibility(now, now && !shownBefore);
            shownBefore |= now;
        }
    }
}
