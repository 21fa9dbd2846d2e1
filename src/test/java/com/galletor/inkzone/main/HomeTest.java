/*
 * Drives the Home tab through the running main screen: the endless banner carousel, the NFC device
 * panel and the template grid. The clickBanner helper picks a carousel page by adapter position
 * and clicks it while a held touch keeps autoplay from moving the pager. The NFC tests set the
 * shadowed package manager and NFC adapter before openMain, because the panel reads that state
 * when the screen opens. Each check then follows a click to the fragment on top, the latest dialog
 * or toast, or the selected bottom-navigation item.
 */
package com.galletor.inkzone.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.galletor.inkzone.R;
import com.galletor.inkzone.greendao.LocalCache;
import com.galletor.inkzone.greendao.theme.TemplateMineRecordsInfo;
import com.galletor.inkzone.greendao.theme.TemplateRecordsInfo;
import com.galletor.inkzone.ui.activity.MainActivity;
import com.galletor.inkzone.ui.fragment.edit.NewEditFragment;
import com.galletor.inkzone.ui.fragment.home.HomeFragment;
import com.galletor.inkzone.ui.fragment.themlist.ThemeListFragment;
import com.galletor.inkzone.utils.MMKVUtils;
import com.galletor.inkzone.widget.dilaog.FindDevicesNfcDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Home tab. */
public class HomeTest extends MainTestCase {

    /** Clicks the banner page showing the server's banner at index (a finger on it stops autoplay). */
    private static void clickBanner(MainActivity main, int index) {
        View banner = main.findViewById(R.id.banner_view);
        long now = SystemClock.uptimeMillis();
        // The touch goes down before the page is chosen, so autoplay cannot move the pager between
        // setCurrentItem and the click.
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ViewPager2 pager = (ViewPager2) ((ViewGroup) banner).getChildAt(0);
        // Rounds the current position down to a multiple of 3 and adds index, so the page stays
        // near where the pager already is. For example, a current item of 1000 gives 1000 - 1 +
        // index, which is 999 for index 0. The remainder by 3 then names the banner.
        int position = pager.getCurrentItem() - pager.getCurrentItem() % 3 + index;
        pager.setCurrentItem(position, false);
        // The page must be laid out before findViewHolderForAdapterPosition can return its holder,
        // so the wait comes before the lookup.
        settle(100);
        ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(position).itemView.performClick();
        // Cancelling the held touch releases the pager, so autoplay is not left stopped for the
        // steps that follow.
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        settle(500);
    }

    @Test
    public void theServersBannersOpenTheEditorTheInstructionsAndTheThemeTab() throws Exception {
        MainActivity main = openMain();
        ViewPager2 pager = (ViewPager2) ((ViewGroup) main.findViewById(R.id.banner_view)).getChildAt(0);
        // An item count of Integer.MAX_VALUE makes the carousel endless, which is why clickBanner
        // works from the current position rather than from 0.
        assertEquals(Integer.MAX_VALUE, pager.getAdapter().getItemCount());

        clickBanner(main, 0);
        assertTrue(top(main) instanceof NewEditFragment);
        // Back must pop the editor, so each later banner is clicked from Home again.
        main.onBackPressed();
        settle(300);
        assertFalse(top(main) instanceof NewEditFragment);

        clickBanner(main, 1);
        // The second banner opens the instructions dialog, which is dismissed so it does not stay
        // on top of the third click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FindDevicesNfcDialog && dialog.isShowing());
        dialog.dismiss();

        clickBanner(main, 2);
        assertEquals(R.id.navigation_theme, ((BottomNavigationView) main.findViewById(R.id.nav_view)).getSelectedItemId());
    }

    @Test
    public void withoutNfcThePanelSaysSo() throws Exception {
        MainActivity main = openMain();
        // Robolectric reports no NFC feature unless it is set, so the panel shows its no-NFC text
        // here.
        assertEquals("当前设备不支持NFC", ((TextView) main.findViewById(R.id.devices_state)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bind_devices).getVisibility());
        // The bind button stays visible without NFC, and tapping it repeats the same message as a
        // toast.
        main.findViewById(R.id.bind_devices).performClick();
        assertEquals("当前设备不支持NFC", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNfcOffThePanelAsksToTurnItOnThenToBringTheTag() throws Exception {
        // The feature flag must be set before the adapter is requested, or getDefaultAdapter has
        // no adapter to shadow.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(false);
        MainActivity main = openMain();
        assertEquals("当前设备未打开NFC", ((TextView) main.findViewById(R.id.devices_state)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.add_devices).getVisibility());
        main.findViewById(R.id.add_nfc_devices).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing() && shows(prompt.getWindow().getDecorView(), "NFC 未开启"));
        prompt.dismiss();

        // switched on: the panel's next timed check finds no tag
        shadowOf(NfcAdapter.getDefaultAdapter(main)).setEnabled(true);
        TextView state = main.findViewById(R.id.devices_state);
        // The panel re-checks on a timer, so the test waits for the text to change rather than
        // asserting at once.
        settleUntil(() -> !"当前设备未打开NFC".contentEquals(state.getText()));
        assertEquals("当前未绑定NFC设备", state.getText().toString());
        // With NFC on but no tag in range, the same button now shows the no-screen prompt instead
        // of the NFC-off one.
        main.findViewById(R.id.add_nfc_devices).performClick();
        prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing() && shows(prompt.getWindow().getDecorView(), "未检测到墨水屏"));
    }

    @Test
    public void theGridShowsTheNewTileAndASavedTemplateAndBothOpenTheEditor() throws Exception {
        TemplateMineRecordsInfo saved = new TemplateMineRecordsInfo();
        saved.setTemplateName("mine-1");
        saved.setCategory("1");
        saved.setCover("/pictures/cover-t101.png");
        // The template is stored before openMain so the grid reads it when Home is built.
        LocalCache.getInstance().insertOrunpdata(saved);
        MainActivity main = openMain();
        RecyclerView grid = main.findViewById(R.id.theme_content_list);
        // Two items: the new-template tile at position 0 and the saved template at 1.
        assertEquals(2, grid.getAdapter().getItemCount());

        tap(grid.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(top(main) instanceof NewEditFragment);
        main.onBackPressed();
        settle(300);

        tap(grid.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(top(main) instanceof NewEditFragment);
        // Opening a saved template stores it through MMKVUtils, and the editor reads it back from
        // there.
        assertEquals("mine-1", MMKVUtils.getObject(TemplateRecordsInfo.class).getTemplateName());
        main.onBackPressed();
        settle(300);

        // The section title is a link in its own right, opening the full list of the user's
        // themes.
        main.findViewById(R.id.theme_title).performClick();
        settle(500);
        assertTrue(top(main) instanceof ThemeListFragment);
    }

    @Test
    public void aHomeWhoseViewIsMadeAgainStillShowsTheNfcState() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(false);
        MainActivity main = openMain();
        // The view is detached and attached again while the fragment is kept, so the NFC panel
        // must bind its text to the new view.
        remakeView(tabScreen(main, HomeFragment.class));
        TextView state = main.findViewById(R.id.devices_state);
        settleUntil(() -> "当前设备未打开NFC".contentEquals(state.getText()));
    }
}
