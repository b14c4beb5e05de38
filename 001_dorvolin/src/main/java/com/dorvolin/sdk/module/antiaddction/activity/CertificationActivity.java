/*
 * Hosts the real-name certification screens and reads its options from the launching Intent, both
 * on create and again through onNewIntent. Depending on these options it shows either a
 * game-experience fragment or the certification fragment, and the certification fragment gets the
 * force, recharge and login flags as arguments. The remaining extras are exposed through getters.
 * When opened from login and not marked keepAlive, destroying the activity calls notifyLoginResult
 * with a null result and the config's onExit. Back navigation is disabled while forced.
 */
package com.dorvolin.sdk.module.antiaddction.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dorvolin.sdk.base.view.BaseActivity;
import com.dorvolin.sdk.callback.SdkGlobals;
import com.dorvolin.sdk.core.listener.CertificationCallback;
import com.dorvolin.sdk.module.antiaddction.fragment.CertificationFragement;
import com.dorvolin.sdk.module.antiaddction.fragment.GameExperienceFragment;
import com.dorvolin.sdk.module.login.LoginResultHandler;
import com.dorvolin.sdk.thirdsdk.AnalyticsHelper;

public class CertificationActivity extends BaseActivity {

    /**
     * Extra keys shared with AntiAddictionManager and GameExperienceFloat, which fill them when
     * starting this activity; the first three are also reused as fragment argument keys.
     */
    public static final String EXTRA_IS_FORCE = "is_force";
    public static final String EXTRA_IS_RECHARGE = "is_recharge";

    public static final String EXTRA_IS_LOGIN = "is_login";

    public static final String EXTRA_PLAY_TIME = "play_time";

    public static final String EXTRA_IS_SHOW_EXPERIENCE = "is_show_experience";
    public static final String EXTRA_GAME_EXPERIENCE_MSG = "game_experience_msg";

    private boolean isForce;

    private boolean isRecharge;

    private boolean isLogin;

    private boolean isShowExperience;

    private int playTime;

    /**
     * When set to true through setKeepAlive, onDestroy skips the login-exit path.
     */
    private boolean keepAlive;

    /**
     * Static, so it is shared by every instance and keeps whatever was last set until it is
     * replaced.
     */
    private static CertificationCallback callback;

    private String gameExperienceMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        handleIntent(intent);
    }

    /**
     * Missing extras fall back to false, 0 or null. A null intent leaves the fields as they were,
     * which matters when this runs again from onNewIntent.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            isForce = intent.getBooleanExtra(CertificationActivity.EXTRA_IS_FORCE, false);
            isRecharge = intent.getBooleanExtra(CertificationActivity.EXTRA_IS_RECHARGE, false);
            isLogin = intent.getBooleanExtra(CertificationActivity.EXTRA_IS_LOGIN, false);
            isShowExperience = intent.getBooleanExtra(CertificationActivity.EXTRA_IS_SHOW_EXPERIENCE, false);
            gameExperienceMsg = intent.getStringExtra(CertificationActivity.EXTRA_GAME_EXPERIENCE_MSG);
            playTime = intent.getIntExtra(CertificationActivity.EXTRA_PLAY_TIME, 0);
        }

        // The experience page shows for non-login opens, and for login opens only when not forced;
        // a forced login open goes straight to the certification form.
        if (isShowExperience){

            if (isLogin) {
                if (!isForce) {
                    showFragment(new GameExperienceFragment(), "game_experience_tag");
                } else {
                    showCertificationFragment(isForce);
                }
            } else {
                showFragment(new GameExperienceFragment(), "game_experience_tag");
            }
        }else {
            showCertificationFragment(isForce);
        }

    }

    /**
     * Only the three flags travel as arguments; play time and the experience message are left for
     * the getters.
     */
    public void showCertificationFragment(boolean isForce) {
        CertificationFragement certificationFragement = new CertificationFragement();
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_IS_FORCE, isForce);
        args.putBoolean(EXTRA_IS_RECHARGE, isRecharge);
        args.putBoolean(EXTRA_IS_LOGIN, isLogin);
        certificationFragement.setArguments(args);
        showFragment(certificationFragement, "certification_tag");
    }

    public boolean isForce() {
        return isForce;
    }

    public boolean isRecharge() {
        return isRecharge;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public boolean isShowExperience() {
        return isShowExperience;
    }

    public int getPlayTime() {
        return playTime;
    }

    public String getGameExperienceMsg() {
        return gameExperienceMsg;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public static CertificationCallback getCallback() {
        return callback;
    }

    public static void setCallback(CertificationCallback callback) {
        CertificationActivity.callback = callback;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name is used in onPause so start and end events pair up.
        AnalyticsHelper.onPageStart(this, "实名认证");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.onPageEnd(this, "实名认证");
    }

    @Override
    protected void onDestroy() {
        // Exit happens only for login opens; in-game opens, and any open after setKeepAlive(true),
        // just close.
        if (SdkGlobals.config != null && isLogin && !keepAlive) {
            LoginResultHandler.getInstance().notifyLoginResult(getApplication(), null, true);
            SdkGlobals.config.onExit();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected boolean isBackEnabled() {
        // A forced screen cannot be left with back.
        return !isForce;
    }
}
