package com.dorvolin.template.callback;

import com.dorvolin.template.bean.LoginResult;

/**
 * What the game hears from {@link com.dorvolin.template.SSWLSdkApi}: init, login, logout, exit and pay results.
 */
public interface ISSWLCallback {

    /**
     * Init results come once the permission step of init is over; onInitFail gets the settings
     * request's message.
     */
    void onInitSuccess();

    void onInitFail(String error);

    void onLoginSuccess(LoginResult loginResult);

    void onLoginFail(String error);

    /**
     * A logout reported by SSWLSdkApi passes false here.
     */
    void onLogout(boolean autoShowLogin);

    /** The player confirmed the exit asked by {@code SSWLSdkApi.exit}. */
    void onChannelExit();

    /** The SDK asks the game to exit (for example the real-name page closed without passing). */
    void onGameExit();

    void onPaySuccess();

    void onPayFail(String error);
}
