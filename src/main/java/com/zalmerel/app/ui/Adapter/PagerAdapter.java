/*
 * Feeds a ViewPager from two parallel lists that addFragment always grows together, so index i
 * names both a fragment and its title. Passing BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT means only
 * the page on screen reaches the resumed state.
 */
package com.zalmerel.app.ui.Adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are the fragments added with addFragment, in order; each page's title is the one given
 * with it.
 */
public class PagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragmentList = new ArrayList<>();
    private final List<String> titleList = new ArrayList<>();

    public PagerAdapter(FragmentManager manager) {
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Throws IndexOutOfBoundsException for a position that has not been added.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    public void addFragment(Fragment fragment, String title) {
        fragmentList.add(fragment);
        titleList.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Same index as getItem, because both lists are only appended to in step.
        return titleList.get(position);
    }
}
