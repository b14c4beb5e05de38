/*
 * Lets a user log in again with an account already remembered on the device, using either a saved
 * password or a locally stored token. initData merges the names from the saved-password map and
 * the local-token map into one list and builds a ListView adapter over it. initViews then fills
 * the account field from the head of that list, so it only prefills when initData has already run.
 * Tapping the field or its container shows the list in a drop-down PopupWindow, where a row either
 * selects that account or, if the touch fell inside the delete icon's hit box, removes the account
 * from both stores. The enter button requires the agreement box to be ticked. It then logs in by
 * password when the name is in the saved-password map, and by token otherwise. It falls back to
 * the account login page when the credential is blank or the request fails for any reason other
 * than no network.
 */
package com.dorvolin.sdk.module.login.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvolin.sdk.base.view.BaseFragment;
import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.config.SdkConstants;
import com.dorvolin.sdk.net.api.response.BaseResponse;
import com.dorvolin.sdk.net.api.response.LoginResponse;
import com.dorvolin.sdk.module.common.fragment.WebViewFragment;
import com.dorvolin.sdk.module.login.LoginManager;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.util.AccountStore;
import com.dorvolin.sdk.util.AgreementUrlUtil;
import com.dorvolin.sdk.util.ConfigUtil;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.PreferenceStore;
import com.dorvolin.sdk.util.ResUtil;
import com.dorvolin.template.util.ScreenUtil;
import com.dorvolin.sdk.util.TextLinkUtil;
import com.dorvolin.sdk.util.ToastUtil;
import com.dorvolin.sdk.widget.textview.ClickableLinkSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 快速登录 */
public class QuickLoginFragment extends BaseFragment {

    /**
     * Saved passwords keyed by account name, loaded in initData. A name found here takes the
     * password route in onClick, and its entry is dropped here and in AccountStore when its row is
     * deleted.
     */
    private Map<String, String> savedPasswords;
    /**
     * Local login tokens keyed by account name. onClick reads these only for names that are not in
     * savedPasswords.
     */
    private Map<String, String> localTokens;
    private RelativeLayout accountContainer;
    private EditText accountEdit;
    private TextView accountRegisterView, loginByPhoneText, accountLoginView, termText;
    private Button enterButton;
    private CheckBox termCheckBox;
    /**
     * Account half of the stored "account,token" value read in initData. It stays empty unless
     * that value splits into exactly two non-empty parts.
     */
    private String lastAccount = "";
    private ListView accountListView;
    /**
     * Merged account names in display order; the drop-down adapter is built over this list, and
     * deletions remove from it by position.
     */
    private List<String> accountList;
    /**
     * Created on the first drop-down request, then reused. onClick and onStop dismiss it.
     */
    private PopupWindow popupWindow;
    private ArrayAdapter<String> accountAdapter;
    /**
     * Raw screen coordinates, so they can be compared directly with the delete icon's
     * getLocationOnScreen result in the item click handler.
     */
    private int lastTouchX, lastTouchY; // 最近一次手指触摸的X坐标 与 Y坐标
    /**
     * Starts false, so the enter button stays blocked until the box is ticked. The checkbox
     * listener keeps it in sync, and initViews copies it back onto the checkbox.
     */
    private boolean agreementChecked; // 用户协议是否勾选

    @Override
    protected int getLayoutId() {
        // The layout is resolved by resource name at runtime through ResUtil, as are all view ids
        // in this class.
        return ResUtil.getLayoutId(getContext(),
                "com_dorvolin_fragment_quick_login");
    }

    @Override
    protected void initViews() {
        accountEdit = findView("et_account");
        enterButton = findView("btn_enter_game");
        accountRegisterView = findView("tv_go_account_register");
        loginByPhoneText = findView("tv_go_phone_login");
        accountLoginView = findView("tv_go_account_login");
        termCheckBox = findView("cb_term");
        termText = findView("tv_term");
        // The checkbox may be missing from the layout. In that case the agreement check in onClick
        // is skipped entirely.
        if (termCheckBox != null) {
            termCheckBox.setChecked(agreementChecked);
        }
        // INVISIBLE rather than GONE keeps the link's space in the layout.
        if (!ConfigUtil.isRegisterEnabled()) {
            accountRegisterView.setVisibility(View.INVISIBLE);
        }
        //如果有已保存账号，自动带出列表中的第一个账号
        if (accountList != null && accountList.size() > 0) {
            // The head is either the first saved-password key or, when it came only from the token
            // map, the last logged-in account.
            accountEdit.setText(accountList.get(0));
        }
        // May be null. The click listener and the popup anchor and width then fall back to
        // accountEdit.
        accountContainer = findView("rl_et");
    }

    @Override
    protected void initData() {
        savedPasswords = AccountStore.getSavedAccounts(getContext(), false);
        localTokens = AccountStore.getLocalTokens(getContext());
        // Saved-password accounts come first, in the map's iteration order.
        if (savedPasswords != null && savedPasswords.size() > 0) {
            accountList = new ArrayList<>();
            for (String key : savedPasswords.keySet()) {
                accountList.add(key);
            }

        }
        // Expected form is "account,token". For example, "u1,t1" gives lastAccount "u1", while
        // "u1," splits to a single element (Java drops trailing empties), so lastAccount stays "".
        String lastInfo = PreferenceStore.getToken(getContext());
        if (!TextUtils.isEmpty(lastInfo)) {
            String[] infos = lastInfo.split(",");
            if (infos.length == 2 && !TextUtils.isEmpty(infos[0]) && !TextUtils.isEmpty(infos[1])) {
                lastAccount = infos[0];
            }
        }
        // Token-only accounts are appended after the saved ones. Names already present and empty
        // names are skipped, so the list holds no duplicates.
        if (localTokens != null && localTokens.size() > 0) {
            if (accountList == null) {
                accountList = new ArrayList<>();
            }
            for (String key : localTokens.keySet()) {
                if (!accountList.contains(key) && !TextUtils.isEmpty(key)) {
                    // This moves the last account to index 0 only when it was not already added
                    // from savedPasswords; a saved-password account keeps its place.
                    if (key.equals(lastAccount)) {
                        accountList.add(0, key);
                    } else {
                        accountList.add(key);
                    }
                }
            }
        }

        // With no accounts, accountListView stays null, which disables the drop-down in onClick
        // and its listeners in initListeners.
        if (accountList != null && accountList.size() > 0) {
            accountListView = new ListView(getContext());
            // Each row inflates the layout with a delete icon, and ArrayAdapter writes the account
            // string into that row's tv_account text view.
            accountAdapter = new ArrayAdapter<String>(getContext(),
                    ResUtil.getLayoutId(getContext(),
                            "com_dorvolin_layout_listview_item_with_del"),
                    ResUtil.getId(getContext(), "tv_account"), accountList);
            accountListView.setAdapter(accountAdapter);
        }
    }

    @Override
    protected void initListeners() {
        Log.w("devlog", "initListeners...");
        accountLoginView.setOnClickListener(this);
        accountRegisterView.setOnClickListener(this);
        loginByPhoneText.setOnClickListener(this);
        enterButton.setOnClickListener(this);
        accountEdit.setOnClickListener(this);
        // The agreement sentence is built only when both views exist. It is assembled as plain
        // text, a user-agreement link, plain text, and a privacy-policy link.
        if (!(termText == null || termCheckBox == null)) {
            termText.setText(getString("com_dorvolin_user_agreement1"));
            TextLinkUtil.appendLink(termText,
                    getString("com_dorvolin_user_agreement2"),
                    new ClickableLinkSpan(mContext, new ClickableLinkSpan.ClickListener() {
                        @Override
                        public void onLinkClick() {
                            WebViewFragment userAgreementFragment = new WebViewFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(WebViewFragment.ARG_URL,
                                    AgreementUrlUtil.getUserAgreementUrl(getContext()));
                            userAgreementFragment.setArguments(bundle);
                            // Opens the user agreement page inside this container through the base
                            // class's showFragment.
                            showFragment(userAgreementFragment, "webview_tag");
                        }
                    }).setLinkColor(mContext.getResources().getColor(
                            ResUtil.getColorId(mContext, "com_dorvolin_color_protocol")))
                            .setLinkTextSize(ScreenUtil.dp2px(mContext, 10)));
            termText.append(getString("com_dorvolin_user_agreement3"));
            TextLinkUtil.appendLink(termText,
                    getString("com_dorvolin_user_agreement4"),
                    new ClickableLinkSpan(mContext, new ClickableLinkSpan.ClickListener() {
                        @Override
                        public void onLinkClick() {
                            WebViewFragment userAgreementFragment = new WebViewFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(WebViewFragment.ARG_URL,
                                    AgreementUrlUtil.getPrivacyPolicyUrl(getContext()));
                            userAgreementFragment.setArguments(bundle);
                            // Same flow as the first link, but with the privacy policy URL.
                            showFragment(userAgreementFragment, "webview_tag");
                        }
                    }).setLinkColor(mContext.getResources().getColor(
                            ResUtil.getColorId(mContext, "com_dorvolin_color_protocol")))
                            .setLinkTextSize(ScreenUtil.dp2px(mContext, 10)));
            termCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    agreementChecked = isChecked;
                }
            });
        }
        if (accountContainer != null) {
            accountContainer.setOnClickListener(this);
        }
        // The list's styling and listeners are set only when initData created it, meaning at least
        // one account exists.
        if (accountListView != null) {
            accountListView.setBackgroundResource(ResUtil.getDrawableId(getContext(),
                    "com_dorvolin_round_rectangle_gray_stroke_gray"));
            accountListView.setSelector(getContext().getResources().getDrawable(ResUtil.getDrawableId(getContext(), "com_dorvolin_selected_bg")));
            accountListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // 记录触摸坐标，用于判断是否点击了删除图标
                    lastTouchX = (int) event.getRawX();
                    lastTouchY = (int) event.getRawY();
                    // Returning false lets the ListView go on handling the touch, so the item
                    // click below still fires after the coordinates are stored.
                    return false;
                }
            });
            accountListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(android.widget.AdapterView<?> adapterView, View view,
                        int i, long l) {
                    // Casts the row root to RelativeLayout, so the row layout's root must be of
                    // that type.
                    RelativeLayout rl = (RelativeLayout) view;
                    rl.setSelected(true);
                    TextView tvAccount = rl.findViewById(ResUtil.getId(getContext(),
                            "tv_account"));
                    ImageView ivDelete = rl.findViewById(ResUtil.getId(getContext(),
                            "iv_delete"));
                    // The hit box starts at the delete icon's screen position and spans the whole
                    // row's measured size. For example, an icon at (600, 300) in a 500x80 row
                    // gives x 600..1100 and y 300..380.
                    int pos[] = new int[2];
                    ivDelete.getLocationOnScreen(pos);
                    int left, top, right, bottom;
                    left = pos[0];
                    top = pos[1];
                    right = left + view.getMeasuredWidth();
                    bottom = top + view.getMeasuredHeight();
                    if (lastTouchY >= top && lastTouchY <= bottom && lastTouchX >= left && lastTouchX <= right) {
                        Logger.d("点击了删除账号");
                        //删除存储的密码
                        if (accountList != null && accountList.size() >= i) {
                            String account = accountList.remove(i);
                            if (savedPasswords.containsKey(account)) {
                                savedPasswords.remove(account);
                                AccountStore.removeSavedAccount(getContext(), account);
                            }
                            if (localTokens.containsKey(account)) {
                                localTokens.remove(account);
                                AccountStore.removeLocalToken(getContext(), account);
                            }
                            // Refreshes the adapter so the popup shows the shortened list the next
                            // time it opens.
                            accountAdapter.remove(account);
                            accountAdapter.notifyDataSetChanged();
                            // With no accounts left, the field is cleared and the account login
                            // page replaces this one with its back button hidden, and this page's
                            // tag is removed.
                            if (accountList.size() == 0) {
                                accountEdit.setText("");
                                AccountLoginFragment accountLoginFragment = new AccountLoginFragment();
                                accountLoginFragment.setBackButtonVisibility(View.GONE);
                                switchFragment(accountLoginFragment,
                                        "account_login_tag", false);
                                removeFragment("quick_login_tag");
                            } else {
                                // Otherwise the field shows the new head of the list, not the row
                                // that was deleted.
                                accountEdit.setText(accountList.get(0));
                            }
                        }
                    } else {
                        accountEdit.setText(tvAccount.getText().toString().trim());
                    }
                    // Runs on both branches, so selecting or deleting a row always closes the
                    // list.
                    popupWindow.dismiss();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        Log.i("devlog", "点击...");
        // While the popup is open, the first tap only closes it. A tap on the field or container
        // ends here, which makes those taps toggle the list.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            //点击输入框 或是 框里的箭头按钮 不需要在进行下面的弹窗
            if (v == accountEdit || v == accountContainer) return;
        }
        if (v == accountRegisterView) {
            showFragment(new AccountRegisterFragment(), "account_register_tag");
        } else if (v == accountLoginView) {
            showFragment(new AccountLoginFragment(), "account_login_tag");
        } else if (v == loginByPhoneText) {
            showFragment(new PhoneLoginFragment(), "phone_login_tag");
        } else if (v == enterButton) {
            // Blocks login until the box is ticked, but only when the checkbox exists.
            if (termCheckBox != null && !agreementChecked) {
                ToastUtil.show(getContext(),
                        ResUtil.getString(getContext(),
                                "com_dorvolin_toast_login_remind_read_term"));
                return;
            }
            // The text is used untrimmed, so it must match a map key exactly to find a stored
            // credential.
            final String userName = accountEdit.getText().toString();
            // The password route wins when a name has both a password and a token. A name in
            // neither map reaches the token branch, gets null from localTokens, and is sent to
            // account login.
            if (savedPasswords.containsKey(userName)) {
                final String savedPassword = savedPasswords.get(userName);
                // A blank or whitespace-only password cannot be used, so the user is sent to the
                // password page with the name filled in.
                if (TextUtils.isEmpty(savedPassword) || TextUtils.isEmpty(savedPassword.trim())) {
                    ToastUtil.show(getContext(),
                            ResUtil.getString(getContext(),
                                    "com_dorvolin_quick_login_pwd_empty"));
                    AccountLoginFragment al = new AccountLoginFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("user_name", userName);
                    al.setArguments(bundle);
                    showFragment(al,
                            "account_login_tag");
                    return;
                }
                LoginManager.getInstance().loginByPassword(getContext(), userName,
                        savedPassword, new LoginCallback() {

                            @Override
                            public void onLoginSuccess(BaseResponse response) {
                                // 登录成功
                                LoginResponse loginResponse = (LoginResponse) response;
                                // The activity may have finished while the request was running.
                                // The cast assumes the host is PageContainerActivity.
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    ((PageContainerActivity) getActivity())
                                            .handleLoginResponse(loginResponse, userName, savedPassword,
                                                    false);
                                }
                            }

                            @Override
                            public void onError(int code, String message) {
                                // 失败.
                                if (SdkConstants.ResultKeys.NETWORK_UNAVAILABLE == code) {
                                    Logger.e("网络不可用");
                                } else {
                                    AccountLoginFragment al = new AccountLoginFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("user_name", userName);
                                    al.setArguments(bundle);
                                    showFragment(al, "account_login_tag");
                                }
                            }
                        });
            } else {
                // Returns null when the name is absent, which the emptiness check below treats
                // like a blank token.
                final String localToken = localTokens.get(userName);
                if (TextUtils.isEmpty(localToken) || TextUtils.isEmpty(localToken.trim())) {
                    ToastUtil.show(getContext(),
                            ResUtil.getString(getContext(),
                                    "com_dorvolin_local_token_empty"));
                    AccountLoginFragment al = new AccountLoginFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("user_name", userName);
                    al.setArguments(bundle);
                    showFragment(al,
                            "account_login_tag");
                    return;
                }
                LoginManager.getInstance().loginByToken(getContext(), userName,
                        localToken, new LoginCallback() {

                            @Override
                            public void onLoginSuccess(BaseResponse response) {
                                LoginResponse loginResponse = (LoginResponse) response;
                                // Passes the password carried in the login response rather than
                                // the token, since this route had no password of its own.
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    ((PageContainerActivity) getActivity())
                                            .handleLoginResponse(loginResponse, userName,
                                                    loginResponse.getPassword(), false);
                                }
                            }

                            @Override
                            public void onError(int code, String message) {
                                // 失败.
                                if (SdkConstants.ResultKeys.NETWORK_UNAVAILABLE == code) {
                                    Logger.e("网络不可用");
                                } else {
                                    AccountLoginFragment al = new AccountLoginFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("user_name", userName);
                                    al.setArguments(bundle);
                                    showFragment(al,
                                            "account_login_tag");
                                }
                            }
                        });
            }

        } else if ((v == accountEdit || v == accountContainer) && accountListView != null) {
            // The width is measured when the popup is first built and reused afterwards, so a
            // later resize of the container is not reflected.
            if (popupWindow == null) {
                popupWindow = new PopupWindow();
                int width = (accountContainer != null) ? accountContainer.getMeasuredWidth()
                        : accountEdit.getMeasuredWidth();
                popupWindow.setWidth(width);
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.setContentView(accountListView);
            }
            if (accountContainer != null) {
                // Anchors the list directly below the container, matching the width taken from it.
                popupWindow.showAsDropDown(accountContainer);
            } else {
                popupWindow.showAsDropDown(accountEdit);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the popup when the page stops, so it is not left on screen over whatever comes
        // next.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public boolean isTitleBarShown() {
        return false;
    }

    @Override
    public String getTitle() {
        return "快速登录";
    }
}
