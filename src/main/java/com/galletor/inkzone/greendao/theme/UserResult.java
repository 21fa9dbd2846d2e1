package com.galletor.inkzone.greendao.theme;

/**
 * The logged-in user as the phone and third-party logins return it. Stored in greenDAO
 * (UserResultDao) while logged in.
 */
public class UserResult {

    /**
     * Local row key (AUTOINCREMENT). transient: not part of the server's JSON.
     */
    private transient Long localId;
    private String token;
    private String mobile;//手机号
    private String nickname;//昵称
    private String avatar;//头像url

    public UserResult(Long localId, String token, String mobile, String nickname,
            String avatar) {
        this.localId = localId;
        this.token = token;
        this.mobile = mobile;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    public UserResult() {
    }

    public Long getLocalId() {
        return this.localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
