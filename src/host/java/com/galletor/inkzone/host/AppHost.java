package com.galletor.inkzone.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galletor.inkzone.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import host.nfc.EPaperTag;
import host.nfc.ShadowTagTechnology;

/**
 * Runs the app under Robolectric, its host: the Application and launcher activity the manifest names,
 * the main looper, then the steps given in -Dsteps (separated by ';'), and after each step writes what
 * the screen shows to target/host/screen-N.png and screen-N.txt (the texts of its visible views, and of
 * the dialogs and popups over it).
 * Steps: click:ID_OR_TEXT, type:ID=TEXT (the topmost such view on screen: popups and dialogs first, then the
 * top screen), tile:LIST=N (taps tile N of the list, the view its adapter listens on), tap:ID@X,Y,
 * doubletap:ID@X,Y and drag:ID@X,Y>X,Y>... (one finger on the view, at its own pixel coordinates), wait:MS,
 * back (the showing dialog or popup first), restart, code:PHONE (types the code the server printed
 * for PHONE, from the file its console goes to, -Dserver.console), nfc:on (switches NFC on), nfc (switches it on
 * and holds the e-paper tag stand-in to the phone; its panel is written to target/host/epaper-04A15F3C.png),
 * allow (the system's permission prompt: allow), and the answers of other apps: pick:FILE (the gallery picks
 * that picture), camera:FILE (the camera takes it), crop (uCrop's crop: the frame it opened with).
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
    /** What the app asked of other apps (gallery, camera, uCrop), and which activity asked. */
    private final List<Intent> asked = new ArrayList<>();
    private final List<Activity> askers = new ArrayList<>();
    private int shot;
    private EPaperTag tag;

    @Test
    public void run() throws Exception {
        if (System.getProperty("inkzone.api.host") == null) {
            System.setProperty("inkzone.api.host", "http://127.0.0.1:8080/");
        }
        out.mkdirs();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        // the platform's permission groups that the app's permission prompts name
        for (String group : new String[]{"STORAGE", "CAMERA"}) {
            PermissionGroupInfo info = new PermissionGroupInfo();
            info.name = "android.permission-group." + group;
            info.labelRes = Resources.getSystem().getIdentifier("permgrouplab_" + group.toLowerCase(), "string", "android");
            info.icon = Resources.getSystem().getIdentifier("perm_group_" + group.toLowerCase(), "drawable", "android");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPermissionGroupInfo(info);
        }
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
                // a tap lands on the nearest clickable view (a list tile's cover: the tile)
                while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                v.performClick();
                break;
            case "type":
                EditText e = (EditText) find(arg.substring(0, arg.indexOf('=')));
                e.setText(arg.substring(arg.indexOf('=') + 1));
                break;
            case "tile":
                RecyclerView list = (RecyclerView) find(arg.substring(0, arg.indexOf('=')));
                int n = Integer.parseInt(arg.substring(arg.indexOf('=') + 1));
                list.scrollToPosition(n);
                settle(300);
                listened(list.findViewHolderForAdapterPosition(n).itemView).performClick();
                break;
            case "tap":
            case "doubletap":
            case "drag":
                finger(verb, find(arg.substring(0, arg.indexOf('@'))), arg.substring(arg.indexOf('@') + 1).split(">"));
                break;
            case "allow": // the system's permission prompt: allowed, its answer delivered as the system delivers it
                Activity asking = top();
                PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                Intent allowed = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[request.requestedPermissions.length]);
                ReflectionHelpers.callInstanceMethod(Activity.class, asking, "dispatchActivityResult",
                        ClassParameter.from(String.class, ReflectionHelpers.getStaticField(Activity.class, "REQUEST_PERMISSIONS_WHO_PREFIX")),
                        ClassParameter.from(int.class, request.requestCode), ClassParameter.from(int.class, Activity.RESULT_OK),
                        ClassParameter.from(Intent.class, allowed), ClassParameter.from(String.class, "allow"));
                break;
            case "pick":
                answer(asked(i -> Intent.ACTION_PICK.equals(i.getAction())), new Intent().setData(Uri.fromFile(new File(arg))));
                break;
            case "camera": // the camera writes its photo where the app asked (EXTRA_OUTPUT)
                Intent capture = asked(i -> MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction()));
                try (OutputStream os = top().getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                    Files.copy(Paths.get(arg), os);
                }
                answer(capture, null);
                break;
            case "crop":
                Intent cropping = asked(i -> i.getComponent() != null && i.getComponent().getClassName().equals(UCropActivity.class.getName()));
                answer(cropping, crop(cropping.getExtras()));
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
            case "back": // a showing dialog or popup takes the back key first
                View window = windows().get(0);
                if (window == top().getWindow().getDecorView()) {
                    top().onBackPressed();
                } else {
                    window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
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
            asked.add(intent);
            askers.add(top());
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

    /** The last thing the app asked of another app that the step answers. */
    private Intent asked(Predicate<Intent> which) {
        for (int i = asked.size() - 1; i >= 0; i--) {
            if (which.test(asked.get(i))) return asked.get(i);
        }
        throw new IllegalStateException("no other app was asked for that");
    }

    /** The other app's answer: RESULT_OK with data, delivered to the activity that asked as the system delivers it. */
    private void answer(Intent intent, Intent data) {
        int i = asked.indexOf(intent);
        shadowOf(askers.remove(i)).receiveResult(asked.remove(i), Activity.RESULT_OK, data);
    }

    /**
     * uCrop's crop with the frame it opens with: the largest centred rectangle of the asked aspect ratio,
     * made no larger than the asked size, written where the app asked, and uCrop's result intent.
     */
    private Intent crop(Bundle extras) throws Exception {
        Uri in = extras.getParcelable(UCrop.EXTRA_INPUT_URI);
        Uri out = extras.getParcelable(UCrop.EXTRA_OUTPUT_URI);
        Bitmap source = BitmapFactory.decodeStream(top().getContentResolver().openInputStream(in));
        float ax = extras.getFloat(UCrop.EXTRA_ASPECT_RATIO_X, 0), ay = extras.getFloat(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
        int w = source.getWidth(), h = source.getHeight();
        if (ax > 0 && ay > 0) {
            if (w * ay > h * ax) w = Math.round(h * ax / ay); else h = Math.round(w * ay / ax);
        }
        int maxX = extras.getInt(UCrop.EXTRA_MAX_SIZE_X, w), maxY = extras.getInt(UCrop.EXTRA_MAX_SIZE_Y, h);
        float scale = Math.min(1f, Math.min(maxX / (float) w, maxY / (float) h));
        Bitmap cut = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
        cut = Bitmap.createScaledBitmap(cut, Math.round(w * scale), Math.round(h * scale), true);
        String format = extras.getString(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME, Bitmap.CompressFormat.JPEG.name());
        try (OutputStream os = top().getContentResolver().openOutputStream(out)) {
            cut.compress(Bitmap.CompressFormat.valueOf(format), extras.getInt(UCrop.Options.EXTRA_COMPRESSION_QUALITY, 90), os);
        }
        return new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out).putExtra(UCrop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, w / (float) h)
                .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, cut.getWidth()).putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, cut.getHeight());
    }

    /** The view a list's adapter listens on in a tile: the tile, else the first of its views with a click listener. */
    private static View listened(View v) {
        if (v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = listened(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * One finger on the view, as the window delivers it: tap, doubletap (two taps 100 ms apart) or a drag
     * through the points (X,Y in the view's own pixels), moving a few pixels per event.
     */
    private void finger(String gesture, View v, String[] points) throws Exception {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float[][] p = new float[points.length][];
        for (int i = 0; i < points.length; i++) {
            String[] xy = points[i].split(",");
            p[i] = new float[]{at[0] + Float.parseFloat(xy[0]), at[1] + Float.parseFloat(xy[1])};
        }
        View root = v.getRootView();
        for (int tap = 0; tap < (gesture.equals("doubletap") ? 2 : 1); tap++) {
            long down = SystemClock.uptimeMillis();
            touch(root, down, MotionEvent.ACTION_DOWN, p[0][0], p[0][1]);
            for (int i = 1; gesture.equals("drag") && i < p.length; i++) {
                int steps = (int) Math.max(1, Math.hypot(p[i][0] - p[i - 1][0], p[i][1] - p[i - 1][1]) / 8);
                for (int k = 1; k <= steps; k++) {
                    touch(root, down, MotionEvent.ACTION_MOVE, p[i - 1][0] + (p[i][0] - p[i - 1][0]) * k / steps, p[i - 1][1] + (p[i][1] - p[i - 1][1]) * k / steps);
                }
            }
            touch(root, down, MotionEvent.ACTION_UP, p[p.length - 1][0], p[p.length - 1][1]);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void touch(View root, long down, int action, float x, float y) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        root.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The windows of the top activity that are showing, topmost first: popups and dialogs, then the activity's own. */
    private List<View> windows() {
        Activity top = top();
        List<View> out = new ArrayList<>();
        for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
            Context owner = w.getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
            if (w.isShown() && (w == top.getWindow().getDecorView() || owner == top)) out.add(0, w);
        }
        return out;
    }

    /** The topmost view on screen with that id or (no such id) showing that text: what a person can tap. */
    private View find(String idOrText) {
        int id = top().getResources().getIdentifier(idOrText, "id", R.class.getPackage().getName());
        for (View window : windows()) {
            View v = findShown(window, window, id, idOrText);
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no view " + idOrText + " on screen");
    }

    /** The first view under v with that id or text that is on screen and not covered by another. */
    private View findShown(View window, View v, int id, String text) {
        if (!v.isShown()) return null;
        if (id != 0 ? v.getId() == id : v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            Rect r = new Rect();
            if (v.getGlobalVisibleRect(r)) {
                View hit = hit(window, r.centerX(), r.centerY());
                if (hit != null && (within(hit, v) || within(v, hit))) return v;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findShown(window, ((ViewGroup) v).getChildAt(i), id, text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The topmost view at (x, y) that draws there (a leaf, or a group with a background or taking taps): where a finger lands. */
    private static View hit(View v, int x, int y) {
        Rect r = new Rect();
        if (!v.isShown() || !v.getGlobalVisibleRect(r) || !r.contains(x, y)) return null;
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View h = hit(((ViewGroup) v).getChildAt(i), x, y);
                if (h != null) return h;
            }
            return v.getBackground() != null || v.isClickable() ? v : null;
        }
        return v;
    }

    private static boolean within(View v, View group) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p == group) return true;
        }
        return false;
    }

    private void screen(String step) throws Exception {
        shot++;
        Activity a = top();
        View root = a.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        List<View> windows = windows();
        File txt = new File(out, "screen-" + shot + ".txt");
        try (PrintWriter w = new PrintWriter(txt, "UTF-8")) {
            w.println("step: " + step);
            w.println("activity: " + a.getClass().getSimpleName());
            if (ShadowToast.getLatestToast() != null) w.println("toast: " + ShadowToast.getTextOfLatestToast());
            // bottom first: the activity's window, then each dialog and popup where the window manager puts it
            for (int i = windows.size() - 1; i >= 0; i--) {
                View window = windows.get(i);
                if (window != root) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
                    boolean popup = params.type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && params.type <= WindowManager.LayoutParams.LAST_SUB_WINDOW;
                    w.println(popup ? "popup:" : "dialog:");
                    if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
                    Rect place = new Rect();
                    Gravity.apply(params.gravity == 0 ? Gravity.CENTER : params.gravity, window.getWidth(), window.getHeight(),
                            new Rect(0, 0, root.getWidth(), root.getHeight()), params.x, params.y, place);
                    // kept on the screen, as the window manager keeps it
                    place.offsetTo(Math.max(0, Math.min(place.left, root.getWidth() - place.width())), Math.max(0, Math.min(place.top, root.getHeight() - place.height())));
                    canvas.save();
                    canvas.translate(place.left, place.top);
                    window.draw(canvas);
                    canvas.restore();
                } else {
                    root.draw(canvas);
                }
                texts(window, w);
            }
        }
        File png = new File(out, "screen-" + shot + ".png");
        try (FileOutputStream os = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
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
