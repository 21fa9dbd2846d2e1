package com.galletor.inkzone;

import android.content.Context;
import android.content.SharedPreferences;

import com.galletor.inkzone.greendao.CommonDaoUtils;
import com.galletor.inkzone.greendao.DaoUtilsStore;

import java.util.concurrent.TimeUnit;

/**
 * App settings, kept in the SharedPreferences of the application context (MMKV's native library
 * does not load everywhere this app runs). Static methods only.
 */
public class IConfiguration {

    private static final String PREFERENCES_NAME = "inkzone-configuration";

    /** The login agreement tick. */
    private static final String KEY_AGREEMENT = "authorization-agreement-status";

    /**
     * When the server themes now cached in greenDAO started to be filled: the time of the
     * clearThemeCache call that found the cache empty (or cleared it), so rows cached after it are
     * never older than this.
     */
    private static final String KEY_THEME_CACHE_TIME = "theme-cache-time";

    private IConfiguration() {
    }

    private static SharedPreferences preferences() {
        return IShowApp.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A key never written reads as "".
     */
    public static String getString(String key) {
        return preferences().getString(key, "");
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    /**
     * A key never written reads as false.
     */
    public static boolean getBoolean(String key) {
        return preferences().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    /**
     * Whether the user ticked the agreement on the login screen; false until first ticked.
     */
    public static boolean authorizationAgreementStatus() {
        return getBoolean(KEY_AGREEMENT);
    }

    public static void authorizationAgreementStatus(boolean agreed) {
        putBoolean(KEY_AGREEMENT, agreed);
    }

    /**
     * Clears what LocalCache keeps from the server (template records, category labels, banners)
     * once it is older than the given number of hours. The user's own templates and the stored
     * user are kept. Runs database work, so call it off the main thread.
     * <p>
     * The age is counted from the stored cache time:
     * <ul>
     * <li>cache empty: the cache time becomes now (whatever is cached from here on is younger);</li>
     * <li>cache filled but no cache time stored, or one in the future (clock moved back): the cache
     * time becomes now;</li>
     * <li>more than {@code hours} since the cache time: the three tables are emptied and the cache
     * time becomes now;</li>
     * <li>otherwise nothing changes.</li>
     * </ul>
     */
    public static void clearThemeCache(long hours) {
        DaoUtilsStore store = DaoUtilsStore.getInstance();
        CommonDaoUtils<?>[] caches = {
                store.getRecordsInfoCommonDaoUtils(),
                store.getLabelCommonDaoUtils(),
                store.getBannerCommonDaoUtils()
        };
        long now = System.currentTimeMillis();
        boolean filled = false;
        for (CommonDaoUtils<?> cache : caches) {
            if (!cache.queryLimit(1).isEmpty()) {
                filled = true;
                break;
            }
        }
        long cacheTime = preferences().getLong(KEY_THEME_CACHE_TIME, 0L);
        if (filled && cacheTime > 0L && cacheTime <= now) {
            if (now - cacheTime <= TimeUnit.HOURS.toMillis(hours)) {
                return;
            }
            for (CommonDaoUtils<?> cache : caches) {
                cache.deleteAll();
            }
        }
        preferences().edit().putLong(KEY_THEME_CACHE_TIME, now).apply();
    }
}
