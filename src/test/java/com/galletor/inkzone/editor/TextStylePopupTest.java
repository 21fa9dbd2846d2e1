package com.galletor.inkzone.editor;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.galletor.inkzone.imaging.core.IMGText;
import com.galletor.inkzone.imaging.view.IMGView;
import com.galletor.inkzone.ui.activity.MainActivity;

import org.junit.Test;

/** The text style panel a text sticker opens on a tap. */
public class TextStylePopupTest extends EditorTestCase {

    @Test
    public void aSecondTextKeepsItsOwnColour() throws Exception {
        MainActivity main = openMain();
        IMGView board = new IMGView(main);
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(board);
        board.setPopRelyView(board);
        board.addStickerText(new IMGText("早上好", 0xFF000000, 24, -1, -1, 0, 0), false);
        board.addStickerText(new IMGText("晚安", 0x80123456, 24, -1, -1, 0, 0), false);
        settle(100);

        board.getImgStickerTextViewList(0).performClick();
        settle(100);
        // the second text's colour is in no palette swatch, and half transparent
        board.getImgStickerTextViewList(1).performClick();
        settle(100);
        assertEquals(0x80123456, board.getImgStickerTextViewList(1).getText().getColor());
    }
}
