/*
 * Gives the rest of the app callback-style access to the server. Each public method asks the
 * ApiManger singleton for a prepared Observable, subscribes to it at once, and passes the outcome
 * to an ApiRequestsCallback. Successes and server-side errors arrive through ApiResponseObserver,
 * on the Android main thread, because ApiManger's Observables are observed there. Problems raised
 * before any request is sent, such as a missing service or no stored login token, come out of
 * ApiManger as an ApiException and are reported with code 999. Every method accepts a null
 * callback and then drops the result.
 */
package com.galletor.inkzone.api;

import com.elvishew.xlog.XLog;
import com.galletor.inkzone.data.TemplateInfo;
import com.galletor.inkzone.data.TemplateLabel;
import com.galletor.inkzone.data.UserThree;
import com.galletor.inkzone.greendao.banner.TemplateBanner;
import com.galletor.inkzone.greendao.theme.TemplateRecordsInfo;
import com.galletor.inkzone.greendao.theme.UserResult;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiHelp {

    /**
     * Lazily created single instance. It is volatile so that the double-checked locking in
     * getInstance hands other threads a fully constructed object.
     */
    private static volatile ApiHelp apiHelp = null;

    /**
     * 单例模式 双重判定
     */
    public static ApiHelp getInstance() {
        // The outer check skips locking once the instance exists. The inner check, made while
        // holding the lock, stops two threads that both saw null from each building an instance.
        if (apiHelp == null) {
            synchronized (ApiHelp.class) {
                if (apiHelp == null) {
                    apiHelp = new ApiHelp();
                }
            }
        }
        return apiHelp;
    }

    private ApiHelp() {
        // Field initializers run before the constructor body wherever they appear in the source,
        // so the null initializer declared below does not overwrite this assignment. The first
        // call here also builds ApiManger, which creates the HTTP client and the Retrofit service.
        this.apiManger = ApiManger.getInstance();
    }

    /**
     * api管理类
     */
    private ApiManger apiManger = null;

    /**
     * 上传文件
     */
    public void upFile(File file, final ApiRequestsCallback<String> listenter) {
        // The try covers only the building of the Observable. ApiManger throws ApiException
        // synchronously when the service was not created or no login token is stored. Failures
        // during the request itself come back through _onError instead.
        try {
            // subscribe starts the upload straight away; the callback runs later, on the main
            // thread.
            apiManger.upFile(file).subscribe(new ApiResponseObserver<String>() {
                @Override
                public void onSuccess(String data) {
                    XLog.d("onSucceed》》》:" + data);
                    // Unlike the other methods, an upload counts as successful only with a
                    // non-empty result string. A null or empty result is reported as code 10004,
                    // the same code ApiResponseObserver uses for an unclassified failure.
                    if (listenter != null && data != null && !data.isEmpty()) {
                        listenter.onApiSuccess(data);
                    } else if (listenter != null) {
                        listenter.onApiError(10004, "请求失败");
                    }
                }

                @Override
                public void _onError(int code, String msg) {
                    if (listenter != null) {
                        listenter.onApiError(code, msg);
                    }
                }
            });
        } catch (ApiException e) {
            if (listenter != null) {
                // Code 999 marks an error raised before the request was sent. Codes from _onError
                // are either the server's own code or one of the transport codes 10001 to 10004.
                listenter.onApiError(999, e.getMessage());
            }
        }
    }

    /**
     * 保存/编辑模板
     */
    public void edirTemplates(TemplateRecordsInfo templateRecordsInfo, final ApiRequestsCallback<String> listenter) {
        try {
            apiManger.edirTemplates(templateRecordsInfo).subscribe(new ApiResponseObserver<String>() {
                @Override
                public void onSuccess(String data) {
                    // Any result, null included, is handed on unchanged; only upFile filters out
                    // empty data.
                    if (listenter != null) {
                        listenter.onApiSuccess(data);
                    }
                }

                @Override
                public void _onError(int code, String msg) {
                    if (listenter != null) {
                        listenter.onApiError(code, msg);
                    }
                }
            });
        } catch (ApiException e) {
            if (listenter != null) {
                listenter.onApiError(999, e.getMessage());
            }
        }
    }

    /**
     * 保存/添加模板
     */
    public void addTemplates(TemplateRecordsInfo templateRecordsInfo, final ApiRequestsCallback<String> listenter) {
        try {
            // Mirrors edirTemplates. ApiManger sends the same JSON body, but through
            // ApiServices.addTemplates instead of edirTemplates.
            apiManger.addTemplates(templateRecordsInfo).subscribe(new ApiResponseObserver<String>() {
                @Override
                public void onSuccess(String data) {
                    if (listenter != null) {
                        listenter.onApiSuccess(data);
                    }
                }

                @Override
                public void _onError(int code, String msg) {
                    if (listenter != null) {
                        listenter.onApiError(code, msg);
                    }
                }
            });
        } catch (ApiException e) {
            if (listenter != null) {
                listenter.onApiError(999, e.getMessage());
            }
        }
    }


    /**
     * 获取templates
     */
    public void getTemplates(String type, int pageNo, int pageSize, final ApiRequestsCallback<TemplateInfo> listenter) {
        try {
            // pageNo and pageSize are passed straight to ApiManger.getTemplates as its page and
            // limit arguments, with no range checks here.
            apiManger.getTemplates(type, pageNo, pageSize).subscribe(new ApiResponseObserver<TemplateInfo>() {
                @Override
                public void onSuccess(TemplateInfo data) {
                    if (listenter != null) {
                        listenter.onApiSuccess(data);
                    }
                }

                @Override
                public void _onError(int code, String msg) {
                    if (listenter != null) {
                        listenter.onApiError(code, msg);
                    }
                }
            });
        } catch (ApiException e) {
            if (listenter != null) {
                listenter.onApiError(999, e.getMessage());
            }
        }
    }

    /**
     * 获取queryDictItemListByCateCode
     */
    public void queryDictItemListByCateCode(String dictCode, final ApiRequestsCallback<List<TemplateLabel>> listenter) {
        try {
            // dictCode is forwarded unchanged as the code argument.
            apiManger.queryDictItemListByCateCode(dictCode).subscribe(new ApiResponseObserver<List<TemplateLabel>>() {
                @Override
                public void onSuccess(List<TemplateLabel> data) {
                    if (listenter != null) {
                        listenter.onApiSuccess(data);
                    }
                }

                @Override
                public void _onError(int code, String msg) {
                    if (listenter != null) {
                        listenter.onApiError(code, msg);
                    }
                }
            });
        } catch (ApiException e) {
            if (listenter != null) {
                listenter.onApiError(999, e.getMessage());
            }
        }
    }

    /**
     * 获取queryBannerList
     */
    public void queryBannerList(final ApiRequestsCallback<TemplateBanner> listenter) {
        try {
            // Like the template calls, this needs a stored login token; without one it reports
            // error 999.
            apiManger.queryBannerList().subscribe(new ApiResponseObserver<TemplateBanner>() {
                @Override
                public void onSuccess(TemplateBanner data) {
                    if (listenter != null) {
                        listenter.onApiSuccess(data);
                    }
                }

                @Override
                public void _onError(int code, String msg) {
                    if (listenter != null) {
                        listenter.onApiError(code, msg);
                    }
                }
            });
        } catch (ApiException e) {
            if (listenter != null) {
                listenter.onApiError(999, e.getMessage());
            }
        }
    }

    /**
     * 获取getPhoneCode
     */
    public void getPhoneCode(String phone, final ApiRequestsCallback<String> listenter) {
        try {
            // ApiManger's getPhoneCode does not check for a login token, so the 999 path is
            // reached only when the service is missing.
            apiManger.getPhoneCode(phone).subscribe(new ApiResponseObserver<String>() {
                @Override
                public void onSuccess(String data) {
                    if (listenter != null) {
                        listenter.onApiSuccess(data);
                    }
                }

                @Override
                public void _onError(int code, String msg) {
                    if (listenter != null) {
                        listenter.onApiError(code, msg);
                    }
                }
            });
        } catch (ApiException e) {
            if (listenter != null) {
                listenter.onApiError(999, e.getMessage());
            }
        }
    }

    /**
     * 获取phoneLogin
     */
    public void phoneLogin(String phone, String scode, final ApiRequestsCallback<UserResult> listenter) {
        try {
            // ApiManger packs phone and scode into a JSON body. A successful UserResult is
            // delivered as it arrives, with nothing stored here.
            apiManger.phoneLogin(phone, scode).subscribe(new ApiResponseObserver<UserResult>() {
                @Override
                public void onSuccess(UserResult data) {
                    if (listenter != null) {
                        listenter.onApiSuccess(data);
                    }
                }

                @Override
                public void _onError(int code, String msg) {
                    if (listenter != null) {
                        listenter.onApiError(code, msg);
                    }
                }
            });
        } catch (ApiException e) {
            if (listenter != null) {
                listenter.onApiError(999, e.getMessage());
            }
        }
    }

    /**
     * 获取registPalame
     */
    public void registPalame(UserThree userThree, final ApiRequestsCallback<UserResult> listenter) {
        try {
            // ApiManger serializes userThree to JSON with Gson. Like phoneLogin, this call works
            // without a stored token.
            apiManger.registPalame(userThree).subscribe(new ApiResponseObserver<UserResult>() {
                @Override
                public void onSuccess(UserResult data) {
                    if (listenter != null) {
                        listenter.onApiSuccess(data);
                    }
                }

                @Override
                public void _onError(int code, String msg) {
                    if (listenter != null) {
                        listenter.onApiError(code, msg);
                    }
                }
            });
        } catch (ApiException e) {
            if (listenter != null) {
                listenter.onApiError(999, e.getMessage());
            }
        }
    }


    /**
     * Returns true only if the text parses as JSON. Only JSONException is caught, so a null
     * content throws from contains instead of returning false.
     */
    private boolean isJson(String content) {
        try {
            // Text that contains both '[' and ']' anywhere is parsed as a JSONArray; any other
            // text is parsed as a JSONObject.
            if (content.contains("[") && content.contains("]")) {
                new JSONArray(content);
            } else {
                new JSONObject(content);
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

}
