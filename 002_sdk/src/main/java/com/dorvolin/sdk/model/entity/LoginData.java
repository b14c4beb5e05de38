package com.dorvolin.sdk.model.entity;

/** What a finished login hands to the game-facing listener. */
public class LoginData {
    private final String loginKey;
    private final String token;
    private final String userName;
    private final String userId;
    private final String extraInfo;
    private final int underage;
    private final int age;
    private final int verifyInfo;

    public LoginData(String loginKey, String token, String userName, String userId, String extraInfo,
                     int underage, int age, int verifyInfo) {
        this.loginKey = loginKey;
        this.token = token;
        this.userName = userName;
        this.userId = userId;
        this.extraInfo = extraInfo;
        this.underage = underage;
        this.age = age;
        this.verifyInfo = verifyInfo;
    }

    public String getLoginKey() { return loginKey; }

    public String getToken() { return token; }

    public String getUserName() { return userName; }

    public String getUserId() { return userId; }

    public String getExtraInfo() { return extraInfo; }

    public int getUnderage() { return underage; }

    public int getAge() { return age; }

    public int getVerifyInfo() { return verifyInfo; }
}
