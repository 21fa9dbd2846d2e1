/*
 * Hosts three bottom-navigation tabs (home, theme, mine) as child fragments in one container. Each
 * tab's fragment is created and added the first time it is selected, and afterwards only hidden or
 * shown, so it keeps its state while another tab is visible. Selections come from the navigation
 * view or from chagePage, which selects a menu item and lets the listener do the switch.
 * onDestroyView detaches the children and forgets them, so a new view builds them again.
 */
package com.galletor.inkzone.ui.fragment;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.galletor.inkzone.R;
import com.galletor.inkzone.databinding.FragmentGroundMainBinding;
import com.galletor.inkzone.ui.activity.MainActivity;
import com.galletor.inkzone.ui.fragment.home.HomeFragment;
import com.galletor.inkzone.ui.fragment.mine.MineFragment;
import com.galletor.inkzone.ui.fragment.theme.ThemeFragment;

public class GroundFragment extends Fragment implements BottomNavigationView.OnNavigationItemSelectedListener, GroundCallback {
    private FragmentGroundMainBinding binding;
    private Fragment homeFragment;
    private Fragment themeFragment;
    private Fragment mineFragment;
    private BottomNavigationView navView;
    private MainActivity mainCallback;
    private FragmentManager childFragmentManager;
    private FragmentTransaction mFragmentTransaction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host activity is not a MainActivity.
        mainCallback = (MainActivity) this.getActivity();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = FragmentGroundMainBinding.inflate(inflater, container, false);
        childFragmentManager = getChildFragmentManager();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returning true consumes touches on the root so they don't fall through to views
        // underneath.
        view.setOnTouchListener((vs, event) -> true);
        navView = binding.navView;
        // The first matching state wins: the negated entry matches any unchecked item and gives it
        // the first color, while checked items get the second.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_checked}  // checked
        };

        int[] colors = new int[]{
                getResources().getColor(R.color.color_title_comparison),
                getResources().getColor(R.color.color_seek)
        };

        ColorStateList csl = new ColorStateList(states, colors);

        navView.setItemTextColor(csl);
        // A null tint keeps each icon's own colors instead of tinting them.
        navView.setItemIconTintList(null);

        navView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);

        navView.setOnNavigationItemSelectedListener(this);
        // Selecting an item calls the listener, so this adds the home fragment on the first view
        // creation.
        navView.setSelectedItemId(R.id.navigation_home);
    }


    /**
     * Hides every created tab and then adds or shows the chosen one, all in one transaction.
     * Example: the first tap on theme hides home and adds a new ThemeFragment; a later tap on home
     * hides theme and shows the existing home. Unknown ids only hide.
     */
    public void showFragment(int itemId) {
        mFragmentTransaction = childFragmentManager.beginTransaction();
        hideFragment(mFragmentTransaction);
        if (itemId == R.id.navigation_home) {
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
                mFragmentTransaction.add(R.id.nav_host_fragment_activity_main, homeFragment);
            } else {
                mFragmentTransaction.show(homeFragment);
            }
        } else if (itemId == R.id.navigation_theme) {
            if (themeFragment == null) {
                themeFragment = new ThemeFragment();
                mFragmentTransaction.add(R.id.nav_host_fragment_activity_main, themeFragment);
            } else {
                mFragmentTransaction.show(themeFragment);
            }
        } else if (itemId == R.id.navigation_mine) {


            if (mineFragment == null) {
                mineFragment = new MineFragment();
                mFragmentTransaction.add(R.id.nav_host_fragment_activity_main, mineFragment);
            } else {
                mFragmentTransaction.show(mineFragment);
            }


        }
        // commit is asynchronous; the change runs on a later main-thread pass.
        mFragmentTransaction.commit();
    }

    private void hideFragment(FragmentTransaction mFragmentTransaction) {
        if (homeFragment != null) {
            mFragmentTransaction.hide(homeFragment);
        }
        if (themeFragment != null) {
            mFragmentTransaction.hide(themeFragment);
        }
        if (mineFragment != null) {
            mFragmentTransaction.hide(mineFragment);
        }
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        showFragment(item.getItemId());
        // Returning true marks the tapped item as selected.
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs only if showFragment has ever started a transaction. Clearing the fields makes the
        // next view create fresh children.
        if (mFragmentTransaction != null) {
            mFragmentTransaction = childFragmentManager.beginTransaction();
            if (homeFragment != null) {
                mFragmentTransaction.detach(homeFragment);
            }
            if (themeFragment != null) {
                mFragmentTransaction.detach(themeFragment);
            }
            if (mineFragment != null) {
                mFragmentTransaction.detach(mineFragment);
            }
            // The child manager is stopped by now, which a plain commit refuses.
            mFragmentTransaction.commitAllowingStateLoss();
            childFragmentManager = null;
            mFragmentTransaction = null;
            homeFragment = null;
            themeFragment = null;
            mineFragment = null;
        }
    }

    @Override
    public void chagePage(int mPagerPosition) {
        // Positions other than 0, 1 and 2 are ignored.
        if (mPagerPosition == 0) {
            navView.setSelectedItemId(R.id.navigation_home);
        } else if (mPagerPosition == 1) {
            navView.setSelectedItemId(R.id.navigation_theme);
        } else if (mPagerPosition == 2) {
            navView.setSelectedItemId(R.id.navigation_mine);
        }
    }
}
