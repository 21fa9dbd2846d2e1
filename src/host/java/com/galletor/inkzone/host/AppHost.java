package com.galletor.inkzone.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galletor.inkzone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import host.nfc.EPaperTag;
import host.nfc.ShadowTagTechnology;

/**
 * Runs the app under Robolectric, its host: the Application and launcher activity the manifest names,
 * the main looper, then the steps given in -Dsteps (separated by ';'), and after each step writes what
 * the screen shows to target/host/screen-N.png and screen-N.txt (the texts of its visible views).
 * Steps: click:ID_OR_TEXT, type:ID=TEXT, wait:MS, back, restart, code:PHONE (types the code the server printed
 * for PHONE, from the file its console goes to, -Dserver.console), nfc:on (switches NFC on), nfc (switches it on
 * and holds the e-paper tag stand-in to the phone; its panel is written to target/host/epaper-04A15F3C.png).
 * The phone has NFC hardware, switched off until an nfc step.
 * The app talks to the server at -Dinkzone.api.host (default http://127.0.0.1:8080/).
 * Not a test: started by `mvn test -Dtest=AppHost`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp", shadows = ShadowTagTechnology.class)
public class AppHost {

    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private final File out = new File(System.getProperty("host.out", "target/host"));
    private int shot;
    private EPaperTag tag;

    @Test
    public void run() throws Exception {
        if (System.getProperty("inkzone.api.host") == null) {
            System.setProperty("inkzone.api.host", "http://127.0.0.1:8080/");
        }
        out.mkdirs();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        tag = new EPaperTag(new byte[]{0x04, (byte) 0xA1, 0x5F, 0x3C}, out);
        launch();
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            if (!step.trim().isEmpty()) {
                perform(step.trim());
            }
        }
    }

    private void launch() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg));
        settle(1500);
        screen("start");
    }

    private void perform(String step) throws Exception {
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        switch (verb) {
            case "click":
                View v = find(arg);
                if (v == null) throw new IllegalArgumentException("no view " + arg);
                // a tap lands on the nearest clickable view (a list tile's cover: the tile)
                while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                v.performClick();
                break;
            case "type":
                EditText e = (EditText) find(arg.substring(0, arg.indexOf('=')));
                e.setText(arg.substring(arg.indexOf('=') + 1));
                break;
            case "wait":
                settle(Long.parseLong(arg));
                break;
            case "code": // the last code the server printed for phone ARG, read from its console file -Dserver.console
                Matcher m = Pattern.compile("code for " + arg + ": (\\d{6})").matcher(new String(Files.readAllBytes(Paths.get(System.getProperty("server.console"))), "UTF-8"));
                String code = null;
                while (m.find()) code = m.group(1);
                ((EditText) find("phone_verification_code")).setText(code);
                break;
            case "nfc":
                shadowOf(NfcAdapter.getDefaultAdapter(top())).setEnabled(true);
                if (!arg.equals("on") && !tag.touch(controllers.get(controllers.size() - 1))) throw new IllegalStateException("no activity takes the tag");
                break;
            case "back":
                top().onBackPressed();
                break;
            case "restart":
                for (ActivityController<? extends Activity> c : controllers) {
                    if (!c.get().isDestroyed()) c.pause().stop().destroy();
                }
                controllers.clear();
                launch();
                return;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
        settle(1500);
        screen(step);
    }

    /** Lets the main looper and the app's worker threads run, starting each activity the app asks for. */
    private void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            // the app's clock moves with the real one, so delayed messages come due
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                start(next);
            }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws Exception {
        if (intent.getComponent() == null || !intent.getComponent().getClassName().startsWith("com.galletor.inkzone")) {
            System.out.println("intent for another app: " + intent);
            return;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
    }

    private Activity top() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity a = controllers.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        return controllers.get(controllers.size() - 1).get();
    }

    private View root() {
        Dialog d = ShadowDialog.getLatestDialog();
        Context owner = d == null ? null : d.getContext();
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
        // a finished activity's dialogs are gone with its window
        return d != null && d.isShowing() && owner == top() ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    private View find(String idOrText) {
        int id = top().getResources().getIdentifier(idOrText, "id", R.class.getPackage().getName());
        View v = findShown(root(), id, idOrText);
        return v == null && id != 0 ? findShown(top().getWindow().getDecorView(), id, idOrText) : v;
    }

    /** The first view on screen with that id, or (id 0) showing that text: what a person can tap. */
    private View findShown(View v, int id, String text) {
        if (!v.isShown()) return null;
        if (id != 0 ? v.getId() == id : v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findShown(((ViewGroup) v).getChildAt(i), id, text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private void screen(String step) throws Exception {
        shot++;
        Activity a = top();
        View root = a.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        View dialog = root();
        if (dialog != root) {
            canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate((root.getWidth() - dialog.getWidth()) / 2f, (root.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
            canvas.restore();
        }
        File png = new File(out, "screen-" + shot + ".png");
        try (FileOutputStream os = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        File txt = new File(out, "screen-" + shot + ".txt");
        try (PrintWriter w = new PrintWriter(txt, "UTF-8")) {
            w.println("step: " + step);
            w.println("activity: " + a.getClass().getSimpleName());
            if (ShadowToast.getLatestToast() != null) w.println("toast: " + ShadowToast.getTextOfLatestToast());
            texts(root, w);
            if (dialog != root) {
                w.println("dialog:");
                texts(dialog, w);
            }
        }
        System.out.println("screen " + shot + " (" + step + "): " + png.getAbsolutePath() + ", " + txt.getAbsolutePath());
    }

    private void texts(View v, PrintWriter w) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String id = "";
            try {
                id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
            } catch (RuntimeException notAResource) {
                // an id made in code
            }
            CharSequence text = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (text != null && text.length() > 0) w.println(id + ": " + text);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), w);
        }
    }
}
