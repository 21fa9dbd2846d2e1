/*
 * Drives the show screen for the templates at positions 0 and 1 through MainActivity and checks
 * what each screen draws and does. The first test reads the board of template 0: background path,
 * sticker kinds and scaled places through place, and text attributes. It then samples pixels of
 * the rendered bitmap, checks that a tap selects nothing, and follows the sync button. The second
 * test collects and then uncollects template 1, and watches the Home grid count and the
 * collect_count text on Mine change with it. The third opens the editor from the show screen,
 * checks that it builds the same board, keeps both backgrounds after the image cache is cleared,
 * and lets a tap select.
 */
package com.galletor.inkzone.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.galletor.inkzone.R;
import com.galletor.inkzone.sticker.ImageSticker;
import com.galletor.inkzone.sticker.Sticker;
import com.galletor.inkzone.sticker.StickerView;
import com.galletor.inkzone.sticker.TextSticker;
import com.galletor.inkzone.ui.activity.MainActivity;
import com.galletor.inkzone.ui.fragment.edit.NewEditFragment;
import com.galletor.inkzone.ui.fragment.show.NewShowFragment;
import com.galletor.inkzone.ui.fragment.sync.SynchronousFrangemnt;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** A template of the Theme tab on the show screen. */
public class ShowTemplateTest extends EditorTestCase {

    /**
     * Describes a sticker as its class's simple name, its width and height, and its first mapped
     * bound point rounded to whole pixels, so a whole layout compares as a list of strings; e.g.
     * an ImageSticker 112 wide and high whose point maps to 196.4,41.6 gives "ImageSticker 112x112
     * at 196,42".
     */
    static String place(Sticker s) {
        float[] p = s.getMappedBoundPoints();
        return s.getClass().getSimpleName() + " " + s.getWidth() + "x" + s.getHeight() + " at " + Math.round(p[0]) + "," + Math.round(p[1]);
    }

    /**
     * Reads the collect_count text on the Mine tab as a string, so it compares against "1" or "0"
     * exactly as shown.
     */
    private static String collected(MainActivity main) {
        return ((TextView) main.findViewById(R.id.collect_count)).getText().toString();
    }

    @Test
    public void aTemplateIsDrawnLockedWithItsBackgroundImageAndTextInItsFont() throws Exception {
        MainActivity main = openMain();
        NewShowFragment show = openTemplate(main, 0);
        assertEquals("晴天", ((TextView) view(show, R.id.toolbar_title)).getText().toString());
        StickerView board = board(show);
        // The background is checked by file path only; the pixel checks below cover what is
        // actually drawn.
        assertTrue(board.getBackgroundBitmap().getFilePath().endsWith("/pictures/bg-sky.png"));
        List<Sticker> stickers = board.getStickers();
        // stored 80x80 at 140,30 and a 200x48 text box at 20,300: times 1.4 on the 336x582 board
        assertEquals(Arrays.asList("ImageSticker 112x112 at 196,42", "TextSticker 280x67 at 28,420"),
                Arrays.asList(place(stickers.get(0)), place(stickers.get(1))));
        assertTrue(((ImageSticker) stickers.get(0)).getImagePath().endsWith("/pictures/sticker-sun.png"));
        TextSticker text = (TextSticker) stickers.get(1);
        assertEquals("早安", text.getTextString());
        assertEquals("AaJianHaoTi", text.getTextTypefaceName());
        // A typeface other than the platform default shows that a real font was set for the named
        // one, not only its name recorded.
        assertTrue(text.getTextTypeface() != android.graphics.Typeface.DEFAULT);
        assertEquals(Color.BLACK, text.getTextColor());

        Bitmap drawn = drawn(board);
        // (252,98) is the centre of the sun sticker: 196 + 112/2 = 252 and 42 + 112/2 = 98;
        // (10,10) lies outside both stickers, on the background.
        int sun = drawn.getPixel(252, 98);
        int sky = drawn.getPixel(10, 10);
        assertTrue("the sun is drawn orange", Color.red(sun) > 200 && Color.blue(sun) < 100);
        assertTrue("the sky is drawn blue", Color.blue(sky) > Color.red(sky));
        // Counts dark pixels over the text box's own rectangle, x 28..307 and y 420..486 (280x67
        // from its corner, 18760 pixels); more than 200 with red below 60 shows glyphs were drawn
        // without depending on exactly where they fall.
        int dark = 0;
        for (int x = 28; x < 308; x++) {
            for (int y = 420; y < 487; y++) {
                if (Color.red(drawn.getPixel(x, y)) < 60) dark++;
            }
        }
        assertTrue("the text is drawn black", dark > 200);

        // locked: a touch selects nothing
        tap(board, new PointF(252, 98));
        assertNull(board.getCurrentSticker());

        // sync: the sync screen on the template's cover
        view(show, R.id.bootom_synchronize).performClick();
        settle(300);
        SynchronousFrangemnt sync = (SynchronousFrangemnt) top(main);
        // The sync screen receives the template's cover through its filePath argument, not the
        // background shown on the board.
        assertTrue(sync.requireArguments().getString("filePath").endsWith("/pictures/cover-t101.png"));
    }

    @Test
    public void collectThenUncollectFollowsOnHomeAndMine() throws Exception {
        MainActivity main = openMain();
        RecyclerView grid = main.findViewById(R.id.theme_content_list);
        // Home's theme grid starts with one item; collecting the template at position 1 must raise
        // it to two, and uncollecting must bring it back.
        assertEquals(1, grid.getAdapter().getItemCount());
        NewShowFragment show = openTemplate(main, 1);

        view(show, R.id.bootom_collect).performClick();
        settle(100);
        // The toast and the selected state of im_collect_state both confirm the collect on the
        // show screen itself, before Home catches up.
        assertEquals("收藏", ShadowToast.getTextOfLatestToast());
        assertTrue(view(show, R.id.im_collect_state).isSelected());
        // Home reloads its grid on a worker thread
        settleUntil(() -> grid.getAdapter().getItemCount() != 1);
        assertEquals(2, grid.getAdapter().getItemCount());

        // Back to Home, then the Mine tab; right after a collect the count already reads 1, while
        // after the uncollect below it has to be waited for.
        main.onBack();
        tab(main, R.id.navigation_mine);
        assertEquals("1", collected(main));

        show = openTemplate(main, 1);
        assertTrue("opened again, it shows as collected", view(show, R.id.im_collect_state).isSelected());
        view(show, R.id.bootom_collect).performClick();
        settle(100);
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(view(show, R.id.im_collect_state).isSelected());
        // Waits for the grid to leave 2, then requires exactly 1, so the uncollect removes just
        // this template.
        settleUntil(() -> grid.getAdapter().getItemCount() != 2);
        assertEquals(1, grid.getAdapter().getItemCount());
        main.onBack();
        tab(main, R.id.navigation_mine);
        // the counts are redone on a worker thread
        settleUntil(() -> !"1".equals(collected(main)));
        assertEquals("0", collected(main));
    }

    @Test
    public void editOpensTheEditorOnTheTemplate() throws Exception {
        MainActivity main = openMain();
        NewShowFragment show = openTemplate(main, 0);
        view(show, R.id.bootom_edit).performClick();
        settle(100);
        // The edit button must leave a NewEditFragment on top, and its board is read only after
        // settleUntilLoaded.
        NewEditFragment edit = (NewEditFragment) top(main);
        settleUntilLoaded(edit);
        assertEquals("晴天", ((TextView) view(edit, R.id.toolbar_title)).getText().toString());
        StickerView board = board(edit);
        assertNotNull(board.getBackgroundBitmap().getBitmap());
        // The same strings as on the show screen: the editor places the stored stickers at the
        // same 1.4 scale.
        assertEquals(Arrays.asList("ImageSticker 112x112 at 196,42", "TextSticker 280x67 at 28,420"),
                Arrays.asList(place(board.getStickers().get(0)), place(board.getStickers().get(1))));
        // the image pipeline lets go of the pictures no view holds; both boards keep their backgrounds
        Fresco.getImagePipeline().clearMemoryCaches();
        // Both backgrounds must survive the clear: the editor's board and the board of the show
        // screen it was opened from.
        assertFalse(board.getBackgroundBitmap().getBitmap().isRecycled());
        assertFalse(board(show).getBackgroundBitmap().getBitmap().isRecycled());
        // the editor's board is not locked: a touch selects the sun
        tap(board, new PointF(252, 98));
        assertTrue(board.getCurrentSticker() instanceof ImageSticker);
    }
}
