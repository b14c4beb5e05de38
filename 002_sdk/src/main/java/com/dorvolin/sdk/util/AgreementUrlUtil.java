/*
 * Resolves the privacy-policy and user-agreement addresses: each getter asks ConfigUtil for a
 * configured URL and returns it, or a fixed default address when that value is null or empty.
 */
package com.dorvolin.sdk.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * 隐私协议 & 用户协议
 */
public class AgreementUrlUtil {

    // 获取隐私政策地址
    public static String getPrivacyPolicyUrl(Context context) {
        String privacyPolicyUrl = ConfigUtil.getPrivacyUrl(context);
        if(TextUtils.isEmpty(privacyPolicyUrl)) {
            // TextUtils.isEmpty counts null and "" alike, so a blank configured value also selects
            // this default.
            privacyPolicyUrl = "https://user.example/ys/privacy.html";
        }
        return privacyPolicyUrl;
    }

    // 获取用户协议地址
    public static String getUserAgreementUrl(Context context) {
        String userAgreementUrl = ConfigUtil.getAgreementUrl(context);
        if (TextUtils.isEmpty(userAgreementUrl)) {
            userAgreementUrl = "https://user.example/xy/agreement.html";
        }
        return userAgreementUrl;
    }

}
