package com.dorvolin.sdk.module.account.model;

/**
 * 登录结果数据实体类。
 */
public class LoginResultData {
    /** 登录方式常量: 手机账号 */
    public static final String PHONE_ACCOUNT = "手机账号";
    /** 登录方式常量: 普通账号 */
    public static final String NORMAL_ACCOUNT = "普通账号";
    /** 登录方式常量: 游客账号 */
    public static final String GUEST_ACCOUNT = "游客账号";
    /** 登录方式常量: 第三方账号 */
    public static final String THIRD_PARTY_ACCOUNT = "第三方账号";

    /** 登录方式 */
    private String loginMethod;
    /** 是否登录成功 */
    private boolean successed;
    /** 用户ID */
    private String uid;
    /** 用户名 */
    private String userName;

    /**
     * 构造函数
     *
     * @param loginMethod 登录方式 (例如 PHONE_ACCOUNT, NORMAL_ACCOUNT 等)
     * @param isSuccessed 是否登录成功
     * @param uid 用户ID
     * @param userName 用户名
     */
    public LoginResultData(String loginMethod, boolean isSuccessed, String uid, String userName) {
        // No check is done here, so loginMethod may hold any string or null, not only one of the
        // four constants above.
        this.loginMethod = loginMethod;
        // The getter pair is isSuccessed/setSuccessed, so bean tools see the property as
        // successed.
        this.successed = isSuccessed;
        // uid and userName are kept as given; a null prints as the text null in toString.
        this.uid = uid;
        this.userName = userName;
    }

    /**
     * This may return null or text other than the four constants, so compare with equals, not ==.
     */
    public String getLoginMethod() {
        return loginMethod;
    }

    /**
     * Every field can be changed after construction, so a later holder of this object can alter
     * the result.
     */
    public void setLoginMethod(String loginMethod) {
        this.loginMethod = loginMethod;
    }

    public boolean isSuccessed() {
        return successed;
    }

    public void setSuccessed(boolean successed) {
        this.successed = successed;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // The success flag is labelled isSuccessed, so log searches should use that label, not
        // the field name successed.
        return "LoginResultData{" +
                "loginMethod='" + loginMethod + '\'' +
                ", isSuccessed=" + successed +
                ", uid='" + uid + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }
}
