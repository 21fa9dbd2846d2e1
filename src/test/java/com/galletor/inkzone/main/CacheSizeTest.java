/*
 * Writes a 3 MiB file into the app's external cache with external storage mounted, then checks
 * that CacheDataManager formats the total as 3.xxMB, which holds only if that cache is counted
 * once.
 */
package com.galletor.inkzone.main;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.galletor.inkzone.utils.CacheDataManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The cache size Mine shows once cleaning is over. */
public class CacheSizeTest extends MainTestCase {

    @Test
    public void theTotalCountsTheExternalCacheOnce() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        try (FileOutputStream out = new FileOutputStream(new File(app.getExternalCacheDir(), "junk.bin"))) {
            // 3 * 1024 * 1024 = 3145728 zero bytes; counted once this reads 3.00MB and counted
            // twice 6.00MB, while the pattern allows 3.00 to 3.99 for other cache files.
            out.write(new byte[3 * 1024 * 1024]);
        }
        String size = CacheDataManager.getInstance().getTotalCacheSize(app);
        assertTrue(size, size.matches("3\\.\\d\\dMB"));
    }
}
