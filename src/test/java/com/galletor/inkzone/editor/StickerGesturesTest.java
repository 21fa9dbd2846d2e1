/*
 * Exercises the editor's StickerView with synthetic touch events on a fresh editor from newEditor.
 * addText presses bootom_collect, which on the editor adds a text sticker and leaves it selected.
 * The tests then select by tap, drag, pinch with two pointers built by twoFingers, and use the
 * corner icons. After each gesture they check selection, stacking order, scale, angle and the
 * values kept for the text record.
 */
package com.galletor.inkzone.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.galletor.inkzone.R;
import com.galletor.inkzone.sticker.StickerView;
import com.galletor.inkzone.sticker.TextSticker;
import com.galletor.inkzone.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Touches on the editor's board select, move, zoom, rotate and delete stickers. */
public class StickerGesturesTest extends EditorTestCase {

    /**
     * Presses bootom_collect on the editor and returns the board's current sticker; the cast
     * requires the new sticker to be a selected TextSticker.
     */
    private static TextSticker addText(Fragment edit) {
        view(edit, R.id.bootom_collect).performClick();
        settle(50);
        return (TextSticker) board(edit).getCurrentSticker();
    }

    /**
     * Sends one MotionEvent carrying two finger pointers, ids 0 and 1 at (x0,y0) and (x1,y1), with
     * pressure and size 1 and the down and event times both set to now; for POINTER_DOWN and
     * POINTER_UP the caller must already have put the pointer index into the action.
     */
    private static void twoFingers(View v, int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[][] at = {{x0, y0}, {x1, y1}};
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = at[i][0];
            coords[i].y = at[i][1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        long t = SystemClock.uptimeMillis();
        // After the coords, obtain takes meta state, button state, x and y precision, device id,
        // edge flags, source and flags, all left at 0 except the two precisions.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void aTapSelectsTheTopStickerUnderItAndATapOnTheEmptyBoardAsksForABackground() throws Exception {
        MainActivity main = openMain();
        Fragment edit = newEditor(main);
        StickerView board = board(edit);
        TextSticker first = addText(edit);
        TextSticker second = addText(edit);
        // both sit in the middle; the later one is on top
        tap(board, new PointF(168, 291));
        assertSame(second, board.getCurrentSticker());
        // Drags the top (second) sticker 120 down from the centre, 168,291 on the 336x582 board,
        // while the first stays put.
        drag(board, 168, 291, 0, 120);
        // a point only the first one covers now
        tap(board, new PointF(168, 270));
        assertSame(first, board.getCurrentSticker());
        assertSame("the selected sticker comes to the front", first, board.getStickers().get(1));

        // (20,20) is near a corner of the board, away from both stickers; a tap there opens a
        // dialog whose add_view is visible.
        tap(board, new PointF(20, 20));
        settle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.add_view).getVisibility());
    }

    @Test
    public void aStickerIsDraggedThenPinchedToTwiceItsSizeAndTurnedAndItsRecordFollows() throws Exception {
        MainActivity main = openMain();
        Fragment edit = newEditor(main);
        StickerView board = board(edit);
        TextSticker text = addText(edit);
        // The bound points before any move; index 0 and 1 are the corner point compared after the
        // drag.
        float[] start = text.getMappedBoundPoints();

        drag(board, 168, 291, 42, -70);
        float[] moved = text.getMappedBoundPoints();
        // A drag of (42,-70) must move that point by exactly the same amount, within 0.01 px,
        // since nothing is scaled or turned yet.
        assertEquals(start[0] + 42, moved[0], 0.01f);
        assertEquals(start[1] - 70, moved[1], 0.01f);
        // what a save stores: the corner in stored units (pixels / 1.4 at density 1)
        assertEquals(Math.round(moved[0]) / 1.4f, text.getTextPointF().x, 1f);
        assertEquals(Math.round(moved[1]) / 1.4f, text.getTextPointF().y, 1f);

        // two fingers 60 apart across the middle go 120 apart, upright
        PointF c = text.getMappedCenterPoint();
        // The first finger goes down alone at c.x-30, then the second joins at c.x+30 as pointer
        // index 1: a level pair 60 px apart, centred on the sticker.
        touch(board, MotionEvent.ACTION_DOWN, c.x - 30, c.y);
        twoFingers(board, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c.x - 30, c.y, c.x + 30, c.y);
        // Moving the pair to (c.x,c.y-60) and (c.x,c.y+60) puts them 120 apart and vertical: 60 to
        // 120 gives scale 2, the line between them turning from 0 to 90 degrees gives angle 90,
        // and their midpoint stays at c.
        twoFingers(board, MotionEvent.ACTION_MOVE, c.x, c.y - 60, c.x, c.y + 60);
        twoFingers(board, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c.x, c.y - 60, c.x, c.y + 60);
        // The last finger lifts where it last was, so the gesture ends with no extra move.
        touch(board, MotionEvent.ACTION_UP, c.x, c.y - 60);

        assertEquals(2f, text.getCurrentScale(), 0.01f);
        assertEquals(90f, text.getCurrentAngle(), 0.01f);
        assertEquals(c.x, text.getMappedCenterPoint().x, 0.5f);
        assertEquals(c.y, text.getMappedCenterPoint().y, 0.5f);
        // The text record's scale and rotation must follow the view's scale and angle.
        assertEquals(2f, text.getTextScale(), 0.01f);
        assertEquals(90f, text.getTextRotation(), 0.01f);

        // turned upright, it is hit where it now lies, not where it lay
        tap(board, new PointF(c.x, c.y - 200));
        assertSame(text, board.getCurrentSticker());
        tap(board, new PointF(c.x - 100, c.y));
        assertNull(board.getCurrentSticker());
    }

    @Test
    public void theCornerIconsZoomAndRotateThenDelete() throws Exception {
        MainActivity main = openMain();
        Fragment edit = newEditor(main);
        StickerView board = board(edit);
        TextSticker text = addText(edit);
        TextSticker other = addText(edit);
        // Drags the later sticker, which is on top, 150 down, so the centre tap reaches the first
        // one.
        drag(board, 168, 291, 0, 150);
        tap(board, new PointF(168, 291));
        assertSame(text, board.getCurrentSticker());

        // the zoom icon sits on the bottom-right corner: drag it to twice the distance, a quarter turn on
        PointF c = text.getMappedCenterPoint();
        // p[6],p[7] is the corner the zoom icon sits on, and (vx,vy) runs from the centre to it.
        float[] p = text.getMappedBoundPoints();
        float vx = p[6] - c.x;
        float vy = p[7] - c.y;
        touch(board, MotionEvent.ACTION_DOWN, p[6], p[7]);
        // (-vy, vx) is (vx, vy) turned a quarter turn in screen coordinates; e.g. a corner vector
        // (100,30) sends the finger to c+(-45,150), then to c+(-60,200), twice as far from c and
        // 90 degrees round, hence scale 2 and angle 90.
        touch(board, MotionEvent.ACTION_MOVE, c.x - vy * 1.5f, c.y + vx * 1.5f);
        touch(board, MotionEvent.ACTION_MOVE, c.x - vy * 2, c.y + vx * 2);
        touch(board, MotionEvent.ACTION_UP, c.x - vy * 2, c.y + vx * 2);
        assertEquals(2f, text.getCurrentScale(), 0.01f);
        assertEquals(90f, text.getCurrentAngle(), 0.01f);
        assertEquals(90f, text.getTextRotation(), 0.01f);
        // Still two stickers: the corner drag zooms and turns without adding or removing any.
        assertEquals(2, board.getStickers().size());

        // the delete icon sits on the (turned) top-left corner
        float[] q = text.getMappedBoundPoints();
        // q is read after the turn, so q[0],q[1] is where the top-left corner, and its delete
        // icon, now lies.
        tap(board, new PointF(q[0], q[1]));
        settle(50);
        assertEquals("贴纸删除完成", ShadowToast.getTextOfLatestToast());
        assertEquals(1, board.getStickers().size());
        // Only the other sticker remains, and after the delete nothing is selected.
        assertSame(other, board.getStickers().get(0));
        assertNull(board.getCurrentSticker());
    }
}
