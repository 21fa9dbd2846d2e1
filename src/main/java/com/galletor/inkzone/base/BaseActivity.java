/*
 * Base activity that fixes portrait orientation, drops saved fragment state, then builds the
 * optional ViewModel and the ViewBinding before handing over to the subclass's no-argument
 * onCreate(). Subclasses supply the binding and may supply a ViewModel class and factory, and this
 * order means both fields are set when that hook runs. It also starts activities with a fade
 * transition from any thread. On each touch down outside the focused EditText it closes the
 * keyboard and clears that field's focus.
 */
package com.galletor.inkzone.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.nfc.NdefMessage;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.elvishew.xlog.XLog;
import com.galletor.inkzone.R;
import com.galletor.inkzone.ui.nfc.NdefMessageParser;
import com.galletor.inkzone.ui.nfc.ParsedNdefRecord;
import com.galletor.inkzone.utils.KeybordUtil;
import com.hjq.toast.ToastUtils;

import java.util.List;

public abstract class BaseActivity<VB extends ViewBinding, VM extends ViewModel> extends PictureSelectorActivity {
    /** The binding */
    protected VB binding;
    /**
     * Bundle key holding saved fragment state; removing it on restore and on save keeps fragments
     * from being recreated.
     */
    private static final String BUNDLE_FRAGMENTS_KEY =
            "androidx.fragment:fragments";
    /** The ViewModel */
    protected VM viewModel;
    /**
     * Last focused EditText seen by isShouldHideInput, kept so its focus can be cleared after the
     * keyboard closes; it is never reset to null.
     */
    private EditText dispatchEditText = null;
    /** Whether to clear Fragment*/
    protected boolean clearFragmentsTag() {
        // Subclasses return false to keep the saved fragment state.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        /* Ensure that the FragmentManager status is consistent with the current Activity */
        if (savedInstanceState != null && clearFragmentsTag()) {
            // Must come before super.onCreate, which is where saved fragments would be restored.
            savedInstanceState.remove(BUNDLE_FRAGMENTS_KEY);
        }
        super.onCreate(savedInstanceState);
        // Create the ViewModel when getViewClass() supplies its class
        final Class<VM> viewClass = getViewClass();
        if (viewClass != null) {
            final ViewModelProvider.Factory factory = getFactory();
            // Without a factory the default provider is used, so the ViewModel class needs a
            // constructor the default factory can build.
            if (factory == null){
                viewModel = new ViewModelProvider(this).get(viewClass);
            }
            else {
                viewModel = new ViewModelProvider(this, factory).get(viewClass);
            }
        }
        binding = getViewBinding(getLayoutInflater());
        setSystemUiVisibility();
        // If getViewBinding returns null, no content view is set here.
        if (binding != null && binding.getRoot() != null) {
            setContentView(binding.getRoot());
        }
        // Runs last, so binding, viewModel and the content view are ready when the subclass
        // initialises.
        onCreate();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Removed after super has written it, so the saved bundle never carries fragment state.
        if (savedInstanceState != null && clearFragmentsTag()) {
            savedInstanceState.remove(BUNDLE_FRAGMENTS_KEY);
        }
    }


    private void setNFCMsgView(NdefMessage[] msgs) {
        if (msgs == null || msgs.length == 0) {
            return;
        }
        // Only the first message is parsed; each of its records is logged and shown as a toast.
        final List<ParsedNdefRecord> records = NdefMessageParser.parse(msgs[0]);
        final int size = records.size();

        for (int i = 0; i < size; i++) {
            final ParsedNdefRecord record = records.get(i);
            XLog.e(">>>>>  "+record.getViewText());
            ToastUtils.show(""+record.getViewText());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /** Hook for adjusting the system UI visibility */
    protected void setSystemUiVisibility() {
    }

    /** Get the ViewModel's Class */
    protected Class<VM> getViewClass() {
        return null;
    }

    /** Get the ViewModel's ViewModelProvider.Factory */
    protected ViewModelProvider.Factory getFactory() {
        return null;
    }



    /**
     * Completion of data initialization and binding in onCreate()
     */
    protected abstract void onCreate();

    abstract protected VB getViewBinding(LayoutInflater layoutInflater);

    protected void startActivitys(Class<?> clazz) {
        startActivitys(clazz, null);
    }

    protected void startActivitys(Class<?> clazz, Bundle options) {
        // -1 means no extra Intent flags are added.
        startActivitys(clazz, options, -1);
    }

    void startActivitys(Class<?> clazz, Bundle options, int extraFlags) {
        if (isMainThread()) {
            Intent intent = new Intent(this, clazz);
            if (extraFlags != -1) {
                intent.addFlags(extraFlags);
            }
            if (options != null) {
                intent.putExtras(options);
            }
            startActivity(intent);
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        } else {
            // Off the main thread the same steps are posted to the UI thread, and this call
            // returns before the activity starts.
            runOnUiThread(() -> {
                Intent intent = new Intent(this, clazz);
                if (extraFlags != -1) {
                    intent.addFlags(extraFlags);
                }
                if (options != null) {
                    intent.putExtras(options);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            });

        }

    }


    @Override
    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a touch down triggers the keyboard check, and that event is still passed to super
        // so views handle it as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获得当前得到焦点的View
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // isShouldHideInput only returns true for a non-null EditText, so v is set
                    // here.
                    assert v != null;
                    KeybordUtil.closeKeybord(v);
                    if (dispatchEditText != null){
                        dispatchEditText.clearFocus();
                    }
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true when the focused view is an EditText and the touch lies outside its bounds in
     * the window. Edges count as outside because the comparisons are strict. Example: a field at
     * left 100, top 200, sized 300 by 80 spans 100 to 400 across and 200 to 280 down, so a touch
     * at (50, 250) returns true and one at (150, 250) returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            dispatchEditText = (EditText) v;
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }
}
