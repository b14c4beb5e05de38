/*
 * Central table of fixed values that other code reads by name. It holds login type codes, integer
 * result codes, response field names, screen tags, "1"/"0" flag strings, request parameter names,
 * PrefKeys entries and server endpoint addresses, each group in its own nested static class. No
 * type here has methods or instance state, so callers only read fields and no call order applies.
 * Every field except DEFAULT_FLAG is a compile-time constant, which the Java compiler copies into
 * each class that uses it; after changing a value, every user must be recompiled or it keeps the
 * old one. Several groups reuse the same strings, but equal text never means a shared field.
 */
package com.dorvolin.sdk.config;

/**
 * Every member is static, so nothing needs an instance. The class still has Java's default public
 * constructor, and because it is not final it can be subclassed.
 */
public class SdkConstants {

    /**
     * This is the one field here that is not final, so any code can reassign it at run time.
     * Because it is not a constant variable, readers fetch its current value instead of a copy
     * inlined at compile time. Its starting text "1" matches BoolFlags.ON, but they are separate
     * fields, and reassigning this one leaves ON unchanged.
     */
    public static String DEFAULT_FLAG = "1";

    /**
     * These three values are the same strings as ParamKeys.REG, ParamKeys.BIND_PHONE and
     * ParamKeys.PHONE_LOGIN, and "bind_phone" is also PrefKeys.BIND_PHONE; editing one copy does
     * not update the others. LoginTypes.REG_TYPE holds "reg" while ParamKeys.REG_TYPE holds
     * "reg_type", so the class qualifier decides which string is used.
     */
    public static class LoginTypes {
        // 注册
        public static final String REG_TYPE = "reg";
        // 绑定
        public static final String BIND_PHONE_TYPE = "bind_phone";
        // 登录
        public static final String PHONE_LOGIN_TYPE = "phone_login";
    }


    /**
     * 接口(网络请求)结果参数
     */
    public static class ResultKeys {

        /**
         * SUCCESS is the only positive code in this group and every other code is negative, so
         * code == SUCCESS is the exact test; a value such as -1001 or -404 always fails it.
         */
        public static final int SUCCESS = 1;

        /**
         * Each -10xx code is the number in its name negated. For example, ERROR_CODE_1001 is
         * -1001, so comparing a received value against 1001 without the sign never matches.
         */
        public static final int ERROR_CODE_1001 = -1001;

        public static final int ERROR_CODE_1002 = -1002;

        /**
         * The error numbers are not contiguous (1001, 1002, 1005, 1010). A switch or lookup keyed
         * on them must list each one, because values in the gaps, such as -1003, have no constant
         * here.
         */
        public static final int ERROR_CODE_1005 = -1005;

        public static final int ERROR_CODE_1010 = -1010;

        /**
         * At -404 this code lies outside the -1001 to -1010 span of the other failures, so a range
         * check over that span misses it; it needs its own comparison.
         */
        public static final int NETWORK_UNAVAILABLE = -404;

        // 通用返回参数
        public static final String TOKEN = "token";

        /**
         * This is the response field name for the result number. The same text "code" is also
         * ParamKeys.CODE on the request side, and the two fields are independent of each other.
         */
        public static final String CODE = "code";

        public static final String STATE = "state";

        public static final String MSG = "msg";

        public static final String DATA = "data";

        /**
         * "username" equals ParamKeys.USERNAME. ACCOUNT below is a different key, so reading one
         * never returns the other's value.
         */
        public static final String USERNAME = "username";

        public static final String ACCOUNT = "account";

        public static final String PIC = "pic";

        /**
         * YES and NO are the words "yes" and "no", not the "1"/"0" strings of BoolFlags, so a
         * value must be compared against the pair its source uses; for example, "1".equals(YES) is
         * false.
         */
        public static final String YES = "yes";

        public static final String NO = "no";

        /**
         * This key is distinct from ParamKeys.H5_URL ("h5_url") and PrefKeys.SDK_H5_URL
         * ("sdk_h5_url"). The three strings differ, so none can be read under another's name.
         */
        public static final String H5_GAME_URL = "h5_game_url";
    }

    // 登录/注册界面Tag
    public static class LoginTags {

        /**
         * All fourteen tag strings in this class are distinct, so code that finds a screen by its
         * tag never confuses two of them; any new tag must keep that uniqueness.
         */
        public static final String QUICK_LOGIN_TAG = "quick_login_tag";// 快速登录

        public static final String CHOOSE_LOGIN_TAG = "choose_login_tag";// 选择登录

        public static final String WECHAT_LOGIN_TAG = "wechat_login_tag";// 微信登录

        public static final String PHONE_LOGIN_TAG = "phone_login_tag";// 手机登录

        public static final String ACCOUNT_LOGIN_TAG = "account_login_tag";// 账号登录

        public static final String DYNAMIC_LOGIN_TAG = "dynamic_login_tag";//动态密码登录

        public static final String SAVE_GUEST_ACCOUNT_TAG = "save_guest_account_tag";// 保存游客账号

        public static final String CERTIFICATION_TAG = "certification_tag";// 实名制

        public static final String GAME_EXPERIENCE_TAG = "game_experience_tag";// 游戏试玩

        /**
         * RETRIEVE_PWD_TAG and RETRIEVE_PWD2_TAG share one description but hold different strings,
         * so they identify two separate entries, not aliases of one.
         */
        public static final String RETRIEVE_PWD_TAG = "retrieve_pwd_tag";// 找回密码

        public static final String RETRIEVE_PWD2_TAG = "retrieve_pwd2_tag";// 找回密码

        public static final String ACCOUNT_REGISTER_TAG = "account_register_tag";// 账号注册

        public static final String WEBVIEW_TAG = "webview_tag";// 网页

        public static final String SLIDE_VERIFY_TAG = "slide_verify_tag";// 滑动验证
    }

    /**
     * These flags are strings, not booleans or ints. Compare them with equals, because == on a
     * string built at run time, such as parsed input, tests identity and can fail even when the
     * text is "1". An int 1 or the text "true" never matches ON.
     */
    public static class BoolFlags {
        public static final String ON = "1";
        public static final String OFF = "0";
    }

    /**
     * These are names of request parameters. Most constant names spell their value in upper case,
     * but some do not, so search for the string itself when matching a field seen in traffic.
     */
    public static class ParamKeys {
        /**
         * VERSION_NAME sends "version_no", not "version_name". It is separate from VERSION_CODE,
         * APP_VERSION and SDK_VERSION, so these are four distinct keys.
         */
        public static final String VERSION_NAME = "version_no";
        public static final String SDK_VERSION = "sdk_version";
        public static final String PACKAGE_NAME = "package_name";
        public static final String IMEI = "imei";
        public static final String OAID = "oaid";
        public static final String ANDROID_ID = "android_id";
        public static final String NET_TYPE = "net_type";
        public static final String SSID = "ssid";
        public static final String ISP = "isp";
        public static final String SCREEN_SIZE = "screen_size";
        public static final String PLATFORM = "platform";
        public static final String IS_ROOT = "is_root";
        public static final String IMSI = "imsi";

        /**
         * TOKEN ("token") and SDK_TOKEN ("sdk_token") are two parameters. The text "token" is also
         * ResultKeys.TOKEN and PrefKeys.TOKEN, each an independent field.
         */
        public static final String TOKEN = "token";
        public static final String SDK_TOKEN = "sdk_token";
        public static final String TIME = "time";
        public static final String PASSWORD = "password";
        public static final String PHONE = "phone";
        public static final String REG_TYPE = "reg_type";
        public static final String CODE = "code";
        public static final String AUTO_REG = "auto_reg";
        public static final String IS_LOGIN = "is_login";
        public static final String VERIFY_JSON = "verify_json";
        public static final String OPENPLATFORM = "openplatform";

        public static final String IS_CUTOUT = "is_cutout";

        public static final String MAC = "mac";
        public static final String OPENID = "openid";
        public static final String DEVICE_ID = "device_id";
        public static final String APP_ID = "app_id";
        public static final String APP_CHANNEL = "app_channel";
        public static final String DEVICE_NAME = "device_name";
        public static final String MODEL = "model";
        public static final String BRAND = "brand";
        public static final String SYSTEM_VERSION = "system_version";
        public static final String APP_VERSION = "app_version";
        public static final String VERSION_CODE = "version_code";
        public static final String APP_NAME = "app_name";
        public static final String APK_SIGNATURE = "apk_signature";

        /**
         * GAME_ROLE_ID, GAME_ROLE_NAME and GAME_ROLE_LEVEL carry a game_ prefix and are different
         * keys from ROLE_ID, ROLE_NAME and ROLE_LEVEL further down. Filling one set never fills
         * the other.
         */
        public static final String GAME_ROLE_ID = "game_role_id";
        public static final String GAME_ROLE_NAME = "game_role_name";
        public static final String GAME_ROLE_LEVEL = "game_role_level";
        public static final String CP_TRADE_SN = "cp_trade_sn";
        /**
         * "cp_trade_sn" and "order_sn" are separate keys, so supplying one value leaves the other
         * parameter absent.
         */
        public static final String ORDER_SN = "order_sn";
        public static final String MONEY = "money";
        public static final String EXTINFO = "extinfo";
        public static final String MONEY_TYPE = "money_type";
        public static final String GOODS_ID = "goods_id";
        public static final String GOODS_NAME = "goods_name";
        public static final String GOODS_DESC = "goods_desc";
        public static final String SERVER = "server";
        public static final String CP_SEND_GOLD_URL = "cp_send_gold_url";
        public static final String H5_URL = "h5_url";
        public static final String SSYUN = "ssyun";
        public static final String USER_ID = "user_id";
        public static final String USERNAME = "username";
        public static final String USER_TYPE = "user_type";
        public static final String ACCESS_TOKEN = "access_token";
        public static final String KEY = "key";

        public static final String DI = "di";
        public static final String HARMONY = "harmony";


        /**
         * These server and role keys sit beside ONLINE_TYPE and the two extra level keys.
         * ROLE_LEVEL, ROLE_OTHER_LEVEL and ROLE_VIP_LEVEL are three different names, so each level
         * must be set under its own key.
         */
        public static final String SERVER_ID = "server_id";
        public static final String SERVER_NAME = "server_name";
        public static final String ROLE_ID = "role_id";
        public static final String ROLE_NAME = "role_name";
        public static final String ROLE_LEVEL = "role_level";
        public static final String ONLINE_TYPE = "online_type";
        public static final String ROLE_OTHER_LEVEL = "role_other_level";
        public static final String ROLE_VIP_LEVEL = "role_vip_level";


        public static final String LOGIN_TIME = "login_time";

        public static final String LANGUAGE = "language";

        /**
         * REG, BIND_PHONE and PHONE_LOGIN repeat the LoginTypes strings character for character,
         * yet they are separate fields.
         */
        public static final String REG = "reg";

        public static final String BIND_PHONE = "bind_phone";

        public static final String PHONE_LOGIN = "phone_login";

        public static final String TYPE = "type";

        public static final String SUPPORT_HOTFIX = "support_hotfix";
        public static final String SITE = "site";
        /**
         * PLAY_TIME and AGE reuse the strings of PrefKeys.PLAY_TIME and PrefKeys.AGE. The values
         * match, but the fields are distinct.
         */
        public static final String PLAY_TIME = "play_time";

        public static final String AGE = "age";
        public static final String CPU_NAME = "cpu_name";
    }

    /**
     * Every key in this group is a distinct string, so entries kept in one store never overwrite
     * each other. TOKEN, PLAY_TIME, AGE and BIND_PHONE repeat strings from ParamKeys, which
     * matters only where both groups write to the same place.
     */
    public static class PrefKeys {
        public static final String TOKEN = "token";
        public static final String PHONE_REG = "phone_reg";
        public static final String PLAY_TIME = "play_time";
        public static final String AGE = "age";
        public static final String BIND_PHONE = "bind_phone";

        /**
         * The unit of the stored interval is not fixed by this key; the code that writes and reads
         * it must agree on one unit.
         */
        public static final String REPORT_INTERVAL = "report_interval";
        // 是否上报
        public static final String IS_REPORT = "is_report";

        public static final String NOT_READ_EXIST_ACCOUNT = "not_read_exist_account";

        // 是否需要展示 【进入游戏试玩】
        public static final String SHOW_GAME_EXPERIENCE_REMIND = "show_game_experience_remind";

        // 是否需要展示 进入游戏试玩 的 倒计时
        public static final String SHOW_GAME_EXPERIENCE_COUNTDOWN = "show_game_experience_countdown";

        // 进入游戏试玩 窗口上的提示信息
        public static final String GAME_EXPERIENCE_MSG = "game_experience_msg";

        // 是否已经同意 用户协议
        public static final String IS_CHECK_PROTOCOL = "is_check_protocol";

        // 直播状态
        public static final String LIVE_STATUS = "live_status";

        // 直播在线时长上报间隔
        public static final String LIVE_ONLINE_REPORT_INTERVAL = "live_online_report_interval";

        // 是否显示 手机登录
        public static final String IS_SHOW_PHONE_LOGIN = "is_show_phone_login";

        // 是否显示 微信登录
        public static final String IS_SHOW_WECHAT_LOGIN = "is_show_wechat_login";

        public static final String ACTIVE_STATE = "active_state";
        public static final String FIRST_LOGIN = "first_login";
        public static final String USER_NAME_REG = "user_name_reg";
        public static final String PWD_REG = "pwd_reg";
        public static final String IDCARD_REG = "idcard_reg";

        /**
         * These four entries share the vercode_ prefix but are stored independently, so updating
         * or removing one leaves the other three as they were.
         */
        public static final String VERCODE_LEFT_TIME = "vercode_left_time";
        public static final String VERCODE_SAVE_TIME = "vercode_save_time";
        public static final String VERCODE_PHONE_NUM = "vercode_phone_num";
        public static final String VERCODE_USER_NAME = "vercode_user_name";

        /**
         * The userinfo_ keys, together with USERINFO_QQ through USERINFO_LEVEL further down, are
         * separate entries. Clearing stored user details means handling each key.
         */
        public static final String USERINFO_PHONE = "userinfo_phone";
        public static final String USERINFO_IDCARD = "userinfo_idcard";
        public static final String IS_VERIFIED = "is_verified";
        public static final String UNDERAGE = "underage";
        public static final String USERINFO_EMAIL = "userinfo_email";
        public static final String USERINFO_WEIXIN = "userinfo_weixin";
        public static final String SYSDK_USERNAME = "sysdk_username";

        public static final String SSWL = "sswl";
        public static final String USER = "user";

        /**
         * These four flags cross two actions with two levels: LOGIN_ and PAY_ each have a NEED_
         * key and a FORCE_ key. Login and payment settings are therefore stored and read
         * separately.
         */
        public static final String LOGIN_NEED_VERIFIED = "login_need_verified";
        public static final String LOGIN_FORCE_VERIFIED = "login_force_verified";
        public static final String PAY_NEED_VERIFIED = "pay_need_verified";
        public static final String PAY_FORCE_VERIFIED = "pay_force_verified";
        public static final String CS_TEL = "cs_tel";
        public static final String ONLINE_CS_URL = "online_cs_url";
        public static final String POP_PERFECT_USERINFO = "pop_perfect_userinfo";
        public static final String ONE_CLICK_LOGIN_STATUS = "one_click_login_status";
        public static final String SDK_H5_URL = "sdk_h5_url";

        public static final String USERINFO_QQ = "userinfo_qq";
        public static final String USERINFO_USERNAME = "userinfo_username";
        public static final String USERINFO_REG_TIME = "userinfo_reg_time";
        public static final String USERINFO_LEVEL = "userinfo_level";
    }

    /**
     * Each endpoint is a full HTTPS string with no shared base constant, so moving a host means
     * editing every field that uses it. All except SLIDE_VERIFY_URL, which names a static HTML
     * page, pick their action through ct and ac query values on one of three hosts. Because each
     * of those already contains "?", any extra parameter must be appended with "&".
     */
    public static class ApiUrls {
        // 用户注册
        public static final String REGISTER = "https://user.sdk-platform.example/?ct=index&ac=reg";

        // 获取SDK信息
        public static final String GET_INFO_URL = "https://user.sdk-platform.example/?ct=sys&ac=getInfo";

        // 获取游戏信息
        public static final String GET_GAME_INFO_URL = "https://user.sdk-platform.example/?ct=sys&ac=getGameInfo";

        // 获取在线客服
        public static final String GET_ONLINE_KEFU_URL = "https://user.sdk-platform.example/?ct=sys&ac=getOnlineKefuUrl";

        // 获取正则表达式
        public static final String GET_REGEXP_URL = "https://user.sdk-platform.example/?ct=sys&ac=getRegexp";

        // 检查更新
        public static final String CHECK_UPDATE_URL = "https://user.sdk-platform.example/?ct=gengXin&ac=jianChaGengXin";

        // 提交更新数据
        public static final String SUBMIT_UPDATE_DATA_URL = "https://user.sdk-platform.example/?ct=gengXin&ac=tiJiaoGengXinData";

        // 激活
        public static final String ACTIVE_URL = "https://user.sdk-platform.example/?ct=index&ac=active";

        // 检查用户名是否存在
        public static final String CHECK_USERNAME_URL = "https://user.sdk-platform.example/?ct=index&ac=checkUsername";

        // 注册验证
        public static final String REG_VERIFY_URL = "https://user.sdk-platform.example/?ct=index&ac=regVerify";

        // 登录
        public static final String LOGIN_URL = "https://user.sdk-platform.example/?ct=index&ac=login";

        // 上报角色等级
        public static final String ROLE_LEVEL_URL = "https://user.sdk-platform.example/?ct=index&ac=roleLevel";

        // 提交实名验证资料
        public static final String VERIFY_IDCARD_URL = "https://user.sdk-platform.example/?ct=user&ac=verifyIdcard";

        // 绑定手机
        public static final String BIND_PHONE_URL = "https://user.sdk-platform.example/?ct=user&ac=bindPhone";

        // 一键登录
        public static final String ONE_CLICK_LOGIN_URL = "https://user.sdk-platform.example/?ct=index&ac=oneClickLogin";

        // 绑定手机 领取礼包
        public static final String GIFT_BY_BIND_PHONE_URL = "https://user.sdk-platform.example/?ct=gift&ac=getGiftByBindPhone";

        // 获取礼包码
        public static final String GIFT_CODE_URL = "https://user.sdk-platform.example/?ct=gift&ac=getGiftCode";

        // 游戏初始化
        public static final String GAME_INIT_URL = "https://user.sdk-platform.example/?ct=sys&ac=gameInitByAndroid";

        // 获取用户未读信息
        public static final String UNREAD_INFO_URL = "https://user.sdk-platform.example/?ct=sys&ac=getSdkUnreadInfo";

        // 广告归因-检查上报
        public static final String CHECK_POST_URL = "https://user.sdk-platform.example/?ct=ad&ac=checkPost";

        // 上报游戏时长
        public static final String POST_PLAY_TIME_URL = "https://user.sdk-platform.example/?ct=index&ac=postPlayTime";

        // 上报SDK日志
        public static final String ADD_SDK_LOG_URL = "https://user.sdk-platform.example/?ct=index&ac=addSdkLog";


        // 获取红点数据
        public static final String RED_DOT_URL = "https://user.sdk-platform.example/?ct=sys&ac=getSdkRedDot";

        // 气泡通知已读
        public static final String SET_BUBBLE_READ_URL = "https://user.sdk-platform.example/?ct=sys&ac=setUserBubbleRead";

        // 获取支付上报数据
        public static final String PAY_POST_DATA_URL = "https://user.sdk-platform.example/?ct=ad&ac=getPayPostData";

        //查询订单信息
        public static final String QUERY_URL = "https://pay.sdk-platform.example/?ct=index&ac=query";

        public static final String JC_URL = "https://pay.sdk-platform.example/?ct=index&ac=jc";

        /**
         * WEB_URL is one of four pay-host addresses. Its path and ct value match QUERY_URL, JC_URL
         * and PAY_ORDER_URL; only the ac value differs.
         */
        public static final String WEB_URL = "https://pay.sdk-platform.example/?ct=index&ac=web";

        //支付下单
        public static final String PAY_ORDER_URL = "https://pay.sdk-platform.example/?ct=index&ac=payOrder";

        //授权登录 接口
        public static final String AUTH_AND_LOGIN_URL = "https://partner.sdk-platform.example/?ct=index&ac=authAndLogin";
        //三方提交订单接口
        public static final String PO_URL = "https://partner.sdk-platform.example/?ct=index&ac=po";
        /**
         * ZFHD_URL is one of five addresses on the partner host. Each of the five uses ct=index,
         * so only the ac value tells them apart.
         */
        public static final String ZFHD_URL = "https://partner.sdk-platform.example/?ct=index&ac=zfhd";
        //获取在线信息
        public static final String GET_ONLINE_URL = "https://partner.sdk-platform.example/?ct=index&ac=getOnline";
        //通知应用状态
        public static final String NOTIFY_APP_STATUS_URL = "https://partner.sdk-platform.example/?ct=index&ac=notifyAppStatus";

        // 直播-获取待拉取的直播流信息
        public static final String PULL_FLOW_INFO_URL = "https://user.sdk-platform.example/?ct=livePlay&ac=getPullFlowInfo";

        // 直播-获取直播提醒信息
        public static final String LIVE_NOTICE_INFO_URL = "https://user.sdk-platform.example/?ct=livePlay&ac=getLiveNoticeInfo";

        // 直播-进行在线时长上报
        public static final String REPORT_GROUP_USER_TIME_URL = "https://user.sdk-platform.example/?ct=livePlay&ac=reportGroupUserTime";

        // 滑块验证
        public static final String SLIDE_VERIFY_URL = "https://static.sdk-platform.example/sdkh5/slide_verify/index.html";

        // 登录滑动验证
        public static final String LOGIN_VERIFY_URL = "https://user.sdk-platform.example/?ct=index&ac=loginVerify";

        // 手机登录
        public static final String PHONE_LOGIN_URL = "https://user.sdk-platform.example/?ct=index&ac=phoneLogin";

        // 微信登录
        public static final String MOBILE_WX_LOGIN_URL = "https://user.sdk-platform.example/?ct=index&ac=mobileWxLogin";

        // 小程序登录
        public static final String MINI_PROGRAM_LOGIN_URL = "https://user.sdk-platform.example/?ct=index&ac=miniProgramLogin";

        // 游客登录
        public static final String GUEST_LOGIN_URL = "https://user.sdk-platform.example/?ct=index&ac=guestLogin";

        // 游客生成用户名
        public static final String GUEST_USERNAME_CREATE_URL = "https://user.sdk-platform.example/?ct=index&ac=guestUsernameCreate";

        // 检查第三方账号是否注册
        public static final String CHECK_OTHER_PLATFORM_REG_URL = "https://user.sdk-platform.example/?ct=index&ac=checkOtherPlatformReg";

        // 第三方快捷登录
        public static final String OTHER_PLATFORM_LOGIN_URL = "https://user.sdk-platform.example/?ct=index&ac=otherPlatformLogin";

        // token登录
        public static final String CHECK_TOKEN_URL = "https://user.sdk-platform.example/?ct=index&ac=checkToken";

        // 广告归因-上报
        public static final String POST_DATA_URL = "https://user.sdk-platform.example/?ct=ad&ac=postData";

        // 验证动态密码
        public static final String VERIFY_DYNAMIC_PASSWORD_URL = "https://user.sdk-platform.example/?ct=index&ac=verifyDynamicPassword";

        // 创建角色
        public static final String CREATE_ROLE_URL = "https://user.sdk-platform.example/?ct=index&ac=createRole";

        // 角色上线上报
        public static final String ROLE_ONLINE_URL = "https://user.sdk-platform.example/?ct=index&ac=roleOnline";

        // 区服登录上报
        public static final String SERVER_LOGIN_URL = "https://user.sdk-platform.example/?ct=index&ac=serverLogin";

        // 修改密码
        public static final String EDIT_PWD_URL = "https://user.sdk-platform.example/?ct=index&ac=editPwd";

        // 获取账号信息
        public static final String GET_ACCOUNT_INFO_URL = "https://user.sdk-platform.example/?ct=index&ac=getAccountInfo";

        // 根据设备获取账号信息
        public static final String GET_ACCOUNT_INFO_BY_DEVICE_URL = "https://user.sdk-platform.example/?ct=index&ac=getAccountInfoByDeviceIdAndImei";

        // 获取手机验证码
        public static final String SMS_URL = "https://user.sdk-platform.example/?ct=index&ac=sms";

        // 校验验证码
        public static final String CHECK_SMS_URL = "https://user.sdk-platform.example/?ct=index&ac=checkSms";

        // 获取修改密码验证码
        public static final String SEND_EDIT_PWD_SMS_URL = "https://user.sdk-platform.example/?ct=index&ac=sendEditPwdSms";

        // 校验修改密码验证码
        public static final String CHECK_EDIT_PWD_SMS_URL = "https://user.sdk-platform.example/?ct=index&ac=checkEditPwdSms";

        // 获取用户信息
        public static final String GET_USER_INFO_URL = "https://user.sdk-platform.example/?ct=user&ac=getUserInfo";

        // 检查登录公告
        public static final String CHECK_LOGIN_NOTICE_URL = "https://user.sdk-platform.example/?ct=notice&ac=checkLoginNotice";

        // 获取新热游戏公告列表
        public static final String HOT_NEW_GAME_NOTICE_URL = "https://user.sdk-platform.example/?ct=notice&ac=getHotNewGameNoticeList";

        // 检查用户游戏公告
        public static final String CHECK_USER_GAME_NOTICE_URL = "https://user.sdk-platform.example/?ct=notice&ac=checkUserGameNotice";

        // 设置用户获取推送device_id
        public static final String SET_USER_DEVICE_ID_URL = "https://user.sdk-platform.example/?ct=push&ac=setUserDeviceId";
    }
}
