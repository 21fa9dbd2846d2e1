package com.galletor.inkzone.editor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galletor.inkzone.AppTestCase;
import com.galletor.inkzone.R;
import com.galletor.inkzone.sticker.Sticker;
import com.galletor.inkzone.sticker.StickerView;
import com.galletor.inkzone.sticker.TextSticker;
import com.galletor.inkzone.ui.activity.MainActivity;
import com.galletor.inkzone.ui.fragment.show.NewShowFragment;
import com.yalantis.ucrop.UCrop;
import com.ypx.imagepicker.utils.PBitmapUtils;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The show and edit screens as a logged-in person reaches them: a token the server stand-in issued
 * (phone code, then phone login, as any client would), MainActivity as the app opens it for a
 * stored, logged-in user (AppTestCase.openMain), then the Theme tab's templates or Home's new
 * tile. Gallery, camera and crop are other apps: their results are delivered to the activity as
 * the system would.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class EditorTestCase extends AppTestCase {

    /** Storage and camera granted, as the person allowed them. */
    @Before
    public void grantStorageAndCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Theme tab, first category ("热门": 晴天, 夜空, 森林), the template at position: its show screen, drawn. */
    static NewShowFragment openTemplate(MainActivity main, int position) {
        tab(main, R.id.navigation_theme);
        settleUntil(() -> items(themePage(main, 0)) > position);
        item(themePage(main, 0), position).performClick();
        settle(100);
        NewShowFragment show = (NewShowFragment) top(main);
        settleUntilLoaded(show);
        return show;
    }

    /** Until the screen's board shows a template: its background, and its texts, which come after the images. */
    static void settleUntilLoaded(Fragment screen) {
        settleUntil(() -> {
            if (board(screen).getBackgroundBitmap() == null) return false;
            for (Sticker s : board(screen).getStickers()) {
                if (s instanceof TextSticker) return true;
            }
            return false;
        });
    }

    /** Home's tile 0: the editor on a new, empty board. */
    static Fragment newEditor(MainActivity main) {
        item(main.findViewById(R.id.theme_content_list), 0).performClick();
        settle(300);
        return top(main);
    }

    /** The item view at position, laying the list out first when it has not been. */
    static View item(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 3000, 3000);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        return holder.itemView;
    }

    /** The sticker board of a show or edit screen. */
    static StickerView board(Fragment screen) {
        return (StickerView) ((ViewGroup) screen.requireView().findViewById(R.id.fram_content)).getChildAt(0);
    }

    static View view(Fragment screen, int id) {
        return screen.requireView().findViewById(id);
    }

    /** What the board shows, drawn into a bitmap. */
    static Bitmap drawn(View board) {
        Bitmap bitmap = Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888);
        board.draw(new Canvas(bitmap));
        return bitmap;
    }

    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    static void tap(View v, PointF p) {
        touch(v, MotionEvent.ACTION_DOWN, p.x, p.y);
        touch(v, MotionEvent.ACTION_UP, p.x, p.y);
    }

    static void drag(View v, float x, float y, float dx, float dy) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
        touch(v, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(v, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /** A picture of one colour, written as a file. */
    static File picture(File file, int width, int height, int color, Bitmap.CompressFormat format) throws Exception {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(b).drawColor(color);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(format, 100, out);
        }
        return file;
    }

    /** The camera answers the app's capture: it writes its photo where the app asked, then the crop follows. */
    static void photoAndCrop(MainActivity main, int color, int width, int height) throws Exception {
        ShadowActivity activity = shadowOf(main);
        ShadowActivity.IntentForResult capture = activity.getNextStartedActivityForResult();
        if (capture == null || !MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.intent.getAction())) {
            throw new AssertionError("the camera was not asked: " + (capture == null ? null : capture.intent));
        }
        Uri photo = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the file the app's FileProvider shares under that uri (this host's JVM cannot close a
        // provider's descriptor, so the photo is written to the file itself)
        picture(new File(PBitmapUtils.getPickerFileDirectory(main), photo.getLastPathSegment()), 600, 900, color, Bitmap.CompressFormat.JPEG);
        activity.receiveResult(capture.intent, Activity.RESULT_OK, null);
        settle(100);
        crop(main, color, width, height);
    }

    /**
     * The gallery answers the app's pick with a picture, then the crop follows (width x height).
     */
    static void pickAndCrop(MainActivity main, int color, int width, int height) throws Exception {
        ShadowActivity activity = shadowOf(main);
        ShadowActivity.IntentForResult pick = activity.getNextStartedActivityForResult();
        if (pick == null || !Intent.ACTION_PICK.equals(pick.intent.getAction())) {
            throw new AssertionError("the gallery was not asked: " + (pick == null ? null : pick.intent));
        }
        File picked = picture(new File(main.getCacheDir(), "gallery-" + System.nanoTime() + ".png"), 600, 900, color, Bitmap.CompressFormat.PNG);
        activity.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        settle(100);
        if (!Uri.fromFile(picked).equals(crop(main, color, width, height))) {
            throw new AssertionError("the crop is not on the picked picture");
        }
    }

    /** uCrop, started by the app, writes its crop where the app asked and answers with it; the picture it cropped. */
    private static Uri crop(MainActivity main, int color, int width, int height) throws Exception {
        ShadowActivity activity = shadowOf(main);
        ShadowActivity.IntentForResult crop = activity.getNextStartedActivityForResult();
        if (crop == null || crop.requestCode != UCrop.REQUEST_CROP) {
            throw new AssertionError("no crop was started: " + (crop == null ? null : crop.intent));
        }
        Uri out = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        picture(new File(out.getPath()), width, height, color, Bitmap.CompressFormat.JPEG);
        activity.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        settle(800);
        return crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
    }
}
