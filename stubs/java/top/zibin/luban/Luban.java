/*
 * Stand-in for the library top.zibin.luban (Luban), written for this build because no registry
 * here serves it. It has only the members the app calls:
 * Luban.with(Context).load(Uri|String).setTargetDir(String).filter(CompressionPredicate)
 *      .setCompressListener(OnCompressListener).launch()
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shrinks a picture off the main thread: decodes it with a power-of-two inSampleSize so that its
 * longer side is at most {@link #MAX_SIDE} pixels, then writes it as a JPEG into the target
 * folder. The listener hears onStart, then onSuccess(File) or onError(Throwable), on the main
 * thread.
 */
public class Luban {

    /** Longest side, in pixels, a compressed picture keeps at most. */
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 80;
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private final Context context;
    private Uri sourceUri;
    private String sourcePath;
    private String targetDir;
    private CompressionPredicate predicate;
    private OnCompressListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Luban(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(Uri uri) {
        this.sourceUri = uri;
        this.sourcePath = null;
        return this;
    }

    public Luban load(String path) {
        this.sourcePath = path;
        this.sourceUri = null;
        return this;
    }

    public Luban setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    public Luban filter(CompressionPredicate predicate) {
        this.predicate = predicate;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Starts the work on a background thread.
     */
    public void launch() {
        onMain(() -> {
            if (listener != null) listener.onStart();
        });
        new Thread(() -> {
            try {
                File result = compress();
                onMain(() -> {
                    if (listener != null) listener.onSuccess(result);
                });
            } catch (Throwable e) {
                onMain(() -> {
                    if (listener != null) listener.onError(e);
                });
            }
        }, "luban-compress").start();
    }

    private void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private String describedPath() {
        if (sourcePath != null) return sourcePath;
        if (sourceUri != null) return sourceUri.getPath();
        return null;
    }

    private InputStream openSource() throws IOException {
        if (sourcePath != null) {
            return new FileInputStream(sourcePath);
        }
        if (sourceUri != null) {
            InputStream in = context.getContentResolver().openInputStream(sourceUri);
            if (in == null) throw new IOException("cannot open " + sourceUri);
            return in;
        }
        throw new IOException("nothing to compress: load(...) was not called");
    }

    private File targetFolder() throws IOException {
        File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return dir;
    }

    private File compress() throws IOException {
        String path = describedPath();
        // Every picture the filter lets through is decoded and re-encoded here, however small it
        // is; Luban itself, by default, hands back files under 100 KB untouched.
        if (predicate != null && !predicate.apply(path)) {
            return passThrough(path);
        }

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = openSource()) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not a decodable picture: " + path);
        }
        int sample = 1;
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        // The sample size doubles until the longer side fits in 1280 pixels: a 4000 px side gives
        // 4000, then 2000, then 1000, so sample is 4. Luban itself derives its scale from the
        // picture's aspect ratio, not from one fixed limit.
        while (longer / sample > MAX_SIDE) {
            sample *= 2;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = openSource()) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("not a decodable picture: " + path);
        }

        File out = new File(targetFolder(), "luban-" + System.currentTimeMillis() + "-" + COUNTER.incrementAndGet() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, os)) {
                throw new IOException("JPEG encoding failed for " + path);
            }
        } finally {
            bitmap.recycle();
        }
        return out;
    }

    /**
     * The filter kept the source out: a file is handed back as it is; anything else (a content
     * uri) is copied byte for byte into the target folder.
     */
    private File passThrough(String path) throws IOException {
        if (sourcePath != null || (sourceUri != null && "file".equals(sourceUri.getScheme()))) {
            File file = new File(path);
            if (!file.isFile()) throw new IOException("no such file: " + path);
            return file;
        }
        String name = path != null ? new File(path).getName() : "";
        if (name.isEmpty()) name = "source";
        File out = new File(targetFolder(), "luban-" + System.currentTimeMillis() + "-" + COUNTER.incrementAndGet() + "-" + name);
        try (InputStream in = openSource(); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
        }
        return out;
    }
}
