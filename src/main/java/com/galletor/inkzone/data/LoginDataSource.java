/*
 * Forwards verification-code and phone login requests to the ApiHelp singleton with the caller's
 * callback unchanged, and on logout wipes locally stored login data.
 */
package com.galletor.inkzone.data;

import com.galletor.inkzone.IConfiguration;
import com.galletor.inkzone.api.ApiHelp;
import com.galletor.inkzone.api.ApiRequestsCallback;
import com.galletor.inkzone.greendao.DaoUtilsStore;
import com.galletor.inkzone.greendao.theme.UserResult;

/**
 * Class that handles authentication w/ login credentials and retrieves user information.
 */
public class LoginDataSource {


    public void getCode(String phone, ApiRequestsCallback<String> resultListenter) {
        ApiHelp.getInstance().getPhoneCode(phone, resultListenter);
    }

    public void login(String phone, String code, ApiRequestsCallback<UserResult> resultListenter) {
        ApiHelp.getInstance().phoneLogin(phone, code,resultListenter);
    }

    /**
     * Deletes every row in the store that LoginRepository fills with UserResult objects, and
     * overwrites the token under "login-token-app", the key LoginRepository writes on login.
     */
    public void logout() {
        DaoUtilsStore.getInstance().getResultCommonDaoUtils().deleteAll();
        IConfiguration.putString("login-token-app","");
    }
}
