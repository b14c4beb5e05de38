package com.dorvolin.sdk.module.login;

import android.app.Application;

import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.net.api.response.BaseResponse;
import com.dorvolin.sdk.net.api.response.GiftCodeListResponse;
import com.dorvolin.sdk.net.api.response.GiftResponse;
import com.dorvolin.sdk.net.request.BaseRequest;
import com.dorvolin.sdk.testsupport.StubServerRule;
import com.dorvolin.sdk.util.PreferenceStore;
import com.dorvolin.stub.server.AccountEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** LoginManager's operations that no login screen calls, each against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerOperationsTest {

    private static final String PHONE = "13912345678";

    @Rule
    public StubServerRule rule = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private final LoginManager manager = LoginManager.getInstance();
    private AccountEndpoints server;
    private AccountEndpoints.Account account;

    @Before
    public void setUp() {
        server = AccountEndpoints.of(rule.server());
        account = server.addAccount("player01", "secret01");
        BaseRequest.token = server.issueToken(account);
    }

    @After
    public void tearDown() {
        BaseRequest.token = null;
    }

    /** Runs the operation; its success report, or the error message as "error: ...". */
    private Object report(Consumer<LoginCallback> operation) {
        Object[] result = new Object[1];
        operation.accept(new LoginCallback() {
            public void onLoginSuccess(BaseResponse response) { result[0] = response; }
            public void onError(int code, String message) { result[0] = "error: " + message; }
        });
        StubServerRule.await(() -> result[0] != null);
        return result[0];
    }

    private BaseResponse ok(Consumer<LoginCallback> operation) {
        Object result = report(operation);
        assertTrue(String.valueOf(result), result instanceof BaseResponse);
        return (BaseResponse) result;
    }

    @Test
    public void giftCodeNeedsABoundPhoneThenIsFetchedAndRedeemed() {
        assertEquals("error: 请先绑定手机号", report(cb -> manager.fetchGiftCode(app, cb)));
        account.phone = PHONE;
        GiftCodeListResponse gift = (GiftCodeListResponse) ok(cb -> manager.fetchGiftCode(app, cb));
        assertEquals("1001", gift.getGiftCode());
        ok(cb -> manager.redeemGiftCode(app, cb));
    }

    @Test
    public void bindPhoneWithTheSmsCode() {
        ok(cb -> manager.fetchSmsCode(app, PHONE, cb));
        assertEquals("error: 验证码错误", report(cb -> manager.fetchBonusCode(app, PHONE, "000000x", cb)));
        ok(cb -> manager.fetchBonusCode(app, PHONE, server.smsCode(PHONE), cb));
        assertEquals(PHONE, account.phone);
    }

    @Test
    public void smsChecksAcceptOnlyTheCodeSent() {
        ok(cb -> manager.fetchSmsCode(app, PHONE, cb));
        String code = server.smsCode(PHONE);
        assertEquals("error: 验证码错误", report(cb -> manager.submitFeedback(app, PHONE, code + "1", cb)));
        ok(cb -> manager.submitFeedback(app, PHONE, code, cb));
        ok(cb -> manager.fetchProtocolStatus(app, PHONE, code, cb));
    }

    @Test
    public void resetPasswordSendsCodeAndPasswordInTheRequestsOrder() {
        account.phone = PHONE;
        ok(cb -> manager.fetchPopupConfig(app, PHONE, cb));
        ok(cb -> manager.resetPassword(app, PHONE, "newsecret", server.smsCode(PHONE), cb));
        assertEquals("newsecret", account.password);
    }

    @Test
    public void noticesComeFromTheServer() {
        rule.server().setOption("hot_notice", "新服开启");
        ok(cb -> manager.fetchNotice(app, cb));
        assertEquals("error: 暂无公告", report(cb -> manager.fetchAgeInfo(app, cb)));
    }

    @Test
    public void userInfoOfTheLoggedInAccount() {
        ok(cb -> manager.fetchUserInfo(app, cb));
        ok(cb -> manager.fetchCustomerService(app, BaseRequest.token, cb));
        assertEquals("error: 登录已失效，请重新登录", report(cb -> manager.fetchCustomerService(app, "t0", cb)));
    }

    @Test
    public void customerServiceUrl() {
        rule.server().setOption("online_cs_url", "https://kefu.example/room");
        assertEquals("https://kefu.example/room", ((GiftResponse) ok(cb -> manager.fetchLogoutInfo(app, cb))).getUrl());
    }

    @Test
    public void realNameInfoFollowsTheIdCardCheck() {
        ok(cb -> manager.verifyIdCard(app, "张三", "110101199001011234", cb));
        assertEquals(1, account.isVerified);
        ok(cb -> manager.fetchRealNameInfo(app, cb));
    }

    @Test
    public void settingsAreSavedForTheLoginScreens() {
        rule.server().setOption("is_show_wechat_login", "1");
        ok(cb -> manager.fetchSdkConfig(app, cb));
        assertTrue(PreferenceStore.getSswlPreferences(app).getBoolean("is_show_wechat_login", false));
    }
}
