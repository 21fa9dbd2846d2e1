/*
 * Exercises the Mine tab: its counters and cache size, the cache cleaning, the version check and
 * the help and legal entries, the about dialog, log-out, and collecting a template. Records are
 * stored through LocalCache, or a cache file is written, before openMine, because the tab reads
 * its counts and size as it opens. Work that runs on worker threads, such as cleaning and picture
 * decoding, is waited for with settleUntil on a visible result. The last test removes Mine's view
 * while a cleaning is still running, and then expects Home to react to that cleaning.
 */
package com.galletor.inkzone.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.galletor.inkzone.IConfiguration;
import com.galletor.inkzone.R;
import com.galletor.inkzone.greendao.LocalCache;
import com.galletor.inkzone.greendao.theme.TemplateMineRecordsInfo;
import com.galletor.inkzone.greendao.theme.TemplateRecordsInfo;
import com.galletor.inkzone.ui.activity.MainActivity;
import com.galletor.inkzone.ui.activity.login.LoginActivity;
import com.galletor.inkzone.ui.fragment.devicesnfc.DevicesNfcFragment;
import com.galletor.inkzone.ui.fragment.mine.MineFragment;
import com.galletor.inkzone.widget.dilaog.AboutDialog;
import com.galletor.inkzone.widget.dilaog.FindDevicesNfcDialog;
import com.galletor.inkzone.widget.dilaog.IBottomSheetDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Mine tab. */
public class MineTest extends MainTestCase {

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static MainActivity openMine() throws Exception {
        MainActivity main = openMain();
        // Mine is not the first tab, so the helper selects it after the main screen opens.
        tab(main, R.id.navigation_mine);
        return main;
    }

    /** The picture a FindDevicesNfcDialog shows, once decoded (on a worker thread). */
    private static SubsamplingScaleImageView picture(Dialog dialog) {
        assertTrue(dialog instanceof FindDevicesNfcDialog && dialog.isShowing());
        SubsamplingScaleImageView image = dialog.findViewById(R.id.image_show);
        // The picture is decoded off the main thread, and getSWidth stays 0 until the source is
        // known.
        settleUntil(() -> image.getSWidth() > 0);
        return image;
    }

    @Test
    public void theCountsTheCacheSizeAndCleaningIt() throws Exception {
        TemplateMineRecordsInfo saved = new TemplateMineRecordsInfo();
        saved.setTemplateName("mine-1");
        // A record flagged as collected counts toward collect_count and record_count but not
        // works_count, as the asserts show (1, 0, 1).
        saved.setSource_collection(true);
        LocalCache.getInstance().insertOrunpdata(saved);
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            // The file holds 3 × 1024 × 1024 bytes, which shows as 3.00MB. Other cache files may
            // add a little, which is why the size check allows any two decimals after 3.
            out.write(new byte[3 * 1024 * 1024]);
        }
        MainActivity main = openMine();
        assertEquals("1", text(main, R.id.collect_count));
        assertEquals("0", text(main, R.id.works_count));
        assertEquals("1", text(main, R.id.record_count));
        assertTrue(text(main, R.id.cache_size), text(main, R.id.cache_size).matches("3\\.\\d\\dMB"));

        main.findViewById(R.id.item_clean_cache).performClick();
        Dialog cleaning = ShadowDialog.getLatestDialog();
        // A progress dialog is shown while cleaning runs.
        assertTrue(shows(cleaning.getWindow().getDecorView(), "清理中..."));
        // cleaned on a worker thread; then the size and the counts are redone
        settleUntil(() -> !cleaning.isShowing() && !text(main, R.id.cache_size).startsWith("3.")
                && !"1".equals(text(main, R.id.record_count)));
        assertFalse(cleaning.isShowing());
        assertFalse(junk.exists());
        assertEquals("0.0MB", text(main, R.id.cache_size));
        // Cleaning also removes the saved record, so record_count drops from 1 to 0.
        assertEquals("0", text(main, R.id.record_count));
    }

    @Test
    public void checkVersionGuideInstructionsAgreementPrivacyAndAbout() throws Exception {
        MainActivity main = openMine();
        main.findViewById(R.id.item_check_version).performClick();
        assertEquals("当前是最新版本", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.img_new_version).getVisibility());
        // A successful check also stores the latest-version flag in IConfiguration, which the
        // last-but-one test relies on.
        assertTrue(IConfiguration.getBoolean("current-is-latest-version"));

        main.findViewById(R.id.item_nfc_find).performClick();
        settle(300);
        // The device-finding entry pushes a screen that lists two phone brands.
        assertTrue(top(main) instanceof DevicesNfcFragment);
        RecyclerView phones = top(main).requireView().findViewById(R.id.list_devices);
        assertEquals(2, phones.getAdapter().getItemCount());
        assertTrue(shows(phones, "华为") && shows(phones, "小米"));
        // Each brand row opens a FindDevicesNfcDialog whose decoded picture must be 240 pixels
        // wide. Each dialog is dismissed before the next row is clicked.
        for (int i = 0; i < 2; i++) {
            phones.findViewHolderForAdapterPosition(i).itemView.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(240, picture(dialog).getSWidth());
            dialog.dismiss();
        }
        main.onBackPressed();
        settle(300);

        main.findViewById(R.id.item_instructions).performClick();
        Dialog instructions = ShadowDialog.getLatestDialog();
        assertEquals(240, picture(instructions).getSWidth());
        instructions.dismiss();

        // Each pair holds the entry's view id and the title string its sheet must show. The index
        // i also picks the matching HTML page from pages.
        int[][] sheets = {{R.id.item_protocol, R.string.string_user_agreement}, {R.id.item_privacy, R.string.string_user_privacy}};
        String[] pages = {"agreement_zh.html", "privacy_zh.html"};
        for (int i = 0; i < 2; i++) {
            main.findViewById(sheets[i][0]).performClick();
            settle(100);
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertTrue(sheet instanceof IBottomSheetDialog && sheet.isShowing());
            assertEquals(main.getString(sheets[i][1]), ((TextView) sheet.findViewById(R.id.web_title)).getText().toString());
            // Only the end of the loaded URL is checked, so the assertion does not depend on where
            // the page is loaded from.
            assertTrue(shadowOf((WebView) sheet.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith(pages[i]));
            // The sheet is closed through its own button before the next entry opens.
            sheet.findViewById(R.id.pop_close).performClick();
            settle(100);
        }

        main.findViewById(R.id.item_about).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about instanceof AboutDialog && about.isShowing());
        assertEquals("InkZone", ((TextView) about.findViewById(R.id.about_name)).getText().toString());
        assertEquals("v:1.0.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        assertNotNull(((ImageView) about.findViewById(R.id.about_img)).getDrawable());
    }

    @Test
    public void logOutForgetsTheUserAndShowsTheLogin() throws Exception {
        MainActivity main = openMine();
        main.findViewById(R.id.img_out).performClick();
        // The log-out confirmation is a PopupWindow, not a Dialog, so it is looked up through the
        // application shadow.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.btn_out).performClick();
        settle(300);
        // After confirming, the stored user and the login token are both cleared.
        assertNull(LocalCache.getInstance().getUserResultLimitFirst());
        assertEquals("", IConfiguration.getString("login-token-app"));
        assertTrue(main.isFinishing());
        // The activity finishes and the login screen is the next one started.
        startNext(LoginActivity.class);
    }

    @Test
    public void collectingATemplateTwiceTogglesItsCollection() {
        TemplateRecordsInfo template = new TemplateRecordsInfo();
        template.setTemplateName("晴天");
        template.setCover("/pictures/cover-t101.png");
        template.setCategory("1");
        List<Boolean> states = new ArrayList<>();

        // insertCollect reports the new collected state through the callback. The first call adds
        // the template and reports true.
        LocalCache.getInstance().insertCollect(template, states::add);
        assertEquals(1, LocalCache.getInstance().getCollectList().size());
        assertEquals("晴天", LocalCache.getInstance().getCollectList().get(0).getTemplateName());
        // The second call for the same template removes it again and reports false. It leaves no
        // saved template behind either.
        LocalCache.getInstance().insertCollect(template, states::add);
        assertTrue(LocalCache.getInstance().getMineThemes().isEmpty());
        assertEquals(Arrays.asList(true, false), states);
    }

    @Test
    public void theNewVersionMarkStaysHiddenOnceTheAppIsKnownLatest() throws Exception {
        // With the flag already stored, the mark is hidden on open without any check being made.
        IConfiguration.putBoolean("current-is-latest-version", true);
        MainActivity main = openMine();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.img_new_version).getVisibility());
    }

    @Test
    public void leavingMineWhileItsCacheIsCleanedIsSafe() throws Exception {
        LocalCache.getInstance().insertOrunpdata(new TemplateMineRecordsInfo());
        MainActivity main = openMine();
        RecyclerView homeGrid = main.findViewById(R.id.theme_content_list);
        // The home grid holds the new-template tile plus the one stored record.
        assertEquals(2, items(homeGrid));
        main.findViewById(R.id.item_clean_cache).performClick();
        MineFragment mine = tabScreen(main, MineFragment.class);
        // Mine's view goes before the cleaning reports back; Home then hears of the cleaning
        mine.getParentFragmentManager().beginTransaction().detach(mine).commitNow();
        // The grid falling to the lone tile shows that Home heard of the cleaning even though
        // Mine's view was gone.
        settleUntil(() -> items(homeGrid) == 1);
    }
}
