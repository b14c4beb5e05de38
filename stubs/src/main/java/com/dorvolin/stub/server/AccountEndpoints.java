package com.dorvolin.stub.server;

import com.dorvolin.stub.server.SdkStubServer.Call;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Accounts, logins, SMS codes and the slide check (part of the platform-server stand-in). Accounts
 * live in memory per server: registered and checked here, tokens issued and checked, SMS codes and
 * dynamic passwords "sent" by writing them to the server log. A plain login needs the slide check
 * (code NEED_SLIDE) after "slide_after_fails" wrong passwords (default 3), and a plain register
 * when the start option "reg_need_slide" is 1; each load of the slide page served here carries a
 * new result, which the page hands to the app's "ncBridge": only such a result is accepted, once. Accounts named in the option
 * "dynamic_pwd_users" (comma list) need a dynamic password after the password. One-key login
 * takes the carrier stand-in's tokens as vouching for the number in the option "onekey_phone".
 */
public final class AccountEndpoints {

    /** The answer code that asks the app for the slide check (the app's SdkConstants.ResultKeys.ERROR_CODE_1010). */
    static final int NEED_SLIDE = -1010;
    static final String SLIDE_PAGE = "/sdkh5/slide_verify/index.html";

    /** One account of the stand-in. */
    public static final class Account {
        public final String userName;
        public final String userId;
        public String password = "";
        public String phone = "";
        public String openId = "";
        public int age;
        public int isVerified;
        int failures;

        Account(String userName, String userId) {
            this.userName = userName;
            this.userId = userId;
        }
    }

    private static final Map<SdkStubServer, AccountEndpoints> STATE = Collections.synchronizedMap(new WeakHashMap<>());
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> pendingDynamic = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> dynamicPasswords = new ConcurrentHashMap<>();
    private final Map<String, String> giftCodes = new ConcurrentHashMap<>();
    private final Map<String, String> wechatCodes = new ConcurrentHashMap<>();
    private final Set<String> usedTokens = ConcurrentHashMap.newKeySet();
    private final Set<String> slideResults = ConcurrentHashMap.newKeySet();
    private final SdkStubServer server;

    private AccountEndpoints(SdkStubServer server) {
        this.server = server;
    }

    /** This server's accounts. */
    public static AccountEndpoints of(SdkStubServer server) {
        synchronized (STATE) {
            AccountEndpoints state = STATE.get(server);
            if (state == null) {
                state = new AccountEndpoints(server);
                STATE.put(server, state);
            }
            return state;
        }
    }

    public Account account(String userName) {
        return accounts.get(userName);
    }

    /** The account a login token was issued to, or null. */
    public Account byToken(String token) {
        String name = token == null ? null : tokens.get(token);
        return name == null ? null : accounts.get(name);
    }

    /** The last SMS code sent to this phone (what the player reads on the phone). */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The dynamic password last issued to this account (what the player's authenticator shows). */
    public String dynamicPassword(String userName) {
        return dynamicPasswords.get(userName);
    }

    /** Plays WeChat's part: issues an auth code for this WeChat user, good for one mobileWxLogin. */
    public String issueWechatCode(String openId) {
        String code = "wx" + digits(10);
        wechatCodes.put(code, openId);
        return code;
    }

    /** Adds an account as if it had registered (for runs and tests that start with one). */
    public Account addAccount(String userName, String password) {
        Account account = new Account(userName, String.valueOf(100000 + accounts.size()));
        account.password = password;
        accounts.put(userName, account);
        return account;
    }

    static void register(SdkStubServer server) {
        AccountEndpoints a = of(server);
        server.servePage(SLIDE_PAGE, a::slidePage);
        server.register("index/reg", call -> a.register(call, false));
        server.register("index/regVerify", call -> a.register(call, true));
        server.register("index/login", call -> a.login(call, false));
        server.register("index/loginVerify", call -> a.login(call, true));
        server.register("index/checkToken", a::checkToken);
        server.register("index/phoneLogin", a::phoneLogin);
        server.register("index/guestLogin", call -> a.newAccount("guest" + digits(6), digits(8), true));
        server.register("index/oneClickLogin", a::oneClickLogin);
        server.register("index/mobileWxLogin", a::wechatLogin);
        server.register("index/verifyDynamicPassword", a::verifyDynamicPassword);
        server.register("index/sms", call -> a.sendSms(call.get("phone"), call.get("type")));
        server.register("index/sendEditPwdSms", a::sendEditPwdSms);
        server.register("index/editPwd", a::editPwd);
        server.register("user/verifyIdcard", a::verifyIdcard);
        server.register("user/bindPhone", a::bindPhone);
        server.register("user/getUserInfo", call -> a.userInfo(a.byToken(call.get("token"))));
        server.register("index/getAccountInfo", call -> a.userInfo(a.byToken(call.get("sdk_token"))));
        server.register("index/checkSms", a::checkSms);
        server.register("index/checkEditPwdSms", a::checkSms);
        server.register("gift/getGiftByBindPhone", a::bindPhoneGift);
        server.register("gift/getGiftCode", a::giftCode);
        server.register("notice/getHotNewGameNoticeList", call -> notice(server.option("hot_notice", "")));
        server.register("notice/checkLoginNotice", call -> notice(server.option("login_notice", "")));
        server.register("sys/getOnlineKefuUrl", call -> SdkStubServer.ok(one("url", server.option("online_cs_url", "https://kefu.example/chat"))));
    }

    private String register(Call call, boolean slideChecked) {
        String name = call.get("username");
        String pwd = call.get("password");
        if (name.isEmpty() || pwd.isEmpty()) {
            return SdkStubServer.fail(-1001, "账号或密码不能为空");
        }
        if (accounts.containsKey(name)) {
            return SdkStubServer.fail(-1002, "账号已存在");
        }
        if (slideChecked ? !slideOk(call) : "1".equals(server.option("reg_need_slide", "0"))) {
            return SdkStubServer.fail(NEED_SLIDE, "请完成滑块验证");
        }
        return newAccount(name, pwd, false);
    }

    private String login(Call call, boolean slideChecked) {
        Account account = accounts.get(call.get("username"));
        if (account == null) {
            return SdkStubServer.fail(-1001, "账号不存在");
        }
        int limit = Integer.parseInt(server.option("slide_after_fails", "3"));
        if (slideChecked ? !slideOk(call) : account.failures >= limit) {
            return SdkStubServer.fail(NEED_SLIDE, "请完成滑块验证");
        }
        if (!account.password.equals(call.get("password"))) {
            account.failures++;
            return SdkStubServer.fail(-1002, "密码错误");
        }
        account.failures = 0;
        if (("," + server.option("dynamic_pwd_users", "") + ",").contains("," + account.userName + ",")) {
            String pending = "p" + digits(16);
            String key = digits(6);
            pendingDynamic.put(pending, account.userName);
            dynamicPasswords.put(account.userName, key);
            SdkStubServer.log("dynamic password for " + account.userName + ": " + key);
            Map<String, Object> data = loginData(account, pending, 0);
            data.put("flag", "1");
            return SdkStubServer.ok(data);
        }
        return loginOk(account, 0);
    }

    private String checkToken(Call call) {
        Account account = byToken(call.get("token"));
        if (account == null || !account.userName.equals(call.get("username"))) {
            return SdkStubServer.fail(-1005, "登录已失效，请重新登录");
        }
        return SdkStubServer.ok(loginData(account, call.get("token"), 0));
    }

    private String phoneLogin(Call call) {
        String phone = call.get("phone");
        if (!useSmsCode(phone, call.get("code"))) {
            return SdkStubServer.fail(-1002, "验证码错误");
        }
        for (Account account : accounts.values()) {
            if (account.phone.equals(phone)) {
                return loginOk(account, 0);
            }
        }
        return newPhoneAccount(phone);
    }

    private String oneClickLogin(Call call) {
        // The carrier vouches for the SIM's number (start option "onekey_phone"); each of its tokens is good once.
        String token = call.get("access_token");
        if (!token.startsWith("onekey-") || !usedTokens.add(token)) {
            return SdkStubServer.fail(-1005, "一键登录授权无效");
        }
        String phone = server.option("onekey_phone", "13800000000");
        for (Account account : accounts.values()) {
            if (account.phone.equals(phone)) {
                return loginOk(account, 0);
            }
        }
        return newPhoneAccount(phone);
    }

    private String wechatLogin(Call call) {
        String openId = wechatCodes.remove(call.get("code"));
        if (openId == null) {
            return SdkStubServer.fail(-1005, "微信授权码无效");
        }
        for (Account account : accounts.values()) {
            if (account.openId.equals(openId)) {
                return loginOk(account, 0);
            }
        }
        Account account = addAccount("wx" + digits(8), "");
        account.openId = openId;
        return loginOk(account, 1);
    }

    private String verifyDynamicPassword(Call call) {
        String name = pendingDynamic.get(call.get("token"));
        if (name == null) {
            return SdkStubServer.fail(-1005, "登录已失效，请重新登录");
        }
        if (!call.get("key").equals(dynamicPasswords.get(name))) {
            return SdkStubServer.fail(-1002, "动态密码错误");
        }
        pendingDynamic.remove(call.get("token"));
        dynamicPasswords.remove(name);
        return loginOk(accounts.get(name), 0);
    }

    private String sendEditPwdSms(Call call) {
        String phone = call.get("phone");
        for (Account account : accounts.values()) {
            if (account.phone.equals(phone)) {
                sendSms(phone, "edit_pwd");
                return SdkStubServer.ok(one("username", account.userName));
            }
        }
        return SdkStubServer.fail(-1001, "该手机号未绑定账号");
    }

    private String editPwd(Call call) {
        String phone = call.get("phone");
        if (call.get("password").isEmpty() || !useSmsCode(phone, call.get("code"))) {
            return SdkStubServer.fail(-1002, "验证码错误");
        }
        for (Account account : accounts.values()) {
            if (account.phone.equals(phone)) {
                account.password = call.get("password");
                account.failures = 0;
                return SdkStubServer.ok(one("username", account.userName));
            }
        }
        return SdkStubServer.fail(-1001, "该手机号未绑定账号");
    }

    /** Real-name check of the logged-in account: a name and an 18-character id whose birth date gives the age. */
    private String verifyIdcard(Call call) {
        Account account = byToken(call.get("token"));
        String id = call.get("idcard");
        if (account == null) {
            return SdkStubServer.fail(-1005, "登录已失效，请重新登录");
        }
        if (call.get("name").trim().isEmpty() || !id.matches("\\d{6}(19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]")) {
            return SdkStubServer.fail(-1001, "姓名或身份证号码有误");
        }
        java.time.LocalDate birth = java.time.LocalDate.parse(id.substring(6, 14), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        account.age = java.time.Period.between(birth, java.time.LocalDate.now()).getYears();
        account.isVerified = 1;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("age", account.age);
        data.put("is_verified", 1);
        data.put("underage", account.age < 18 ? 1 : 0);
        return SdkStubServer.ok(data);
    }

    private String bindPhone(Call call) {
        Account account = byToken(call.get("token"));
        if (account == null) {
            return SdkStubServer.fail(-1005, "登录已失效，请重新登录");
        }
        if (!useSmsCode(call.get("phone"), call.get("code"))) {
            return SdkStubServer.fail(-1002, "验证码错误");
        }
        account.phone = call.get("phone");
        return SdkStubServer.ok(one("phone", account.phone));
    }

    private String userInfo(Account account) {
        if (account == null) {
            return SdkStubServer.fail(-1005, "登录已失效，请重新登录");
        }
        Map<String, Object> data = loginData(account, "", 0);
        data.remove("token");
        data.put("phone", account.phone);
        return SdkStubServer.ok(data);
    }

    /** Checks the code last sent to the phone without using it up (the step after it uses it). */
    private String checkSms(Call call) {
        String code = smsCodes.get(call.get("phone"));
        return code != null && code.equals(call.get("code"))
                ? SdkStubServer.ok(one("phone", call.get("phone"))) : SdkStubServer.fail(-1002, "验证码错误");
    }

    /** The gift for binding a phone (its id from the option "bind_phone_gift"), for accounts with a bound phone. */
    private String bindPhoneGift(Call call) {
        Account account = byToken(call.get("token"));
        if (account == null || account.phone.isEmpty()) {
            return SdkStubServer.fail(-1001, "请先绑定手机号");
        }
        return SdkStubServer.ok(one("gift_code", server.option("bind_phone_gift", "1001")));
    }

    /** Hands out this account's redemption code for the gift, the same code each time. */
    private String giftCode(Call call) {
        Account account = byToken(call.get("token"));
        if (account == null || !call.get("gift_id").equals(server.option("bind_phone_gift", "1001"))) {
            return SdkStubServer.fail(-1001, "礼包不存在");
        }
        String code = giftCodes.computeIfAbsent(account.userName, name -> "GIFT" + digits(8));
        return SdkStubServer.ok(one("code", code));
    }

    private static String notice(String text) {
        return text.isEmpty() ? SdkStubServer.fail(-1001, "暂无公告") : SdkStubServer.ok(one("content", text));
    }

    private static Map<String, Object> one(String key, Object value) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(key, value);
        return data;
    }

    /** Sends (logs) a fresh 6-digit code to the phone. */
    String sendSms(String phone, String type) {
        if (!phone.matches("1\\d{10}")) {
            return SdkStubServer.fail(-1001, "手机号格式错误");
        }
        String code = digits(6);
        smsCodes.put(phone, code);
        SdkStubServer.log("SMS to " + phone + " (" + type + "): " + code);
        return SdkStubServer.ok(new LinkedHashMap<String, Object>());
    }

    /** Whether the code is the one last sent to the phone; a right code is used up. */
    boolean useSmsCode(String phone, String code) {
        return !code.isEmpty() && smsCodes.remove(phone, code);
    }

    private boolean slideOk(Call call) {
        String token = call.get("verify_json").replaceAll(".*\"token\"\\s*:\\s*\"([^\"]+)\".*", "$1");
        return !token.equals(call.get("verify_json")) && slideResults.remove(token);
    }

    private String newPhoneAccount(String phone) {
        Account account = addAccount("p" + phone, "");
        account.phone = phone;
        return loginOk(account, 1);
    }

    /** A guest account's generated password goes back in the answer, for the player to keep. */
    private String newAccount(String name, String pwd, boolean guest) {
        Account account = addAccount(name, pwd);
        Map<String, Object> data = loginData(account, issueToken(account), 1);
        if (guest) {
            data.put("password", pwd);
        }
        return SdkStubServer.ok(data);
    }

    private String loginOk(Account account, int isRegister) {
        return SdkStubServer.ok(loginData(account, issueToken(account), isRegister));
    }

    /** A login token for this account, as a login hands out. */
    public String issueToken(Account account) {
        String token = "t" + digits(16);
        tokens.put(token, account.userName);
        return token;
    }

    private Map<String, Object> loginData(Account account, String token, int isRegister) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_id", account.userId);
        data.put("username", account.userName);
        data.put("token", token);
        data.put("flag", "0");
        data.put("is_register", isRegister);
        data.put("bind_phone", account.phone.isEmpty() ? 0 : 1);
        data.put("age", account.age);
        data.put("is_verified", account.isVerified);
        data.put("underage", account.isVerified == 1 && account.age < 18 ? 1 : 0);
        data.put("h5_game_url", server.option("h5_game_url", "https://game.example/h5/index.html"));
        return data;
    }

    private static String digits(int n) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < n; i++) {
            out.append(RANDOM.nextInt(10));
        }
        return out.toString();
    }

    /** The slide page, with a new one-time result: dragging the knob to the end hands it to the app. */
    private String slidePage() {
        String result = "s" + digits(16);
        slideResults.add(result);
        return "<!DOCTYPE html><html><body><p>拖动滑块完成验证</p>"
                + "<input id=s type=range min=0 max=100 value=0 style='width:90%'>"
                + "<script>document.getElementById('s').onchange=function(){if(this.value==100){"
                + "ncBridge.onSlideResult(JSON.stringify({token:'" + result + "'}));}};</script></body></html>";
    }
}
