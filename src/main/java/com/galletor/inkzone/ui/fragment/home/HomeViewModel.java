/*
 * Holds the banner and saved-template LiveData, plus a self-reposting Handler task that broadcasts
 * MessageNfcEvent on EventBus. The constructor requests the banner JSON from LocalCache once and
 * parses it with Gson. getDataBase reloads the templates on a new thread and puts a blank record
 * at index 0. postStartCheckNFC and postStopCheckNFC start and stop the polling, and onDestory
 * nulls every field.
 */
package com.galletor.inkzone.ui.fragment.home;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.galletor.inkzone.data.MessageNfcEvent;
import com.galletor.inkzone.greendao.LocalCache;
import com.galletor.inkzone.greendao.banner.TemplateBanner;
import com.galletor.inkzone.greendao.theme.TemplateMineRecordsInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeViewModel extends ViewModel {
    private MutableLiveData<TemplateBanner> bannerMutableLiveData;
    private final static int CHECK_NFC_DELAY = 1000;
    /**
     * Bound to the looper of the constructing thread. The fragment creates this view model in
     * onCreateView on the main thread, so the task and its EventBus posts run there.
     */
    private Handler handler = new Handler(Looper.myLooper());
    /**
     * Reschedules itself after each run, so one post starts a chain that lasts until
     * removeCallbacks. The null check stops rescheduling once onDestory has cleared the handler.
     */
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new MessageNfcEvent());
            if (handler != null){
                handler.postDelayed(this, CHECK_NFC_DELAY);
            }
        }
    };
    private MutableLiveData<List<TemplateMineRecordsInfo>> listMutableLiveData;

    public HomeViewModel() {
        bannerMutableLiveData = new MutableLiveData<>();
        listMutableLiveData = new MutableLiveData<>();
        // setValue requires this callback to arrive on the main thread. A failure leaves the
        // banner LiveData without a value, so the fragment's banner observer never fires.
        LocalCache.getInstance().queryBannerList(new LocalCache.CallDataBack() {
            @Override
            public void onCallSucceed(String data) {
                TemplateBanner templateBanner = new Gson().fromJson(data, TemplateBanner.class);
                if (bannerMutableLiveData != null){
                    bannerMutableLiveData.setValue(templateBanner);
                }
            }

            @Override
            public void onCallFail(int code, String data) {}
        });
    }

    public void postStartCheckNFC() {
        handler.post(task);
    }

    public void postStopCheckNFC() {
        if (handler != null && task != null) {
            handler.removeCallbacks(task);
        }
    }

    public MutableLiveData<List<TemplateMineRecordsInfo>> getListMutableLiveData() {
        return listMutableLiveData;
    }

    public void getDataBase() {
        new Thread(() -> {
            List<TemplateMineRecordsInfo> mineThemesLimit = LocalCache.getInstance().getMineThemesLimit(1);
            // The blank record at index 0 is the "new template" tile that the fragment's click
            // handler treats specially. The returned list must be mutable for this insert.
            // postValue is used because this runs off the main thread.
            mineThemesLimit.add(0, new TemplateMineRecordsInfo());
            listMutableLiveData.postValue(mineThemesLimit);
        }).start();
    }

    public LiveData<TemplateBanner> getBannerList() {
        return bannerMutableLiveData;
    }

    public void onDestory(){
        handler = null;
        bannerMutableLiveData = null;
        listMutableLiveData = null;
        task = null;
    }
}
