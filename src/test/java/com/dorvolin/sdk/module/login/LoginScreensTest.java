/*
 * Opens PageContainerActivity with a plain intent, as the game does, and drives each login page
 * against the rule's server. The first page depends on saved state and settings: QuickLogin when
 * accounts or tokens are saved, AccountRegister when none are, and the phone or WeChat page once
 * its setting is on. Tests type into views found by resource name, click, and wait with
 * StubServerRule.await for a page, a toast or a login report. Reports reach logins through the
 * SdkConfig installed in setUp, and the static BaseRequest.token and SdkGlobals.config are reset
 * around each test.
 */
package com.dorvolin.sdk.module.login;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.dorvolin.sdk.callback.SdkGlobals;
import com.dorvolin.sdk.core.config.SdkConfig;
import com.dorvolin.sdk.model.entity.LoginData;
import com.dorvolin.sdk.module.account.AccountManager;
import com.dorvolin.sdk.module.common.fragment.WebViewFragment;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.module.login.fragment.AccountLoginFragment;
import com.dorvolin.sdk.module.login.fragment.AccountRegisterFragment;
import com.dorvolin.sdk.module.login.fragment.DynamicLoginFragment;
import com.dorvolin.sdk.module.login.fragment.PhoneLoginFragment;
import com.dorvolin.sdk.module.login.fragment.QuickLoginFragment;
import com.dorvolin.sdk.module.login.fragment.RetrievePwdFragment;
import com.dorvolin.sdk.module.login.fragment.SaveGuestAccountFragment;
import com.dorvolin.sdk.module.login.fragment.SlideVerifyFragment;
import com.dorvolin.sdk.module.login.fragment.WechatLoginFragment;
import com.dorvolin.sdk.net.request.BaseRequest;
import com.dorvolin.sdk.testsupport.StubServerRule;
import com.dorvolin.sdk.thirdsdk.WechatAuth;
import com.dorvolin.sdk.util.AccountStore;
import com.dorvolin.sdk.util.AgreementUrlUtil;
import com.dorvolin.sdk.util.PreferenceStore;
import com.dorvolin.sdk.util.ResUtil;
import com.dorvolin.stub.onekey.CarrierAuth;
import com.dorvolin.stub.server.AccountEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screens, opened as SSWLSdkApi.login opens them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Each LoginData the container hands to the game; awaitLogin checks only the first one.
     */
    private final List<LoginData> logins = new ArrayList<>();
    private PageContainerActivity activity;
    private AccountEndpoints server;

    @Before
    public void setUp() {
        server = AccountEndpoints.of(rule.server());
        // Cleared so that no request carries a token left over from an earlier test.
        BaseRequest.token = null;
        SdkGlobals.config = new SdkConfig() {
            public void onLoginSuccess(LoginData data) { logins.add(data); }
            public void onLoginFinish() { }
            public void onLogout() { }
            public void onExit() { }
        };
    }

    @After
    public void tearDown() {
        BaseRequest.token = null;
        SdkGlobals.config = null;
    }

    /**
     * Clears logins so that awaitLogin checks the login made after this opening, not one from
     * earlier in the same test.
     */
    private void open(Class<?> firstPage) {
        logins.clear();
        activity = Robolectric.buildActivity(PageContainerActivity.class,
                new Intent(app, PageContainerActivity.class)).setup().get();
        awaitPage(firstPage);
    }

    /**
     * The current page is the fragment in android.R.id.content, found after running any pending
     * transactions.
     */
    private Fragment page() {
        activity.getFragmentManager().executePendingTransactions();
        return activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private void awaitPage(Class<?> type) {
        StubServerRule.await(() -> type.isInstance(page()));
    }

    /**
     * Throws a NullPointerException if no page is shown yet.
     */
    private <T extends View> T view(String id) {
        return page().getView().findViewById(ResUtil.getId(app, id));
    }

    private void type(String id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private void click(String id) {
        view(id).performClick();
    }

    /**
     * Passes only when the first report is for this user and the container is finishing.
     */
    private void awaitLogin(String userName) {
        StubServerRule.await(() -> !logins.isEmpty());
        assertEquals(userName, logins.get(0).getUserName());
        assertTrue(activity.isFinishing());
    }

    private void awaitToast(String text) {
        StubServerRule.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * commit writes synchronously, so the page already reads the setting when it opens.
     */
    private void setting(String key) {
        PreferenceStore.getSswlPreferences(app).edit().putBoolean(key, true).commit();
    }

    /** Taps a row of the account drop-down, on its delete icon or beside it. */
    private void tapAccountRow(int row, boolean onDelete) {
        // Clicking the account field opens the drop-down, whose popup content is a ListView.
        click("et_account");
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The down event gives the list a touch point before performItemClick: 0 lands on the
        // delete icon and 5000 on the rest of the row.
        float at = onDelete ? 0 : 5000;
        list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, at, at, 0));
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    private String accountText() {
        return ((EditText) view("et_account")).getText().toString();
    }

    @Test
    public void autoLoginWithSavedTokenHandsTheResultToTheGame() {
        AccountEndpoints.Account account = server.addAccount("player01", "secret01");
        PreferenceStore.saveToken(app, "player01", server.issueToken(account));
        activity = Robolectric.buildActivity(PageContainerActivity.class,
                new Intent(app, PageContainerActivity.class)).setup().get();
        awaitLogin("player01");
        assertEquals(account.userId, PreferenceStore.getUserId(app));
        assertEquals("https://game.example/h5/index.html", PreferenceStore.getSswlString(app, "h5_game_url"));

        // the game page turned auto-login off for this account: the next start asks
        app.getSharedPreferences("autoLoginInfo", Context.MODE_PRIVATE).edit().putString("player01", "0").commit();
        open(QuickLoginFragment.class);
        assertTrue(logins.isEmpty());
    }

    @Test
    public void quickLoginPicksDeletesAsksForTermsAndEntersByPasswordThenByToken() {
        server.addAccount("player01", "secret01");
        AccountStore.saveAccount(app, "player01", "secret01");
        AccountStore.saveAccount(app, "player03", "secret03");
        AccountStore.saveTokenAccount(app, "player02", server.issueToken(server.addAccount("player02", "secret02")));
        open(QuickLoginFragment.class);
        // Row numbers are looked up just before each tap, because deleting a row shifts the rows
        // below it.
        int player03 = accountRow("player03");
        tapAccountRow(player03, true);
        assertFalse(AccountStore.getAccounts(app, false).containsKey("player03"));
        tapAccountRow(accountRow("player01"), false);
        assertEquals("player01", accountText());
        click("btn_enter_game");
        // The terms box starts unchecked, so the first attempt only gets a reminder toast.
        awaitToast(ResUtil.getString(app, "com_dorvolin_toast_login_remind_read_term"));
        click("cb_term");
        click("btn_enter_game");
        awaitLogin("player01");

        // Clearing the token keeps the next opening from logging in on its own.
        PreferenceStore.clearToken(app);
        open(QuickLoginFragment.class);
        tapAccountRow(accountRow("player02"), false);
        click("cb_term");
        click("btn_enter_game");
        awaitLogin("player02");
    }

    /**
     * Opens the drop-down, scans the adapter for the name and closes it again with a second click;
     * an unlisted name fails the test.
     */
    private int accountRow(String name) {
        click("et_account");
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                click("et_account");
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /**
     * Account login refuses a wrong password with the server's message, then logs in with the
     * right one and saves the password.
     */
    @Test
    public void accountLoginRefusesAWrongPasswordThenTakesTheRightOne() {
        server.addAccount("player01", "secret01");
        open(AccountRegisterFragment.class);
        click("tv_go_account_login");
        awaitPage(AccountLoginFragment.class);
        ShadowLooper.idleMainLooper();
        // The page is wider than three quarters of the display: on a 320 px wide display, the
        // width must exceed 240.
        assertTrue(activity.getWindow().getDecorView().getWidth() > app.getResources().getDisplayMetrics().widthPixels * 3 / 4);
        type("et_account", "player01");
        type("et_pwd", "wrong");
        click("btn_login");
        awaitToast("密码错误");
        type("et_pwd", "secret01");
        click("btn_login");
        awaitLogin("player01");
        assertEquals("secret01", AccountStore.getAccounts(app, false).get("player01"));
    }

    /**
     * The server's patterns refuse a bad name, then a bad password, before any request is sent;
     * valid input then registers and logs in.
     */
    @Test
    public void registerChecksTheServersPatternsThenCreatesTheAccountAndLogsIn() {
        // the server's patterns (getRegexp, saved at init) refuse what the built-in ones let through
        rule.server().setOption("user_name_reg", "^[a-z]{4,9}$");
        rule.server().setOption("pwd_reg", "^[a-z]+\\d{2}$");
        LoginManager.getInstance().fetchRegexp(app);
        // Waits until pwd_reg is stored, so the register page checks input against the server's
        // patterns.
        StubServerRule.await(() -> PreferenceStore.getSswlPreferences(app).contains("pwd_reg"));
        open(AccountRegisterFragment.class);
        // "player9" has a digit, so it fails ^[a-z]{4,9}$; "newplayer" has nine letters and
        // passes, and "123456" has no letters, so it fails ^[a-z]+\d{2}$.
        type("et_account", "player9");
        type("et_pwd", "secret01");
        click("btn_register");
        awaitToast(ResUtil.getString(app, "com_dorvolin_toast_account_format_error"));
        type("et_account", "newplayer");
        type("et_pwd", "123456");
        click("btn_register");
        awaitToast(ResUtil.getString(app, "com_dorvolin_toast_pwd_format_error"));
        // Advances one second so that any registration sent in error would have reached the server
        // before the check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(null, server.account("newplayer"));

        type("et_pwd", "secret01");
        click("btn_register");
        awaitLogin("newplayer");
        assertEquals("secret01", server.account("newplayer").password);
    }

    /**
     * Phone login with the code sent by sms; the account is reported as "p" followed by the
     * number.
     */
    @Test
    public void phoneLoginWithTheSmsCode() {
        setting("is_show_phone_login");
        open(PhoneLoginFragment.class);
        type("et_phone", "13912345678");
        click("tv_send_vercode");
        StubServerRule.await(() -> server.smsCode("13912345678") != null);
        type("et_vercode", server.smsCode("13912345678"));
        click("btn_login");
        awaitLogin("p13912345678");
    }

    /**
     * Recovery by sms refuses a wrong code, returns to account login with the name filled in, and
     * the new password then works.
     */
    @Test
    public void retrievePasswordBySmsThenLogInWithTheNewOne() {
        server.addAccount("player01", "secret01").phone = "13912345678";
        open(AccountRegisterFragment.class);
        click("tv_go_account_login");
        awaitPage(AccountLoginFragment.class);
        click("tv_forget_pwd");
        awaitPage(RetrievePwdFragment.class);
        type("et_phone", "13912345678");
        click("tv_send_vercode");
        StubServerRule.await(() -> server.smsCode("13912345678") != null);
        type("et_new_pwd", "newsecret");
        type("et_vercode", "wrong");
        click("btn_reset_pwd");
        awaitToast("验证码错误"); // a refused reset tells why and stays on the page
        type("et_vercode", server.smsCode("13912345678"));
        // The reference is kept so the resend text can still be read after the page has gone.
        TextView resend = view("tv_send_vercode");
        click("btn_reset_pwd");
        awaitPage(AccountLoginFragment.class);
        assertEquals("player01", accountText());
        type("et_pwd", "newsecret");
        click("btn_login");
        awaitLogin("player01");
        // the resend countdown stops with its page
        CharSequence left = resend.getText();
        // Sixty-one seconds of looper time would move any running countdown, so unchanged text
        // shows it stopped with the page.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(left, resend.getText());
    }

    /**
     * Guest login shows the new name and password to keep, ignores back, and enters the game on
     * request.
     */
    @Test
    public void guestLoginShowsTheNewAccountToKeepThenEntersTheGame() {
        open(AccountRegisterFragment.class);
        click("tv_guest_login");
        awaitPage(SaveGuestAccountFragment.class);
        // The guest is the only saved account, so the first key is its name.
        String guest = AccountStore.getAccounts(app, false).keySet().iterator().next();
        assertTrue(((TextView) view("tv_account")).getText().toString().contains(guest));
        assertTrue(((TextView) view("tv_pwd")).getText().toString().contains(server.account(guest).password));
        // Back does not close this page; the player must keep going.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        click("btn_enter_game");
        awaitLogin(guest);
    }

    /**
     * For an account listed in dynamic_pwd_users, the password is only a first step; login is
     * reported after the dynamic password.
     */
    @Test
    public void dynamicPasswordStepCompletesTheLogin() {
        rule.server().setOption("dynamic_pwd_users", "player01");
        server.addAccount("player01", "secret01");
        open(AccountRegisterFragment.class);
        click("tv_go_account_login");
        awaitPage(AccountLoginFragment.class);
        type("et_account", "player01");
        type("et_pwd", "secret01");
        click("btn_login");
        awaitPage(DynamicLoginFragment.class);
        assertTrue(logins.isEmpty());
        type("et_dynamic_pwd", server.dynamicPassword("player01"));
        click("btn_confirm");
        awaitLogin("player01");
    }

    /**
     * The auth code set on WechatAuth is sent on the click, and the account that logs in carries
     * the matching open id.
     */
    @Test
    public void wechatLoginSendsTheAuthCode() {
        setting("is_show_wechat_login");
        open(WechatLoginFragment.class);
        WechatAuth.setAuthCode(server.issueWechatCode("openid-1"));
        click("btn_wechat_login");
        StubServerRule.await(() -> !logins.isEmpty());
        assertEquals("openid-1", server.account(logins.get(0).getUserName()).openId);
    }

    /**
     * With carrier auth on and nothing saved, the container logs in by number; after logout, that
     * account is offered on the quick page.
     */
    @Test
    public void oneKeyLoginWithoutSavedAccounts() {
        CarrierAuth.setEnabled(true);
        // CarrierAuth's switch is global, so finally turns it off even when an assertion fails.
        try {
            activity = Robolectric.buildActivity(PageContainerActivity.class,
                    new Intent(app, PageContainerActivity.class)).setup().get();
            awaitLogin("p13800000000");
            AccountManager.getInstance().logout(activity);
            open(QuickLoginFragment.class);
            // Throws AssertionError if the one-key account was not saved.
            accountRow("p13800000000");
            assertTrue(logins.isEmpty());
        } finally {
            CarrierAuth.setEnabled(false);
        }
    }

    /**
     * A slide check accepts only the token from the loaded page; registration and login each
     * complete once that token is sent.
     */
    @Test
    public void slideCheckTakesOnlyThePagesResultAndSendsLoginVerifyForLoginAndRegVerifyForRegister() throws IOException {
        // With zero failures allowed, the slide check appears on the first login, and
        // reg_need_slide requires it for registration too.
        rule.server().setOption("slide_after_fails", "0");
        rule.server().setOption("reg_need_slide", "1");
        server.addAccount("player01", "secret01");
        open(AccountRegisterFragment.class);
        type("et_account", "newplayer");
        type("et_pwd", "secret02");
        click("btn_register");
        // A made-up token is refused with a toast, and the slide page stays open for another
        // attempt.
        slide("{\"token\":\"made-up\"}");
        awaitToast("请完成滑块验证");
        slide(slidePageResult());
        awaitLogin("newplayer");

        PreferenceStore.clearToken(app);
        open(QuickLoginFragment.class);
        click("tv_go_account_login");
        awaitPage(AccountLoginFragment.class);
        type("et_account", "player01");
        type("et_pwd", "secret01");
        click("btn_login");
        slide(slidePageResult());
        awaitLogin("player01");
    }

    /** Does what the slide page does when the knob reaches the end. */
    private void slide(String verifyJson) {
        awaitPage(SlideVerifyFragment.class);
        WebView webView = view("wv");
        ((SlideVerifyFragment) shadowOf(webView).getJavascriptInterface(SlideVerifyFragment.JS_NAME)).onSlideResult(verifyJson);
    }

    /** The result that the slide page loaded on the slide check carries. */
    private String slidePageResult() throws IOException {
        awaitPage(SlideVerifyFragment.class);
        WebView webView = view("wv");
        // Reads the last url the WebView loaded and takes the token from its token:'...' field;
        // the test fails if there is none.
        try (InputStream in = new URL(shadowOf(webView).getLastLoadedUrl()).openStream()) {
            Matcher result = Pattern.compile("token:'(\\w+)'").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertTrue(result.find());
            return "{\"token\":\"" + result.group(1) + "\"}";
        }
    }

    /**
     * Tapping the first link in the terms text opens a web page on the user agreement url.
     */
    @Test
    public void agreementLinkOpensTheAgreementPage() {
        AccountStore.saveAccount(app, "player01", "secret01");
        open(QuickLoginFragment.class);
        TextView term = view("tv_term");
        ClickableSpan[] links = ((Spanned) term.getText()).getSpans(0, term.length(), ClickableSpan.class);
        // The first clickable span of tv_term is expected to be the user agreement link.
        links[0].onClick(term);
        awaitPage(WebViewFragment.class);
        WebView webView = view("wv");
        assertEquals(AgreementUrlUtil.getUserAgreementUrl(app), shadowOf(webView).getLastLoadedUrl());
    }
}
