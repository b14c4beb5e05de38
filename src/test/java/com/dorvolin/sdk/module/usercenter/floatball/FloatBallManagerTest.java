/*
 * Drives the floating ball end to end under Robolectric. Each test logs a player in through
 * SSWLSdkApi and SdkGlobals.config while StubServerRule answers on loopback, then finds the ball,
 * guide and panel windows among those WindowManagerGlobal holds, by layout type. Touches go in as
 * raw MotionEvents dispatched to the ball view. The paused main looper is run by hand (idle,
 * idleFor or StubServerRule.await) so that posted removals, timed docking and server replies land
 * before each check. tearDown destroys the FloatBallManager singleton after every test.
 */
package com.dorvolin.sdk.module.usercenter.floatball;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvolin.sdk.callback.SdkGlobals;
import com.dorvolin.sdk.jsbridge.JsBridge;
import com.dorvolin.sdk.model.entity.LoginData;
import com.dorvolin.sdk.testsupport.StubServerRule;
import com.dorvolin.sdk.util.PreferenceStore;
import com.dorvolin.sdk.util.ResUtil;
import com.dorvolin.stub.server.SdkStubServer;
import com.dorvolin.template.SSWLSdkApi;
import com.dorvolin.template.bean.LoginResult;
import com.dorvolin.template.callback.ISSWLCallback;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The float ball as SSWLSdkApi shows it after login, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallManagerTest {

    /**
     * Window types the helpers match on: the ball and the guide by these fixed type numbers, and
     * the user-centre page by the platform's application-panel type.
     */
    private static final int BALL = 1999, GUIDE = 1998, PANEL = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;

    /**
     * A fresh server for each test; tests change its options mid-run through
     * rule.server().setOption before the next fetch.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();

    /**
     * Set by login(); screen() and the PreferenceStore calls need it, so every test logs in first.
     */
    private Activity game;

    @After
    public void tearDown() {
        FloatBallManager.getInstance().destroy();
    }

    /**
     * With no saved spot, the ball sits flush left at x 0, and y is 30% of the height left below
     * it, with side being a fallback of a shorter-side eighth; e.g. 480×800 gives side 60 and y =
     * (800−60)×0.3 = 222.
     */
    @Test
    public void showsAfterLoginAtItsEdgeThenAtItsSavedPlace() {
        login();
        Rect screen = screen();
        int side = Math.min(screen.width(), screen.height()) / 8;
        assertEquals(0, params(window(BALL, null)).x);
        assertEquals((int) ((screen.height() - side) * 0.3f), params(window(BALL, null)).y);

        // Logging out takes the ball window away.
        SdkGlobals.config.onLogout();
        assertNull(window(BALL, null));

        // A saved spot flush with the right edge, which the next login must restore instead of the
        // default.
        PreferenceStore.saveFloatBallPosition(game, screen.width() - side, 100);
        SdkGlobals.config.onLoginSuccess(loginData());
        // The guide only appears after the server data arrives, which comes after the ball, so the
        // ball is placed by then.
        StubServerRule.await(() -> window(GUIDE, null) != null);
        assertEquals(screen.width() - side, params(window(BALL, null)).x);
        assertEquals(100, params(window(BALL, null)).y);
    }

    /**
     * The landscape qualifier makes the activity horizontal, so a tap must load the horizontal
     * user-centre page in the panel's WebView.
     */
    @Test
    @Config(qualifiers = "land")
    public void tapOpensUserCentreForTheOrientation() {
        login();
        tap(window(BALL, null));
        assertNull(window(BALL, null));
        View web = window(PANEL, null).findViewById(ResUtil.getId(game, "wv"));
        // The trailing "&" makes the check match the whole index value rather than a prefix of a
        // longer one.
        assertTrue(shadowOf((WebView) web).getLastLoadedUrl().contains("index=suspend_ball_new_h&"));
    }

    /**
     * The ball's x sits flush right when equal to right, and exceeds it when docked past the edge.
     */
    @Test
    public void dragEndsAtTheNearerEdgeSavesAndOpensNothing() {
        login();
        Rect screen = screen();
        View ball = window(BALL, null);
        int side = params(ball).width, right = screen.width() - side;
        int y = params(ball).y;
        // Down at the ball's centre and up 60 px short of the right edge and 50 px lower. The
        // nearer edge is the right one, so x snaps to right, while y keeps the 50 px move.
        drag(ball, side / 2, y + side / 2, screen.width() - 60, y + side / 2 + 50);
        assertEquals(right, params(ball).x);
        assertEquals(y + 50, params(ball).y);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));   // the idle ball docks
        // Docked means slid partly past the flush position, so x now exceeds right.
        assertTrue(params(ball).x > right);
        // A drag that starts on the docked ball moves it another 100 px down and reveals it flush
        // again; y ends at y + 150.
        drag(ball, screen.width() - 5, y + 60, screen.width() - 20, y + 160);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // reveal ends
        // Neither drag counts as a tap, so no user-centre panel opened.
        assertNull(window(PANEL, null));
        assertEquals(right, params(ball).x);
        assertEquals(y + 150, params(ball).y);
        // The saved position is read back as one entry, keyed by x with y as its value.
        SparseArray<Integer> saved = PreferenceStore.getFloatBallPosition(game);
        assertEquals(right, saved.keyAt(0));
        assertEquals(y + 150, (int) saved.valueAt(0));
    }

    @Test
    public void serverCountShowsRedDotAndTip() {
        // The red-dot count and tip text are options the server returns with the ball's data after
        // login.
        rule.server().setOption("float_red_dot", "2");
        rule.server().setOption("float_tip_text", "新礼包上线");
        login();
        View ball = window(BALL, null);
        assertEquals(View.VISIBLE, ball.findViewById(ResUtil.getId(game, "iv_red_point")).getVisibility());
        // The tip guide has a LinearLayout root, which tells it apart from the first-use finger
        // guide that shares its window type.
        TextView tip = window(GUIDE, LinearLayout.class).findViewById(ResUtil.getId(game, "tv_describe"));
        assertEquals("新礼包上线", tip.getText().toString());
    }

    @Test
    public void firstUseGuideShowsUntilTheBallIsTouched() {
        login();
        // With no tip text from the server, the guide is the ImageView finger.
        assertNotNull(window(GUIDE, ImageView.class));
        tap(window(BALL, null));
        assertNull(window(GUIDE, ImageView.class));
        // The touch is also stored, so the guide is not shown again.
        assertTrue(PreferenceStore.isClickFloat(game));
    }

    @Test
    public void panelClosedFromThePageBringsBallBackWithFreshData() {
        login();
        View ball = window(BALL, null);
        tap(ball);
        // The red dot is switched on only after the first fetch, so seeing it later proves the
        // ball fetched again once the panel closed.
        rule.server().setOption("float_red_dot", "1");
        View web = window(PANEL, null).findViewById(ResUtil.getId(game, "wv"));
        ((JsBridge) shadowOf((WebView) web).getJavascriptInterface("Android")).backToGame();
        View redPoint = ball.findViewById(ResUtil.getId(game, "iv_red_point"));
        StubServerRule.await(() -> redPoint.getVisibility() == View.VISIBLE);
        assertNull(window(PANEL, null));
        // The same ball view is attached again rather than replaced.
        assertNotNull(ball.getParent());
    }

    @Test
    public void clickIsReported() {
        // Written from the server's request handling and read by the await loop, so it needs a
        // list safe for concurrent access.
        List<String> logs = new CopyOnWriteArrayList<>();
        rule.server().register("index/addSdkLog", call -> {
            logs.add(call.get("log_type"));
            return SdkStubServer.ok(new HashMap<String, Object>());
        });
        login();
        tap(window(BALL, null));
        StubServerRule.await(() -> logs.contains("float_ball"));
    }

    // ---- helpers ----

    private void login() {
        // A new activity for each login; the ball windows and saved preferences hang off it.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The callbacks are left empty; login is driven directly through SdkGlobals.config below.
        SSWLSdkApi.getInstance().init(game, new ISSWLCallback() {
            public void onInitSuccess() { }
            public void onInitFail(String error) { }
            public void onLoginSuccess(LoginResult loginResult) { }
            public void onLoginFail(String error) { }
            public void onLogout(boolean autoShowLogin) { }
            public void onChannelExit() { }
            public void onGameExit() { }
            public void onPaySuccess() { }
            public void onPayFail(String error) { }
        });
        SdkGlobals.config.onLoginSuccess(loginData());
        // the ball, then its data from the server: the first-use finger or the tip beside it
        StubServerRule.await(() -> window(BALL, null) != null && window(GUIDE, null) != null);
    }

    private static LoginData loginData() {
        return new LoginData("key", "token", "player", "10001", "", 0, 20, 1);
    }

    /**
     * The decor view's visible rectangle serves as the screen, matching the edges the ball snaps
     * to.
     */
    private Rect screen() {
        Rect rect = new Rect();
        game.getWindow().getDecorView().getGlobalVisibleRect(rect);
        return rect;
    }

    /** The shown window of this type (and root class, when given), or null. */
    private static View window(int type, Class<?> rootClass) {
        // Returns the first match, so with two windows of one type the earlier one wins.
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (params(view).type == type && (rootClass == null || rootClass.isInstance(view))) {
                return view;
            }
        }
        return null;
    }

    private static WindowManager.LayoutParams params(View view) {
        return (WindowManager.LayoutParams) view.getLayoutParams();
    }

    /**
     * Down and up at the same point with no move in between, which the ball treats as a click.
     */
    private static void tap(View ball) {
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        touch(ball, MotionEvent.ACTION_UP, 10, 10);
        shadowOf(Looper.getMainLooper()).idle();   // removed windows go on the next loop
    }

    /**
     * Does not run the looper, so timed docking stays pending until the test idles it.
     */
    private static void drag(View ball, int fromX, int fromY, int toX, int toY) {
        touch(ball, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(ball, MotionEvent.ACTION_MOVE, toX, toY);
        touch(ball, MotionEvent.ACTION_UP, toX, toY);
    }

    private static void touch(View view, int action, int rawX, int rawY) {
        // Down and event times are 0; with no offset, the given x and y also serve as the raw
        // coordinates the ball reads.
        MotionEvent event = MotionEvent.obtain(0, 0, action, rawX, rawY, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
