/*
 * Runs the login flow from SplashFullscreenActivity into LoginActivity against a local HTTP server
 * that is started once for the class. Tests press buttons and fill fields through click and type,
 * read the latest toast, and ask the server which code it issued for a phone number. Started
 * activities are read from the application's shadow: started only peeks, while assertStarted takes
 * the intent off the queue. Stored state, meaning the user table, the login token and the
 * agreement flag, is checked through DaoUtilsStore and IConfiguration.
 */
package com.galletor.inkzone.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.galletor.inkzone.AppTestCase;
import com.galletor.inkzone.IConfiguration;
import com.galletor.inkzone.R;
import com.galletor.inkzone.greendao.DaoUtilsStore;
import com.galletor.inkzone.greendao.theme.UserResult;
import com.galletor.inkzone.ui.activity.MainActivity;
import com.galletor.inkzone.ui.activity.login.LoginActivity;
import com.galletor.inkzone.ui.activity.splash.SplashFullscreenActivity;
import com.galletor.inkzone.utils.Base64Utils;
import com.galletor.inkzone.widget.TermsWebView;
import com.galletor.inkzone.widget.dilaog.IBottomSheetDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The login screen, reached from the launcher, against the server stand-in. */
public class LoginTest extends AppTestCase {

    /**
     * startServer runs once before all tests, so every test talks to the same server; each test
     * therefore uses its own phone number.
     */
    @BeforeClass
    public static void server() throws Exception {
        startServer();
    }

    @Test
    public void requestingACodeChecksTheNumberAsksTheServerAndCountsDown() throws Exception {
        LoginActivity login = openLogin();
        // The agreement tick comes first; without it each login button only shows the agreement
        // toast, as a later test checks.
        click(login, R.id.img_protocol);

        // Tries an empty field, then an 11-digit number the app rejects, then one it accepts; each
        // rejected try has its own toast.
        click(login, R.id.phone_verification_get);
        assertEquals(login.getString(R.string.string_phone_not_null), toast());
        type(login, R.id.phone_verification, "12345678901");
        click(login, R.id.phone_verification_get);
        assertEquals(login.getString(R.string.string_phone_not_correct), toast());

        type(login, R.id.phone_verification, "13811110001");
        click(login, R.id.phone_verification_get);
        TextView get = login.findViewById(R.id.phone_verification_get);
        // The button text becomes a countdown from 60; allowing any 5x value covers ticks that
        // pass before the wait ends.
        settleUntil(() -> get.getText().toString().matches("(60|5\\d)秒后重发"));
        assertNotNull(issuedCode("13811110001"));
        // The button stays disabled while it counts, and the wait below needs the text to change
        // to a different countdown value.
        assertFalse(get.isEnabled());
        String first = get.getText().toString();
        settleUntil(() -> !get.getText().toString().equals(first) && get.getText().toString().endsWith("秒后重发"));
    }

    @Test
    public void phoneLoginRefusesBadCodesThenStoresTheUserAndTheNextStartGoesToMain() throws Exception {
        String phone = "13811110002";
        LoginActivity login = openLogin();
        click(login, R.id.img_protocol);
        type(login, R.id.phone_verification, phone);
        click(login, R.id.phone_verification_get);
        // Waits until the server holds a code for this phone, then reads it.
        settleUntil(() -> issued(phone) != null);
        String code = issued(phone);

        // Wrong codes in order: empty, 3 digits long, then a six-digit code that differs from the
        // issued one, which only the server can refuse.
        click(login, R.id.log_in);
        assertEquals(login.getString(R.string.string_code_not_null), toast());
        type(login, R.id.phone_verification_code, "123");
        click(login, R.id.log_in);
        assertEquals(login.getString(R.string.string_code_error), toast());
        // If the issued code is 000000 the guess is 111111, otherwise 000000, so the guess never
        // matches.
        type(login, R.id.phone_verification_code, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.log_in);
        // This refusal comes back as a toast once the server answers, so it is waited for, and the
        // screen stays open.
        settleUntil(() -> "验证码错误".equals(toast()));
        assertFalse(login.isFinishing());

        type(login, R.id.phone_verification_code, code);
        click(login, R.id.log_in);
        settleUntil(login::isFinishing);
        assertStarted(MainActivity.class);
        // Exactly one stored user, the one for this phone, and the saved login-token-app value
        // decoded with Base64Utils must equal that user's token.
        List<UserResult> users = DaoUtilsStore.getInstance().getResultCommonDaoUtils().queryAll();
        assertEquals(1, users.size());
        assertEquals(phone, users.get(0).getMobile());
        assertEquals(users.get(0).getToken(), Base64Utils.decryptStr(IConfiguration.getString("login-token-app")));

        // A fresh launcher with a stored user leads to Main; assertStarted above already took the
        // earlier Main intent, so the one seen here comes from this launch.
        Robolectric.buildActivity(SplashFullscreenActivity.class).setup();
        settleUntil(() -> started() != null);
        assertStarted(MainActivity.class);
    }

    @Test
    public void passwordFormSwitchesInAndOutAndChecksThePasswordField() {
        LoginActivity login = openLogin();
        click(login, R.id.img_protocol);
        ViewSwitcher switcher = login.findViewById(R.id.view_switcher);
        TextView method = login.findViewById(R.id.login_method);

        click(login, R.id.login_method);
        assertEquals(1, switcher.getDisplayedChild());
        assertEquals(login.getString(R.string.string_login_phone_pass), method.getText().toString());
        // account_email holds the account; a three-character password is refused with the
        // minimum-length toast.
        type(login, R.id.account_email, "13800000000");
        type(login, R.id.account_email_pass, "abc");
        click(login, R.id.log_in);
        assertEquals(login.getString(R.string.string_pass_not_min_let), toast());

        // Pressing login_method again returns to the code form and its label.
        click(login, R.id.login_method);
        assertEquals(0, switcher.getDisplayedChild());
        assertEquals(login.getString(R.string.string_login_phone_code), method.getText().toString());
    }

    @Test
    public void everyLoginPathWaitsForTheAgreementTickWhichIsStored() throws Exception {
        LoginActivity login = openLogin();
        View tick = login.findViewById(R.id.img_protocol);
        assertFalse(tick.isActivated());
        type(login, R.id.phone_verification, "13811110003");
        type(login, R.id.phone_verification_code, "123456");
        // Four entry points are tried without the tick, and ShadowToast.reset before each click
        // makes the toast read belong to that click.
        for (int id : new int[]{R.id.phone_verification_get, R.id.log_in, R.id.wechat_login, R.id.guestLogin}) {
            ShadowToast.reset();
            click(login, id);
            assertEquals(login.getString(R.string.string_user_protocol), toast());
        }
        // After a settle, the server holds no code for this phone and no activity was started, so
        // none of the four went further.
        settle(300);
        assertNull(issuedCode("13811110003"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        click(login, R.id.img_protocol);
        assertTrue(tick.isActivated());
        // The tick is saved in IConfiguration, so a new launcher leading to a new LoginActivity
        // shows it ticked.
        assertTrue(IConfiguration.authorizationAgreementStatus());
        login.finish();
        Robolectric.buildActivity(SplashFullscreenActivity.class).setup();
        LoginActivity again = startNext(LoginActivity.class);
        assertTrue(again.findViewById(R.id.img_protocol).isActivated());
    }

    @Test
    public void agreementAndPrivacyPhrasesOpenTheirSheets() {
        LoginActivity login = openLogin();
        TextView protocol = login.findViewById(R.id.text_protocol);
        Spanned text = (Spanned) protocol.getText();
        // Exactly two clickable spans in the protocol text, in order: the agreement, then the
        // privacy phrase.
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, spans.length);

        String[][] expected = {
                {login.getString(R.string.string_user_agreement), "agreement_zh.html"},
                {login.getString(R.string.string_user_privacy), "privacy_zh.html"}};
        // For each span, the text it covers must be its phrase, and its click must show an
        // IBottomSheetDialog titled with that phrase whose web view last loaded the matching html
        // file. pop_close must then dismiss the dialog.
        for (int i = 0; i < spans.length; i++) {
            assertEquals(expected[i][0], text.subSequence(text.getSpanStart(spans[i]), text.getSpanEnd(spans[i])).toString());
            spans[i].onClick(protocol);
            settle(100);
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertTrue(sheet instanceof IBottomSheetDialog);
            assertTrue(sheet.isShowing());
            assertEquals(expected[i][0], ((TextView) sheet.findViewById(R.id.web_title)).getText().toString());
            TermsWebView web = sheet.findViewById(R.id.web_view);
            assertTrue(shadowOf(web).getLastLoadedUrl().endsWith(expected[i][1]));
            sheet.findViewById(R.id.pop_close).performClick();
            settle(100);
            assertFalse(sheet.isShowing());
        }
    }

    @Test
    public void morePopupOffersThreeComingSoonLogins() {
        LoginActivity login = openLogin();
        click(login, R.id.more_login);
        // The latest popup window in the app, the one more_login opened; each of its three buttons
        // shows its own toast.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        View content = pop.getContentView();
        content.findViewById(R.id.facebook).performClick();
        assertEquals("Facebook登陆待开发...", toast());
        content.findViewById(R.id.tiktok).performClick();
        assertEquals("Tiktok登陆待开发...", toast());
        content.findViewById(R.id.sinaweibo).performClick();
        assertEquals("Sinaweibo登陆待开发...", toast());
    }

    @Test
    public void wechatLoginSaysWhenWechatIsNotInstalled() {
        LoginActivity login = openLogin();
        click(login, R.id.img_protocol);
        // With the tick set, the wechat_login button shows a toast and leaves the login screen
        // open.
        click(login, R.id.wechat_login);
        assertEquals("未安装微信客户端", toast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void guestLoginOpensMainWithoutARequest() {
        LoginActivity login = openLogin();
        click(login, R.id.img_protocol);
        // Guest login finishes the login screen and starts Main at once, with no wait needed.
        click(login, R.id.guestLogin);
        assertTrue(login.isFinishing());
        assertStarted(MainActivity.class);
    }

    @Test
    public void serverRefusesAMissingOrUnknownToken() throws Exception {
        String banners = "http://127.0.0.1:" + server.getPort() + "/jeecg-boot/ishow/api/brannerInfo/list";
        // get reads the body through getInputStream, which throws on an HTTP error status, so the
        // 401 has to arrive inside a JSON body with success false; both a missing header and an
        // unknown token must get it.
        assertTrue(get(banners, null).matches(".*\"success\":false,\"code\":401.*"));
        assertTrue(get(banners, "no-such-token").matches(".*\"success\":false,\"code\":401.*"));
    }

    // ------------------------------------------------------------------ helpers

    /** The launcher, its first-open button, then the login screen it opens. */
    private static LoginActivity openLogin() {
        // The launcher is settled before its turn_on_now button is pressed, and startNext returns
        // the LoginActivity that this click starts.
        SplashFullscreenActivity splash = Robolectric.buildActivity(SplashFullscreenActivity.class).setup().get();
        settle(300);
        splash.findViewById(R.id.turn_on_now).performClick();
        return startNext(LoginActivity.class);
    }

    /**
     * Peeks at the next started activity without removing it, so a wait can poll it and
     * assertStarted can still take it afterwards.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /**
     * Clicks the view and then settles briefly, so a toast from the click can be read right after.
     */
    private static void click(LoginActivity activity, int id) {
        activity.findViewById(id).performClick();
        settle(50);
    }

    private static void type(LoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Calls issuedCode and turns any checked failure into an AssertionError, so it can be called
     * inside a settleUntil condition.
     */
    private static String issued(String phone) {
        try {
            return issuedCode(phone);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Takes the next started intent off the queue and checks its target class by name, so each
     * launch can be asserted only once.
     */
    private static void assertStarted(Class<?> expected) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
    }

    /**
     * A plain GET that sends the X-Access-Token header only when a token is given, and reads the
     * whole body as UTF-8.
     */
    private static String get(String url, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (token != null) connection.setRequestProperty("X-Access-Token", token);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
