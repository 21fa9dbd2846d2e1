package com.galletor.inkzone.main;

import com.galletor.inkzone.AppTestCase;
import com.galletor.inkzone.R;
import com.galletor.inkzone.ui.activity.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;

import java.util.List;

/**
 * The main screen as a logged-in person opens it, after the first open (AppTestCase.logIn).
 */
abstract class MainTestCase extends AppTestCase {

    /** MainActivity as the launcher opens it for a stored user with a token, with its first data loaded. */
    static MainActivity openMain() throws Exception {
        startServer();
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(1500);
        return main;
    }

    /** Taps a tab of the bottom navigation. */
    static void tab(MainActivity main, int itemId) {
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        main.findViewById(itemId).performClick();
        settle(1500);
        if (nav.getSelectedItemId() != itemId) throw new AssertionError("tab not selected");
    }

    /** The tab screen (Home, Theme or Mine) of that class the bottom navigation holds. */
    static <T extends Fragment> T tabScreen(MainActivity main, Class<T> type) {
        Fragment ground = main.getSupportFragmentManager().findFragmentById(R.id.container_fram);
        for (Fragment f : ground.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** The screen on top: the last fragment the activity added. */
    static Fragment top(MainActivity main) {
        List<Fragment> screens = main.getSupportFragmentManager().getFragments();
        return screens.get(screens.size() - 1);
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

    /** The shown view under root that displays exactly this text, or null. */
    static View withText(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static boolean shows(View root, String text) {
        return withText(root, text) != null;
    }
}
