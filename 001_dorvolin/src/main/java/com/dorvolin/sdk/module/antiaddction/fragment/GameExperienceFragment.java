package com.dorvolin.sdk.module.antiaddction.fragment;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorvolin.sdk.base.view.BaseFragment;
import com.dorvolin.sdk.module.antiaddction.activity.CertificationActivity;
import com.dorvolin.sdk.module.login.LoginResultHandler;
import com.dorvolin.sdk.util.PreferenceStore;
import com.dorvolin.sdk.util.ResUtil;

/**
 * The trial notice: the server's message, then certify now, or go on playing while the trial
 * lasts. Without a message from the play-time answer it shows the settings' game_experience_msg.
 */
public class GameExperienceFragment extends BaseFragment {

    private TextView messageView;
    private Button verifyButton;
    private Button playButton;

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayoutId(getContext(), "com_dorvolin_fragment_game_experience");
    }

    @Override
    protected void initViews() {
        messageView = findView("tv_message");
        verifyButton = findView("btn_verify");
        playButton = findView("btn_play");
        // Only CertificationActivity may host this page; any other host throws ClassCastException
        // here.
        CertificationActivity activity = (CertificationActivity) getActivity();
        // At the limit the trial is over: no going on playing.
        if (activity.isForce()) {
            playButton.setVisibility(View.GONE);
        }
        // A message from the play-time answer wins; a null or empty one falls back to the stored
        // setting.
        String message = activity.getGameExperienceMsg();
        if (TextUtils.isEmpty(message)) {
            message = PreferenceStore.getSswlString(getContext(), "game_experience_msg");
        }
        // String.valueOf turns a null fallback into the text null instead of throwing. The text is
        // read as HTML.
        messageView.setText(Html.fromHtml(String.valueOf(message)));
    }

    @Override
    protected void initListeners() {
        verifyButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        CertificationActivity activity = (CertificationActivity) getActivity();
        // The activity's force flag is passed on, so a forced trial stays forced on the form.
        if (v == verifyButton) {
            activity.showCertificationFragment(activity.isForce());
        } else if (v == playButton) {
            // finished first, so that what follows the login (the float ball) goes to the game's activity
            activity.finish();
            // Only a login-time trial hands on the parked result; otherwise playing on just closes
            // the notice.
            if (activity.isLogin()) {
                activity.setKeepAlive(true);
                LoginResultHandler.getInstance().notifyLoginResult(activity.getApplication(), null, false);
            }
        }
    }
}
