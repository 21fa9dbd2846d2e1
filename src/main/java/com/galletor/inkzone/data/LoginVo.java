package com.galletor.inkzone.data;

/**
 * Body of the phone login request, sent as Gson JSON: {"scode": ..., "phone": ...}.
 */
public class LoginVo {
    private String scode;//短信验证码
    private String phone;//手机号

    public LoginVo(String scode, String phone) {
        this.scode = scode;
        this.phone = phone;
    }
}
