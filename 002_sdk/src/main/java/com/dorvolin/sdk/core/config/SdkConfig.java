package com.dorvolin.sdk.core.config;

import com.dorvolin.sdk.model.entity.LoginData;

/**
 * The game-facing listener held by {@code SdkGlobals.config}: login success, login finished, logout
 * ({@code AccountManager.logout}) and the SDK's exit request.
 */
public interface SdkConfig {

    /**
     * SSWLSdkApi implements this and installs itself as SdkGlobals.config in init.
     */
    void onLoginSuccess(LoginData data);

    void onLoginFinish();

    void onLogout();

    void onExit();
}
