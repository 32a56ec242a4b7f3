/*
 * Adapts a fixed list of fragments to a ViewPager. The list is copied at construction and indexed
 * by page position. A page takes its title from its fragment when the fragment implements
 * PagerTitle.
 */
package com.velnedor.meetchat.dating.activity;

import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerFragmentAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    public ViewPagerFragmentAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments.addAll(fragments);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        Fragment fragment = fragments.get(position);
        // Fragments that do not implement PagerTitle fall back to the superclass title.
        if (fragment instanceof PagerTitle) {
            return ((PagerTitle) fragment).getPageTitle();
        }
        return super.getPageTitle(position);
    }

    public interface PagerTitle {
        CharSequence getPageTitle();
    }
}
