package com.dorvolin.sdk.base.view;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvolin.sdk.thirdsdk.AnalyticsHelper;
import com.dorvolin.sdk.util.ResUtil;

/**
 * A page of a {@link BaseActivity}: inflates {@link #getLayoutId()}, then runs its hooks in this
 * order: parseArguments, initData, initViews, initListeners. It is the click listener of its views.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected View mView;
    protected Context mContext;

    protected abstract int getLayoutId();

    protected void parseArguments() {
    }

    protected void initData() {
    }

    protected void initViews() {
    }

    protected void initListeners() {
    }

    public String getTitle() {
        return null;
    }

    public boolean isTitleBarShown() {
        return true;
    }

    /** The page name reported to analytics while the page is shown. */
    public String getPageName() {
        return getTitle();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is set before the hooks run so they can use it; it is null when the fragment is
        // detached.
        mContext = getActivity();
        // parseArguments and initData run before inflation, while mView is still null, so they
        // must not call findView.
        parseArguments();
        initData();
        mView = inflater.inflate(getLayoutId(), container, false);
        initViews();
        // Listeners are set last, after initViews has filled the view fields.
        initListeners();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start and end are paired by page name, so getPageName must return the same value in
        // onResume and onPause. By default it is getTitle, which is null.
        AnalyticsHelper.onPageStart(getActivity(), getPageName());
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsHelper.onPageEnd(getActivity(), getPageName());
    }

    /** The view of this page with the given id name, or null. */
    protected <T extends View> T findView(String idName) {
        // The id is looked up by name, and only inside this page's view.
        return mView.findViewById(ResUtil.getId(mContext, idName));
    }

    protected String getString(String resName) {
        return ResUtil.getString(mContext, resName);
    }

    /** Shows another page; back returns here. */
    public void showFragment(Fragment fragment, String tag) {
        host().showFragment(fragment, tag);
    }

    /** Shows another page; without back stack it replaces the pages before it. */
    public void switchFragment(Fragment fragment, String tag, boolean addToBackStack) {
        host().showFragment(fragment, tag, addToBackStack);
    }

    /** Shows a page over this one, which stays below it. */
    public void showChildFragment(Fragment fragment, String tag) {
        host().addPage(fragment, tag);
    }

    public void removeFragment(String tag) {
        host().removeFragment(tag);
    }

    /** Back, as the back key does. */
    public void goBack() {
        // This goes through onBackPressed, so isBackEnabled blocks it too.
        getActivity().onBackPressed();
    }

    private BaseActivity host() {
        // The host must be a BaseActivity; otherwise every page call here throws
        // ClassCastException.
        return (BaseActivity) getActivity();
    }
}
