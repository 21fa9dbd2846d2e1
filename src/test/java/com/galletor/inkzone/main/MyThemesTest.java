/*
 * Tests the list of saved themes reached from Home's title: its edit mode, deleting a template,
 * and opening the editor from it. The save helper stores TemplateMineRecordsInfo rows before the
 * screen opens. A deletion must then reach Home's grid and Mine's counters, which are redone on
 * worker threads and waited for.
 */
package com.galletor.inkzone.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galletor.inkzone.R;
import com.galletor.inkzone.greendao.LocalCache;
import com.galletor.inkzone.greendao.theme.TemplateMineRecordsInfo;
import com.galletor.inkzone.greendao.theme.TemplateRecordsInfo;
import com.galletor.inkzone.ui.activity.MainActivity;
import com.galletor.inkzone.ui.fragment.edit.NewEditFragment;
import com.galletor.inkzone.ui.fragment.themlist.ThemeListFragment;
import com.galletor.inkzone.utils.MMKVUtils;

import org.junit.Test;

/** My themes, opened from Home's title. */
public class MyThemesTest extends MainTestCase {

    private static void save(String name, boolean collected) {
        TemplateMineRecordsInfo saved = new TemplateMineRecordsInfo();
        saved.setTemplateName(name);
        saved.setCategory("1");
        saved.setCover("/pictures/" + name + ".png");
        // The collected flag decides whether the row counts toward collect_count or works_count.
        saved.setSource_collection(collected);
        LocalCache.getInstance().insertOrunpdata(saved);
    }

    private static String count(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static RecyclerView openMyThemes(MainActivity main) {
        // The title link is on Home, so Home is selected first whatever tab was showing.
        tab(main, R.id.navigation_home);
        main.findViewById(R.id.theme_title).performClick();
        settle(500);
        assertTrue(top(main) instanceof ThemeListFragment);
        return top(main).requireView().findViewById(R.id.list_theme);
    }

    @Test
    public void editModeDeletesATemplateAndHomeAndMineFollow() throws Exception {
        save("kept-later", false);
        save("first", true);
        MainActivity main = openMain();
        tab(main, R.id.navigation_mine);
        assertEquals("1", count(main, R.id.collect_count));
        assertEquals("1", count(main, R.id.works_count));
        // One collected and one non-collected record give collect 1, works 1 and records 2.
        assertEquals("2", count(main, R.id.record_count));

        RecyclerView list = openMyThemes(main);
        // Three rows: the new tile plus the two saved templates.
        assertEquals(3, list.getAdapter().getItemCount());
        View row1 = list.findViewHolderForAdapterPosition(1).itemView;
        // Delete icons stay hidden until edit mode is switched on.
        assertEquals(View.GONE, row1.findViewById(R.id.img_delete).getVisibility());
        withText(top(main).requireView(), "编辑").performClick();
        settle(300);
        // In edit mode the toggle button's label changes from edit to done.
        assertTrue(shows(top(main).requireView(), "完成"));
        // The holder is fetched again because switching modes rebinds the rows, and the old
        // reference may no longer be the shown row.
        row1 = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, row1.findViewById(R.id.img_delete).getVisibility());
        tap(row1.findViewById(R.id.img_delete));
        settle(500);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(1, LocalCache.getInstance().getMineThemes().size());
        // The test does not assume which record was deleted. It keeps the survivor's name to check
        // the other screens against.
        String left = LocalCache.getInstance().getMineThemes().get(0).getTemplateName();

        main.onBackPressed();
        settle(300);
        RecyclerView grid = main.findViewById(R.id.theme_content_list);
        // Home's grid and Mine's counts are redone on worker threads
        settleUntil(() -> left.equals(((TemplateMineRecordsInfo) ((com.galletor.inkzone.adapter.MultipleItemHomeAdapter) grid.getAdapter()).getItem(1)).getTemplateName()));
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(left, ((TemplateMineRecordsInfo) ((com.galletor.inkzone.adapter.MultipleItemHomeAdapter) grid.getAdapter()).getItem(1)).getTemplateName());
        tab(main, R.id.navigation_mine);
        // Mine's record count is waited on for the same reason, and it must fall from 2 to 1.
        settleUntil(() -> !"2".equals(count(main, R.id.record_count)));
        assertEquals("1", count(main, R.id.record_count));
    }

    @Test
    public void theNewTileAndASavedTemplateOpenTheEditor() throws Exception {
        save("mine-1", false);
        MainActivity main = openMain();
        RecyclerView list = openMyThemes(main);
        tap(list.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(top(main) instanceof NewEditFragment);
        // The tile opens the editor with the CREATE_NEW argument set.
        assertTrue(((NewEditFragment) top(main)).requireArguments().getBoolean("CREATE_NEW"));
        main.onBackPressed();
        settle(300);

        tap(list.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(top(main) instanceof NewEditFragment);
        // A saved row instead hands its template to the editor through MMKVUtils.
        assertEquals("mine-1", MMKVUtils.getObject(TemplateRecordsInfo.class).getTemplateName());
    }
}
