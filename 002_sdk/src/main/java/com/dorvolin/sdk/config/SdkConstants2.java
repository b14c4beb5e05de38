/*
 * Gathers the constants the SDK shares: parameter names, setting names, response field names and
 * codes, action and screen tags, endpoint addresses, and the "1"/"0" flag strings. Every member
 * except defaultStatus is static final. Those built only from literals are compile-time constants,
 * and the Java compiler copies them into each class that reads them. This includes every ApiUrl
 * entry, because the ServerUrls hosts are literal constants too. A changed value therefore reaches
 * a caller only after that caller is also recompiled. Several nested classes reuse the same text
 * for different roles, as noted below.
 */
package com.dorvolin.sdk.config;

public class SdkConstants2 {

    /**
     * This is the only member here that is not final. Any code can reassign it at run time, and
     * every reader then sees the new value. It starts as "1", the same text as
     * BooleanFlag.trueValue.
     */
    public static String defaultStatus = "1";

    /**
     * The Java field name and the string it holds often differ; for example, usernameParamKey
     * holds "username". When tracing where a key is read, search for the string value as well as
     * the field.
     */
    public static class ParamKey {
        /**
         * This holds the key "version_no", not a version. It shares its simple name with
         * SdkBuildInfo.VERSION_NAME, which holds the version text itself, so importing both
         * statically makes that name ambiguous.
         */
        public static final String VERSION_NAME = "version_no";

        public static final String sdkVersionKey = "sdk_version";

        public static final String packageNameKey = "package_name";

        public static final String imeiKey = "imei";

        public static final String oaidKey = "oaid";

        public static final String androidIdKey = "android_id";

        public static final String netTypeKey = "net_type";

        public static final String ssidKey = "ssid";

        public static final String ispKey = "isp";

        public static final String screenSizeKey = "screen_size";

        public static final String platformKey = "platform";

        public static final String isRootKey = "is_root";

        public static final String imsiKey = "imsi";

        /**
         * "token" is also the value of ConfigKey.tokenConfigKey and ResponseKey.tokenKey. These
         * are three separate constants, so editing one leaves the other two at "token".
         */
        public static final String tokenParamKey = "token";

        public static final String sdkTokenKey = "sdk_token";

        public static final String timeKey = "time";

        public static final String passwordKey = "password";

        public static final String phoneKey = "phone";

        public static final String regTypeKey = "reg_type";

        /**
         * This is the same text as ResponseKey.codeKey, but it is a separate constant.
         */
        public static final String codeParamKey = "code";

        public static final String autoRegKey = "auto_reg";

        public static final String isLoginKey = "is_login";

        public static final String verifyJsonKey = "verify_json";

        public static final String openPlatformKey = "openplatform";

        public static final String isCutoutKey = "is_cutout";

        public static final String macKey = "mac";

        public static final String openidKey = "openid";

        public static final String deviceIdKey = "device_id";

        public static final String appIdKey = "app_id";

        public static final String appChannelKey = "app_channel";

        public static final String deviceNameKey = "device_name";

        public static final String modelKey = "model";

        public static final String brandKey = "brand";

        public static final String systemVersionKey = "system_version";

        public static final String appVersionKey = "app_version";

        public static final String versionCodeKey = "version_code";

        public static final String appNameKey = "app_name";

        public static final String apkSignatureKey = "apk_signature";

        /**
         * "game_role_id" and roleIdKey's "role_id" are different strings, as are the matching name
         * and level pairs below. Using one in place of the other changes the text that gets sent
         * or looked up.
         */
        public static final String gameRoleIdKey = "game_role_id";

        public static final String gameRoleNameKey = "game_role_name";

        public static final String gameRoleLevelKey = "game_role_level";

        public static final String cpTradeSnKey = "cp_trade_sn";

        public static final String orderSnKey = "order_sn";

        public static final String moneyKey = "money";

        public static final String extInfoKey = "extinfo";

        public static final String moneyTypeKey = "money_type";

        public static final String goodsIdKey = "goods_id";

        public static final String goodsNameKey = "goods_name";

        public static final String goodsDescKey = "goods_desc";

        public static final String serverKey = "server";

        public static final String cpSendGoldUrlKey = "cp_send_gold_url";

        public static final String h5UrlKey = "h5_url";

        public static final String ssyunKey = "ssyun";

        public static final String userIdKey = "user_id";

        /**
         * This has the same text as ResponseKey.usernameKey; editing one does not change the
         * other.
         */
        public static final String usernameParamKey = "username";

        public static final String userTypeKey = "user_type";

        public static final String accessTokenKey = "access_token";

        public static final String keyParamKey = "key";

        public static final String diKey = "di";

        public static final String harmonyKey = "harmony";

        public static final String serverIdKey = "server_id";

        public static final String serverNameKey = "server_name";

        public static final String roleIdKey = "role_id";

        public static final String roleNameKey = "role_name";

        public static final String roleLevelKey = "role_level";

        public static final String onlineTypeKey = "online_type";

        public static final String roleOtherLevelKey = "role_other_level";

        public static final String roleVipLevelKey = "role_vip_level";

        public static final String loginTimeKey = "login_time";

        public static final String languageKey = "language";

        /**
         * These three values equal ActionKeys.regAction, bindPhoneAction and phoneLoginAction.
         * "bind_phone" is also ConfigKey.bindPhoneConfigKey, so that text appears in three places.
         */
        public static final String regParamKey = "reg";

        public static final String bindPhoneParamKey = "bind_phone";

        public static final String phoneLoginParamKey = "phone_login";

        public static final String typeKey = "type";

        public static final String supportHotfixKey = "support_hotfix";

        public static final String siteKey = "site";

        /**
         * "play_time" and "age" repeat ConfigKey.playTimeConfigKey and ageConfigKey as independent
         * constants.
         */
        public static final String playTimeKey = "play_time";

        public static final String ageKey = "age";

        public static final String cpuNameKey = "cpu_name";

    }
	
	/**
	 * Some of these names repeat ParamKey text ("token", "play_time", "age", "bind_phone"). Fields
	 * grouped by a name prefix, such as vercode or userinfo, carry the same prefix inside their
	 * values.
	 */
	public static class ConfigKey {

        public static final String tokenConfigKey = "token";

        public static final String phoneRegKey = "phone_reg";

        public static final String playTimeConfigKey = "play_time";

        public static final String ageConfigKey = "age";

        public static final String bindPhoneConfigKey = "bind_phone";

        public static final String reportIntervalKey = "report_interval";

        public static final String isReportKey = "is_report";

        public static final String notReadExistAccountKey = "not_read_exist_account";

        public static final String showGameExperienceRemindKey = "show_game_experience_remind";

        public static final String showGameExperienceCountdownKey = "show_game_experience_countdown";

        public static final String gameExperienceMsgKey = "game_experience_msg";

        public static final String isCheckProtocolKey = "is_check_protocol";

        public static final String liveStatusKey = "live_status";

        public static final String liveOnlineReportIntervalKey = "live_online_report_interval";

        public static final String isShowPhoneLoginKey = "is_show_phone_login";

        public static final String isShowWechatLoginKey = "is_show_wechat_login";

        public static final String activeStateKey = "active_state";

        public static final String firstLoginKey = "first_login";

        public static final String userNameRegKey = "user_name_reg";

        public static final String pwdRegKey = "pwd_reg";

        public static final String idcardRegKey = "idcard_reg";

        /**
         * The four vercode entries are distinct strings that differ only after the shared
         * "vercode_" prefix.
         */
        public static final String vercodeLeftTimeKey = "vercode_left_time";

        public static final String vercodeSaveTimeKey = "vercode_save_time";

        public static final String vercodePhoneNumKey = "vercode_phone_num";

        public static final String vercodeUserNameKey = "vercode_user_name";

        public static final String userinfoPhoneKey = "userinfo_phone";

        public static final String userinfoIdcardKey = "userinfo_idcard";

        public static final String isVerifiedKey = "is_verified";

        public static final String underageKey = "underage";

        public static final String userinfoEmailKey = "userinfo_email";

        public static final String userinfoWeixinKey = "userinfo_weixin";

        public static final String sysdkUsernameKey = "sysdk_username";

        public static final String sswlKey = "sswl";

        public static final String userKey = "user";

        /**
         * The login and pay entries come in need/force pairs. Each of the four is its own key, so
         * setting one leaves its partner untouched.
         */
        public static final String loginNeedVerifiedKey = "login_need_verified";

        public static final String loginForceVerifiedKey = "login_force_verified";

        public static final String payNeedVerifiedKey = "pay_need_verified";

        public static final String payForceVerifiedKey = "pay_force_verified";

        public static final String csTelKey = "cs_tel";

        public static final String onlineCsUrlKey = "online_cs_url";

        public static final String popPerfectUserinfoKey = "pop_perfect_userinfo";

        public static final String oneClickLoginStatusKey = "one_click_login_status";

        public static final String sdkH5UrlKey = "sdk_h5_url";

        public static final String userinfoQqKey = "userinfo_qq";

        public static final String userinfoUsernameKey = "userinfo_username";

        public static final String userinfoRegTimeKey = "userinfo_reg_time";

        public static final String userinfoLevelKey = "userinfo_level";

    }

    /**
     * This class holds field names and numeric codes for responses, plus the word forms yes and
     * no. Among the codes, only successCode is positive.
     */
    public static class ResponseKey {

        public static final String tokenKey = "token";

        public static final String codeKey = "code";

        public static final String stateKey = "state";

        public static final String msgKey = "msg";

        public static final String dataKey = "data";

        public static final String usernameKey = "username";

        public static final String accountKey = "account";

        public static final String picKey = "pic";

        public static final String h5GameUrlKey = "h5_game_url";

        /**
         * Every error constant below is negative, so comparing code == successCode separates
         * success from each listed error.
         */
        public static final int successCode = 1;

        /**
         * The digits in the field name drop the sign: errorCode1001 holds -1001, so comparing
         * against a positive 1001 never matches it.
         */
        public static final int errorCode1001 = -1001;

        public static final int errorCode1002 = -1002;

        public static final int errorCode1005 = -1005;

        public static final int errorCode1010 = -1010;

        /**
         * -404 is in the same negative range as the server error constants but differs from each
         * of them, so it can be told apart by value.
         */
        public static final int NETWORK_UNAVAILABLE = -404;

        /**
         * This is the word form of a flag, separate from BooleanFlag's "1" and "0". A value must
         * be checked against the pair that matches its encoding; "yes" never equals trueValue.
         */
        public static final String yesValue = "yes";

        public static final String noValue = "no";

    }
	
	/**
	 * All three values are also held by ParamKey as regParamKey, bindPhoneParamKey and
	 * phoneLoginParamKey.
	 */
	public static class ActionKeys {

        public static final String regAction = "reg";

        public static final String bindPhoneAction = "bind_phone";

        public static final String phoneLoginAction = "phone_login";
    }
	
	/**
	 * These are fourteen distinct strings, each ending in "_tag", so string equality tells any two
	 * apart. A new tag keeps that property only if it does not reuse an existing value.
	 */
	public static class LoginTag {

        public static final String quickLoginTag = "quick_login_tag";

        public static final String chooseLoginTag = "choose_login_tag";

        public static final String wechatLoginTag = "wechat_login_tag";

        public static final String phoneLoginTag = "phone_login_tag";

        public static final String accountLoginTag = "account_login_tag";

        public static final String dynamicLoginTag = "dynamic_login_tag";

        public static final String saveGuestAccountTag = "save_guest_account_tag";

        public static final String certificationTag = "certification_tag";

        public static final String gameExperienceTag = "game_experience_tag";

        public static final String retrievePwdTag = "retrieve_pwd_tag";

        /**
         * This differs from retrievePwdTag only by the 2, and it is a separate value.
         */
        public static final String retrievePwd2Tag = "retrieve_pwd2_tag";

        public static final String accountRegisterTag = "account_register_tag";

        public static final String webviewTag = "webview_tag";

        public static final String slideVerifyTag = "slide_verify_tag";

    }	

    /**
     * Each entry joins a ServerUrls host, which ends in a slash, with either a query of ct and ac
     * values or a path. The user host serves most entries. czHostUrl serves the four from queryUrl
     * to payOrderUrl, and partnerHostUrl serves the five from authAndLoginUrl to
     * notifyAppStatusUrl. staticHostUrl serves only slideVerifyUrl.
     */
    public static class ApiUrl {

        /**
         * Worked example: the result is the user host followed directly by ?ct=index&ac=reg, which
         * requests the host's root path with ct=index and ac=reg. Both parts are literal
         * constants, so the joined string is fixed at compile time.
         */
        public static final String REGISTER = ServerUrls.userHostUrl + "?ct=index&ac=reg";

        public static final String getInfoUrl = ServerUrls.userHostUrl + "?ct=sys&ac=getInfo";

        public static final String getGameInfoUrl = ServerUrls.userHostUrl + "?ct=sys&ac=getGameInfo";

        public static final String onlineKefuUrl = ServerUrls.userHostUrl + "?ct=sys&ac=getOnlineKefuUrl";

        public static final String regexpUrl = ServerUrls.userHostUrl + "?ct=sys&ac=getRegexp";

        /**
         * These two entries share a ct value that no other entry uses, unlike the index, sys,
         * user, gift, ad, livePlay, notice and push groups.
         */
        public static final String checkUpdateUrl = ServerUrls.userHostUrl + "?ct=gengXin&ac=jianChaGengXin";

        public static final String submitUpdateDataUrl = ServerUrls.userHostUrl + "?ct=gengXin&ac=tiJiaoGengXinData";

        public static final String activeUrl = ServerUrls.userHostUrl + "?ct=index&ac=active";

        public static final String checkUsernameUrl = ServerUrls.userHostUrl + "?ct=index&ac=checkUsername";

        public static final String regVerifyUrl = ServerUrls.userHostUrl + "?ct=index&ac=regVerify";

        public static final String loginUrl = ServerUrls.userHostUrl + "?ct=index&ac=login";

        public static final String roleLevelUrl = ServerUrls.userHostUrl + "?ct=index&ac=roleLevel";

        public static final String verifyIdcardUrl = ServerUrls.userHostUrl + "?ct=user&ac=verifyIdcard";

        public static final String bindPhoneUrl = ServerUrls.userHostUrl + "?ct=user&ac=bindPhone";

        public static final String oneClickLoginUrl = ServerUrls.userHostUrl + "?ct=index&ac=oneClickLogin";

        public static final String getGiftByBindPhoneUrl = ServerUrls.userHostUrl + "?ct=gift&ac=getGiftByBindPhone";

        public static final String getGiftCodeUrl = ServerUrls.userHostUrl + "?ct=gift&ac=getGiftCode";

        public static final String gameInitUrl = ServerUrls.userHostUrl + "?ct=sys&ac=gameInitByAndroid"; // 游戏初始化

        public static final String getSdkUnreadInfoUrl = ServerUrls.userHostUrl + "?ct=sys&ac=getSdkUnreadInfo";

        public static final String checkPostUrl = ServerUrls.userHostUrl + "?ct=ad&ac=checkPost";

        public static final String postPlayTimeUrl = ServerUrls.userHostUrl + "?ct=index&ac=postPlayTime"; // 在线时长上报接口


        public static final String addSdkLogUrl = ServerUrls.userHostUrl + "?ct=index&ac=addSdkLog"; // sdk日志上报接口

        // 桌面气泡相关接口
        public static final String getSdkRedDotUrl = ServerUrls.userHostUrl + "?ct=sys&ac=getSdkRedDot";

        public static final String setUserBubbleReadUrl = ServerUrls.userHostUrl + "?ct=sys&ac=setUserBubbleRead";

        public static final String getPayPostDataUrl = ServerUrls.userHostUrl + "?ct=ad&ac=getPayPostData";
		
		/**
		 * The cz entries keep the same ?ct=index&ac= shape but resolve to another host. Moving an
		 * entry to a different host means changing only which ServerUrls constant it starts with.
		 */
		public static final String queryUrl = ServerUrls.czHostUrl + "?ct=index&ac=query";

        public static final String jcUrl = ServerUrls.czHostUrl + "?ct=index&ac=jc";

        public static final String webUrl = ServerUrls.czHostUrl + "?ct=index&ac=web";

        public static final String payOrderUrl = ServerUrls.czHostUrl + "?ct=index&ac=payOrder";
		
		/**
		 * The partner entries all use ct=index and differ only in their ac value.
		 */
		public static final String authAndLoginUrl = ServerUrls.partnerHostUrl + "?ct=index&ac=authAndLogin";

        public static final String poUrl = ServerUrls.partnerHostUrl + "?ct=index&ac=po";

        public static final String zfhdUrl = ServerUrls.partnerHostUrl + "?ct=index&ac=zfhd";

        public static final String getOnlineUrl = ServerUrls.partnerHostUrl + "?ct=index&ac=getOnline";

        public static final String notifyAppStatusUrl = ServerUrls.partnerHostUrl + "?ct=index&ac=notifyAppStatus";
		
		public static final String getPullFlowInfoUrl = ServerUrls.userHostUrl + "?ct=livePlay&ac=getPullFlowInfo"; // 获取拉流地址

        public static final String getLiveNoticeInfoUrl = ServerUrls.userHostUrl + "?ct=livePlay&ac=getLiveNoticeInfo";

        public static final String reportGroupUserTimeUrl = ServerUrls.userHostUrl + "?ct=livePlay&ac=reportGroupUserTime";

        /**
         * Unlike the other entries, this one appends a path rather than a query. It depends on
         * staticHostUrl ending in a slash; without that slash, "sdkh5" would run straight into the
         * host name.
         */
        public static final String slideVerifyUrl = ServerUrls.staticHostUrl + "sdkh5/slide_verify/index.html";
		
		public static final String loginVerifyUrl = ServerUrls.userHostUrl + "?ct=index&ac=loginVerify";

        public static final String phoneLoginUrl = ServerUrls.userHostUrl + "?ct=index&ac=phoneLogin";

        public static final String mobileWxLoginUrl = ServerUrls.userHostUrl + "?ct=index&ac=mobileWxLogin";

        public static final String miniProgramLoginUrl = ServerUrls.userHostUrl + "?ct=index&ac=miniProgramLogin";

        public static final String guestLoginUrl = ServerUrls.userHostUrl + "?ct=index&ac=guestLogin";

        public static final String guestUsernameCreateUrl = ServerUrls.userHostUrl + "?ct=index&ac=guestUsernameCreate";

        public static final String checkOtherPlatformRegUrl = ServerUrls.userHostUrl + "?ct=index&ac=checkOtherPlatformReg";

        public static final String otherPlatformLoginUrl = ServerUrls.userHostUrl + "?ct=index&ac=otherPlatformLogin";

    	public static final String checkTokenUrl = ServerUrls.userHostUrl + "?ct=index&ac=checkToken";
		
		/**
		 * This uses ct=ad, like checkPostUrl and getPayPostDataUrl, and it differs from them only
		 * in ac.
		 */
		public static final String postDataUrl = ServerUrls.userHostUrl + "?ct=ad&ac=postData";
        // 动态密码校验接口
        public static final String verifyDynamicPasswordUrl = ServerUrls.userHostUrl + "?ct=index&ac=verifyDynamicPassword";
		
		public static final String createRoleUrl = ServerUrls.userHostUrl + "?ct=index&ac=createRole";// 创建角色上报接口
        public static final String roleOnlineUrl = ServerUrls.userHostUrl + "?ct=index&ac=roleOnline";// 	角色在线接口

        public static final String serverLoginUrl = ServerUrls.userHostUrl + "?ct=index&ac=serverLogin";
		
		public static final String editPwdUrl = ServerUrls.userHostUrl + "?ct=index&ac=editPwd";
		
		public static final String getAccountInfoUrl = ServerUrls.userHostUrl + "?ct=index&ac=getAccountInfo";

        public static final String getAccountInfoByDeviceIdAndImeiUrl = ServerUrls.userHostUrl + "?ct=index&ac=getAccountInfoByDeviceIdAndImei";
		
		/**
		 * This is the general SMS pair. The password-change flow uses its own pair below, with
		 * different ac values.
		 */
		public static final String smsUrl = ServerUrls.userHostUrl + "?ct=index&ac=sms";

        public static final String checkSmsUrl = ServerUrls.userHostUrl + "?ct=index&ac=checkSms";

        public static final String sendEditPwdSmsUrl = ServerUrls.userHostUrl + "?ct=index&ac=sendEditPwdSms";// 修改密码获取验证码

        public static final String checkEditPwdSmsUrl = ServerUrls.userHostUrl + "?ct=index&ac=checkEditPwdSms";// 修改密码校验验证码
		
		public static final String getUserInfoUrl = ServerUrls.userHostUrl + "?ct=user&ac=getUserInfo";
		
		public static final String checkLoginNoticeUrl = ServerUrls.userHostUrl + "?ct=notice&ac=checkLoginNotice";

        public static final String getHotNewGameNoticeListUrl = ServerUrls.userHostUrl + "?ct=notice&ac=getHotNewGameNoticeList";

        public static final String checkUserGameNoticeUrl = ServerUrls.userHostUrl + "?ct=notice&ac=checkUserGameNotice";

        /**
         * This is the only entry in the ct=push group.
         */
        public static final String setUserDeviceIdUrl = ServerUrls.userHostUrl + "?ct=push&ac=setUserDeviceId";

    }
	
	/**
	 * These are flags stored as the strings "1" and "0", not Java booleans. A string built at run
	 * time is usually a different object from these literals, so == can fail where equals
	 * succeeds.
	 */
	public static class BooleanFlag {

        public static final String trueValue = "1";

        public static final String falseValue = "0";

        }
}
