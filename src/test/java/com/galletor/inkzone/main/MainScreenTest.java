/*
 * Checks the main screen's frame: bottom-navigation tab switching, back handling through pushed
 * screens and out of the activity, and reactions to network changes. Tabs are shown and hidden
 * rather than replaced, so the same HomeFragment instance comes back. The network helper swaps the
 * shadowed ConnectivityManager's active network and sends the connectivity broadcast, which the
 * screens hear. The reconnect test then checks that Home's carousel and the Theme tab's pager get
 * new adapters and that the first theme page fills again.
 */
package com.galletor.inkzone.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.galletor.inkzone.R;
import com.galletor.inkzone.ui.activity.MainActivity;
import com.galletor.inkzone.ui.fragment.home.HomeFragment;
import com.galletor.inkzone.ui.fragment.mine.MineFragment;
import com.galletor.inkzone.ui.fragment.theme.ThemeFragment;
import com.galletor.inkzone.ui.fragment.themlist.ThemeListFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The main screen's bottom navigation, back navigation and network changes. */
public class MainScreenTest extends MainTestCase {

    @Test
    public void theBottomNavigationSwitchesTabsAndKeepsThem() throws Exception {
        MainActivity main = openMain();
        HomeFragment home = tabScreen(main, HomeFragment.class);
        assertTrue(home.isVisible());
        // The Theme tab's fragment is created lazily, only on its first selection.
        assertNull(tabScreen(main, ThemeFragment.class));

        tab(main, R.id.navigation_theme);
        assertTrue(tabScreen(main, ThemeFragment.class).isVisible());
        assertTrue(home.isHidden());
        tab(main, R.id.navigation_mine);
        assertTrue(tabScreen(main, MineFragment.class).isVisible());
        assertTrue(tabScreen(main, ThemeFragment.class).isHidden());
        tab(main, R.id.navigation_home);
        // Returning to Home yields the very same instance, so tabs are hidden and shown, not
        // recreated.
        assertSame(home, tabScreen(main, HomeFragment.class));
        assertTrue(home.isVisible());
    }

    /** The navigation button of the toolbar inside a screen's bar. */
    static View backArrow(View bar) {
        // A Toolbar's navigation button is the ImageButton among its direct children, so those are
        // checked first. When a Toolbar has none, it is still a ViewGroup and the search goes on
        // into its children.
        if (bar instanceof Toolbar) {
            for (int i = 0; i < ((Toolbar) bar).getChildCount(); i++) {
                if (((Toolbar) bar).getChildAt(i) instanceof ImageButton) return ((Toolbar) bar).getChildAt(i);
            }
        }
        if (bar instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) bar).getChildCount(); i++) {
                // Depth-first recursion returns the first match in child order, or null when the
                // subtree holds no Toolbar ImageButton.
                View found = backArrow(((ViewGroup) bar).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void backPopsTheScreensOnTopThenLeaves() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.theme_title).performClick();
        settle(300);
        assertTrue(top(main) instanceof ThemeListFragment);
        // the screen's own back arrow
        backArrow(top(main).requireView().findViewById(R.id.item_bar)).performClick();
        settle(300);
        assertFalse(top(main) instanceof ThemeListFragment);

        main.findViewById(R.id.theme_title).performClick();
        settle(300);
        main.onBackPressed();
        settle(300);
        // One system back empties the fragment back stack without closing the activity.
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(main.isFinishing());
        // With nothing left on the stack, the next back finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aMainScreenWhoseViewIsMadeAgainHoldsOneHomeTab() throws Exception {
        MainActivity main = openMain();
        Fragment ground = main.getSupportFragmentManager().findFragmentById(R.id.container_fram);
        remakeView(ground);
        // Counts HomeFragment children that are not detached, so a remade view that added a second
        // Home beside the kept one would give 2.
        assertEquals(1, ground.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment && !f.isDetached()).count());
    }

    private static void network(MainActivity main, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow's active network is replaced as Wi-Fi, available, and either connected or
        // disconnected. The broadcast that follows is how the app learns of the change.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle(300);
    }

    @Test
    public void losingTheNetworkSaysSoAndReconnectingReloads() throws Exception {
        MainActivity main = openMain();
        ViewPager2 banner = (ViewPager2) ((ViewGroup) main.findViewById(R.id.banner_view)).getChildAt(0);
        RecyclerView.Adapter<?> banners = banner.getAdapter();
        tab(main, R.id.navigation_theme);
        ViewPager2 pages = main.findViewById(R.id.theme_page);
        RecyclerView.Adapter<?> before = pages.getAdapter();

        network(main, false);
        assertEquals("网络断开", ShadowToast.getTextOfLatestToast());
        // Losing the network only toasts, and the Theme pager keeps its adapter.
        assertSame(before, pages.getAdapter());

        network(main, true);
        // Home's carousel and Theme's tabs are built again, and the first page lists its templates
        assertNotSame(banners, banner.getAdapter());
        assertNotSame(before, pages.getAdapter());
        // Three pages, one per label, on the rebuilt Theme pager.
        assertEquals(3, pages.getAdapter().getItemCount());
        // the new first page loads its templates on a worker thread
        settleUntil(() -> items(themePage(main, 0)) > 0);
        assertEquals(3, themePage(main, 0).getAdapter().getItemCount());
    }
}
