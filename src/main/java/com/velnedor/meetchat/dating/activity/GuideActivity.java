/*
 * Shows a three-page swipeable intro built in code: two full-screen images, then a last page whose
 * start button opens WeAppActivity and closes the intro.
 */
package com.velnedor.meetchat.dating.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.adapter.BasePagerAdapter;
import com.velnedor.meetchat.dating.common.ActivityBase;

public class GuideActivity extends ActivityBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewPager viewPager = new ViewPager(this);
        setContentView(viewPager);
        viewPager.setAdapter(new BasePagerAdapter() {
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view;

                // Positions map to pages: 0 and 1 are the two guide images and 2 is the inflated
                // last page; getCount must stay at 3 to match.
                if (position == 2) {
                    view = createLastPage(container);
                } else if (position == 1) {
                    view = createImagePage(R.mipmap.iv_guide_2);
                } else {
                    view = createImagePage(R.mipmap.iv_guide_1);
                }

                // instantiateItem adds the view itself, which is why the last page is inflated
                // with attachToRoot set to false.
                container.addView(view);
                return view;
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
    }

    private View createLastPage(ViewGroup container) {
        View view = getLayoutInflater().inflate(R.layout.guide_page_3, container, false);
        view.findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish removes the intro from the back stack, so going back from the main screen
                // does not return here.
                startActivity(new Intent(v.getContext(), WeAppActivity.class));
                finish();
            }
        });
        return view;
    }

    private View createImagePage(int image) {
        // CENTER_CROP fills the whole page, cropping image edges instead of leaving bars.
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(image);

        return imageView;
    }
}
