package com.dorvolin.sdk.module.account;

import android.app.Activity;
import android.content.Context;

import com.dorvolin.sdk.callback.SdkGlobals;
import com.dorvolin.sdk.core.lifecycle.ActivityStack;
import com.dorvolin.sdk.module.account.model.LoginResultData;
import com.dorvolin.sdk.module.antiaddction.AntiAddictionManager;
import com.dorvolin.sdk.module.antiaddction.floatview.GameExperienceFloat;
import com.dorvolin.sdk.net.request.BaseRequest;
import com.dorvolin.sdk.thirdsdk.AnalyticsHelper;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.PreferenceStore;

/** The logged-in account: its login records, its state, and logout. */
public class AccountManager {

    /** Whether the logged-in player is a minor, from the login answer. */
    public static boolean isChildAccount;

    /**
     * Built eagerly, so getInstance never returns null and needs no locking.
     */
    private static final AccountManager INSTANCE = new AccountManager();

    /**
     * Only logged and reset to 0 by logout here; setAccountState is the only other writer.
     */
    private int accountState;

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /** Reports a login or registration (its way, success, uid and name) to analytics. */
    public void recordLogin(LoginResultData record) {
        Logger.d("login record: " + record);
        AnalyticsHelper.onEvent(ActivityStack.getContext(), record.toString());
    }

    /**
     * Stores nothing itself; it only forwards the record to analytics.
     */
    public void saveLoginResult(LoginResultData record) {
        recordLogin(record);
    }

    /** Reports an order the server confirmed (its number and amount) to analytics. */
    public void onOrderConfirmed(Context context, String orderSn, int amount) {
        Logger.d("order confirmed: " + orderSn + ", " + amount);
        AnalyticsHelper.onEvent(context, "order confirmed " + orderSn + " " + amount);
    }

    public void setAccountState(int accountState) {
        this.accountState = accountState;
    }

    /**
     * Ends the logged-in state: the request token and the saved auto-login token go, the play-time
     * report and its countdown stop, and the game hears of the logout.
     */
    public void logout(Activity activity) {
        Logger.d("logout, account state " + accountState);
        // All login state is cleared before the game is told, so anything the game does in
        // onLogout sees a logged-out SDK.
        BaseRequest.token = null;
        // With no activity, the context from ActivityStack is used to clear the saved token.
        PreferenceStore.clearToken(activity != null ? activity : ActivityStack.getContext());
        isChildAccount = false;
        accountState = 0;
        AntiAddictionManager.getInstance().cancelReportTimer();
        GameExperienceFloat.getInstance().dismissFloat();
        // Without a config the game is simply not told of the logout.
        if (SdkGlobals.config != null) {
            SdkGlobals.config.onLogout();
        }
    }
}
