/*
 * Keeps one process-wide WeChat API handle in static fields and uses it to start a WeChat
 * authorization request. initWx must run first: it stores the context, then creates and registers
 * the API. longinWx then checks the stored context and whether WeChat is installed before sending
 * a SendAuth request.
 */
package com.galletor.inkzone.ui.activity.login;

import android.content.Context;

import com.hjq.toast.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录。
 */
public class WxLoginUtil {

    public static Context mContext;
    public static IWXAPI api;//微信登录使用

    public static void initWx(Context context){//注册微信
        mContext = context;
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    public static void longinWx(){
        if (mContext == null) {
            ToastUtils.show( "未初始化");
            return;
        }
        if (!api.isWXAppInstalled()) {
            ToastUtils.show( "未安装微信客户端");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo,snsapi_friend,snsapi_message,snsapi_contact";
        req.state = "none";
        api.sendReq(req);
    }

}
