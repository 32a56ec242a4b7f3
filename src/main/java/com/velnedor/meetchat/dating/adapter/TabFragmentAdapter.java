/*
 * Supplies intro pager pages: one IntroFragment per TabItem, each given its title and description
 * strings, background color resource, drawable name and folder name as arguments.
 * FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for that
 * position, so each page's arguments are set when it is first built.
 */
package com.velnedor.meetchat.dating.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velnedor.meetchat.dating.activity.IntroFragment;

import java.util.List;

public class TabFragmentAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    public static class TabItem {
        int titleRes;
        int descRes;
        int bgColor;
        String drawableName;
        String folderName;

        public TabItem(@StringRes int titleRes, @StringRes int descRes, @ColorRes int bgColor, String name, String folderName) {
            this.descRes = descRes;
            this.titleRes = titleRes;
            this.bgColor = bgColor;
            this.drawableName = name;
            this.folderName = folderName;
        }
    }

    private final Context context;
    private List<TabItem> tabs;

    public TabFragmentAdapter(FragmentManager fm, List<TabItem> tabs, Context context) {
        super(fm);
        this.context = context;
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new IntroFragment();
        Bundle args = new Bundle();

        TabItem tab = tabs.get(position);
        args.putString("key_title", context.getResources().getString(tab.titleRes));
        args.putString("key_desc", context.getResources().getString(tab.descRes));
        // Passed as the unresolved color resource id, unlike the title and description, which are
        // resolved to strings first.
        args.putInt("key_bg_color", tab.bgColor);
        args.putString("key_drawable", tab.drawableName);
        args.putString("key_folder", tab.folderName);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getCount() {
        // The page count follows the list size; the list is held by reference.
        return tabs.size();
    }
}
