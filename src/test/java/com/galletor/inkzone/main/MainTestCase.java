package com.galletor.inkzone.main;

import com.galletor.inkzone.AppTestCase;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * The main screen as a logged-in person opens it, after the first open (AppTestCase.openMain).
 */
abstract class MainTestCase extends AppTestCase {

    /** The screen's view destroyed and made again, the screen kept, as a back stack does. */
    static void remakeView(Fragment screen) {
        screen.getParentFragmentManager().beginTransaction().detach(screen).commitNow();
        settle(100);
        screen.getParentFragmentManager().beginTransaction().attach(screen).commitNow();
        settle(300);
    }

    /** A finger's tap on the middle of the view, as the window delivers it. */
    static void tap(View v) {
        // scrolled into sight first, as the person would
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        settle(100);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        v.getRootView().dispatchTouchEvent(down);
        v.getRootView().dispatchTouchEvent(up);
        settle(500);
    }
}
