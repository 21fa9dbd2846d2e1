/*
 * Tests the editor's "next" action, which writes the board as a picture in the picker's folder and
 * stores a TemplateRecordsInfo through MMKVUtils for the sync screen. Two stickers helpers turn a
 * stored record and a live board into sorted string lists, so comparisons do not depend on sticker
 * order; the board version also collects each sticker's place and size in pixels. The tests
 * compare a loaded template with its saved record, check that a failed picture write closes the
 * wait with a toast, and follow a saved template into Home and My Themes and back into the editor.
 */
package com.galletor.inkzone.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galletor.inkzone.R;
import com.galletor.inkzone.adapter.MultipleItemHomeAdapter;
import com.galletor.inkzone.greendao.theme.TemplateImageInfo;
import com.galletor.inkzone.greendao.theme.TemplateMineRecordsInfo;
import com.galletor.inkzone.greendao.theme.TemplateRecordsInfo;
import com.galletor.inkzone.greendao.theme.TemplateTextInfo;
import com.galletor.inkzone.sticker.ImageSticker;
import com.galletor.inkzone.sticker.Sticker;
import com.galletor.inkzone.sticker.StickerView;
import com.galletor.inkzone.sticker.TextSticker;
import com.galletor.inkzone.ui.activity.MainActivity;
import com.galletor.inkzone.ui.fragment.edit.NewEditFragment;
import com.galletor.inkzone.ui.fragment.sync.SynchronousFrangemnt;
import com.galletor.inkzone.ui.fragment.themlist.ThemeListFragment;
import com.galletor.inkzone.utils.MMKVUtils;
import com.galletor.inkzone.widget.dilaog.LoadingDialog;
import com.ypx.imagepicker.utils.PBitmapUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** "Next" saves the board as a picture and as a record; the saved template opens again as saved. */
public class SaveTemplateTest extends EditorTestCase {

    /** The editor's "next": the record it stored for the sync screen it opened. */
    private static TemplateRecordsInfo next(MainActivity main, Fragment edit) {
        // The save may end off the main thread, so the wait lasts until the sync screen is on top.
        view(edit, R.id.toolbar_other).performClick();
        settleUntil(() -> top(main) instanceof SynchronousFrangemnt);
        assertTrue(top(main) instanceof SynchronousFrangemnt);
        // The record the editor handed on is read back by its class.
        return MMKVUtils.getObject(TemplateRecordsInfo.class);
    }

    /** The stickers of a record, in stored units, in an order of their own. */
    private static List<String> stickers(TemplateRecordsInfo record) {
        List<String> out = new ArrayList<>();
        for (TemplateImageInfo i : record.getTemplateImageInfoList()) {
            // Floor 0 marks the background, which gets only its file name; other images add size,
            // position, rotation and scale in stored units.
            out.add((i.getFloor() == 0 ? "background " : "image ") + i.getUrl().substring(i.getUrl().lastIndexOf('/') + 1)
                    + (i.getFloor() == 0 ? "" : " " + i.getWidth() + "x" + i.getHeight() + " at " + i.getRawX() + "," + i.getRawY()
                    + " turned " + i.getRotation() + " scale " + i.getScale()));
        }
        for (TemplateTextInfo t : record.getTemplateTextInfoList()) {
            // The font size is rounded and the colour written in hex, so 30.0 and opaque white
            // print as "30" and "ffffffff".
            out.add("text " + t.getContent() + " " + t.getFontName() + " size " + Math.round(t.getFontSize()) + " colour " + Integer.toHexString(t.getColor())
                    + " " + t.getWidth() + "x" + t.getHeight() + " at " + t.getRawX() + "," + t.getRawY() + " turned " + t.getRotation() + " scale " + t.getScale());
        }
        // Sorting makes the comparison independent of the stored order of images and texts.
        Collections.sort(out);
        return out;
    }

    /** The stickers of a board: kind, content, turn; sorted, each with its place and size in pixels. */
    private static List<String> stickers(StickerView board, List<float[]> places) {
        List<String> out = new ArrayList<>();
        List<Sticker> sorted = new ArrayList<>(board.getStickers());
        // Both board lists are sorted by describe, so places line up index by index with the
        // strings.
        sorted.sort((a, b) -> describe(a).compareTo(describe(b)));
        for (Sticker s : sorted) {
            out.add(describe(s));
            // The first two mapped bound values give the sticker's corner on screen; width and
            // height are the sticker's own size.
            places.add(new float[]{s.getMappedBoundPoints()[0], s.getMappedBoundPoints()[1], s.getWidth(), s.getHeight()});
        }
        return out;
    }

    private static String describe(Sticker s) {
        String what = s instanceof TextSticker
                ? "text " + ((TextSticker) s).getTextString() + " " + ((TextSticker) s).getTextTypefaceName() + " colour " + Integer.toHexString(((TextSticker) s).getTextColor())
                : "image " + new File(((ImageSticker) s).getImagePath()).getName();
        // The angle is rounded to whole degrees, so small float drift does not change the string.
        return what + " turned " + Math.round(s.getCurrentAngle());
    }

    @Test
    public void nextSavesThePictureAndTheRecordOfTheTemplateAsLoadedAndAgainTheSame() throws Exception {
        MainActivity main = openMain();
        // Opens the template at position 1 of the first category and then its editor.
        view(openTemplate(main, 1), R.id.bootom_edit).performClick();
        settle(100);
        Fragment edit = top(main);
        // The template's two images and one text; the background is not counted as a sticker.
        settleUntil(() -> board(edit).getStickers().size() == 3);

        // Saved at once, with no touch, so the record must equal the template as the server gave
        // it.
        TemplateRecordsInfo saved = next(main, edit);
        // the template 夜空 as the server gave it: loaded (times 1.4) and saved (divided by 1.4)
        List<String> expected = List.of(
                "background bg-night.png",
                "image sticker-star.png 80x80 at 130,120 turned 0.0 scale 0.6",
                "image sticker-star.png 80x80 at 30,40 turned 15.0 scale 1.0",
                "text 晚安 TsangerShuYuanT size 30 colour ffffffff 200x48 at 20,320 turned 0.0 scale 1.0");
        // Example: 80 stored becomes 112 pixels on load (80 × 1.4), and 112 / 1.4 gives 80 again
        // on save.
        assertEquals(expected, stickers(saved));
        assertEquals("夜空", saved.getTemplateName());

        File picture = new File(saved.getCover());
        assertEquals(PBitmapUtils.getPickerFileDirectory(main), picture.getParentFile());
        Bitmap drawn;
        try (FileInputStream in = new FileInputStream(picture)) {
            drawn = BitmapFactory.decodeStream(in);
        }
        // The picture has the board's size, 336 by 582.
        assertEquals(336, drawn.getWidth());
        assertEquals(582, drawn.getHeight());
        // A dark corner: the night background is drawn into the picture.
        int night = drawn.getPixel(5, 5);
        assertTrue(Color.red(night) < 80 && Color.green(night) < 80);
        int light = 0;
        // The text's stored place 20,320 and size 200x48 times 1.4 give x 28 to 308 and y 448 to
        // 515; pixels high in both red and blue count as white text.
        for (int x = 28; x < 308; x++) {
            for (int y = 448; y < 515; y++) {
                if (Color.red(drawn.getPixel(x, y)) > 200 && Color.blue(drawn.getPixel(x, y)) > 200) light++;
            }
        }
        assertTrue("the white text is in the picture", light > 200);

        // back to the editor, "next" again without a touch: the same record
        main.onBack();
        settle(200);
        assertEquals(expected, stickers(next(main, edit)));
    }

    @Test
    public void aPictureThatCannotBeWrittenEndsTheWaitAndSaysSo() throws Exception {
        MainActivity main = openMain();
        Fragment edit = newEditor(main);
        // the picker's folder is taken by a file, so the picture cannot be written there
        File folder = PBitmapUtils.getPickerFileDirectory(main);
        // Empties the folder so it can be deleted, then puts a plain file in its place so the
        // picture cannot be written under it.
        for (File f : folder.listFiles()) f.delete();
        assertTrue(folder.delete() && folder.createNewFile());

        view(edit, R.id.toolbar_other).performClick();
        // the wait shown for the save ends
        settleUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        // On failure the editor stays on top and no sync screen is opened.
        assertEquals(edit, top(main));
    }

    @Test
    public void theSavedTemplateShowsInMyThemesAndHomeAndOpensWithTheSameStickersInTheSamePlaces() throws Exception {
        MainActivity main = openMain();
        view(openTemplate(main, 0), R.id.bootom_edit).performClick();
        settle(100);
        Fragment edit = top(main);
        settleUntilLoaded(edit);
        StickerView board = board(edit);
        view(edit, R.id.bootom_collect).performClick(); // a new text in the middle
        settle(50);
        // Drags from 252,98 by -150,300 in two move steps.
        drag(board, 252, 98, -150, 300); // the sun, down to the left
        List<float[]> placesBefore = new ArrayList<>();
        List<String> before = stickers(board, placesBefore);
        assertEquals(3, before.size());

        TemplateRecordsInfo saved = next(main, edit);
        // The sync screen's own button saves the template; the three backs then return to Home.
        view(top(main), R.id.toolbar_other).performClick(); // the sync screen's save
        main.onBack();
        main.onBack();
        main.onBack();
        settle(300);

        RecyclerView grid = main.findViewById(R.id.theme_content_list);
        // Home reloads its grid on a worker thread
        settleUntil(() -> grid.getAdapter().getItemCount() != 1);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(saved.getCover(), ((MultipleItemHomeAdapter) grid.getAdapter()).getData().get(1).getCover());
        // The title opens the My Themes list, which must also end with the saved cover.
        main.findViewById(R.id.theme_title).performClick();
        settle(300);
        ThemeListFragment mine = (ThemeListFragment) top(main);
        List<TemplateMineRecordsInfo> listed = ((MultipleItemHomeAdapter) ((RecyclerView) view(mine, R.id.list_theme)).getAdapter()).getData();
        assertEquals(2, listed.size());
        assertEquals(saved.getCover(), listed.get(1).getCover());
        main.onBack();
        settle(200);

        // The saved item opens the editor directly, not the show screen.
        item(grid, 1).performClick();
        settle(100);
        NewEditFragment again = (NewEditFragment) top(main);
        StickerView reopened = board(again);
        settleUntil(() -> reopened.getStickers().size() == 3 && reopened.getBackgroundBitmap() != null);
        List<float[]> places = new ArrayList<>();
        assertEquals(before, stickers(reopened, places));
        // Each sticker's x, y, width and height are compared with the values from before the save.
        for (int i = 0; i < places.size(); i++) {
            for (int k = 0; k < 4; k++) {
                // stored units are whole numbers of 1.4 pixels
                assertEquals(before.get(i), placesBefore.get(i)[k], places.get(i)[k], 3f);
            }
        }
        // The reopened board keeps the template's own background file.
        assertTrue(reopened.getBackgroundBitmap().getFilePath().endsWith("/pictures/bg-sky.png"));
    }
}
