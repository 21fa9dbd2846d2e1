/*
 * Runs the app from its splash screen as a stored, logged-in user and drives the real screens
 * through the NFC parts. These are Home noticing a touched tag, the sync screen's three renderings
 * of a template cover or an edited picture, and the prompts for NFC and for the tag. They also
 * cover the full write to an EPaperTag device, covers that fail to load, and saving a theme. start
 * must run first in each test: it sets the controller, activity and tag the other helpers use, and
 * letGo releases a held tag after each test.
 */
package com.galletor.inkzone.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.nfc.NfcAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.galletor.inkzone.AppTestCase;
import com.galletor.inkzone.IConfiguration;
import com.galletor.inkzone.R;
import com.galletor.inkzone.greendao.LocalCache;
import com.galletor.inkzone.greendao.theme.TemplateRecordsInfo;
import com.galletor.inkzone.sticker.StickerView;
import com.galletor.inkzone.ui.activity.MainActivity;
import com.galletor.inkzone.ui.activity.splash.SplashFullscreenActivity;
import com.galletor.inkzone.ui.fragment.edit.NewEditFragment;
import com.galletor.inkzone.ui.fragment.show.NewShowFragment;
import com.galletor.inkzone.ui.fragment.sync.SynchronousFrangemnt;
import com.galletor.inkzone.utils.MMKVUtils;
import com.galletor.inkzone.widget.dilaog.WriteNfcDialog;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import host.nfc.EPaperTag;
import host.nfc.ShadowTagTechnology;

/** Sync and the NFC parts of Home, from the app's start as a logged-in user. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowTagTechnology.class)
public class SyncWriteTest extends AppTestCase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private EPaperTag tag;

    @BeforeClass
    public static void server() throws Exception {
        startServer();
    }

    @After
    public void letGo() {
        if (tag != null) {
            tag.hold(false);
        }
    }

    /** The app's start with a stored user, on a phone with NFC, switched on or off. */
    private void start(boolean nfcOn) {
        // The phone gets the NFC feature first, so NfcAdapter.getDefaultAdapter returns an adapter
        // whose on or off state can then be set.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(nfcOn);
        IConfiguration.putBoolean("first-open-app", true);
        storeUser("token-1");
        Robolectric.buildActivity(SplashFullscreenActivity.class).setup();
        // The splash screen moves on by starting the next activity. The test waits for that
        // intent, checks that it targets MainActivity and builds MainActivity from it, since
        // Robolectric does not launch started activities.
        settleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        main = controller.get();
        settle(200);
        // Its four id bytes are the serial Home shows as 04A15F3C.
        tag = new EPaperTag(new byte[]{0x04, (byte) 0xA1, 0x5F, 0x3C}, folder.getRoot());
    }

    /** Template t201 of the server's catalogue (a red diamond cover, a red background, a text). */
    private static TemplateRecordsInfo template() throws Exception {
        try (Reader data = new FileReader("stubs/server/data.json")) {
            // The fourth entry of the catalogue's templates; its picture paths are made absolute
            // on the test server's port so the image loader can fetch them.
            String json = JsonParser.parseReader(data).getAsJsonObject().getAsJsonArray("templates").get(3).toString();
            return new Gson().fromJson(json.replace("\"/pictures/", "\"http://127.0.0.1:" + server.getPort() + "/pictures/"), TemplateRecordsInfo.class);
        }
    }

    /** The template opened as the theme list opens it (NewShowFragment). */
    private void openTemplate() throws Exception {
        MMKVUtils.put(template());
        main.addFragmentToActivity(new NewShowFragment());
        settle(300);
    }

    /** The template's sync button: the sync screen on its cover, once the picture is there. */
    private void openCoverSync() throws Exception {
        openTemplate();
        screen(R.id.bootom_synchronize).performClick();
        awaitSyncPicture();
    }

    /** A view of the screen on top (the last fragment the activity added). */
    private View screen(int id) {
        return top(main).requireView().findViewById(id);
    }

    private void awaitSyncPicture() {
        // Ready once the sync screen is on top and has its view, and the first child of
        // fram_context, the picture, has a drawable.
        settleUntil(() -> top(main) instanceof SynchronousFrangemnt && top(main).getView() != null
                && ((ImageView) ((FrameLayout) screen(R.id.fram_context)).getChildAt(0)).getDrawable() != null);
    }

    private Bitmap shown() {
        ImageView image = (ImageView) ((FrameLayout) screen(R.id.fram_context)).getChildAt(0);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    private static int[] pixels(Bitmap b) {
        int[] out = new int[b.getWidth() * b.getHeight()];
        b.getPixels(out, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return out;
    }

    private static Set<Integer> colours(Bitmap b) {
        Set<Integer> out = new HashSet<>();
        for (int p : pixels(b)) {
            out.add(p);
        }
        return out;
    }

    private static boolean says(Dialog dialog, String text) {
        // Only a showing dialog counts, so a closed prompt whose views still hold the text fails
        // the check.
        return dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheTagConnectedWithItsSerial() {
        start(true);
        assertTrue(tag.touch(controller));
        // Home's timed check finds the tag
        settleUntil(() -> !"当前未绑定NFC设备".equals(text(R.id.devices_state)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.bind_devices).getVisibility());
        assertEquals("已经连接", text(R.id.devices_state));
        assertEquals("04A15F3C", text(R.id.devices_mac));
    }

    @Test
    public void coverSyncScreenSwitchesAmongTheThreeRenderings() throws Exception {
        start(true);
        openCoverSync();
        Set<Integer> palette = new HashSet<>(Arrays.asList(Color.BLACK, Color.WHITE, Color.RED));
        Bitmap jitter = shown();
        assertEquals(240, jitter.getWidth());
        // The first rendering, selected on arrival, is 240 wide and uses only black, white and
        // red, with red in it from the cover.
        assertTrue(palette.containsAll(colours(jitter)));
        assertTrue(colours(jitter).contains(Color.RED));
        // the image pipeline lets go of the pictures no view holds, as it does when new pictures
        // fill its memory cache (the banners' next pages)
        Fresco.getImagePipeline().clearMemoryCaches();

        screen(R.id.radio_colorscale).performClick();
        settle(200);
        Bitmap levels = shown();
        assertTrue(palette.containsAll(colours(levels)));
        // The levels rendering, made after the cache was cleared, also stays within the palette
        // yet differs from the dithered one.
        assertFalse(Arrays.equals(pixels(jitter), pixels(levels)));

        screen(R.id.radio_blackwhite).performClick();
        settle(200);
        // Black-white drops red: exactly black and white remain.
        assertEquals(new HashSet<>(Arrays.asList(Color.BLACK, Color.WHITE)), colours(shown()));
    }

    @Test
    public void editedPictureOpensTheSyncScreen() throws Exception {
        start(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openTemplate();
        screen(R.id.bootom_edit).performClick();
        settleUntil(() -> top(main) instanceof NewEditFragment && top(main).getView() != null
                && ((StickerView) ((ViewGroup) screen(R.id.fram_content)).getChildAt(0)).getBackgroundBitmap() != null);
        screen(R.id.toolbar_other).performClick();
        awaitSyncPicture();
        // the saved picture, its red background rendered for the panel
        int[] picture = pixels(shown());
        // More than half the pixels are pure red: the red background survived the save and the
        // rendering.
        assertTrue(Arrays.stream(picture).filter(p -> p == Color.RED).count() > picture.length / 2);
    }

    @Test
    public void syncAsksForNfcThenForTheTagThenWritesItAndTheTagShowsThePicture() throws Exception {
        start(false);
        openCoverSync();
        View sync = screen(R.id.bootom_sync_theme);
        sync.performClick();
        // The same dialog object is checked twice: after the NFC-off message it shows the no-panel
        // message, and a touch of the tag closes it.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(says(prompt, "NFC 未开启"));
        prompt.findViewById(R.id.btn_close).performClick();

        shadowOf(NfcAdapter.getDefaultAdapter(main)).setEnabled(true);
        sync.performClick();
        assertTrue(says(prompt, "未检测到墨水屏"));

        assertTrue(tag.touch(controller));
        assertFalse(prompt.isShowing());
        // Holding makes each poll of the refresh wait, so the write stays in progress while the
        // test looks at the dialog and the window flag.
        tag.hold(true);
        sync.performClick();
        Dialog write = ShadowDialog.getLatestDialog();
        assertTrue(write instanceof WriteNfcDialog);
        ImageView picture = (ImageView) ((FrameLayout) write.findViewById(R.id.fran_imge)).getChildAt(0);
        settleUntil(() -> picture.getDrawable() != null);
        // The write dialog shows the picture being sent, red included.
        assertTrue(colours(((BitmapDrawable) picture.getDrawable()).getBitmap()).contains(Color.RED));
        // the writer thread keeps the screen on once it has the picture's bytes
        int screenOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        settleUntil(() -> (main.getWindow().getAttributes().flags & screenOn) != 0);
        assertEquals(screenOn, main.getWindow().getAttributes().flags & screenOn);

        tag.hold(false);
        // Real time, because the writer runs on its own thread; true only once the refresh is over
        // and the connection is closed.
        assertTrue(tag.awaitRefreshes(1, 10_000));
        settleUntil(() -> !write.isShowing() && (main.getWindow().getAttributes().flags & screenOn) == 0);
        assertEquals(0, main.getWindow().getAttributes().flags & screenOn);
        Bitmap panel = BitmapFactory.decodeStream(new FileInputStream(tag.getPngFile()));
        // The PNG the tag writes after undoing the 180 degree turn matches the sync screen's
        // rendering exactly, so the planes carried every pixel.
        assertArrayEquals(pixels(shown()), pixels(panel));
    }

    @Test
    public void aRenderingChosenWhenTheCoverDidNotLoadShowsNoPicture() throws Exception {
        start(true);
        // Opens the sync screen on a cover URL the server has no picture for; picking the levels
        // rendering then leaves the picture empty.
        main.inWriteAction("http://127.0.0.1:" + server.getPort() + "/pictures/no-such-cover.png", false);
        settleUntil(() -> top(main) instanceof SynchronousFrangemnt && top(main).getView() != null);
        screen(R.id.radio_colorscale).performClick();
        settle(200);
        assertNull(((ImageView) ((FrameLayout) screen(R.id.fram_context)).getChildAt(0)).getDrawable());
    }

    @Test
    public void aSavedCoverThatIsGoneLeavesTheSyncScreenOnItsFirstRenderingWithNoPicture() throws Exception {
        start(true);
        // A path in the temporary folder where no file was ever written.
        main.inWriteAction(new File(folder.getRoot(), "Temporary-1.jpg").getAbsolutePath(), true);
        // the file is read directly once the image pipeline gives up on it
        settleUntil(() -> top(main) instanceof SynchronousFrangemnt && top(main).getView() != null
                && ((RadioGroup) screen(R.id.bottom_radio_group)).getCheckedRadioButtonId() == R.id.radio_jitter);
        ImageView image = (ImageView) ((FrameLayout) screen(R.id.fram_context)).getChildAt(0);
        // The view holds a BitmapDrawable with no bitmap rather than no drawable.
        assertNull(((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void collectFromTheSyncScreen() throws Exception {
        start(true);
        openCoverSync();
        screen(R.id.toolbar_other).performClick();
        // Saving from the sync screen confirms with a toast and stores the template's theme in the
        // local cache.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(LocalCache.getInstance().hasTheme(template()));
    }
}
