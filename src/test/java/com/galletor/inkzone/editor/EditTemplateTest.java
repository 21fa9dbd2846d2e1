/*
 * Drives the editor that Home's new tile opens, through its bottom buttons, with gallery, camera
 * and crop results delivered by EditorTestCase's helpers. One test adds a text sticker and changes
 * it through the popup's tabs. Another adds a picked, cropped picture as an image sticker. The
 * third sets a background from the camera, removes it, and sets another from the gallery. Each
 * test checks the board's stickers, and the image tests also check the pixels the board draws.
 */
package com.galletor.inkzone.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galletor.inkzone.R;
import com.galletor.inkzone.sticker.ImageSticker;
import com.galletor.inkzone.sticker.StickerView;
import com.galletor.inkzone.sticker.TextSticker;
import com.galletor.inkzone.ui.activity.MainActivity;
import com.galletor.inkzone.ui.fragment.edit.NewEditFragment;
import com.google.android.material.tabs.TabLayout;
import com.ypx.imagepicker.utils.PBitmapUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;

/** The editor's text, image and background tools. */
public class EditTemplateTest extends EditorTestCase {

    @Test
    public void aTextIsAddedAndItsTextColourSizeRotationAndFontChange() throws Exception {
        MainActivity main = openMain();
        Fragment edit = newEditor(main);
        assertTrue(edit instanceof NewEditFragment);
        StickerView board = board(edit);
        // The collect button adds one text sticker with placeholder text and makes it the current
        // sticker.
        view(edit, R.id.bootom_collect).performClick();
        settle(100);
        TextSticker added = (TextSticker) board.getCurrentSticker();
        assertEquals("双击编辑文字", added.getTextString());
        assertEquals(1, board.getStickers().size());

        // Two taps on the sticker's centre open its text popup.
        tap(board, added.getMappedCenterPoint());
        tap(board, added.getMappedCenterPoint());
        settle(100);
        // The popup is not part of the fragment's views, so it is found as the latest popup shown
        // by the application.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        View panel = pop.getContentView();
        TabLayout tabs = panel.findViewById(R.id.tablayout_view);

        ((EditText) panel.findViewById(R.id.et_text)).setText("你好");
        ((ViewGroup) panel.findViewById(R.id.cg_colors)).getChildAt(2).performClick(); // 红色
        // Each control is used after its tab is selected: size is on tab 2, rotation on tab 3 and
        // fonts on tab 1.
        tabs.getTabAt(2).select();
        ((SeekBar) panel.findViewById(R.id.seek_size_value)).setProgress(30);
        tabs.getTabAt(3).select();
        panel.findViewById(R.id.rotate_90).performClick();
        tabs.getTabAt(1).select();
        RecyclerView fonts = panel.findViewById(R.id.fonts_lit);
        // the fonts are read on a worker thread
        settleUntil(() -> fonts.getAdapter().getItemCount() > 0);
        // One entry for the default font plus one for each of the 8 font files.
        assertEquals("the default and the 8 fonts of assets/fonts", 9, fonts.getAdapter().getItemCount());
        View font = null;
        // Checks all nine rows for the wanted name; if none matches, font stays null and the click
        // below throws.
        for (int i = 0; i < 9; i++) {
            View row = item(fonts, i);
            if ("刘欢卡通体".contentEquals(((TextView) row.findViewById(R.id.font_name)).getText())) font = row;
        }
        font.performClick();
        // Confirm applies every change at once and closes the popup; the board still holds a
        // single sticker.
        panel.findViewById(R.id.tv_confirm).performClick();
        settle(100);
        assertTrue(!pop.isShowing());

        assertEquals(1, board.getStickers().size());
        TextSticker text = (TextSticker) board.getStickers().get(0);
        assertEquals("你好", text.getTextString());
        assertEquals(0xFFE53935, text.getTextColor());
        assertEquals(30f, text.getTextSize(), 0.01f);
        // One press of the rotate button gives 90 degrees, both as the sticker's angle and as the
        // text's own rotation.
        assertEquals(90f, text.getCurrentAngle(), 0.01f);
        assertEquals(90f, text.getTextRotation(), 0.01f);
        assertEquals("LiuHuanKaTongShouShu", text.getTextTypefaceName());
    }

    @Test
    public void anImageFromTheGalleryIsCroppedCompressedAndAddedAsASticker() throws Exception {
        MainActivity main = openMain();
        Fragment edit = newEditor(main);
        StickerView board = board(edit);
        // The edit button asks the gallery; pickAndCrop answers with a 600x900 red picture cropped
        // to 150x260.
        view(edit, R.id.bootom_edit).performClick();
        settle(100);
        pickAndCrop(main, Color.RED, 150, 260);
        // compressed on a worker thread, then added
        settleUntil(() -> !board.getStickers().isEmpty());

        assertEquals(1, board.getStickers().size());
        ImageSticker image = (ImageSticker) board.getStickers().get(0);
        File compressed = new File(image.getImagePath());
        // The compressed copy is written to the picker's folder with a luban- prefix and keeps the
        // crop's 150x260 size.
        assertEquals(PBitmapUtils.getPickerFileDirectory(main), compressed.getParentFile());
        assertTrue(compressed.getName().startsWith("luban-"));
        Bitmap decoded;
        try (FileInputStream in = new FileInputStream(compressed)) {
            decoded = BitmapFactory.decodeStream(in);
        }
        assertEquals(150, decoded.getWidth());
        assertEquals(260, decoded.getHeight());
        assertTrue(image.isImageLocalurl());
        assertEquals(150, image.getWidth());
        // added in the middle of the board, selected
        assertEquals(168f, image.getMappedCenterPoint().x, 0.5f);
        assertEquals(291f, image.getMappedCenterPoint().y, 0.5f);
        assertEquals(image, board.getCurrentSticker());
        // The pixel at that centre must come from the red sticker.
        int drawn = drawn(board).getPixel(168, 291);
        assertTrue(Color.red(drawn) > 200 && Color.green(drawn) < 60);
    }

    @Test
    public void aBackgroundFromTheCameraIsSetThenRemovedAndOneFromTheGallerySet() throws Exception {
        MainActivity main = openMain();
        Fragment edit = newEditor(main);
        StickerView board = board(edit);
        // With no background set, the dialog offers add and hides remove.
        view(edit, R.id.bootom_synchronize).performClick();
        settle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.add_view).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.remove_view).getVisibility());
        dialog.findViewById(R.id.picture_selector_take_photo_btn).performClick();
        settle(100);
        // The camera writes a 600x900 blue photo, which is then cropped to 150x260.
        photoAndCrop(main, Color.BLUE, 150, 260);
        settleUntil(() -> board.getBackgroundBitmap() != null);
        // A centred 150x260 sticker would span x 93 to 243 and y 161 to 421, so blue at 300,550
        // shows the photo fills the board as a background.
        int drawn = drawn(board).getPixel(300, 550);
        assertTrue("the photo covers the board", Color.blue(drawn) > 200 && Color.red(drawn) < 60);

        view(edit, R.id.bootom_synchronize).performClick();
        settle(100);
        dialog = ShadowDialog.getLatestDialog();
        // With a background set, the dialog hides add and offers remove.
        assertEquals(View.GONE, dialog.findViewById(R.id.add_view).getVisibility());
        dialog.findViewById(R.id.remove_view).performClick();
        settle(100);
        assertNull(board.getBackgroundBitmap());
        // Without a background, the board draws white at the same point.
        assertEquals(Color.WHITE, drawn(board).getPixel(300, 550));

        view(edit, R.id.bootom_synchronize).performClick();
        settle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.picture_selector_pick_picture_btn).performClick();
        settle(100);
        pickAndCrop(main, Color.GREEN, 150, 260);
        settleUntil(() -> board.getBackgroundBitmap() != null);
        // A gallery background is marked local and uses the compressed luban- file.
        assertTrue(board.getBackgroundBitmap().isLocalurl());
        assertTrue(new File(board.getBackgroundBitmap().getFilePath()).getName().startsWith("luban-"));
        drawn = drawn(board).getPixel(300, 550);
        assertTrue("the background covers the board", Color.green(drawn) > 200 && Color.red(drawn) < 60);
    }
}
