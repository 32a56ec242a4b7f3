/*
 * Shows one intro page. onCreateView reads the title, description, background resource, Lottie
 * animation name and image-asset folder from the fragment arguments, binds them to the inflated
 * layout, and places a guideline according to a remote flag. Playback follows visibility: onResume
 * plays the animation only while the user-visible hint is set, and setUserVisibleHint either
 * replays it or pauses and rewinds it as the page is shown or hidden.
 */
package com.velnedor.meetchat.dating.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.app.App;

public class IntroFragment extends Fragment{

    private AppCompatTextView titleView;
    private AppCompatTextView descView;
    private LottieAnimationView animationView;
    /**
     * Kept as a field because playAnimation, which runs later from onResume, loads the animation
     * by this name.
     */
    private String drawableName;
    private String folderName;
    private int backgroundColor;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fragment_sub_intro, container, false);

        // The arguments must have been set by whoever created this page; a missing key_bg_color
        // yields 0 from getInt.
        Bundle data = getArguments();
        String title = data.getString("key_title");
        String desc  = data.getString("key_desc");
        backgroundColor    = data.getInt("key_bg_color");
        drawableName    = data.getString("key_drawable");
        folderName    = data.getString("key_folder");

        titleView = rootView.findViewById(R.id.intro_title);
        titleView.setText(title);

        descView = rootView.findViewById(R.id.intro_desc);
        descView.setText(desc);

        // The int is used as a resource id, so key_bg_color must hold a drawable or color resource
        // id, not a raw ARGB color.
        rootView.findViewById(R.id.container).setBackgroundResource(backgroundColor);

        animationView = rootView.findViewById(R.id.intro_anim);

        // An empty folder name leaves the view's image-asset folder as the layout set it.
        if (!folderName.isEmpty()) {
            animationView.setImageAssetsFolder(folderName);
        }

        Guideline gl = rootView.findViewById(R.id.guideline);

        // With the remote flag off, the guideline sits at 60% of the parent's height; with it on,
        // at 50%.
        if (!App.getInstance().getRemoteBoolean("trigger_enable_free_trail")) {
            gl.setGuidelinePercent(0.6f);
        } else {
            gl.setGuidelinePercent(0.5f);
        }

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Replays only when already resumed; if not, onResume plays it later. Hiding a resumed
        // page pauses the animation and rewinds it to progress 0, so the next showing starts from
        // the first frame.
        if (isVisibleToUser && isResumed()) {
            onResume();
        } else if (isResumed()) {
            animationView.pauseAnimation();
            animationView.setProgress(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page can be resumed while not marked visible; it then skips playback until
        // setUserVisibleHint reports it visible.
        if (!getUserVisibleHint()) {
            return;
        }
        playAnimation();
    }

    public void playAnimation() {
        // The animation is set again on every call, so each play reloads it by name before
        // starting.
        animationView.setAnimation(drawableName);
        animationView.playAnimation();
    }

}
