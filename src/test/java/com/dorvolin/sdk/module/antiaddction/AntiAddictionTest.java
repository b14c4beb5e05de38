/*
 * Runs the anti-addiction flow end to end under Robolectric against the rule's server, whose
 * options decide each play-time answer. Each test sets those options, logs in through
 * PageContainerActivity or MainActivity, and then waits on background work with
 * StubServerRule.await. It then inspects the latest dialog, the next started activity or the views
 * held by a window manager. setUp installs an SdkConfig that records each callback into events as
 * a word, so tests can check which of login, finish, logout and exit reached the game and in what
 * order. setUp also clears the GameExperienceFloat singleton, and tearDown destroys the float ball
 * so its window does not carry into the next test.
 */
package com.dorvolin.sdk.module.antiaddction;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvolin.h5.MainActivity;
import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.callback.SdkGlobals;
import com.dorvolin.sdk.core.config.SdkConfig;
import com.dorvolin.sdk.model.entity.LoginData;
import com.dorvolin.sdk.module.account.AccountManager;
import com.dorvolin.sdk.module.antiaddction.activity.CertificationActivity;
import com.dorvolin.sdk.module.antiaddction.dialog.AntiAddictionDialog;
import com.dorvolin.sdk.module.antiaddction.floatview.GameExperienceFloat;
import com.dorvolin.sdk.module.antiaddction.fragment.CertificationFragement;
import com.dorvolin.sdk.module.antiaddction.fragment.GameExperienceFragment;
import com.dorvolin.sdk.module.login.LoginManager;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.net.api.response.BaseResponse;
import com.dorvolin.sdk.module.usercenter.floatball.FloatBallManager;
import com.dorvolin.sdk.testsupport.PermissionDialog;
import com.dorvolin.sdk.testsupport.StubServerRule;
import com.dorvolin.sdk.util.PreferenceStore;
import com.dorvolin.sdk.util.ResUtil;
import com.dorvolin.stub.server.AccountEndpoints;
import com.dorvolin.template.util.ScreenUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Anti-addiction after a login through the login screen, against the stand-in server's play-time answers. */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest {

    /**
     * JUnit builds a new test instance, and so a new rule, for every test method; rule.server() is
     * where the options are set.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Callback words in arrival order, compared as whole lists, so an extra or missing callback
     * fails the check.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Created in setUp; its token is what each login path saves, and certification is checked
     * through its isVerified field.
     */
    private AccountEndpoints.Account account;
    /**
     * A bare host Activity passed to SDK calls; the countdown float is looked for among the views
     * its window manager holds.
     */
    private Activity game;
    /**
     * Set only by startGameOnTheRealNameForm, so it is null in every other test.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // SdkGlobals.config is a static, so it is replaced before every test and events only ever
        // sees this test's callbacks.
        SdkGlobals.config = new SdkConfig() {
            public void onLoginSuccess(LoginData data) { events.add("login"); }
            public void onLoginFinish() { events.add("finish"); }
            public void onLogout() { events.add("logout"); }
            public void onExit() { events.add("exit"); }
        };
        // The float reads its setting once per process; each test starts as a new process would.
        Field instance = GameExperienceFloat.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Registered before any login so that issueToken has an account to sign for.
        account = AccountEndpoints.of(rule.server()).addAccount("player1", "pass1234");
        // setup() runs the activity through create, start and resume, so its window manager is
        // usable at once.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The ball manager is shared through getInstance, so its windows would otherwise remain in
        // WindowManagerGlobal for the next test.
        FloatBallManager.getInstance().destroy();
    }

    /** Init's settings fetch, then a login by the saved token on the login screen; the report's first query follows a second later. */
    private void login(String... options) {
        // Options come as key and value pairs: login("play_time", "30") sets one option and
        // login() sets none. An odd count throws at options[i + 1].
        for (int i = 0; i < options.length; i += 2) {
            rule.server().setOption(options[i], options[i + 1]);
        }
        // A one-element array lets the anonymous callback write a flag that await can poll.
        final boolean[] init = {false};
        LoginManager.getInstance().fetchSdkConfig(game, new LoginCallback() {
            public void onLoginSuccess(BaseResponse response) { init[0] = true; }
            public void onError(int code, String message) { }
        });
        // Only onLoginSuccess sets the flag, so an error reply never satisfies this wait.
        StubServerRule.await(() -> init[0]);
        // With a token saved under the user name, the login screen logs in without input and then
        // finishes itself, which the next wait relies on.
        PreferenceStore.saveToken(app, "player1", AccountEndpoints.of(rule.server()).issueToken(account));
        final PageContainerActivity page = Robolectric.buildActivity(PageContainerActivity.class).setup().get();
        StubServerRule.await(page::isFinishing);
        // Advances the main looper's clock instead of sleeping, so posted work that is due within
        // that second runs now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The game as it starts (MainActivity, SSWLSdkApi), logging in by the saved token onto the real-name form at login. */
    private ActivityController<CertificationActivity> startGameOnTheRealNameForm() {
        // With this option the token login goes on to the real-name form instead of ending.
        rule.server().setOption("login_need_verified", "1");
        PreferenceStore.saveToken(app, "player1", AccountEndpoints.of(rule.server()).issueToken(account));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity's first started intent is the permission request; answering it lets the
        // start-up continue towards login.
        PermissionDialog.answer(shadowOf(app).getNextStartedActivity(), false);
        StubServerRule.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Robolectric does not launch started activities itself, so each intent is taken off the
        // queue and built by hand, in the order the game opens them.
        Robolectric.buildActivity(PageContainerActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        StubServerRule.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Returns the controller rather than the activity so that a test can destroy the form as
        // the system would.
        return Robolectric.buildActivity(CertificationActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    /** The float ball's window (type 1999), or the panel's. */
    private static View window(int type) {
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == type) {
                return view;
            }
        }
        return null;
    }

    /**
     * Submitting the real-name form with a full-length id must leave the ball on MainActivity's
     * window, and a tap on the ball must open a panel window.
     */
    @Test
    public void afterLoginThroughTheRealNameFormTheBallIsOnTheGameAndOpensThePanel() {
        CertificationActivity form = startGameOnTheRealNameForm().get();
        ((EditText) view(form, "et_name")).setText("张三");
        ((EditText) view(form, "et_idcard")).setText("11010119900101123X");
        view(form, "btn_submit").performClick();
        StubServerRule.await(() -> window(1999) != null);
        View ball = window(1999);
        // assertSame checks that the ball belongs to MainActivity and not to the form that has
        // just closed.
        assertSame(main, ball.getContext());
        // A down and an up at the same point, with no move between them, is handled as a tap
        // rather than a drag.
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        // Runs the main-thread work that the tap posted, which is what adds the panel window.
        ShadowLooper.idleMainLooper();
        assertNotNull(window(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL));
    }

    /**
     * Back on the login-time real-name form asks whether to exit, and cancelling keeps the game
     * running with the ball still on it.
     */
    @Test
    public void backOnTheRealNameFormAtLoginAsksToExitAndCancelKeepsTheBall() {
        ActivityController<CertificationActivity> form = startGameOnTheRealNameForm();
        form.get().onBackPressed();
        // The activity is destroyed before the dialog is read, as it would be after a real back
        // press.
        form.destroy();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(main.isFinishing());
        // window(1999) must exist here, otherwise getContext throws a NullPointerException instead
        // of failing the assertion.
        assertSame(main, window(1999).getContext());
    }

    /**
     * Earlier dialogs of other types are passed over; the wait ends only once the newest dialog is
     * an AntiAddictionDialog.
     */
    private AntiAddictionDialog awaitDialog() {
        StubServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof AntiAddictionDialog);
        return (AntiAddictionDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Looks the id up by resource name with the dialog's own context, because the ids are resolved
     * at runtime.
     */
    private static <T extends View> T view(Dialog dialog, String id) {
        return dialog.findViewById(ResUtil.getId(dialog.getContext(), id));
    }

    /**
     * The default of !force means an intent without EXTRA_IS_FORCE fails the check whichever value
     * is expected.
     */
    private CertificationActivity awaitCertification(boolean force) {
        StubServerRule.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent from the queue, so a later call waits for a
        // new one.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CertificationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(force, intent.getBooleanExtra(CertificationActivity.EXTRA_IS_FORCE, !force));
        return Robolectric.buildActivity(CertificationActivity.class, intent).setup().get();
    }

    /**
     * executePendingTransactions makes a fragment that was only just committed findable in
     * android.R.id.content.
     */
    private static Fragment page(Activity activity) {
        activity.getFragmentManager().executePendingTransactions();
        return activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private static <T extends View> T view(Activity activity, String id) {
        return page(activity).getView().findViewById(ResUtil.getId(activity, id));
    }

    /**
     * Identifies the countdown float as the view holding a tv_time child among those added through
     * the game's window manager; returns null once it is removed.
     */
    private View countdownFloat() {
        ShadowWindowManagerImpl windows = Shadow.extract(game.getWindowManager());
        for (View v : windows.getViews()) {
            if (v.findViewById(ResUtil.getId(game, "tv_time")) != null) {
                return v;
            }
        }
        return null;
    }

    /**
     * With a play time of 30 the float shows 30 minutes along with its verify button, and logging
     * out removes it.
     */
    @Test
    public void afterLoginTheReportShowsThePlayTimeLeft() {
        login("show_game_experience_countdown", "1", "play_time", "30", "verify_type", "2");
        StubServerRule.await(() -> countdownFloat() != null);
        assertEquals("可玩时长：30分钟", ((TextView) countdownFloat().findViewById(ResUtil.getId(game, "tv_time"))).getText().toString());
        assertEquals(View.VISIBLE, countdownFloat().findViewById(ResUtil.getId(game, "tv_verify")).getVisibility());
        // Only login and finish have arrived, so the report did not log out or exit.
        assertEquals(List.of("login", "finish"), events);
        // Logout removes the float at once, since the next line checks without waiting.
        AccountManager.getInstance().logout(game);
        assertNull(countdownFloat());
    }

    @Test
    public void aWarningShowsTheReminderAndAReplacedReminderStaysTracked() {
        // A play time of 5, below the remind time of 10, gives a warning; the bold tags in the
        // message are dropped from the displayed text, as the next assertion shows.
        login("play_time", "5", "remind_time", "10", "play_time_msg", "还可以玩<b>5</b>分钟");
        AntiAddictionDialog warning = awaitDialog();
        assertEquals("还可以玩5分钟", ((TextView) view(warning, "tv_remind")).getText().toString());
        // Each new reminder shown while one is open dismisses the earlier one, so only the newest
        // stays on screen.
        AntiAddictionManager.getInstance().showRemindDialog(game, "second", false);
        Dialog second = ShadowDialog.getLatestDialog();
        // Runs pending main-thread work from the second reminder before the third one replaces it.
        ShadowLooper.idleMainLooper();
        AntiAddictionManager.getInstance().showRemindDialog(game, "third", false);
        assertFalse(warning.isShowing());
        assertFalse(second.isShowing());
        view(ShadowDialog.getLatestDialog(), "btn_confirm").performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Confirming a reminder only closes it; unlike the limit dialog, it does not log out.
        assertFalse(events.contains("logout"));
    }

    /**
     * At a play time of 0 with verify type 1, the limit dialog shows the server's message, and its
     * confirm closes it and logs out.
     */
    @Test
    public void theLimitShowsTheLimitDialogWhoseConfirmLogsOut() {
        login("play_time", "0", "verify_type", "1", "play_time_msg", "今日游戏时间已用完");
        AntiAddictionDialog limit = awaitDialog();
        assertEquals("今日游戏时间已用完", ((TextView) view(limit, "tv_remind")).getText().toString());
        view(limit, "btn_confirm").performClick();
        assertFalse(limit.isShowing());
        assertTrue(events.contains("logout"));
    }

    /**
     * Verify types 9 and 2 open certification: not forced on a warning, forced at the limit, where
     * back is ignored.
     */
    @Test
    public void typesTwoAndNineOpenCertificationForcedAtTheLimit() {
        login("play_time", "5", "remind_time", "10", "verify_type", "9");
        CertificationActivity warned = awaitCertification(false);
        assertTrue(page(warned) instanceof CertificationFragement);
        // A second login within the same test reuses the account and overwrites the options that
        // the first one set.
        login("play_time", "0", "verify_type", "2");
        CertificationActivity forced = awaitCertification(true);
        assertTrue(page(forced) instanceof CertificationFragement);
        forced.onBackPressed();
        // The forced form does not finish on back, so the player cannot skip it.
        assertFalse(forced.isFinishing());
    }

    /**
     * The form checks the name first, then the id's format, and only then the server; an accepted
     * submission closes the form and marks the account.
     */
    @Test
    public void theCertificationFormChecksNameAndIdThenTheServerAndCloses() {
        login();
        // Opened directly with no EXTRA_IS_FORCE, so the certification fragment is the page.
        Intent intent = new Intent(game, CertificationActivity.class);
        CertificationActivity activity = Robolectric.buildActivity(CertificationActivity.class, intent).setup().get();
        view(activity, "btn_submit").performClick();
        ShadowLooper.idleMainLooper();
        // The toast is posted to the main looper, so the looper is idled before reading it.
        assertEquals(ResUtil.getString(app, "com_dorvolin_toast_name_empty"), ShadowToast.getTextOfLatestToast());
        ((EditText) view(activity, "et_name")).setText("张三");
        ((EditText) view(activity, "et_idcard")).setText("1101011990");
        view(activity, "btn_submit").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ResUtil.getString(app, "com_dorvolin_toast_idcard_error"), ShadowToast.getTextOfLatestToast());
        ((EditText) view(activity, "et_idcard")).setText("11010119900101123X");
        view(activity, "btn_submit").performClick();
        StubServerRule.await(activity::isFinishing);
        // isVerified becomes 1 only after the server accepts the submission.
        assertEquals(1, account.isVerified);
    }

    /**
     * A trial notice at login holds back the login callbacks until the player chooses; going on
     * reports login and finish, while leaving any other way reports exit.
     */
    @Test
    public void theTrialNoticeAtLoginLetsThePlayerGoOnOrCertify() {
        login("login_need_verified", "1", "show_game_experience_remind", "1", "game_experience_msg", "试玩期间可继续游戏");
        CertificationActivity notice = awaitCertification(false);
        assertTrue(page(notice) instanceof GameExperienceFragment);
        assertEquals("试玩期间可继续游戏", ((TextView) view(notice, "tv_message")).getText().toString());
        // Nothing has reached the game yet, because login is reported only after the player
        // chooses.
        assertTrue(events.isEmpty());
        view(notice, "btn_play").performClick();
        assertTrue(notice.isFinishing());
        assertEquals(List.of("login", "finish"), events);
        // Leaving a login-time page any other way is the SDK's exit request to the game.
        ActivityController<CertificationActivity> left = Robolectric.buildActivity(CertificationActivity.class, notice.getIntent()).setup();
        left.get().onBackPressed();
        left.destroy();
        assertEquals("exit", events.get(events.size() - 1));

        // The intent is copied with EXTRA_IS_FORCE set, and this shows the certification form
        // instead of the notice.
        Intent forced = new Intent(notice.getIntent()).putExtra(CertificationActivity.EXTRA_IS_FORCE, true);
        CertificationActivity atLogin = Robolectric.buildActivity(CertificationActivity.class, forced).setup().get();
        assertTrue(page(atLogin) instanceof CertificationFragement);
    }

    /**
     * The countdown float clamps a drag to the screen edge and saves its place; at zero it queries
     * the server, which now reports the limit and opens forced certification.
     */
    @Test
    public void theCountdownFloatCountsDownAndAsksTheServerAtZero() throws InterruptedException {
        // A play time of 1 gives a single minute, so one tick brings the float to zero.
        login("show_game_experience_countdown", "1", "play_time", "1", "verify_type", "2");
        StubServerRule.await(() -> countdownFloat() != null);
        // Dragged far past the bottom right, it stops at the edge, and keeps its own place.
        View floatView = countdownFloat();
        // Dragging from (10, 10) to (10000, 10000) clamps x to screen width minus the float's
        // width: on a 320 px wide screen with a 100 px float, x ends at 220, and y is clamped the
        // same way.
        floatView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        floatView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10000, 10000, 0));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatView.getLayoutParams();
        assertEquals(ScreenUtil.getScreenWidth(game) - floatView.getMeasuredWidth(), params.x);
        assertEquals(ScreenUtil.getScreenHeight(game) - floatView.getMeasuredHeight(), params.y);
        // The saved position's first key equals the clamped x, so the drag is stored under the
        // float's own setting.
        assertEquals(params.x, PreferenceStore.getCountdownPosition(app).keyAt(0));
        // Changed only after the float has appeared, so the query made at zero receives the limit.
        rule.server().setOption("play_time", "0");
        // The float takes one off each minute; at zero it asks the server, which now says 0.
        long end = System.currentTimeMillis() + 75_000;
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // The limit answer opens forced certification and removes the float.
        awaitCertification(true);
        assertEquals(null, countdownFloat());
    }
}
