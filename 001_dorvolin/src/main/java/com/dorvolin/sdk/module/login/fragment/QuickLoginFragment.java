package com.dorvolin.sdk.module.login.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.dorvolin.sdk.network.bean.response.BaseResponse;
import com.dorvolin.sdk.network.bean.response.LoginResponse;
import com.dorvolin.sdk.module.login.AccountManager;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.module.common.fragment.WebViewFragment;
import com.dorvolin.sdk.util.AccountStore;
import com.dorvolin.sdk.util.AgreementUrlUtil;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.ConfigUtil;
import com.dorvolin.sdk.util.PreferenceStore;
import com.dorvolin.sdk.util.ResUtil;
import com.dorvolin.sdk.util.ScreenUtil;
import com.dorvolin.sdk.util.TextLinkUtil;
import com.dorvolin.sdk.util.ToastUtil;
import com.dorvolin.sdk.widget.textview.SpanBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 快速登录页面
 */
public class QuickLoginFragment extends BaseFragment {
  /**
   * Quick-login screen: picks a remembered account and logs in with its saved password, or with
   * its saved token when no password entry exists.
   */
  private Button enterButton;
  private TextView accountRegisterView;
  private EditText accountEdit;
  private TextView accountLoginView;

  private TextView loginByPhoneText;
  private CheckBox termCheckBox;
  private TextView termText;
  private boolean agreementChecked;
  private List<String> accountList;
  private ListView accountListView;
  private ArrayAdapter<String> accountAdapter;
  private Map<String, String> savedPasswords;
  private Map<String, String> localTokens;
  private RelativeLayout accountContainer;
  private PopupWindow popupWindow;
  private int lastTouchX;
  private int lastTouchY;
  /**
   * Filled from the stored "user,token" pair. It moves to the top of the list only when that
   * account comes from the token store and not from the password store.
   */
  private String lastAccount = "";//上次登录账号，置顶

  @Override
  protected int getLayoutId() {
    return ResUtil.getLayoutRes(getContext(), "com_dorvolin_fragment_quick_login");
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
    if (termCheckBox != null) {
      termCheckBox.setChecked(agreementChecked);
    }

    if (!ConfigUtil.isAccountRegisterEnabled()) {
      accountRegisterView.setVisibility(View.INVISIBLE);
    }

    // Prefills the first remembered account. The list is built in initData: password accounts
    // first, then accounts that only have a token.
    if (accountList != null && accountList.size() > 0) {
      accountEdit.setText(accountList.get(0));
    }

    accountContainer = findView("rl_et");
  }

  @Override
  protected void initData() {
    // Password accounts go in first. A token-only account is added later only if it is not already
    // present, so an account found in both stores keeps its password entry.
    savedPasswords = AccountStore.getAccountPasswords(getContext(), false);
    localTokens = AccountStore.getLocalTokens(getContext());
    if (savedPasswords != null && savedPasswords.size() > 0) {
      accountList = new ArrayList<>();
      for (String key : savedPasswords.keySet()) {
        accountList.add(key);
      }
    }
    String tokenStr = PreferenceStore.getToken(getContext());
    // The stored value must split into exactly two non-empty parts. For example, "abc,xyz" gives
    // lastAccount "abc". A value with an extra comma gives three parts and is ignored.
    if (!TextUtils.isEmpty(tokenStr)) {
      String[] tokenItems = tokenStr.split(",");
      if (tokenItems.length == 2) {
        String user = tokenItems[0];
        String token = tokenItems[1];
        if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(token)) {
          lastAccount = user;
        }
      }
    }
    if (localTokens != null && localTokens.size() > 0) {
      if (accountList == null) {
        accountList = new ArrayList<>();
      }
      for (String key : localTokens.keySet()) {
        // Skips duplicates and empty keys. Only the last-used account is inserted at index 0;
        // every other account is appended.
        if (!accountList.contains(key) && !TextUtils.isEmpty(key)) {
          if (key.equals(lastAccount)) {
            accountList.add(0, key);
          } else {
            accountList.add(key);
          }
        }
      }
    }

    // The dropdown list is created only when at least one account exists. Later steps treat a null
    // accountListView as meaning there is nothing to show.
    if (accountList != null && accountList.size() > 0) {
      accountListView = new ListView(getContext());
      accountAdapter = new ArrayAdapter<String>(getContext(),
          ResUtil.getLayoutRes(getContext(), "com_dorvolin_layout_listview_item_with_del"),
          ResUtil.getIdRes(getContext(), "tv_account"), accountList);
      accountListView.setAdapter(accountAdapter);
    }
  }

  @Override
  protected void initListeners() {
    Log.w("min77", "initListeners...");

    accountLoginView.setOnClickListener(this);
    accountRegisterView.setOnClickListener(this);
    loginByPhoneText.setOnClickListener(this);
    enterButton.setOnClickListener(this);
    accountEdit.setOnClickListener(this);

    if (termText != null && termCheckBox != null) {
      termText.setText(getString("com_dorvolin_user_agreement1"));
      TextLinkUtil.applyTextLink(termText, getString("com_dorvolin_user_agreement2"),
          new SpanBuilder(mContext, new SpanBuilder.SpanClickListener() {
            @Override
            public void onSpanClick() {
              WebViewFragment fragment = new WebViewFragment();
              Bundle bundle = new Bundle();
              bundle.putString(WebViewFragment.ARG_URL, AgreementUrlUtil.getUserAgreementUrl(getContext()));
              fragment.setArguments(bundle);
              showFragment(fragment, "webview_tag");
            }
          }).setColor(mContext.getResources().getColor(ResUtil.getColorRes(mContext, "com_dorvolin_color_protocol"))).setTextSize(ScreenUtil.dipToPx(mContext, 10)));
      termText.append(getString("com_dorvolin_user_agreement3"));
      TextLinkUtil.applyTextLink(termText, getString("com_dorvolin_user_agreement4"),
          new SpanBuilder(mContext, new SpanBuilder.SpanClickListener() {
            @Override
            public void onSpanClick() {
              WebViewFragment fragment = new WebViewFragment();
              Bundle bundle = new Bundle();
              bundle.putString(WebViewFragment.ARG_URL, AgreementUrlUtil.getPrivacyPolicyUrl(getContext()));
              fragment.setArguments(bundle);
              showFragment(fragment, "webview_tag");
            }
          }).setColor(mContext.getResources().getColor(ResUtil.getColorRes(mContext, "com_dorvolin_color_protocol"))).setTextSize(ScreenUtil.dipToPx(mContext, 10)));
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

    if (accountListView != null) {
      accountListView.setBackgroundResource(ResUtil.getDrawableRes(getContext(), "com_dorvolin_round_rectangle_gray_stroke_gray"));
      accountListView.setSelector(getContext().getResources().getDrawable(ResUtil.getDrawableRes(getContext(), "com_dorvolin_selected_bg")));
      // Records the raw screen position of each touch so onItemClick can tell whether the delete
      // icon was hit. Returning false lets the list still handle the touch as an item click.
      accountListView.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          lastTouchX = (int) event.getRawX();
          lastTouchY = (int) event.getRawY();
          return false;
        }
      });

      accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          RelativeLayout rlContainer = (RelativeLayout) view;
          rlContainer.setSelected(true);
          TextView tvAccountName = rlContainer.findViewById(ResUtil.getIdRes(getContext(), "tv_account"));

          ImageView imgDelete = rlContainer.findViewById(ResUtil.getIdRes(getContext(), "iv_delete"));

          // The hit box starts at the delete icon's screen position but uses the whole row's
          // measured size. For example, an icon at (600, 300) in a 700x80 row accepts touches from
          // x 600 to 1300 and y 300 to 380.
          int[] location = new int[2];
          imgDelete.getLocationOnScreen(location);
          int x = location[0];
          int y = location[1];
          int xEnd = x + view.getMeasuredWidth();
          int yEnd = y + view.getMeasuredHeight();
          if (lastTouchY >= y && lastTouchY <= yEnd && lastTouchX >= x && lastTouchX <= xEnd) {
            Logger.log("点击了删除账号");//点击了叉号删除本地登录账号
            if (accountList != null && accountList.size() >= position) {
              // Removes the account from memory and from persistent storage, for both the password
              // store and the token store, so it does not come back the next time the screen
              // opens.
              String remove = accountList.remove(position);
              if (savedPasswords.containsKey(remove)) {
                savedPasswords.remove(remove);
                AccountStore.removeAccountPassword(getContext(), remove);
              }
              if (localTokens.containsKey(remove)) {
                localTokens.remove(remove);
                AccountStore.removeLocalToken(getContext(), remove);
              }
              accountAdapter.remove(remove);
              accountAdapter.notifyDataSetChanged();
              // With no accounts left, quick login has nothing to offer. It opens the account
              // login page with login type 8 and drops this page.
              if (accountList.size() == 0) {
                accountEdit.setText("");
                AccountLoginFragment fragment = new AccountLoginFragment();
                fragment.setLoginType(8);
                showFragment(fragment, "account_login_tag", false);
                removeFragment("quick_login_tag");
              } else {
                String account = accountList.get(0);
                accountEdit.setText(account);
              }
            }
          } else {
            String accountName = tvAccountName.getText().toString().trim();
            accountEdit.setText(accountName);
          }
          popupWindow.dismiss();
        }
      });
    }
  }

  @Override
  public void onClick(View v) {
    Log.i("min77", "点击...");
    // An open dropdown is always closed first. A tap on the account field or its container then
    // only closes the dropdown, so repeated taps toggle it.
    if (popupWindow != null && popupWindow.isShowing()) {
      popupWindow.dismiss();
      if (v == accountEdit || v == accountContainer) {
        return;
      }
    }
    if (v == accountRegisterView) {
      AccountRegisterFragment fragment = new AccountRegisterFragment();
      showFragment(fragment, "account_register_tag");
    } else if (v == accountLoginView) {
      AccountLoginFragment fragment = new AccountLoginFragment();
      showFragment(fragment, "account_login_tag");
    } else if (v == loginByPhoneText) {
      PhoneLoginFragment fragment = new PhoneLoginFragment();
      showFragment(fragment, "phone_login_tag");
    } else if (v == enterButton) {

      //登录
      if (termCheckBox != null && !agreementChecked) {
        ToastUtil.showToast(getContext(), ResUtil.getStringRes(getContext(), "com_dorvolin_toast_login_remind_read_term"));
        return;
      }
      String accountName = accountEdit.getText().toString();
      // When an account has both a saved password and a token, the password is used.
      if (savedPasswords.containsKey(accountName)) {
        String pwd = savedPasswords.get(accountName);
        // A blank or whitespace-only password sends the user to account login with the name
        // prefilled.
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwd.trim())) {
          ToastUtil.showToast(getContext(), ResUtil.getStringRes(getContext(), "com_dorvolin_quick_login_pwd_empty"));
          AccountLoginFragment fragment = new AccountLoginFragment();
          Bundle bundle = new Bundle();
          bundle.putString("user_name", accountName);
          fragment.setArguments(bundle);
          showFragment(fragment, "account_login_tag");
          return;
        }
        AccountManager.getInstance().loginWithPassword(getContext(), accountName, pwd, new LoginCallback() {
          @Override
          public void onLoginSuccess(BaseResponse baseResponse) {
            final LoginResponse loginResponse = (LoginResponse) baseResponse;
            // The callback can arrive after the page has left its activity. Without this check the
            // cast and the handler call would run against a missing or finishing activity.
            if (getActivity() == null || getActivity().isFinishing()) {
              return;
            }
            PageContainerActivity pageContainerActivity = (PageContainerActivity) getActivity();
            pageContainerActivity.handleLoginResponse(loginResponse, accountName, pwd, false);
          }

          @Override
          public void onError(int code, String message) {
            // Code -404 is only logged and the user stays on this page. Any other error falls back
            // to manual account login.
            if (-404 == code) {
              Logger.e("网络不可用");
            } else {
              AccountLoginFragment fragment = new AccountLoginFragment();
              Bundle bundle = new Bundle();
              bundle.putString("user_name", accountName);
              fragment.setArguments(bundle);
              showFragment(fragment, "account_login_tag");
            }
          }
        });
      } else {
        // This path is taken for any name that has no password entry, including text the user
        // typed. A missing or blank token redirects to account login.
        String token = localTokens.get(accountName);
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(token.trim())) {
          ToastUtil.showToast(getContext(), ResUtil.getStringRes(getContext(), "com_dorvolin_local_token_empty"));
          AccountLoginFragment fragment = new AccountLoginFragment();
          Bundle bundle = new Bundle();
          bundle.putString("user_name", accountName);
          fragment.setArguments(bundle);
          showFragment(fragment, "account_login_tag");
          return;
        }
        AccountManager.getInstance().loginWithToken(getContext(), accountName, token, new LoginCallback() {
          @Override
          public void onLoginSuccess(BaseResponse baseResponse) {
            final LoginResponse loginResponse = (LoginResponse) baseResponse;
            if (getActivity() == null || getActivity().isFinishing()) {
              return;
            }
            PageContainerActivity pageContainerActivity = (PageContainerActivity) getActivity();
            // Passes the token returned by the server, not the stored one, to the activity's
            // handler.
            pageContainerActivity.handleLoginResponse(loginResponse, accountName, loginResponse.getToken(), false);
          }

          @Override
          public void onError(int code, String message) {
            if (-404 == code) {
              Logger.e("网络不可用");
            } else {
              AccountLoginFragment fragment = new AccountLoginFragment();
              Bundle bundle = new Bundle();
              bundle.putString("user_name", accountName);
              fragment.setArguments(bundle);
              showFragment(fragment, "account_login_tag");
            }
          }
        });
      }
    } else if ((v == accountEdit || v == accountContainer) && accountListView != null) {
      // The popup is built once. Its width is the anchor's measured width at the first open and
      // does not change afterwards.
      if (popupWindow == null) {
        popupWindow = new PopupWindow();
        int width = 0;

        if (accountContainer != null) {
          width = accountContainer.getMeasuredWidth();
        } else {
          width = accountEdit.getMeasuredWidth();
        }
        popupWindow.setWidth(width);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setContentView(accountListView);
      }
      if (accountContainer != null) {
        popupWindow.showAsDropDown(accountContainer);
      } else {
        popupWindow.showAsDropDown(accountEdit);
      }
    }
  }


  @Override
  public void onStop() {
    super.onStop();
    // Closes the dropdown when the page stops so it does not stay attached to a window that is
    // going away.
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
