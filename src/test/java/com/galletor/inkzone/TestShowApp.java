package com.galletor.inkzone;

import com.galletor.inkzone.greendao.DaoUtilsStore;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * IShowApp for tests: the app keeps its singletons in static fields, which would outlive one
 * test's application; they are dropped before IShowApp starts, and the DAO store is built anew
 * on the new database after it.
 */
public class TestShowApp extends IShowApp {

    @Override
    public void onCreate() {
        try {
            for (String[] field : new String[][]{
                    {"com.galletor.inkzone.api.ApiManger", "apiManger"},
                    {"com.galletor.inkzone.api.ApiHelp", "apiHelp"},
                    {"com.galletor.inkzone.data.LoginRepository", "instance"},
                    {"com.galletor.inkzone.greendao.DaoManager", "manager"},
                    {"com.galletor.inkzone.greendao.LocalCache", "localCache"},
                    {"com.galletor.inkzone.utils.PopupWindowManager", "mInstance"},
                    {"com.galletor.inkzone.utils.NfcWriteUtils", "nfcWriteUtils"},
                    {"com.galletor.inkzone.utils.image.LocalCacheImage", "localCacheImage"},
                    {"com.galletor.inkzone.utils.CacheDataManager", "singleton"},
                    {"org.greenrobot.eventbus.EventBus", "defaultInstance"}}) {
                Field f = Class.forName(field[0]).getDeclaredField(field[1]);
                f.setAccessible(true);
                f.set(null, null);
            }
            super.onCreate();
            Constructor<DaoUtilsStore> store = DaoUtilsStore.class.getDeclaredConstructor();
            store.setAccessible(true);
            Field instance = DaoUtilsStore.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, store.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
