/*
 * The game calls initApplication, then init, then login and exit. init stores the game's
 * ISSWLCallback and registers this object as SdkGlobals.config. From then on, the SDK's login,
 * logout and exit results arrive here through the SdkConfig methods and are turned into
 * ISSWLCallback calls. After a login, the float ball is shown. A logout or a confirmed exit tears
 * the float ball down. Pay results are relayed through the two public pay methods.
 */
package com.dorvolin.template;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.callback.PermissionCallback;
import com.dorvolin.sdk.callback.SdkGlobals;
import com.dorvolin.sdk.config.SdkConstants;
import com.dorvolin.sdk.core.config.SdkConfig;
import com.dorvolin.sdk.core.lifecycle.ActivityStack;
import com.dorvolin.sdk.crash.CrashHandler;
import com.dorvolin.sdk.model.entity.LoginData;
import com.dorvolin.sdk.module.login.LoginManager;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.module.usercenter.floatball.FloatBallManager;
import com.dorvolin.sdk.net.api.response.BaseResponse;
import com.dorvolin.sdk.util.PermissionUtil;
import com.dorvolin.sdk.util.PreferenceStore;
import com.dorvolin.template.bean.LoginResult;
import com.dorvolin.template.callback.ISSWLCallback;
import com.dorvolin.template.util.LogUtil;

/**
 * The game-facing start of the SDK. It is the SDK's {@link SdkConfig} ({@code SdkGlobals.config}): the SDK's
 * login, logout, exit and pay results reach the game's {@link ISSWLCallback} through it.
 */
public class SSWLSdkApi implements SdkConfig {

    /**
     * Created eagerly, so every caller shares one instance and its stored activity and callback.
     */
    private static final SSWLSdkApi instance = new SSWLSdkApi();
    /**
     * Set by init and again by login. onLoginSuccess reads the saved game URL through it.
     */
    private Activity activity;
    /**
     * Set only by init. Every result method calls it, so init must run before any login, exit or
     * pay result.
     */
    private ISSWLCallback callback;

    public static SSWLSdkApi getInstance() {
        return instance;
    }

    /** Application-wide set-up: the crash log and the tracking of the shown activity. */
    public void initApplication(Application application) {
        CrashHandler.getInstance().register();
        ActivityStack.init(application);
    }

    /**
     * Asks the SDK's required permissions (once), then, granted or not, activates the device, fetches the
     * check patterns and the SDK settings, and reports onInitSuccess or onInitFail.
     */
    public void init(final Activity activity, final ISSWLCallback callback) {
        this.activity = activity;
        this.callback = callback;
        // Set before permissions are asked, so SDK results can reach this object even while init
        // is still running.
        SdkGlobals.config = this;
        // Whether the permissions are granted, denied or the request finishes, the flow goes on to
        // initSdk.
        PermissionUtil.requestPermissionsAndCallback(activity, PermissionUtil.REQUIRED_PERMISSIONS, null, new PermissionCallback() {
            @Override
            public void onPermissionsGranted(String[] permissions, int[] grantResults) {
                initSdk(activity, callback);
            }

            @Override
            public void onPermissionsDenied(String[] permissions, int[] grantResults) {
                initSdk(activity, callback);
            }

            @Override
            public void onFinish() {
                initSdk(activity, callback);
            }
        });
    }

    private void initSdk(Activity activity, final ISSWLCallback callback) {
        // Activation and the check patterns are requested without waiting for them. Only the
        // answer to fetchSdkConfig decides between onInitSuccess and onInitFail.
        LoginManager.getInstance().checkActivation(activity);
        LoginManager.getInstance().fetchRegexp(activity);
        LoginManager.getInstance().fetchSdkConfig(activity, new LoginCallback() {
            @Override
            public void onLoginSuccess(BaseResponse response) {
                callback.onInitSuccess();
            }

            @Override
            public void onError(int code, String message) {
                callback.onInitFail(message);
            }
        });
    }

    /** Shows the login screens; the result comes back through {@link #onLoginSuccess(LoginData)}. */
    public void login(Activity activity) {
        this.activity = activity;
        // Login only opens the SDK's login screens. The game hears the result later through
        // onLoginSuccess.
        activity.startActivity(new Intent(activity, PageContainerActivity.class));
    }

    /** Asks the player to confirm, then ends the game. */
    public void exit(final Activity activity) {
        // The cancel button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出游戏吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The float ball is destroyed before the game is told and the activity is
                        // finished.
                        FloatBallManager.getInstance().destroy();
                        callback.onChannelExit();
                        activity.finish();
                    }
                })
                .show();
    }

    @Override
    public void onLoginSuccess(LoginData data) {
        LogUtil.info("login success: " + data.getUserName());
        // The game gets the page URL saved under H5_GAME_URL, read with the activity stored by
        // init or login.
        callback.onLoginSuccess(new LoginResult(
                PreferenceStore.getSswlString(activity, SdkConstants.ResultKeys.H5_GAME_URL)));
        // The guide is enabled before the ball is shown, and the ball's info is refreshed only
        // once it is shown.
        FloatBallManager.getInstance().setGuideEnabled(true);
        FloatBallManager.getInstance().showBall();
        FloatBallManager.getInstance().refreshBallInfo();
    }

    @Override
    public void onLoginFinish() {
        LogUtil.info("login finished");
    }

    @Override
    public void onLogout() {
        FloatBallManager.getInstance().destroy();
        // false is passed as autoShowLogin.
        callback.onLogout(false);
    }

    @Override
    public void onExit() {
        // This is the SDK's own exit request, reported as onGameExit, which is distinct from the
        // player-confirmed onChannelExit sent from exit.
        callback.onGameExit();
    }

    /**
     * Not part of SdkConfig; a public relay of pay results to the game.
     */
    public void onPaySuccess() {
        callback.onPaySuccess();
    }

    public void onPayFail(String error) {
        callback.onPayFail(error);
    }

    //region lifecycle, passed on by the game's activity

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Of the lifecycle calls the game passes on, only activity results go anywhere, to the
        // float ball; the others do nothing.
        FloatBallManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onRestart(Activity activity) {
    }

    //endregion
}
