package com.galletor.inkzone.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.galletor.inkzone.ui.fragment.IListFragment;

import java.util.List;

/**
 * ViewPager2 pages of the theme screen: one IListFragment per category label, in label order.
 */
public class HomePagerAdapter extends FragmentStateAdapter {

    private final List<IListFragment> fragments;

    public HomePagerAdapter(@NonNull Fragment fragment, List<IListFragment> fragments) {
        super(fragment);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments == null ? 0 : fragments.size();
    }

    /**
     * Gives the page at position its category (the label's itemValue) and starts its paging
     * again. ThemeFragment calls this when a page is selected, before the page is resumed and
     * loads that category's first page in its onResume.
     */
    public void setChangePage(int position, String itemValue) {
        if (fragments == null || position < 0 || position >= fragments.size()) {
            return;
        }
        fragments.get(position).setCategory(itemValue);
    }
}
