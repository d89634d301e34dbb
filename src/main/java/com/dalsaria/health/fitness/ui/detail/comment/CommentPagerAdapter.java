/*
 * Fixed-list pager adapter: the pages are the fragments handed to addFragments, in order, and the
 * count is the list size.
 */
package com.dalsaria.health.fitness.ui.detail.comment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    public CommentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Appends without notifying the pager, so fragments must be added before the adapter is
     * attached.
     */
    public void addFragments(List<Fragment> fragments) {
        this.fragments.addAll(fragments);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
