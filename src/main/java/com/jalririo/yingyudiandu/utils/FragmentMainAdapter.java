/*
 * Feeds a ViewPager one Fragment per list entry, in list order; the page count and each page are
 * read straight from the list that was passed in.
 */
package com.jalririo.yingyudiandu.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器，每页一个 Fragment
 */
public class FragmentMainAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragmentList;

    public FragmentMainAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        // With this behavior, only the page on screen reaches the resumed state; neighbouring
        // pages stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
