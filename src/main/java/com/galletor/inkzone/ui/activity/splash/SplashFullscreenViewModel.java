/*
 * Supplies the splash screen with the first cached user record. getLoginResult starts a worker
 * thread that clears the theme cache, reads at most one UserResult and posts it, or null if there
 * is none, to liveData.
 */
package com.galletor.inkzone.ui.activity.splash;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.galletor.inkzone.IConfiguration;
import com.galletor.inkzone.greendao.LocalCache;
import com.galletor.inkzone.greendao.theme.UserResult;

import java.util.List;

public class SplashFullscreenViewModel extends AndroidViewModel {
    MutableLiveData<UserResult> liveData = new MutableLiveData<>();

    public SplashFullscreenViewModel(Application application) {
        super(application);
    }

    synchronized void getLoginResult() {
        new Thread(() -> {
            IConfiguration.clearThemeCache(48L);
            List<UserResult> datas = LocalCache.getInstance().getUserResultLimit(1);
            // postValue is used because this runs off the main thread, and observers receive the
            // value on the main thread.
            liveData.postValue((datas != null && !datas.isEmpty()) ? datas.get(0) : null);
            Thread.currentThread().interrupt();
        }).start();
    }
}
