package com.galletor.inkzone.data;

/**
 * Body of the third-party login request (registPalame), sent as Gson JSON: the account id the
 * platform gives the user, the profile shown in the app, and which platform it is.
 */
public class UserThree {
    private String openid;
    private String nickname;
    private String avatar;
    private String type;//三方平台，如 wechat

    public UserThree(String openid, String nickname, String avatar, String type) {
        this.openid = openid;
        this.nickname = nickname;
        this.avatar = avatar;
        this.type = type;
    }
}
