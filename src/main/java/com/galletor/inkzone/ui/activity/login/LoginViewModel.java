/*
 * Validates login input and calls LoginRepository, reporting results through three LiveData
 * streams that LoginActivity observes. formState carries local validation errors, codeResult
 * carries verification-code replies and loginResult carries phone-login replies. A failed check
 * posts one FormState and returns before any repository call. Otherwise the repository callback
 * posts exactly one value to the matching stream.
 */
package com.galletor.inkzone.ui.activity.login;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.galletor.inkzone.R;
import com.galletor.inkzone.api.ApiRequestsCallback;
import com.galletor.inkzone.data.LoginRepository;
import com.galletor.inkzone.greendao.theme.UserResult;

import java.util.regex.Pattern;

public class LoginViewModel extends ViewModel {

    /**
     * Values are set with setValue, so they update synchronously and must be set from the main
     * thread.
     */
    private  MutableLiveData<CodeResult> codeResult = new MutableLiveData<>();
    private  MutableLiveData<FormState> formState = new MutableLiveData<>();
    private  MutableLiveData<LoginResult> loginResult = new MutableLiveData<>();
    private LoginRepository loginRepository;

    public LoginViewModel(LoginRepository loginRepository) {
        this.loginRepository = loginRepository;
    }

    /**
     * Returned as MutableLiveData to the activity in the same package; only this class sets
     * values.
     */
    MutableLiveData<CodeResult> getCodeResult(){
        return  codeResult;
    }
    MutableLiveData<FormState> getFormState(){
        return  formState;
    }
    LiveData<LoginResult> getLoginResult(){
        return  loginResult;
    }

    public void getPhoneCode(String phone) {
        // Checks run in order, and the first failure posts its message and returns, so an empty
        // phone number never reaches the pattern.
        if(phone == null ||phone.isEmpty()){
            formState.setValue(new FormState(R.string.string_phone_not_null, null));
            return;
        }else if(!isMobileNo(phone)){
            formState.setValue(new FormState(R.string.string_phone_not_correct, null));
            return;
        }
        loginRepository.getCode(phone, new ApiRequestsCallback<String>() {
            @Override
            public void onApiSuccess(String reply) {
                // Whatever string the repository returns on success becomes the success payload;
                // the activity only checks that it is non-null.
                codeResult.setValue(new CodeResult(new LoggedInUserView(reply)));
            }
            @Override
            public void onApiError(int errorCode, String errorMessage) {
                codeResult.setValue(new CodeResult(errorMessage));
            }
        });
    }

    public void loginPhone(String phone, String code) {
        if(phone == null ||phone.isEmpty()){
            formState.setValue(new FormState(R.string.string_phone_not_null, null));
            return;
        }else if(!isMobileNo(phone)){
            formState.setValue(new FormState(R.string.string_phone_not_correct, null));
            return;
        }else if(code == null || code.isEmpty()){
            formState.setValue(new FormState(R.string.string_code_not_null, null));
            return;
        }else if(code.length() != 6){
            formState.setValue(new FormState(R.string.string_code_error, null));
            return;
        }
        loginRepository.login(phone, code, new ApiRequestsCallback<UserResult>() {
            @Override
            public void onApiSuccess(UserResult resultModel) {
                // On success the user's mobile number becomes the displayed value.
                loginResult.setValue(new LoginResult(new LoggedInUserView(resultModel.getMobile())));
            }
            @Override
            public void onApiError(int errorCode, String errorMessage) {
                loginResult.setValue(new LoginResult(errorMessage));
            }
        });

    }

    public void loginEmail(String email, String pass) {
        if(email.contains("@")){//邮箱
           return;
        }else{//密码
            if(pass == null ||pass.isEmpty()){
                formState.setValue(new FormState(R.string.string_pass_not_null, null));
                return;
            }else{
                // Removing spaces detects an all-space password: "   " becomes empty and posts
                // string_pass_has_spacing. The length limits use the original string, so 6 to 16
                // characters pass with spaces counted.
                String replaceAll = pass.replaceAll(" ", "");
                if(replaceAll.length() <= 0){
                    formState.setValue(new FormState(R.string.string_pass_has_spacing, null));
                    return;
                }else if(pass.length() < 6){
                    formState.setValue(new FormState(R.string.string_pass_not_min_let, null));
                    return;
                }else if(pass.length() > 16){
                    formState.setValue(new FormState(R.string.string_pass_not_max_let, null));
                    return;
                }
            }
        }
    }

    boolean isMobileNo(String mobileNo) {
        // Accepts 11 digits: one of the listed three-digit prefixes followed by exactly eight
        // digits. For example, 15912345678 matches, but 15412345678 does not because 15 excludes
        // 4. The pattern is compiled again on every call.
        Pattern mobilePattern = Pattern.compile("^((13[0-9])|(14[57])|(15[0-35-8])|(17[035-8])|(18[0-9])|(147))\\d{8}$");
        return mobilePattern.matcher(mobileNo).matches();
    }
}
