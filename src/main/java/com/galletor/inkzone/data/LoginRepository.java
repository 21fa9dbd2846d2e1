/*
 * Keeps one shared LoginRepository over a LoginDataSource and remembers the last logged-in
 * UserResult in memory. login passes the request to the data source, then caches and persists a
 * non-null result before notifying the caller. logout clears the cached user first and then the
 * persisted data. isLoggedIn reads only the in-memory field, which starts null.
 */
package com.galletor.inkzone.data;

import com.galletor.inkzone.IConfiguration;
import com.galletor.inkzone.api.ApiRequestsCallback;
import com.galletor.inkzone.greendao.DaoUtilsStore;
import com.galletor.inkzone.greendao.theme.UserResult;
import com.galletor.inkzone.utils.Base64Utils;

/**
 * Class that requests authentication and user information from the remote data source and
 * maintains an in-memory cache of login status and user credentials information.
 */
public class LoginRepository {

    private static volatile LoginRepository instance;

    private LoginDataSource dataSource;

    private UserResult user = null;

    // private constructor : singleton access
    private LoginRepository(LoginDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * The dataSource argument matters only on the first call; later calls return the existing
     * instance and ignore it.
     */
    public static LoginRepository getInstance(LoginDataSource dataSource) {
        if (instance == null) {
            instance = new LoginRepository(dataSource);
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return user != null;
    }


    private void setLoggedInUser(UserResult user) {
        this.user = user;

        // The user is cached even when the token is null or empty, but in that case nothing is
        // written to storage.
        if (null !=user&&null!=user.getToken()&&!user.getToken().isEmpty()){
            IConfiguration.putString("login-token-app",  Base64Utils.encryptStr(user.getToken()));
            DaoUtilsStore.getInstance().getResultCommonDaoUtils().insertOrReplace(user);
        }
    }

    public void login(String username, String password, ApiRequestsCallback<UserResult> resultListenter) {
        // handle login
        dataSource.login(username, password, new ApiRequestsCallback<UserResult>() {
            @Override
            public void onApiSuccess(UserResult result) {
                if (null != result) {
                    // Caching happens before the caller is notified, so isLoggedIn is already true
                    // inside its onApiSuccess; a null result is still forwarded.
                    setLoggedInUser(result);
                }
                resultListenter.onApiSuccess(result);
            }

            @Override
            public void onApiError(int errorResCode, String errorMessage) {
                resultListenter.onApiError(errorResCode, errorMessage);
            }
        });
    }

    public void logout() {
        user = null;
        dataSource.logout();
    }

    public void getCode(String phone, ApiRequestsCallback<String> resultListenter){
        dataSource.getCode(phone,resultListenter);
    }
}
