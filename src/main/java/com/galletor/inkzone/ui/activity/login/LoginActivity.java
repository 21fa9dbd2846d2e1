/*
 * Runs the login screen. It builds the agreement text, wires every button to onClick, and observes
 * the three LiveData streams of LoginViewModel, which is created through LoginViewModelFactory.
 * Any button that starts a login or a code request must first pass verifyProtocol, which reads the
 * agreement checkbox's activated state. Each observer callback hides the loading dialog and toasts
 * any error. On a successful login it opens MainActivity and finishes. A touch outside the focused
 * EditText closes the soft keyboard, and the bottom sheet shows the agreement and privacy pages.
 */
package com.galletor.inkzone.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.LogUtils;
import com.galletor.inkzone.IConfiguration;
import com.galletor.inkzone.R;
import com.galletor.inkzone.base.BaseActivity;
import com.galletor.inkzone.databinding.ActivityLoginBinding;
import com.galletor.inkzone.ui.activity.MainActivity;
import com.galletor.inkzone.utils.CountDownTimerUtils;
import com.galletor.inkzone.utils.KeybordUtil;
import com.galletor.inkzone.utils.PopupWindowManager;
import com.galletor.inkzone.utils.SpannableStringUtil;
import com.galletor.inkzone.widget.dilaog.IBottomSheetDialog;
import com.hjq.toast.ToastUtils;

public class LoginActivity extends BaseActivity<ActivityLoginBinding, LoginViewModel> implements View.OnClickListener {

    /**
     * Holds the last EditText that isShouldHideInput saw focused, so its focus can be cleared when
     * a touch lands outside it.
     */
    private EditText dispatchEditText = null;
    /**
     * True while the phone-and-code form is shown. onClick flips it together with viewSwitcher, so
     * the two must stay in step, and log_in reads it to choose between loginPhone and loginEmail.
     */
    private boolean phoneLogin = true;
    /**
     * Created on the first successful code request and reused after that, so later requests
     * restart the same timer on the same button.
     */
    private CountDownTimerUtils mCountDownTimerUtils;
    /**
     * Created lazily by showBottomSheet and reused for both documents; onDestroy dismisses and
     * drops it.
     */
    private IBottomSheetDialog iBottomSheetDialog;
    @Override
    protected void setSystemUiVisibility() {
        super.setSystemUiVisibility();
        // Masking uiMode with UI_MODE_NIGHT_YES leaves a nonzero value only in night mode.
        int nightMode = getApplicationContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_YES;
        boolean isNight = nightMode != 0;
        // Applies only in day mode and only on API 23 and above, where the flag exists. The call
        // replaces the decor view's whole set of visibility flags.
        if (!isNight && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 黑色字体
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // The status bar colour can only be set from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected Class<LoginViewModel> getViewClass() {
        return LoginViewModel.class;
    }

    @Override
    protected ViewModelProvider.Factory getFactory() {
        return new LoginViewModelFactory();
    }

    @Override
    protected ActivityLoginBinding getViewBinding(LayoutInflater inflate) {
        return ActivityLoginBinding.inflate(inflate);
    }

    @Override
    protected void onCreate() {
        // The callback receives the tapped substring. Comparing it with the two resource strings
        // decides which document opens in the bottom sheet, and a tap on any other span does
        // nothing.
        SpannableStringUtil.setText(this, (postions, string) -> {
            if (string.equals(getResources().getString(R.string.string_user_agreement))) {
                showBottomSheet(getResources().getString(R.string.string_user_agreement), "http://203.0.113.10:8080/jeecg-boot/just/agreement_zh.html");
            } else if (string.equals(getResources().getString(R.string.string_user_privacy))) {
                showBottomSheet(getResources().getString(R.string.string_user_privacy), "http://203.0.113.10:8080/jeecg-boot/just/privacy_zh.html");
            }
        }, binding.textProtocol, getResources().getString(R.string.string_read_and_agree), getResources().getString(R.string.string_and), getResources().getString(R.string.string_user_agreement), getResources().getString(R.string.string_user_privacy));
        // Restores the agreement choice last stored by the img_protocol click.
        binding.imgProtocol.setActivated(IConfiguration.authorizationAgreementStatus());

        binding.loginMethod.setOnClickListener(this);
        binding.imgProtocol.setOnClickListener(this);
        binding.phoneVerificationGet.setOnClickListener(this);
        binding.logIn.setOnClickListener(this);
        binding.wechatLogin.setOnClickListener(this);
        binding.moreLogin.setOnClickListener(this);
        binding.guestLogin.setOnClickListener(this);
        // Observers are registered after the listeners, with this activity as the lifecycle owner.
        addObserves();
    }

    private void addObserves() {
        viewModel.getFormState().observe(this, new Observer<FormState>() {
            @Override
            public void onChanged(@Nullable FormState loginFormState) {
                // Every observer hides the loading dialog first, so any reply or validation error
                // ends the dialog that onClick started.
                hideLoadingDialog();
                if (loginFormState == null) {
                    return;
                }
                // Both fields are string resource ids. The view model only ever fills the username
                // slot, so at most one toast appears.
                if (loginFormState.getUsernameError() != null) {
                    ToastUtils.show(getString(loginFormState.getUsernameError()));
                }
                if (loginFormState.getPasswordError() != null) {
                    ToastUtils.show(getString(loginFormState.getPasswordError()));
                }
            }
        });

        viewModel.getCodeResult().observe(this, new Observer<CodeResult>() {
            @Override
            public void onChanged(@Nullable CodeResult codeResult) {
                hideLoadingDialog();
                if (codeResult == null) {
                    return;
                }
                LogUtils.e(">>>>>>1");
                // An error is toasted, and a success starts the resend countdown on the get-code
                // button.
                if (codeResult.getError() != null) {
                    ToastUtils.show(codeResult.getError());
                }
                LogUtils.e(">>>>>>2");
                if (codeResult.getSuccess() != null) {
                    // Lazy creation binds the timer to phoneVerificationGet once, and later
                    // successes restart that same timer.
                    if (mCountDownTimerUtils == null) mCountDownTimerUtils = new CountDownTimerUtils(binding.phoneVerificationGet);
                    mCountDownTimerUtils.start();
                    LogUtils.e(">>>>>>3");
                }
            }
        });

        viewModel.getLoginResult().observe(this, new Observer<LoginResult>() {
            @Override
            public void onChanged(@Nullable LoginResult loginResult) {
                hideLoadingDialog();
                if (loginResult == null) {
                    return;
                }
                if (loginResult.getError() != null) {
                    ToastUtils.show(loginResult.getError());
                }
                // On success MainActivity replaces this screen, so pressing back does not return
                // to login.
                if (loginResult.getSuccess() != null) {
                    startActivitys(MainActivity.class);
                    finish();
                }
            }
        });
    }

    @Override
    public void showBottomSheet(String title, String url){
        // One dialog instance is reused, so its title and URL are reset on every call before it is
        // shown.
        if (iBottomSheetDialog == null) iBottomSheetDialog = new IBottomSheetDialog(this);
        iBottomSheetDialog.setTitle(title);
        iBottomSheetDialog.setUrl(url);
        iBottomSheetDialog.show();
    }
    @Override
    public void hideBottomSheet(){
        if (iBottomSheetDialog != null && iBottomSheetDialog.isShowing())iBottomSheetDialog.dismiss();
    }

    /**
     * 解决用户登录界面点击空白处没有隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the press that starts a gesture decides whether to hide the keyboard. That press is
        // still passed on through super, so the touched view receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // getCurrentFocus may return null, and isShouldHideInput then returns false, so this
            // branch only runs while an EditText has focus.
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    if(v==null) throw new AssertionError();
                    KeybordUtil.closeKeybord(v);
                    // Clears focus from the remembered field so it no longer holds focus once the
                    // keyboard is closed.
                    if (dispatchEditText != null) dispatchEditText.clearFocus();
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

    @Override
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // As a side effect, remembers the focused field in dispatchEditText for dispatchTouchEvent
        // to clear.
        if (v != null && (v instanceof EditText)) {
            dispatchEditText = (EditText) v;
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            // Bounds are in window coordinates. For example, a field at (40, 300) sized 600x120
            // spans x 40..640 and y 300..420, so a touch at (100, 500) is outside and returns
            // true. The edges are exclusive, so a touch exactly on a border also counts as
            // outside.
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Observers are removed after super.onDestroy. The dialog is then dismissed if it is
        // showing, and the reference is released.
        removeObserves();
        hideBottomSheet();
        iBottomSheetDialog = null;
    }

    private void removeObserves() {
        viewModel.getFormState().removeObservers(this);
        viewModel.getCodeResult().removeObservers(this);
        viewModel.getLoginResult().removeObservers(this);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.login_method){//登录方式点击
            // Flipping the flag, the button label and the switcher together keeps all three
            // describing the same form.
            phoneLogin = !phoneLogin;
            binding.loginMethod.setText(phoneLogin ? getResources().getString(R.string.string_login_phone_code) : getResources().getString(R.string.string_login_phone_pass));
            // ViewSwitcher.showNext alternates between its children, matching the flipped flag.
            binding.viewSwitcher.showNext();
        }else if(view.getId() == R.id.img_protocol){//协议点击
            boolean iActivated = binding.imgProtocol.isActivated();
            binding.imgProtocol.setActivated(!iActivated);
            // Stores the new choice so that onCreate restores it on the next launch.
            IConfiguration.authorizationAgreementStatus(!iActivated);
        }else if(view.getId() == R.id.phone_verification_get){//获取验证码
            // Only the phone field is sent. Validation errors come back through formState and
            // successes through codeResult.
            if(verifyProtocol()) viewModel.getPhoneCode(binding.phoneVerification.getText().toString());
        }else if(view.getId() == R.id.log_in){//登录点击
            if(verifyProtocol()){
                // Only the observers hide this dialog, so it stays up until the view model posts a
                // value.
                showLoadingDialog(getString(R.string.string_logining));
                if (phoneLogin) viewModel.loginPhone(binding.phoneVerification.getText().toString(), binding.phoneVerificationCode.getText().toString());
                else viewModel.loginEmail(binding.accountEmail.getText().toString(), binding.accountEmailPass.getText().toString());
            }
        }else if(view.getId() == R.id.wechat_login){//微信登录
            if(verifyProtocol()){
                showLoadingDialog(getString(R.string.string_logining));
                // Starts the WeChat authorization request. WxLoginUtil toasts and returns if it
                // was not initialised or if WeChat is not installed.
                WxLoginUtil.longinWx();
            }
        }else if(view.getId() == R.id.more_login){
            showLoginPop();
        }else if(view.getId() == R.id.guestLogin){//游客登录
            if(verifyProtocol()){
                showLoadingDialog(getString(R.string.string_logining));
                // Guest entry skips the view model and opens MainActivity directly once the
                // agreement check passes.
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }
    }

    private void showLoginPop(){
        // Inflated with a null parent because the popup window supplies its own container.
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_login_item, null);
        popView.findViewById(R.id.facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.show("Facebook登陆待开发...");
            }
        });
        popView.findViewById(R.id.tiktok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.show("Tiktok登陆待开发...");
            }
        });
        popView.findViewById(R.id.sinaweibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.show("Sinaweibo登陆待开发...");
            }
        });
        // The popup is held by a shared singleton. Dismissing it, or any touch seen by the
        // interceptor, closes it, and returning false lets that touch carry on to its view.
        PopupWindowManager.getInstance().init(popView)
                .setOnDismissListener(() -> PopupWindowManager.getInstance().close())
                .setTouchInterceptor((v, event) -> {
                    PopupWindowManager.getInstance().close();
                    return false;
                })
                .setBackgroundDrawable(Color.WHITE).showAtLocation(binding.container, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Returns whether the agreement box is ticked. If it is not, it shakes the protocol row and
     * toasts a reminder so that the caller aborts.
     */
    boolean verifyProtocol(){
        boolean iActivated = binding.imgProtocol.isActivated();
        if(!iActivated){
            SpannableStringUtil.startShakeByPropertyAnim(binding.viewProtocolState, 0.9f, 1.1f, 10, 1000);
            ToastUtils.show(getString(R.string.string_user_protocol));
            return false;
        }
       return true;
    }
}
