/*
 * Calls LoginManager operations that no screen triggers directly, with a server token placed in
 * the static BaseRequest.token, and checks each result through its callback. report turns either
 * callback into a single value and waits for it; ok additionally requires a success and shows the
 * error text otherwise. tearDown clears the static token so that later tests start without one.
 */
package com.dorvolin.sdk.module.login;

import android.app.Application;

import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.net.api.response.BaseResponse;
import com.dorvolin.sdk.net.api.response.GiftCodeListResponse;
import com.dorvolin.sdk.net.request.BaseRequest;
import com.dorvolin.sdk.testsupport.StubServerRule;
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

    /**
     * The number both tests bind to the account and to which the server sends sms codes.
     */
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
        // Either callback fills the slot, and await polls until it is filled; errors are stored as
        // text so they can be compared with equals.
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
        // The failure message is the result itself, so a failing test shows the server's error
        // text.
        assertTrue(String.valueOf(result), result instanceof BaseResponse);
        return (BaseResponse) result;
    }

    @Test
    public void giftCodeNeedsABoundPhoneThenIsFetchedAndRedeemed() {
        // Without a phone the server refuses; setting phone on the Account returned by addAccount
        // is what the next request sees.
        assertEquals("error: 请先绑定手机号", report(cb -> manager.fetchGiftCode(app, cb)));
        account.phone = PHONE;
        GiftCodeListResponse gift = (GiftCodeListResponse) ok(cb -> manager.fetchGiftCode(app, cb));
        assertEquals("1001", gift.getGiftCode());
        ok(cb -> manager.redeemGiftCode(app, cb));
    }

    @Test
    public void resetPasswordSendsCodeAndPasswordInTheRequestsOrder() {
        account.phone = PHONE;
        ok(cb -> manager.sendEditPwdSms(app, PHONE, cb));
        // The code sent in the step before is read back from the server, so the send must come
        // first.
        ok(cb -> manager.resetPassword(app, PHONE, "newsecret", server.smsCode(PHONE), cb));
        assertEquals("newsecret", account.password);
    }
}
