package com.galletor.inkzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.galletor.inkzone.ui.activity.MainActivity;
import com.galletor.inkzone.ui.activity.login.LoginActivity;
import com.galletor.inkzone.ui.activity.splash.SplashFullscreenActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The launcher. */
public class StartTest extends AppTestCase {

    @BeforeClass
    public static void server() throws Exception {
        // startServer does nothing once a server exists, so this shares the one the base class
        // started.
        startServer();
    }

    @Test
    public void firstOpenShowsTheButtonThenGoesToLoginWithoutAUser() {
        SplashFullscreenActivity splash = Robolectric.buildActivity(SplashFullscreenActivity.class).setup().get();
        // Runs main-looper work for 300 ms so the splash has laid out its button before it is
        // read.
        settle(300);
        View button = splash.findViewById(R.id.turn_on_now);
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        // No user is stored in this test's database, so login is the screen expected next.
        startNext(LoginActivity.class);
        assertTrue(IConfiguration.getBoolean("first-open-app"));
    }

    @Test
    public void aStoredUserWithATokenGoesToMainOnItsHomeTab() {
        IConfiguration.putBoolean("first-open-app", true);
        // The test checks only which activity starts and which tab is selected.
        storeUser("token-1");
        Robolectric.buildActivity(SplashFullscreenActivity.class).setup();
        MainActivity main = startNext(MainActivity.class);
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        assertEquals(R.id.navigation_home, nav.getSelectedItemId());
    }
}
