/*
 * Shows a fullscreen splash, then opens MainActivity or LoginActivity based on the first cached
 * user record. onCreate(Bundle) installs the system splash screen. onCreate() adds a file log
 * printer, wires the button, observes viewModel.liveData and requests the record. Each result is
 * checked against the stored "first-open-app" flag: if it is unset, the button appears; if it is
 * set, the screen moves on after one second, choosing by whether the token is non-empty. The
 * button sets the flag before asking again, so its own result moves on.
 */
package com.galletor.inkzone.ui.activity.splash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.core.splashscreen.SplashScreen;

import com.elvishew.xlog.XLog;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.galletor.inkzone.IConfiguration;
import com.galletor.inkzone.base.BaseActivity;
import com.galletor.inkzone.databinding.ActivitySplashfullscreenBinding;
import com.galletor.inkzone.ui.activity.MainActivity;
import com.galletor.inkzone.ui.activity.login.LoginActivity;
import com.galletor.inkzone.utils.FileUtils;

public class SplashFullscreenActivity extends BaseActivity<ActivitySplashfullscreenBinding, SplashFullscreenViewModel> {

    @Override
    protected void setSystemUiVisibility() {
        super.setSystemUiVisibility();
        // Hides both the status bar and the navigation bar. With the immersive sticky flags, a
        // swipe shows the bars briefly and they hide again without these flags being cleared.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LOW_PROFILE |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_IMMERSIVE |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected Class<SplashFullscreenViewModel> getViewClass() {
        return SplashFullscreenViewModel.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, as the androidx splash screen API requires.
        SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ActivitySplashfullscreenBinding getViewBinding(LayoutInflater inflater) {
        return ActivitySplashfullscreenBinding.inflate(inflater);
    }

    void loadState(boolean isLoad) {
        if (isLoad) {
            binding.turnOnNow.setVisibility(View.GONE);
            binding.loadings.setVisibility(View.VISIBLE);
        } else {
            binding.turnOnNow.setVisibility(View.VISIBLE);
            binding.loadings.setVisibility(View.GONE);
        }
    }

    void addLogcatFile() {
        // Log files go to a logcat folder under the external cache directory, and XLog.printers
        // sends later XLog output to this printer.
        String path = FileUtils.getExternalCacheDir(this) + "/logcat/";
        System.out.println("path:::" + path);
        Printer filePrinter = new FilePrinter.Builder(path).build();
        XLog.printers(filePrinter);

    }

    @Override
    protected void onCreate() {

        addLogcatFile();
        binding.turnOnNow.setOnClickListener((v) -> {
            // The loading state and the flag are set before the request, so the result it posts
            // moves on rather than bringing the button back.
            loadState(true);
            IConfiguration.putBoolean("first-open-app", true);
            viewModel.getLoginResult();
        });
        viewModel.liveData.observe(this, (data) -> {
            boolean isFirstPower = IConfiguration.getBoolean("first-open-app");
            if (isFirstPower) {
                // A null record, a null token and an empty token all lead to login.
                if (data != null && data.getToken() != null && !data.getToken().isEmpty()) {
                    binding.getRoot().postDelayed(this::goHome, 1000);
                } else {
                    binding.getRoot().postDelayed(this::goLogin, 1000);
                }
            } else {
                loadState(false);
            }
        });
        // On a first launch the flag is unset, so this result only shows the button. Later
        // launches move on without any tap.
        viewModel.getLoginResult();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewModel.liveData.removeObservers(this);
        viewModel = null;
    }

    private void goLogin() {
        // Back, a rebuild or a second result within the delay leaves nothing to open.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        startActivitys(LoginActivity.class);
        finish();
    }

    private void goHome() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        startActivitys(MainActivity.class);
        finish();
    }

    @Override
    public void finish() {
        // Applies to every finish, including those from goHome and goLogin. The 0 means no enter
        // animation for the next screen, and this screen slides out to the right.
        overridePendingTransition(0, android.R.anim.slide_out_right);
        super.finish();
    }
}
