package com.galletor.inkzone.greendao;

import com.galletor.inkzone.IShowApp;
import com.galletor.inkzone.greendao.db.DaoMaster;
import com.galletor.inkzone.greendao.db.DaoSession;

/**
 * Singleton that opens the app database ("inkzone.db") on first use, through the application
 * context, and hands out the one DaoSession.
 */
public class DaoManager {

    private static final String DB_NAME = "inkzone.db";

    private static volatile DaoManager manager;

    private DaoSession daoSession;

    private DaoManager() {
    }

    public static DaoManager getInstance() {
        if (manager == null) {
            synchronized (DaoManager.class) {
                if (manager == null) {
                    manager = new DaoManager();
                }
            }
        }
        return manager;
    }

    /**
     * The first call opens (and if needed creates) the database; later calls return the same
     * session. The schema has one version, so DevOpenHelper's drop-on-upgrade never runs.
     */
    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(IShowApp.getContext(), DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }
}
