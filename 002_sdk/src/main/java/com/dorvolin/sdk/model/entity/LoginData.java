package com.dorvolin.sdk.model.entity;

/** What a finished login hands to the game-facing listener: the account's name. */
public class LoginData {
    private final String userName;

    public LoginData(String loginKey, String token, String userName, String userId, String extraInfo,
                     int underage, int age, int verifyInfo) {
        // Only the user name is kept and can be read back.
        this.userName = userName;
    }

    public String getUserName() { return userName; }
}
