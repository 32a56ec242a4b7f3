/*
 * Runs a four-page onboarding pager, then opens WeMainActivity in a cleared task. screenLayouts
 * sets the page order and count, and the adapter, the dot markers and the last-page check all read
 * it. Each page selection rebuilds the markers and recolors the status bar. The Next and Skip
 * buttons are adjusted on the last page. Reaching page 1 requests storage permission and reaching
 * page 2 requests location permission, using request codes 1 and 3, which
 * onRequestPermissionsResult switches on.
 */
package com.velnedor.meetchat.dating.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.velnedor.meetchat.dating.R;

public class WelcomeActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private PageAdapter pagerAdapter;
    private LinearLayout markersLayout;
    /**
     * Replaced with a new array on every createMarkers call.
     */
    private TextView[] markers;
    /**
     * Index i is page i. Its length is the adapter count, the marker count and the bound past
     * which Next finishes.
     */
    private int[] screenLayouts;

    private Button skipButton;
    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);

        viewPager = findViewById(R.id.view_pager);
        markersLayout = findViewById(R.id.layout_markers);
        skipButton = findViewById(R.id.button_skip);
        nextButton = findViewById(R.id.button_next);

        screenLayouts = new int[]{R.layout.welcome_screen_1,
                R.layout.welcome_screen_2,
                R.layout.welcome_screen_3,
                R.layout.welcome_screen_4};

        // The page listener only reports changes, so the markers and status bar color for page 0
        // are set up here.
        createMarkers(0);

        applyStatusBarColor(this, 0);

        pagerAdapter = new PageAdapter();

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.getCurrentItem();

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WelcomeActivity.this, WeMainActivity.class);
                // CLEAR_TASK together with NEW_TASK removes this activity from the back stack, so
                // back from the main screen does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Current page plus one. On the last page (index 3) this gives 4, which equals
                // screenLayouts.length, so the main screen is launched instead of paging.
                int next = getPositionAfter(1);

                if (next < screenLayouts.length) {
                    viewPager.setCurrentItem(next);
                } else {
                    Intent intent = new Intent(WelcomeActivity.this, WeMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String []permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 1 comes from the storage request on page 1 and code 3 from the location request on
        // page 2.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;
            case 3:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;
            default:
                break;
        }
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            createMarkers(position);

            // Index 3 is the last of four pages, so Next shows the finish label and Skip is
            // hidden.
            if (position == screenLayouts.length - 1) {
                nextButton.setText(getString(R.string.action_finish));
                skipButton.setVisibility(View.GONE);
            } else {
                nextButton.setText(getString(R.string.action_next));
                skipButton.setVisibility(View.VISIBLE);
            }

            switch (position) {
                case 0: applyStatusBarColor(WelcomeActivity.this, 0); break;
                case 1: {
                    applyStatusBarColor(WelcomeActivity.this, 1);

                    // Storage permission is requested with code 1 only when it is not yet granted;
                    // both branches make the same request.
                    if (!(ContextCompat.checkSelfPermission(WelcomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(WelcomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ActivityCompat.requestPermissions(WelcomeActivity.this, new String[] {
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, 1);
                        } else {
                            ActivityCompat.requestPermissions(WelcomeActivity.this, new String[] {
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, 1);
                        }
                    }
                }; break;
                case 2: {
                    applyStatusBarColor(WelcomeActivity.this, 2);

                    // Location is requested only when neither fine nor coarse is granted, so
                    // holding either one skips the request.
                    if ((ContextCompat.checkSelfPermission(WelcomeActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                            && ((ContextCompat.checkSelfPermission(WelcomeActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED))) {

                        if (ActivityCompat.shouldShowRequestPermissionRationale(WelcomeActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                                || ActivityCompat.shouldShowRequestPermissionRationale(WelcomeActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {

                            ActivityCompat.requestPermissions(WelcomeActivity.this,
                                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                                    3);
                        } else {
                            ActivityCompat.requestPermissions(WelcomeActivity.this,
                                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                                    3);
                        }
                    }
                }; break;
                case 3: applyStatusBarColor(WelcomeActivity.this, 3); break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    };

    /**
     * Context.getColor exists from API 23; older devices use Resources.getColor.
     */
    public int resolveColor(Context context, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColor(id);
        } else {
            return context.getResources().getColor(id);
        }
    }

    /**
     * Does nothing below Lollipop. The flag is needed for setStatusBarColor to take effect, and
     * positions outside 0–3 get a transparent bar.
     */
    public void applyStatusBarColor(Activity activity, int position) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            switch (position) {
                case 0: window.setStatusBarColor(resolveColor(activity, R.color.bg_welcome_screen_1)); break;
                case 1: window.setStatusBarColor(resolveColor(activity, R.color.bg_welcome_screen_2)); break;
                case 2: window.setStatusBarColor(resolveColor(activity, R.color.bg_welcome_screen_3)); break;
                case 3: window.setStatusBarColor(resolveColor(activity, R.color.bg_welcome_screen_4)); break;
                default: window.setStatusBarColor(Color.TRANSPARENT); break;
            }
        }
    }

    /**
     * Removes all dots, adds one bullet per layout and brightens the one at position. position
     * must be below screenLayouts.length, or the indexing throws.
     */
    private void createMarkers(int position) {
        markers = new TextView[screenLayouts.length];
        markersLayout.removeAllViews();

        for (int i = 0; i < markers.length; i++) {
            markers[i] = new TextView(this);
            markers[i].setText(Html.fromHtml("&#8226;"));
            markers[i].setTextSize(35);
            markers[i].setTextColor(getResources().getColor(R.color.overlay_dark_2));
            markersLayout.addView(markers[i]);
        }

        // Skips the highlight when there are no layouts, where markers[position] would be out of
        // range.
        if (markers.length > 0) {
            markers[position].setTextColor(getResources().getColor(R.color.overlay_white));
        }
    }

    private int getPositionAfter(int state) {
        return viewPager.getCurrentItem() + state;
    }

    public class PageAdapter extends androidx.viewpager.widget.PagerAdapter {

        private LayoutInflater inflater;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // The layout is chosen by page index, so position must be within screenLayouts.
            View view = inflater.inflate(screenLayouts[position], container, false);
            container.addView(view);

            // The inflated view itself serves as the page key, which isViewFromObject compares by
            // identity.
            return view;
        }

        @Override
        public int getCount() {
            return screenLayouts.length;
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            return v == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Removes the same view instantiateItem added, keeping the container in step with the
            // pages the pager holds.
            container.removeView(view);
        }

    }

}
