package com.dorvolin.h5;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.module.account.AccountManager;
import com.dorvolin.sdk.module.login.LoginManager;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.net.api.response.BaseResponse;
import com.dorvolin.sdk.net.api.response.LoginResponse;
import com.dorvolin.sdk.module.usercenter.floatball.FloatBallManager;
import com.dorvolin.sdk.testsupport.PermissionDialog;
import com.dorvolin.sdk.testsupport.StubServerRule;
import com.dorvolin.sdk.util.PermissionUtil;
import com.dorvolin.sdk.util.RegexValidator;
import com.dorvolin.sdk.util.PreferenceStore;
import com.dorvolin.sdk.widget.x5.WebwitWebView;
import com.dorvolin.sdk.widget.x5.X5WebView;
import com.dorvolin.stub.server.AccountEndpoints;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

/** The app as Android starts it (MyApplication, MainActivity) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The rule hands this URL to the app as h5_game_url, so a matching getLastLoadedUrl shows the
     * game address came from the server's settings.
     */
    private static final String GAME_URL = "https://game.example/h5/index.html?server=7";

    /**
     * phone_reg is the pattern that the permission test waits for RegexValidator to accept.
     */
    @Rule
    public StubServerRule rule = new StubServerRule().option("h5_game_url", GAME_URL).option("phone_reg", "^1\\d{10}$");

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    /**
     * Set by start(boolean) to the permissions that PermissionDialog answered, so a test can
     * compare them.
     */
    private String[] asked;

    @After
    public void tearDown() {
        // Destroys the float ball held by FloatBallManager.getInstance() after each test, so the
        // next test does not start with it still present.
        FloatBallManager.getInstance().destroy();
    }

    /** Starts the app, answers its permission request (refused, unless allowed) and waits for the login screen it opens. */
    private Intent start() {
        // Refuses the permissions; only the first test allows them.
        return start(false);
    }

    private Intent start(boolean allow) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first started activity is the permission request; getNextStartedActivity removes it
        // from the queue, leaving the login screen as the next intent.
        asked = PermissionDialog.answer(shadowOf(app).getNextStartedActivity(), allow);
        // peek does not remove the intent, so the poll can repeat until the app starts the login
        // screen, and the following get then consumes it.
        StubServerRule.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Logs in on the opened login screen, as its account page does, and waits for the game view. */
    private WebView login(Intent loginScreen) {
        // Built from the app's own intent, so the page gets whatever extras MainActivity put on
        // it.
        final PageContainerActivity page = Robolectric.buildActivity(PageContainerActivity.class, loginScreen).setup().get();
        // The account must exist on the server before loginByPassword sends its request.
        AccountEndpoints.of(rule.server()).addAccount("player1", "pass1234");
        // On success the callback hands the response to the page as its account page does; onError
        // does nothing, so a failed login leaves the await below unmet.
        LoginManager.getInstance().loginByPassword(page, "player1", "pass1234", new LoginCallback() {
            public void onLoginSuccess(BaseResponse response) {
                page.handleLoginResponse((LoginResponse) response, "player1", "pass1234", false);
            }

            public void onError(int code, String message) {
            }
        });
        // Waits for the view and a loaded URL together, since the view can be added before it
        // loads anything.
        StubServerRule.await(() -> gameView() != null && shadowOf(gameView()).getLastLoadedUrl() != null);
        return gameView();
    }

    /** The system web view that shows the game (X5 falls back to it where its core is not loaded). */
    private WebView gameView() {
        ViewGroup content = main.findViewById(android.R.id.content);
        if (content.getChildCount() == 0) return null;
        // The game view is taken to be the last child added to the content frame.
        View view = content.getChildAt(content.getChildCount() - 1);
        // An X5WebView is a wrapper; getView gives the inner system WebView whose shadow records
        // loads and holds the client.
        return view instanceof X5WebView ? (WebView) ((X5WebView) view).getView() : (WebView) view;
    }

    private int windowColor() {
        // Requires the decor background to be a BitmapDrawable, otherwise the cast throws; the
        // colour is compared with a drawable's first pixel from color.
        return ((BitmapDrawable) main.getWindow().getDecorView().getBackground()).getBitmap().getPixel(0, 0);
    }

    private int color(String drawable) {
        // Looks the drawable up by name; getIdentifier returns 0 for an unknown name, which makes
        // getDrawable throw.
        return ((BitmapDrawable) main.getDrawable(main.getResources().getIdentifier(drawable, "drawable", main.getPackageName())))
                .getBitmap().getPixel(0, 0);
    }

    @Test
    public void startAsksThePermissionsAndTheSettingsAndShowsTheLoginScreen() {
        Intent loginScreen = start(true);
        // The requested permissions must match REQUIRED_PERMISSIONS exactly, in the same order.
        assertArrayEquals(PermissionUtil.REQUIRED_PERMISSIONS, asked);
        assertEquals(PageContainerActivity.class.getName(), loginScreen.getComponent().getClassName());
        assertTrue(PreferenceStore.getSswlPreferences(app).contains("is_show_phone_login"));
        // 12812345678 is 1 followed by ten digits, matching ^1\d{10}$; awaited because the pattern
        // may be applied after the login screen opens.
        StubServerRule.await(() -> RegexValidator.isValidPhone(app, "12812345678")); // the server's pattern
        assertEquals(color("com_dorvolin_h5_login_page"), windowColor());
    }

    @Test
    public void loginLoadsTheGameInTheSystemWebViewOnAnEmulatorBehindTheLoadingPage() {
        // With this emulator-like fingerprint the test expects a WebwitWebView instead of the X5
        // wrapper.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/dev-keys");
        WebView view = login(start());
        assertTrue(view instanceof WebwitWebView);
        assertEquals(GAME_URL, shadowOf(view).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, view.getVisibility());
        assertEquals(color("com_dorvolin_h5_loading_page"), windowColor());

        // Robolectric's WebView loads no page, so the client's start and finish callbacks are
        // called directly to step the loading dialog and visibility.
        shadowOf(view).getWebViewClient().onPageStarted(view, GAME_URL, null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog && ShadowDialog.getLatestDialog().isShowing());
        shadowOf(view).getWebViewClient().onPageFinished(view, GAME_URL);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void loginOnADeviceLoadsTheGameInTheX5WebView() {
        // Without the fingerprint the view sits inside an X5WebView, and visibility is checked on
        // that wrapper.
        WebView view = login(start());
        ViewGroup content = main.findViewById(android.R.id.content);
        X5WebView x5 = (X5WebView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(GAME_URL, shadowOf(view).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, x5.getVisibility());
        shadowOf(view).getWebViewClient().onPageFinished(view, GAME_URL);
        assertEquals(View.VISIBLE, x5.getVisibility());
    }

    @Test
    public void logoutHidesTheGameAndShowsTheLoginAgain() {
        WebView view = login(start());
        shadowOf(view).getWebViewClient().onPageFinished(view, GAME_URL);

        AccountManager.getInstance().logout(main);
        // Logout opens the login screen again; waiting for it also means the game view has been
        // handled.
        StubServerRule.await(() -> shadowOf(app).peekNextStartedActivity() != null);

        ViewGroup content = main.findViewById(android.R.id.content);
        // The game view stays in the layout but is hidden.
        assertEquals(View.INVISIBLE, content.getChildAt(content.getChildCount() - 1).getVisibility());
        assertEquals(color("com_dorvolin_h5_login_page"), windowColor());
        assertEquals(PageContainerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksToExitThenEndsTheGame() {
        start();
        // Back on key up asks first; the activity must still be running until the dialog's
        // positive button is clicked.
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertFalse(main.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Awaited because finishing can follow the click asynchronously.
        StubServerRule.await(() -> main.isFinishing());
    }
}
