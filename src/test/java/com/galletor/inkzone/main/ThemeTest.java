/*
 * Covers the Theme tab: a tab per label, each with its own page of templates in a two-column
 * staggered grid. It also covers paging by scrolling, pull-to-refresh, pages whose views are
 * remade, and a page the server refuses. The ViewPager2 pages are FragmentStateAdapter fragments,
 * reached by their "f" + position tags. select and themePage wait for a page's list to fill,
 * because templates load off the main thread. Loaded templates are also stored in the records
 * table, which later tests fill directly to set up paging.
 */
package com.galletor.inkzone.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.galletor.inkzone.IConfiguration;
import com.galletor.inkzone.R;
import com.galletor.inkzone.adapter.PagerThemeListAdapter;
import com.galletor.inkzone.greendao.DaoUtilsStore;
import com.galletor.inkzone.greendao.theme.TemplateRecordsInfo;
import com.galletor.inkzone.ui.activity.MainActivity;
import com.galletor.inkzone.ui.fragment.IListFragment;
import com.galletor.inkzone.ui.fragment.show.NewShowFragment;
import com.galletor.inkzone.ui.fragment.theme.ThemeFragment;
import com.galletor.inkzone.utils.Base64Utils;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The Theme tab. */
public class ThemeTest extends MainTestCase {

    /** Selects the label's tab; returns its page's list once the page has its templates. */
    private static RecyclerView select(MainActivity main, TabLayout tabs, int position) {
        tabs.getTabAt(position).select();
        // A page's fragment and its templates appear only after its tab is selected and the load
        // finishes, so the test waits for items before returning the list.
        settleUntil(() -> items(themePage(main, position)) > 0);
        return themePage(main, position);
    }

    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (TemplateRecordsInfo t : ((PagerThemeListAdapter) list.getAdapter()).getData()) {
            // Each entry reads category:name, so each check covers both the label a template was
            // filed under and its order.
            out.add(t.getCategory() + ":" + t.getTemplateName());
        }
        return out;
    }

    @Test
    public void eachLabelHasItsTabWithItsOwnTemplatesAndATemplateOpensTheShowScreen() throws Exception {
        MainActivity main = openMain();
        tab(main, R.id.navigation_theme);
        RecyclerView banner = (RecyclerView) ((ViewPager2) ((android.view.ViewGroup) main.findViewById(R.id.theme_banner_view)).getChildAt(0)).getChildAt(0);
        assertTrue(banner.getAdapter().getItemCount() > 0);
        TabLayout tabs = main.findViewById(R.id.theme_tab_list);
        assertEquals(3, tabs.getTabCount());
        assertEquals("热门", tabs.getTabAt(0).getText());
        assertEquals("节日", tabs.getTabAt(1).getText());
        assertEquals("简约", tabs.getTabAt(2).getText());

        assertEquals(List.of("1:晴天", "1:夜空", "1:森林"), names(themePage(main, 0)));
        assertEquals(2, ((StaggeredGridLayoutManager) themePage(main, 0).getLayoutManager()).getSpanCount());
        assertEquals(List.of("2:新年快乐", "2:生日快乐"), names(select(main, tabs, 1)));
        RecyclerView third = select(main, tabs, 2);
        assertEquals(List.of("3:留言板", "3:名片"), names(third));
        // what was loaded stays in the database
        assertEquals(7, DaoUtilsStore.getInstance().getRecordsInfoCommonDaoUtils().queryAll().size());

        tap(third.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(top(main) instanceof NewShowFragment);
    }

    /** A finger moving the list up to its end, a little at a time. */
    private static void scrollDown(RecyclerView list) {
        for (int i = 0; i < 40; i++) {
            // 40 steps of 100 pixels scroll 4000 pixels in all, enough to reach the end of a
            // ten-item page.
            list.scrollBy(0, 100);
        }
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndPullToRefreshStartsAgain() throws Exception {
        // a category with more cached templates than one page (10)
        for (int i = 0; i < 14; i++) {
            TemplateRecordsInfo t = new TemplateRecordsInfo();
            t.setCategory("1");
            t.setTemplateName("t" + i);
            DaoUtilsStore.getInstance().getRecordsInfoCommonDaoUtils().insert(t);
        }
        MainActivity main = openMain();
        tab(main, R.id.navigation_theme);
        RecyclerView list = themePage(main, 0);
        assertEquals(10, list.getAdapter().getItemCount());
        scrollDown(list);
        settleUntil(() -> list.getAdapter().getItemCount() > 10);
        // Index 13 is the fourteenth and last stored row, showing the second page was appended
        // after the first.
        assertEquals("1:t13", names(list).get(13));

        // back at the top, the test calls the page's onRefresh as the swipe gesture does: the
        // first page again, paging reset
        list.scrollBy(0, -100000);
        SwipeRefreshLayout swipe = list.getRootView().findViewById(R.id.swipe_view);
        ((IListFragment) tabScreen(main, ThemeFragment.class).getChildFragmentManager().findFragmentByTag("f0")).onRefresh();
        assertTrue(swipe.isRefreshing());
        // the page's templates and the end of refreshing come together
        settleUntil(() -> !swipe.isRefreshing());
        assertEquals(10, list.getAdapter().getItemCount());
        scrollDown(list);
        settleUntil(() -> list.getAdapter().getItemCount() > 10);
        // After the refresh, paging starts again from 10 and grows to all 14 on the next scroll.
        assertEquals(14, list.getAdapter().getItemCount());
    }

    @Test
    public void aPageWhoseViewIsMadeAgainStillHearsTheNetwork() throws Exception {
        MainActivity main = openMain();
        tab(main, R.id.navigation_theme);
        Fragment page = tabScreen(main, ThemeFragment.class).getChildFragmentManager().findFragmentByTag("f0");
        remakeView(page);
        // The remade page must still be registered on the default EventBus, where it hears network
        // changes.
        assertTrue(EventBus.getDefault().isRegistered(page));
    }

    @Test
    public void aPageTheServerRefusesStopsLoading() throws Exception {
        MainActivity main = openMain();
        tab(main, R.id.navigation_theme);
        // the server no longer takes the stored token, and 简约's templates are not cached yet
        IConfiguration.putString("login-token-app", Base64Utils.encryptStr("expired"));
        ((TabLayout) main.findViewById(R.id.theme_tab_list)).getTabAt(2).select();
        settleUntil(() -> themePage(main, 2) != null);
        View shimmer = tabScreen(main, ThemeFragment.class).getChildFragmentManager().findFragmentByTag("f2")
                .requireView().findViewById(R.id.shimmer_text);
        // The shimmer placeholder going away marks the end of loading, even though the request
        // failed.
        settleUntil(() -> shimmer.getVisibility() == View.GONE);
        // The refused page ends empty instead of showing any templates.
        assertEquals(0, items(themePage(main, 2)));
    }
}
