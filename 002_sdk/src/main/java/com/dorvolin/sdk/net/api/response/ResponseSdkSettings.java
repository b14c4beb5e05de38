/*
 * Exposes the settings in a game-init reply as typed getters that read the parsed data object on
 * each call; nothing is copied out. Text getters give "" for a missing key, number getters 0, and
 * each boolean getter goes through flag, so only 1 or "1" reads as true.
 */
package com.dorvolin.sdk.net.api.response;

import com.dorvolin.sdk.config.SdkConstants.PrefKeys;

/** The SDK settings that the game-init request hands out; field names are the stored keys. */
public class ResponseSdkSettings extends BaseResponse {

    public ResponseSdkSettings(String json) {
        super(json);
    }

    /**
     * Reads from the transient data object, so this works only on the instance that parsed the
     * reply, not on a deserialized copy.
     */
    public String getCsTel() { return data.optString(PrefKeys.CS_TEL); }

    public String getOnlineCsUrl() { return data.optString(PrefKeys.ONLINE_CS_URL); }

    public String getSdkH5Url() { return data.optString(PrefKeys.SDK_H5_URL); }

    /**
     * Through flag, a value of 2, a value of 0 and a missing key all read as false.
     */
    public boolean isLoginNeedVerified() { return flag(PrefKeys.LOGIN_NEED_VERIFIED); }

    public boolean isLoginForceVerified() { return flag(PrefKeys.LOGIN_FORCE_VERIFIED); }

    public boolean isPayNeedVerified() { return flag(PrefKeys.PAY_NEED_VERIFIED); }

    public boolean isPayForceVerified() { return flag(PrefKeys.PAY_FORCE_VERIFIED); }

    public boolean isPopPerfectUserinfo() { return flag(PrefKeys.POP_PERFECT_USERINFO); }

    public boolean isOneClickLoginStatus() { return flag(PrefKeys.ONE_CLICK_LOGIN_STATUS); }

    /** The play-time report interval, stored under report_interval. */
    public int getPlayTime() { return data.optInt(PrefKeys.REPORT_INTERVAL); }

    public boolean isReport() { return flag(PrefKeys.IS_REPORT); }

    public boolean isNotReadExistAccount() { return flag(PrefKeys.NOT_READ_EXIST_ACCOUNT); }

    public boolean isShowGameExperienceRemind() { return flag(PrefKeys.SHOW_GAME_EXPERIENCE_REMIND); }

    public boolean isShowGameExperienceCountdown() { return flag(PrefKeys.SHOW_GAME_EXPERIENCE_COUNTDOWN); }

    public String getGameExperienceMsg() { return data.optString(PrefKeys.GAME_EXPERIENCE_MSG); }

    public boolean isCheckProtocol() { return flag(PrefKeys.IS_CHECK_PROTOCOL); }

    public boolean isLiveStatus() { return flag(PrefKeys.LIVE_STATUS); }

    /**
     * 0 when the server leaves the interval out.
     */
    public int getLiveOnlineReportInterval() { return data.optInt(PrefKeys.LIVE_ONLINE_REPORT_INTERVAL); }

    public boolean isShowPhoneLogin() { return flag(PrefKeys.IS_SHOW_PHONE_LOGIN); }

    public boolean isShowWechatLogin() { return flag(PrefKeys.IS_SHOW_WECHAT_LOGIN); }
}
