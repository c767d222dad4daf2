/*
 * Supplies a fixed list of fragments to a pager and attaches arguments to the first two pages as
 * each page is requested. Page 0 must be a ListFragment and gets vid and is_buy from index 0 of
 * their lists. Page 1 must be a ListFragment2 and gets description_url, and later pages are
 * returned unchanged. The page count comes from the fragment list and titles are read by the same
 * index, so the titles list needs at least as many entries.
 */
package com.jalririo.yingyudiandu.course.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jalririo.yingyudiandu.course.ui.ListFragment;
import com.jalririo.yingyudiandu.course.ui.ListFragment2;

import java.util.List;

public class FragmentAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragments;
    private List<String> vId;
    private List<String> mis_buy;
    private List<String> mTitles;
    private String description_url;

    public FragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragments,
                           List<String> titles, List<String> vid, List<String> is_buy, String description_url) {
        super(fragmentManager);
        mFragments = fragments;
        mTitles = titles;
        vId = vid;
        mis_buy = is_buy;
        this.description_url = description_url;
    }

    @Override
    public Fragment getItem(int position) {

        if (position == 0) {
            ListFragment fragment = (ListFragment) mFragments.get(position);
            Bundle mBundle = new Bundle();
            // Concatenating with "" turns a null entry into the string "null" rather than leaving
            // the argument null.
            mBundle.putString("vid", "" + vId.get(position));
            mBundle.putString("is_buy", "" + mis_buy.get(position));
            fragment.setArguments(mBundle);
            return fragment;

        } else if (position == 1) {
            ListFragment2 fragment = (ListFragment2) mFragments.get(position);
            Bundle mBundle = new Bundle();
            mBundle.putString("description_url", description_url);
            fragment.setArguments(mBundle);
            return fragment;

        }
        // Pages from index 2 on get no arguments from this adapter.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
