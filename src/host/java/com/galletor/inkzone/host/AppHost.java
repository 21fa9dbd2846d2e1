package com.galletor.inkzone.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app under Robolectric, its host: the Application and launcher activity the manifest names,
 * the main looper, then the steps given in -Dsteps (separated by ';'), and after each step writes what
 * the screen shows to target/host/screen-N.png and screen-N.txt (the texts of its visible views).
 * Steps: click:ID_OR_TEXT, type:ID=TEXT, wait:MS, back, restart.
 * The app talks to the server at -Dinkzone.api.host (default http://127.0.0.1:8080/).
 * Not a test: started by `mvn test -Dtest=AppHost`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class AppHost {

    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private final File out = new File(System.getProperty("host.out", "target/host"));
    private int shot;

    @Test
    public void run() throws Exception {
        if (System.getProperty("inkzone.api.host") == null) {
            System.setProperty("inkzone.api.host", "http://127.0.0.1:8080/");
        }
        out.mkdirs();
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
                v.performClick();
                break;
            case "type":
                EditText e = (EditText) find(arg.substring(0, arg.indexOf('=')));
                e.setText(arg.substring(arg.indexOf('=') + 1));
                break;
            case "wait":
                settle(Long.parseLong(arg));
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
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    private View find(String idOrText) {
        int id = top().getResources().getIdentifier(idOrText, "id", R.class.getPackage().getName());
        View root = root();
        View v = id != 0 ? root.findViewById(id) : null;
        if (v == null && id != 0) v = top().findViewById(id);
        return v != null ? v : findText(root, idOrText);
    }

    private View findText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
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
