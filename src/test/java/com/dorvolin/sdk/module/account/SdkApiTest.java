package com.dorvolin.sdk.module.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.module.pay.activity.PayActivity;
import com.dorvolin.sdk.net.api.response.BaseResponse;
import com.dorvolin.sdk.net.api.response.BindResult;
import com.dorvolin.sdk.net.api.response.LoginResponse;
import com.dorvolin.sdk.net.api.response.PayResponse;
import com.dorvolin.sdk.net.request.BaseRequest;
import com.dorvolin.sdk.testsupport.PermissionDialog;
import com.dorvolin.sdk.testsupport.StubServerRule;
import com.dorvolin.sdk.util.PreferenceStore;
import com.dorvolin.sdk.util.ResUtil;
import com.dorvolin.stub.pay.PayChannel;
import com.dorvolin.stub.server.SdkStubServer;
import com.dorvolin.template.SSWLSdkApi;
import com.dorvolin.template.callback.ISSWLCallback;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The partner facade and the pay page, against the stand-in server and the payment stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SdkApiTest {

    @Rule
    public StubServerRule rule = new StubServerRule().option("pay_min_level", "10");

    private final Context context = RuntimeEnvironment.getApplication();
    private final SdkApi api = SdkApi.getInstance();
    private BaseResponse ok;
    private int code;
    /**
     * ok and error are cleared by call, but code is not, so code is read only right after an
     * onError.
     */
    private String error;
    private final LoginCallback callback = new LoginCallback() {
        public void onLoginSuccess(BaseResponse response) { ok = response; }
        public void onError(int c, String message) {
            code = c;
            error = message;
        }
    };

    @Before
    public void setUp() {
        // A static field, so without this the token from an earlier test's login would still be
        // sent.
        BaseRequest.token = "";
    }

    private void call(Runnable request) {
        ok = null;
        error = null;
        request.run();
        StubServerRule.await(() -> ok != null || error != null);
    }

    private LoginResponse login() {
        // A TreeMap keeps the partner keys in name order.
        TreeMap<String, String> partner = new TreeMap<>();
        partner.put("openid", "o-1");
        partner.put("access_token", "partner-token");
        call(() -> api.login(context, partner, callback));
        return (LoginResponse) ok;
    }

    private String placeOrder(Context from) {
        // Price "6" and role level "12"; the order number comes back in the PayResponse.
        call(() -> api.pay(from, null, "6", "s1", "cp-1", "g1", "Gems", "60 gems", "r1", "Hero", "12", "", "", callback));
        return ((PayResponse) ok).getOrderSn();
    }

    @Test
    public void partnerLoginSavesTokenAndUserIdAndStartsPlayTimeReport() {
        // A stale token that login must replace with the new account's.
        BaseRequest.token = "previous-account-token";
        // is_report turns on the play-time report that this test expects after login.
        PreferenceStore.putSswlBoolean(context, "is_report", true);
        boolean[] reported = {false};
        // The handler only records that the report arrived; its failure answer does not matter
        // here.
        rule.server().register("index/postPlayTime", c -> {
            reported[0] = true;
            return SdkStubServer.fail(-1001, "");
        });
        LoginResponse response = login();
        // The token is stored as the user name and token joined by a comma.
        assertEquals(response.getUserName() + "," + response.getToken(), PreferenceStore.getToken(context));
        assertEquals(response.getUserId(), PreferenceStore.getUserId(context));
        // Advances the main looper a second so a scheduled report can run, then waits for the
        // server to see it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        StubServerRule.await(() -> reported[0]);
    }

    @Test
    public void payOrderOpensPayPageEndingUnpaidThenPaidWhenSet() {
        List<String> game = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The proxy records each callback method name the SDK calls and returns null for all of
        // them.
        SSWLSdkApi.getInstance().init(activity, (ISSWLCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{ISSWLCallback.class}, (proxy, method, args) -> {
                    game.add(method.getName());
                    return null;
                }));
        // The permission request from init is refused.
        PermissionDialog.answer(shadowOf(activity).getNextStartedActivity(), false);
        login();
        String order = placeOrder(activity);
        assertFalse(order.isEmpty());

        payThroughPage(activity, order);
        // The first pass finds the order unpaid: the callback gets the unpaid message and the game
        // onPayFail.
        assertEquals(ResUtil.getString(activity, "com_dorvolin_pay_unpaid"), error);
        assertTrue(game.contains("onPayFail"));

        PayChannel.markPaid(order);
        payThroughPage(activity, order);
        assertTrue(game.contains("onPaySuccess"));
    }

    /** Opens the order's pay page; the page reaches its result URL, which closes it. */
    private void payThroughPage(Activity activity, String order) {
        ok = null;
        error = null;
        api.openPay(activity, order, callback);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<PayActivity> page = Robolectric.buildActivity(PayActivity.class, started).setup();
        WebView web = page.get().findViewById(ResUtil.getId(page.get(), "wv"));
        // onPageStarted is called directly with a result URL, which must finish the pay page.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://pay.example/pay/result/1", null);
        assertTrue(page.get().isFinishing());
        // Runs the page to the end of its lifecycle before the next pass opens a new one.
        page.pause().stop().destroy();
    }

    @Test
    public void priceNotANumberStopsBeforeAnyRequest() {
        boolean[] sent = {false};
        rule.server().register("index/po", c -> {
            sent[0] = true;
            return SdkStubServer.fail(-1002, "");
        });
        // "6元" is not a number, so pay throws at once and the handler for index/po never runs.
        assertThrows(NumberFormatException.class, () -> api.pay(context, null, "6元", "s1", "cp-1", "g1",
                "Gems", "", "r1", "Hero", "12", "", "", callback));
        assertFalse(sent[0]);
    }

    @Test
    public void orderConfirmReportsAmountAndUnknownOrder() {
        login();
        String order = placeOrder(context);
        call(() -> api.certify(context, order, callback));
        // The confirmed amount must equal the ordered price of 6, with no tolerance.
        assertEquals(6, ((BindResult) ok).getAmount(), 0);
        // An order number the server does not know is refused with -1001.
        call(() -> api.certify(context, "no-such-order", callback));
        assertEquals(-1001, code);
    }

    @Test
    public void onlineQueryAnswersLoggedInAndRefusesWithoutLogin() {
        // With the token blanked in setUp, the query is refused with -1001 until login.
        call(() -> api.checkAuth(context, callback));
        assertEquals(-1001, code);
        login();
        call(() -> api.checkAuth(context, callback));
        assertEquals(1, ok.getState());
    }

    @Test
    public void payCheckPassesAndRefusesLowRole() {
        call(() -> api.verifyCode(context, "12", "6", callback));
        assertEquals(1, ok.getState());
        // Level 12 passes; level 3 is below the pay_min_level of 10 and is refused with -1005.
        call(() -> api.verifyCode(context, "3", "6", callback));
        assertEquals(-1005, code);
    }

    @Test
    public void appStatusNoticeAnsweredLoggedInAndRefusedWithoutLogin() {
        call(() -> api.queryInfo(context, callback));
        assertEquals(-1001, code);
        login();
        call(() -> api.queryInfo(context, callback));
        assertEquals(1, ok.getState());
    }
}
