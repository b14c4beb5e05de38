/*
 * Turns a login or register reply into fixed values: the constructor lets BaseResponse parse the
 * envelope, then copies each needed data field once into a final field, and the getters only
 * return those copies. A missing key gives "" for a text field and 0 for a number field, and a
 * body that is not JSON leaves data empty, so every field is then "" or 0.
 */
package com.dorvolin.sdk.net.api.response;

import com.dorvolin.sdk.config.SdkConstants.ParamKeys;
import com.dorvolin.sdk.config.SdkConstants.PrefKeys;
import com.dorvolin.sdk.config.SdkConstants.ResultKeys;

/**
 * A login or register reply. It is handed between pages in a Bundle, so its fields are copied out
 * of the JSON into plain serializable values.
 */
public class LoginResponse extends BaseResponse {

    /**
     * BaseResponse's data is transient, so it is not serialized and comes back null after a Bundle
     * round trip; these final copies are what the getters still have.
     */
    private final String loginKey;
    private final String token;
    private final String userName;
    private final String userId;
    private final String password;
    private final String extraInfo;
    private final String status;
    private final String gameToken;
    private final String h5GameUrl;
    private final int age;
    private final int underage;
    private final int isVerified;
    private final int verifyInfo;
    private final int bindPhone;
    private final int isChild;
    private final int isRegister;
    private final int accountState;
    private final int loginType;

    /**
     * super must run first because it fills data; optInt also accepts a numeric string, so an age
     * sent as "18" gives 18.
     */
    public LoginResponse(String json) {
        super(json);
        loginKey = data.optString(ParamKeys.KEY);
        token = data.optString(ResultKeys.TOKEN);
        userName = data.optString(ResultKeys.USERNAME);
        userId = data.optString(ParamKeys.USER_ID);
        password = data.optString(ParamKeys.PASSWORD);
        extraInfo = data.optString("extra_info");
        // The status travels under the key "flag", not under a key named status.
        status = data.optString("flag");
        gameToken = data.optString("game_token");
        h5GameUrl = data.optString(ResultKeys.H5_GAME_URL);
        age = data.optInt(ParamKeys.AGE);
        // These three are read under PrefKeys constants, not ResultKeys or ParamKeys like the
        // fields around them.
        underage = data.optInt(PrefKeys.UNDERAGE);
        isVerified = data.optInt(PrefKeys.IS_VERIFIED);
        verifyInfo = data.optInt("verify_info");
        bindPhone = data.optInt(PrefKeys.BIND_PHONE);
        isChild = data.optInt("is_child");
        isRegister = data.optInt("is_register");
        accountState = data.optInt("account_state");
        loginType = data.optInt("login_type");
    }

    public String getLoginKey() { return loginKey; }

    public String getToken() { return token; }

    public String getUserName() { return userName; }

    public String getUserId() { return userId; }

    public String getPassword() { return password; }

    public String getExtraInfo() { return extraInfo; }

    /** "1" (SdkConstants2.defaultStatus) asks for the dynamic-password page. */
    public String getStatus() { return status; }

    public String getGameToken() { return gameToken; }

    public String getH5GameUrl() { return h5GameUrl; }

    public int getAge() { return age; }

    public int getUnderage() { return underage; }

    public int getIsVerified() { return isVerified; }

    public int getVerifyInfo() { return verifyInfo; }

    public int getBindPhone() { return bindPhone; }

    public int getIsChild() { return isChild; }

    public int getRegisterStatus() { return isRegister; }

    public int getAccountState() { return accountState; }

    public int getLoginType() { return loginType; }
}
