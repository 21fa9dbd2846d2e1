/*
 * Hosting activity that shows fragments in one container, receives NFC tags and reports network
 * loss. initNfc and registerNet run in onCreate. onResume and onPause then turn NFC foreground
 * dispatch on and off, so a tapped tag comes back to this same instance through onNewIntent. There
 * the tag is kept in nfcTag and a MessageNfcEvent is posted, and showWriteView later hands that
 * tag to the write dialog. EventBus registration lasts from onStart to onStop.
 */
package com.galletor.inkzone.ui.activity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;

import com.elvishew.xlog.XLog;
import com.galletor.inkzone.IShowApp;
import com.galletor.inkzone.R;
import com.galletor.inkzone.base.BaseActivity;
import com.galletor.inkzone.data.MessageNfcEvent;
import com.galletor.inkzone.data.NetworkChangeEvent;
import com.galletor.inkzone.databinding.ActivityMainBinding;
import com.galletor.inkzone.interfaces.MainCallback;
import com.galletor.inkzone.net.NetworkConnectChangedReceiver;
import com.galletor.inkzone.ui.fragment.GroundFragment;
import com.galletor.inkzone.ui.fragment.sync.SynchronousFrangemnt;
import com.galletor.inkzone.utils.ActivityUtils;
import com.galletor.inkzone.utils.NfcWriteUtils;
import com.galletor.inkzone.widget.dilaog.WriteNfcDialog;
import com.hjq.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity<ActivityMainBinding, ViewModel> implements MainCallback {
    private FragmentManager supportFragmentManager;
    private PendingIntent mNfcPendingIntent;
    private IntentFilter[] mWriteTagFilters;
    /**
     * Null when the device has no NFC adapter, and after onDestroy; every read of it checks for
     * null first.
     */
    private NfcAdapter mNfcAdapter;

    /**
     * Last tag seen by onNewIntent; null until the first tag and after clearNfcTag.
     */
    private Tag nfcTag;
    private NetworkConnectChangedReceiver networkConnectChangedReceiver;


    @Override
    protected ActivityMainBinding getViewBinding(LayoutInflater inflater) {
        return ActivityMainBinding.inflate(inflater);
    }

    /**
     * Dark status bar icons are requested only outside night mode and on Marshmallow or later. On
     * Lollipop or later the bar is made transparent in either mode.
     */
    @Override
    protected void setSystemUiVisibility() {
        // 是否是夜间模式
        boolean isNight = ((getApplicationContext().getResources().getConfiguration().
                uiMode & Configuration.UI_MODE_NIGHT_YES) != 0);
        if (!isNight) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onCreate() {

        ((IShowApp) getApplication()).getActivityManager().pushActivity(this);
        registerNet();

        // initNfc must run here because onResume, which follows onCreate, reads the adapter,
        // pending intent and filters that it sets.
        initNfc(this);


        supportFragmentManager = getSupportFragmentManager();

        ActivityUtils.replaceFragmentToNullBackStack(supportFragmentManager, new GroundFragment(), R.id.container_fram);
    }

    @Override
    public Bitmap getBitmap(String path) {
        return NfcWriteUtils.getInstance().getBitmap(path);

    }

    /**
     * Tags arrive here because the pending intent targets this activity with SINGLE_TOP. Other
     * actions are only logged. The tag is stored before the event is posted, so subscribers can
     * read it through getNfcTag.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        XLog.e(">>>>>>onNewIntent>" + intent.getAction());
        // 检测到 NFC 标签时，触发 NFC 事件
        if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())) {
            // 获取 NFC 标签对象
            nfcTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            hidePleaseGetCloseToNFC();
            EventBus.getDefault().post(new MessageNfcEvent());//rfid信号变化
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop; EventBus rejects registering the same subscriber
        // twice, so these two calls must stay together.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Foreground dispatch sends discovered tags to this activity ahead of other apps while it
        // is resumed, and Android requires it to be disabled again in onPause.
        if (mNfcAdapter != null) {
            // 启用前台调度系统
            mNfcAdapter.enableForegroundDispatch(this, mNfcPendingIntent, mWriteTagFilters, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mNfcAdapter != null) {
            mNfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ((IShowApp) getApplication()).getActivityManager().popActivity(this);
        // Undoes registerNet from onCreate; it must match exactly one earlier registration.
        unRegisterNet();

        mNfcAdapter = null;
    }



    @Override
    public void inWriteAction(String path, boolean isLocalurl) {
        SynchronousFrangemnt fragment = SynchronousFrangemnt.newInstance(path, isLocalurl);
        addFragmentToActivity(fragment);
    }

    /** Shows the write dialog on bitmap and writes it to the tag held here; the screen stays on until the write ends. */
    public void showWriteView(String content, Bitmap bitmap, boolean isFlutter) {
        // The image callback's flag toggles keep-screen-on: true clears it by passing 0 under the
        // flag mask, and false sets it. runOnUiThread lets the callback come from any thread,
        // because window flags must be changed on the UI thread.
        WriteNfcDialog.Builder builder = new WriteNfcDialog.Builder(this).setString(content).setImage(bitmap,
                fade -> runOnUiThread(() -> getWindow().setFlags(fade ? 0 : WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)), isFlutter);
        builder.create().show();
        // The tag is passed after the dialog is shown, and may be null if no tag has been
        // discovered yet or it was cleared.
        builder.setWriteTag(nfcTag);
    }


    /**
     * True when the device has an NFC adapter, whether or not NFC is switched on; isNfcEnabled
     * also checks that.
     */
    public boolean isNfcAvailable() {
        return mNfcAdapter != null;
    }

    public boolean isNfcEnabled() {
        if (mNfcAdapter == null) {
            return false;
        }
        return mNfcAdapter.isEnabled();
    }


    /**
     * 获取成功检测到的 NFC 标签
     */
    public Tag getNfcTag() {
        return nfcTag;
    }


    public void clearNfcTag() {
        nfcTag = null;
    }

    /**
     * Runs on the main thread so it can show a toast. Only disconnections are shown ("network
     * disconnected"), and connected events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangeEvent(NetworkChangeEvent event) {
        if (!event.isConnected) {
            ToastUtils.show("网络断开");

        }
    }


    /**
     * 添加Fragment
     * @param fragment 要添加的Fragment
     */
    public void addFragmentToActivity(Fragment fragment) {
        ActivityUtils.addFragmentToActivity(supportFragmentManager, fragment, R.id.container_fram);
    }

    /**
     * 改变状态样式
     */
    public void changeStatusBarColor(int statusBarColor) {
        // 是否是夜间模式
        boolean isNight = ((getApplicationContext().getResources().getConfiguration().
                uiMode & Configuration.UI_MODE_NIGHT_YES) != 0);
        if (isNight) {

        }
        // 透明色且有回退栈时不修改状态栏颜色
        boolean isSetState = statusBarColor != Color.TRANSPARENT || supportFragmentManager.getBackStackEntryCount() <= 0;
        // The color is skipped only when it is transparent while a fragment is on the back stack.
        // Transparent with 0 entries is applied, transparent with 1 entry is not, and any other
        // color is applied on Lollipop or later.
        if (isSetState) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(statusBarColor);
            }
        }
    }
    /**
     * Pops one back stack entry if there is any, otherwise finishes the activity; before onCreate
     * sets the fragment manager it does nothing.
     */
    @Override
    public void onBack() {
        if (supportFragmentManager != null) {
            int backStackEntryCount = supportFragmentManager.getBackStackEntryCount();
            if (backStackEntryCount > 0) {
                supportFragmentManager.popBackStack();

            } else {
                finish();
            }
        }
    }

    /**
      初始化 NFC
     */
    public void initNfc(Context context) {
        // 创建 IntentFilter 对象以过滤 NFC 意图
        IntentFilter discoverIntent = new IntentFilter();
        // Only the generic tag action is filtered, matching the action checked in onNewIntent.
        discoverIntent.addAction(NfcAdapter.ACTION_TAG_DISCOVERED);
        // 创建一个过滤器列表来匹配读取和写入 NFC 标签
        mWriteTagFilters = new IntentFilter[]{discoverIntent}; // 过滤器
        // 获取默认的 NFC 适配器
        mNfcAdapter = NfcAdapter.getDefaultAdapter(context);


        // 创建指向此活动的 pendingIntent ，NFC意图。
        // 指定该意图的标签数据只交付给该活动：
        Intent intent = new Intent(context, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // From Android 12 on, a PendingIntent must state its mutability, and it is made mutable so
        // the system can add the tag extras. Older versions use FLAG_UPDATE_CURRENT, which
        // replaces the extras of any existing matching pending intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mNfcPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_MUTABLE);
        } else {
            mNfcPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

    }


    /**
     * Registered in onCreate and undone in onDestroy. Unregistering a receiver that is not
     * registered throws, so the two calls must stay paired.
     */
    void registerNet() {
        networkConnectChangedReceiver = new NetworkConnectChangedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkConnectChangedReceiver, filter);
    }

    void unRegisterNet() {
        unregisterReceiver(networkConnectChangedReceiver);
        networkConnectChangedReceiver = null;
    }


}
