/*
 * Holds the server's default base URL and the relative endpoint paths that request code combines
 * with it. ApiManger uses HOST as the Retrofit base URL unless the inkzone.api.host system
 * property is set.
 */
package com.galletor.inkzone.api;

class Api {
    public static final String HOST = "https://203.0.113.4:8080/";

    /**
     * 三方登录
     */
    public static final String LOGIN_THIRDPARTY = "/jeecg-boot/ishow/api/user/registPalame";
    /**
     * 获取短信验证码
     */
    public static final String GET_PHONE_CODE = "/jeecg-boot/ishow/api/user/getPhoneCode";
    /**
     * 手机号登录
     */
    public static final String LOGIN_PHONE_CODE = "/jeecg-boot/ishow/api/user/phoneLogin";
    /**
     * 筛选列
     */
    public static final String GET_TITLE = "/jeecg-boot/sys/dictItem/queryDictItemListByCateCode";
    /**
     * 广告Banner
     */
    public static final String GET_BANNER = "/jeecg-boot/ishow/api/brannerInfo/list";
    /**
     * 模板列表
     */
    public static final String GET_TEMP = "/jeecg-boot/ishow/api/templateInfo/list";

    /**
     * Unlike the other paths, this one sits under a /bracelet prefix rather than /jeecg-boot.
     */
    public static final String productSelect = "/bracelet/v3/api/productSelect.do";

}
