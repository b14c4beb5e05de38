/*
 * Calls JsBridge methods directly, as the game page would through "Android", on a bridge built for
 * a plain activity and a fresh WebView. Results are read from what each call leaves behind:
 * started intents, shared preferences, toasts, the clipboard, window manager views, log entries
 * and the last URL loaded into the web view. Tests that need the game's callbacks first call
 * gameListens, which registers a callback recording event names into game, answers the permission
 * request and waits for init.
 */
package com.dorvolin.sdk.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvolin.sdk.module.antiaddction.floatview.GameExperienceFloat;
import com.dorvolin.sdk.module.usercenter.UserCenterActivity;
import com.dorvolin.sdk.testsupport.PermissionDialog;
import com.dorvolin.sdk.testsupport.StubServerRule;
import com.dorvolin.sdk.util.AccountStore;
import com.dorvolin.sdk.util.ConfigUtil;
import com.dorvolin.sdk.util.PreferenceStore;
import com.dorvolin.sdk.util.ResUtil;
import com.dorvolin.sdk.util.SignUtils;
import com.dorvolin.template.SSWLSdkApi;
import com.dorvolin.template.bean.LoginResult;
import com.dorvolin.template.callback.ISSWLCallback;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The calls the game page makes on "Android", with the bridge on the game's web view. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Event names in the order the game callback received them.
     */
    private final List<String> game = new ArrayList<>();
    private Activity activity;
    private WebView webView;
    private JsBridge bridge;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new WebView(activity);
        // A new activity, web view and bridge for each test, so started intents and loaded URLs do
        // not carry over.
        bridge = new JsBridge(activity, webView);
    }

    /** The game's callback, set as the game sets it (SSWLSdkApi.init). */
    private void gameListens() {
        SSWLSdkApi.getInstance().init(activity, new ISSWLCallback() {
            public void onInitSuccess() { game.add("init"); }
            public void onInitFail(String error) { game.add("initFail"); }
            public void onLoginSuccess(LoginResult loginResult) { }
            public void onLoginFail(String error) { }
            public void onLogout(boolean autoShowLogin) { game.add("logout"); }
            public void onChannelExit() { }
            public void onGameExit() { }
            public void onPaySuccess() { game.add("paid"); }
            public void onPayFail(String error) { game.add("payFail"); }
        });
        // init starts a permission request activity; it is answered with allow so initialisation
        // can go on.
        PermissionDialog.answer(shadowOf(activity).getNextStartedActivity(), true);
        // Initialisation completes asynchronously after the server answers, hence the wait for
        // "init".
        StubServerRule.await(() -> game.contains("init"));
    }

    private String lastToast() {
        // Toasts are posted to the main looper, so it is idled before the latest one is read.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void getKeySignsThePageParametersSortedByName() {
        String key = ConfigUtil.getSignKey(app);
        // The page's JSON keys are sorted and joined as name=value with &, the sign key appended
        // and the result hashed: {"b":"x y","a":1} becomes md5("a=1&b=x y" + key), with the space
        // kept.
        assertEquals(SignUtils.md5("a=1&b=x y" + key), bridge.getKey("{\"b\":\"x y\",\"a\":1}"));
        // With no parameters only the key is hashed, whether the object is written {} or with a
        // space inside.
        assertEquals(SignUtils.md5(key), bridge.getKey("{}"));
        assertEquals(SignUtils.md5(key), bridge.getKey("{ }"));
    }

    @Test
    public void backToGameClosesThePageAndSwitchAccountLogsOut() {
        gameListens();
        final List<Boolean> closes = new ArrayList<>();
        // The listener records a flag per close: backToGame passes true and switchAccount false.
        bridge.setOnCloseListener(closes::add);
        bridge.backToGame();
        bridge.switchAccount();
        // The logout reaches the game through the main looper, so it is idled before checking.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(true, false), closes);
        assertTrue(game.contains("logout"));

        // With no listener set, backToGame("page") finishes the activity instead.
        bridge.setOnCloseListener(null);
        bridge.backToGame("page");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePageSavesTheAccountFlags() {
        // The token saved for player1 gives changeAutoLoginState the account name it keys its flag
        // under.
        PreferenceStore.saveToken(app, "player1", "t1");
        bridge.changeAutoLoginState("0");
        assertEquals("0", activity.getSharedPreferences("autoLoginInfo", Context.MODE_PRIVATE).getString("player1", null));

        // One bound phone is written to three places: AccountInfo, the userinfo_phone setting and
        // the bind_phone flag.
        bridge.boundPhoneSuccess("13800138000");
        assertEquals("13800138000", activity.getSharedPreferences("AccountInfo", Context.MODE_PRIVATE).getString("phone", null));
        assertEquals("13800138000", PreferenceStore.getSswlString(app, "userinfo_phone"));
        assertTrue(PreferenceStore.getSswlBoolean(app, "bind_phone"));
    }

    @Test
    public void saveIdCardInfoSavesTheAgeAndUpdatesTheCountdown() throws Exception {
        // Clears the static instance by reflection so getInstance builds a new float in this test
        // instead of reusing an earlier one.
        Field instance = GameExperienceFloat.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The countdown float is expected only while this flag is true.
        PreferenceStore.putSswlBoolean(app, "show_game_experience_countdown", true);
        GameExperienceFloat.getInstance().startCountdown(30, 0);

        // Age 16 and play time 25 go to the age and play_time settings, and the shown countdown
        // must then contain 25.
        bridge.saveIdCardInfo(16, 1, 1, 25);
        ShadowLooper.idleMainLooper();

        assertEquals(16, PreferenceStore.getSswlInt(app, "age"));
        assertEquals(25, PreferenceStore.getSswlInt(app, "play_time"));
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        // The last view added to the window manager is taken as the float.
        View float0 = windows.getViews().get(windows.getViews().size() - 1);
        TextView time = float0.findViewById(ResUtil.getId(app, "tv_time"));
        assertTrue(time.getText().toString().contains("25"));
        // Dismissed so the float is not left in the window manager.
        GameExperienceFloat.getInstance().dismissFloat();
    }

    @Test
    public void statisticsReachTheEventReporter() {
        // The statistic is reported by logging under the EventAgent tag; the loop looks for the
        // event id in any entry.
        bridge.statistics("1002");
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventAgent")) {
            logged |= item.msg.contains("1002");
        }
        assertTrue(logged);
    }

    @Test
    public void copyAndToast() {
        // The code is put on the clipboard and a toast repeats it.
        bridge.copyTheCode("GIFT-42");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("GIFT-42已复制到剪贴板", lastToast());
        bridge.showToast("hello");
        assertEquals("hello", lastToast());
    }

    @Test
    public void otherAppsOpenOrAMessageSaysTheyAreMissing() {
        // With none of the target apps installed, each call shows its own failure toast and starts
        // nothing.
        bridge.openWxOfficalAccounts("dorvolin");
        assertEquals("打开微信失败，您的手机还没有安装微信哦~", lastToast());
        bridge.shareGame(1, "https://game.example/share");
        assertEquals("打开应用失败，您的手机没有安装对应的应用哦~", lastToast());
        bridge.joinQQGroup("mqqopensdkapi://bizAgent/qm/qr?url=x");
        // The group-link message is compared only by its opening words.
        assertTrue(lastToast().startsWith("没有安装QQ或者无法打开群链接"));

        ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        // Registering a launcher activity for this package lets the package manager resolve its
        // launch intent, so shareGame with type 2 starts it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(wechat);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(wechat, launcher);
        bridge.shareGame(2, "https://game.example/share");
        assertEquals("com.tencent.mm", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        bridge.openBrower("https://game.example/news");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://game.example/news", browser.getDataString());
        // The number is given a tel: prefix and opened with ACTION_DIAL, so no call is placed.
        bridge.callPhoneNum("4008001234");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
    }

    @Test
    public void realPhonePayEndsInPayFailWhileTheOrderIsUnpaid() {
        gameListens();
        bridge.realPhonePay("{\"order_sn\":\"A1\",\"money\":\"6\"}");
        StubServerRule.await(() -> game.contains("payFail"));
        assertTrue(!game.contains("paid"));
    }

    @Test
    public void downloadReportsItsProgressToThePageAndAMissingFileAsFailed() {
        // The server serves 20000 zero bytes under this path.
        rule.server().serveFile("/files/patch.zip", new byte[20000]);
        bridge.download(rule.server().baseUrl() + "/files/patch.zip");
        // Progress reaches the page as javascript:onProgress loads; '1' is awaited for the
        // finished download.
        StubServerRule.await(() -> "javascript:onProgress('1')".equals(shadowOf(webView).getLastLoadedUrl()));
        bridge.download(rule.server().baseUrl() + "/files/missing.zip");
        // A path the server does not serve ends in onProgress('-1').
        StubServerRule.await(() -> "javascript:onProgress('-1')".equals(shadowOf(webView).getLastLoadedUrl()));
    }

    @Test
    public void thePortraitPageOpensWithItsOptions() {
        // Opens UserCenterActivity with the URL and both options; the test then builds that
        // activity from the same intent.
        bridge.jumpToPortraitWebpage("https://game.example/center", true, true);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), intent.getComponent().getClassName());

        UserCenterActivity page = Robolectric.buildActivity(UserCenterActivity.class, intent).setup().get();
        ViewGroup root = page.findViewById(android.R.id.content);
        // The page's layout holds the web view first and the close button second.
        ViewGroup layout = (ViewGroup) root.getChildAt(0);
        assertEquals("https://game.example/center", shadowOf((WebView) layout.getChildAt(0)).getLastLoadedUrl());
        View close = layout.getChildAt(1);
        // With the options set, the close button sits top right and clicking it finishes the page.
        assertEquals(Gravity.TOP | Gravity.RIGHT, ((FrameLayout.LayoutParams) close.getLayoutParams()).gravity);
        close.performClick();
        assertTrue(page.isFinishing());
    }
}
