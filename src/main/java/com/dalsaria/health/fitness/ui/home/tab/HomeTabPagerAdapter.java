/*
 * Pages the home screen by tab: each HomeTabItemEntity becomes a fragment, MineFragment for id 2
 * and HomeTabFragment for any other id. setTabItems replaces the list. Because getItemPosition
 * answers POSITION_NONE for every page, notifyDataSetChanged makes the ViewPager drop and rebuild
 * all pages from the new list. setPrimaryItem keeps currentFragment pointing at the page the pager
 * shows.
 */
package com.dalsaria.health.fitness.ui.home.tab;

import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.activity.BaseFragment;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.HomeTabItemEntity;
import com.dalsaria.health.fitness.ui.home.presenter.MineFragment;
import com.dalsaria.health.fitness.ui.home.rows.HomeTabFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeTabPagerAdapter extends FragmentStatePagerAdapter {

    private BaseFragment currentFragment;
    private List<HomeTabItemEntity> tabItems = new ArrayList<>();

    public HomeTabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list have no effect;
     * the pager sees the new list only after notifyDataSetChanged.
     */
    public void setTabItems(List<HomeTabItemEntity> tabItems2) {
        this.tabItems.clear();
        this.tabItems.addAll(tabItems2);
    }

    public BaseFragment getCurrentFragment() {
        return this.currentFragment;
    }

    @Override
    public BaseFragment getItem(int position) {
        return createFragment(tabItems.get(position));
    }

    @Override
    public int getCount() {
        return tabItems.size();
    }

    // Remembers the fragment passed in as the current one
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        this.currentFragment = (BaseFragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Parcelable saveState() {
        // Returning null means no fragment states are saved along with the pager.
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    private BaseFragment createFragment(HomeTabItemEntity homeTabItemEntity) {
        return homeTabItemEntity.getId() != 2 ? HomeTabFragment.newInstance(homeTabItemEntity) : MineFragment.newInstance(homeTabItemEntity);
    }
}
