package com.galletor.inkzone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galletor.inkzone.greendao.DaoUtilsStore;
import com.galletor.inkzone.greendao.theme.UserResult;
import com.galletor.inkzone.stubserver.InkzoneServer;
import com.galletor.inkzone.ui.activity.MainActivity;
import com.galletor.inkzone.ui.fragment.home.HomeFragment;
import com.galletor.inkzone.ui.fragment.mine.MineFragment;
import com.galletor.inkzone.ui.fragment.mine.MineViewModel;
import com.galletor.inkzone.ui.fragment.theme.ThemeFragment;
import com.galletor.inkzone.utils.Base64Utils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the app as Robolectric hosts it (IShowApp from the manifest), against the server stand-in.
 * Each test gets a new application (TestShowApp, robolectric.properties), which drops the app's
 * singletons so that it opens its own database and server address.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static InkzoneServer server;
    private static final ByteArrayOutputStream console = new ByteArrayOutputStream();

    /** Starts the server stand-in on a free port with an empty store, and points the app at it. */
    protected static void startServer() throws Exception {
        if (server == null) {
            System.setProperty("inkzone.stub.data", Files.createTempDirectory("inkzone-server").toString());
            server = InkzoneServer.start(0, new PrintStream(console, true, "UTF-8"));
            System.setProperty("inkzone.api.host", "http://127.0.0.1:" + server.getPort() + "/");
        }
    }

    /** The server runs before any app code does, so the app never takes the address in api/Api. */
    @BeforeClass
    public static void startServerFirst() throws Exception {
        startServer();
    }

    /** The last code the server printed for that phone. */
    protected static String issuedCode(String phone) throws Exception {
        Matcher m = Pattern.compile("code for " + phone + ": (\\d{6})").matcher(console.toString("UTF-8"));
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /** Stores a user with that token the way LoginRepository does after a login. */
    protected static UserResult storeUser(String token) {
        UserResult user = new UserResult();
        user.setToken(token);
        user.setMobile("13800000000");
        user.setNickname("tester");
        IConfiguration.putString("login-token-app", Base64Utils.encryptStr(token));
        DaoUtilsStore.getInstance().getResultCommonDaoUtils().insertOrReplace(user);
        return user;
    }

    /**
     * Logs in at the server stand-in as a person would (a code for the phone, then phone login) and
     * stores the user with its token as LoginRepository does; the server knows this token.
     */
    protected static UserResult logIn() throws Exception {
        String phone = "13800000000";
        String host = "http://127.0.0.1:" + server.getPort() + "/jeecg-boot/ishow/api/user/";
        try (InputStream in = new URL(host + "getPhoneCode?phone=" + phone).openStream()) {
            in.readAllBytes();
        }
        HttpURLConnection login = (HttpURLConnection) new URL(host + "phoneLogin").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        login.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        login.getOutputStream().write(("{\"phone\":\"" + phone + "\",\"scode\":\"" + issuedCode(phone) + "\"}").getBytes(StandardCharsets.UTF_8));
        String answer = new String(login.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        String token = JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("result").get("token").getAsString();
        IConfiguration.putBoolean("first-open-app", true);
        return storeUser(token);
    }

    /** Runs the main looper while the app's worker threads and the server answer. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            // the app's clock moves with the real one, so delayed messages come due
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the app in small steps until the condition holds; fails when it does not within 20 s. */
    protected static void settleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 20 s");
            }
            settle(50);
        }
    }

    /** The next activity the app started, built and resumed as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T startNext(Class<T> expected) {
        settleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (!expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        ActivityController<T> controller = Robolectric.buildActivity(expected, next).setup();
        settle(200);
        return controller.get();
    }

    // ------------------------------------------------------------------ the main screen

    /**
     * MainActivity as the app opens it for a stored, logged-in user (a token the server issued),
     * once Home shows the server's banners and its grid.
     */
    protected static MainActivity openMain() throws Exception {
        startServer();
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settleUntil(() -> loaded(main, R.id.navigation_home));
        return main;
    }

    /** Taps a tab of the bottom navigation; returns once it is selected and its screen has its data. */
    protected static void tab(MainActivity main, int itemId) {
        main.findViewById(itemId).performClick();
        settleUntil(() -> ((BottomNavigationView) main.findViewById(R.id.nav_view)).getSelectedItemId() == itemId
                && loaded(main, itemId));
    }

    /**
     * Whether the tab's screen shows what it loads on worker threads: Home its banners and grid,
     * Theme its banners, labels and first page, Mine its counts and cache size.
     */
    private static boolean loaded(MainActivity main, int itemId) {
        if (itemId == R.id.navigation_home) {
            HomeFragment home = tabScreen(main, HomeFragment.class);
            return home != null && home.isVisible() && pages(main.findViewById(R.id.banner_view)) > 0
                    && items(main.findViewById(R.id.theme_content_list)) > 0;
        }
        if (itemId == R.id.navigation_theme) {
            ThemeFragment theme = tabScreen(main, ThemeFragment.class);
            return theme != null && theme.isVisible() && pages(main.findViewById(R.id.theme_banner_view)) > 0
                    && ((TabLayout) main.findViewById(R.id.theme_tab_list)).getTabCount() > 0 && items(themePage(main, 0)) > 0;
        }
        MineFragment mine = tabScreen(main, MineFragment.class);
        return mine != null && mine.isVisible() && new ViewModelProvider(mine).get(MineViewModel.class).getLiveData().getValue() != null
                && ((TextView) main.findViewById(R.id.cache_size)).getText().toString().matches(".*[MG]B");
    }

    /** How many pages a banner holds (none before its data came). */
    private static int pages(View banner) {
        RecyclerView.Adapter<?> adapter = ((ViewPager2) ((ViewGroup) banner).getChildAt(0)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** How many items a list's adapter holds (0 for no list yet). */
    protected static int items(RecyclerView list) {
        return list == null || list.getAdapter() == null ? 0 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** The tab screen (Home, Theme or Mine) of that class the bottom navigation holds. */
    protected static <T extends Fragment> T tabScreen(MainActivity main, Class<T> type) {
        Fragment ground = main.getSupportFragmentManager().findFragmentById(R.id.container_fram);
        for (Fragment f : ground.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** The template list of the Theme tab's page at position, or null while that page has no view. */
    protected static RecyclerView themePage(MainActivity main, int position) {
        ThemeFragment theme = tabScreen(main, ThemeFragment.class);
        Fragment page = theme == null ? null : theme.getChildFragmentManager().findFragmentByTag("f" + position);
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.list_page_view);
    }

    /** The screen on top: the last fragment the activity added. */
    protected static Fragment top(FragmentActivity activity) {
        List<Fragment> screens = activity.getSupportFragmentManager().getFragments();
        return screens.get(screens.size() - 1);
    }

    /** The shown view under root that displays exactly this text, or null. */
    protected static View withText(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static boolean shows(View root, String text) {
        return withText(root, text) != null;
    }
}
