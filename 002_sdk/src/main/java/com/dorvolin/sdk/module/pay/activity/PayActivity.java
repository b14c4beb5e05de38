package com.dorvolin.sdk.module.pay.activity;

import android.os.Bundle;

import com.dorvolin.sdk.base.view.BaseActivity;
import com.dorvolin.sdk.module.common.fragment.WebViewFragment;
import com.dorvolin.sdk.module.pay.PayManager;

/**
 * The pay page: extra "url" in a {@link WebViewFragment} with the JS bridge as "Android". The page's
 * result URL closes it (WebViewFragment); on closing, {@link PayManager} reports the order's result.
 */
public class PayActivity extends BaseActivity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_ORDER_ID = "order_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; after recreation the restored fragment is reused rather than
        // added twice.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString(WebViewFragment.ARG_URL, getIntent().getStringExtra(EXTRA_URL));
            // The page's script reaches the bridge as "Android".
            args.putString(WebViewFragment.ARG_JS_INTERACTION, "Android");
            WebViewFragment page = new WebViewFragment();
            page.setArguments(args);
            showFragment(page, "pay");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a real close reports; a destroy for recreation, such as rotation, does not.
        if (isFinishing()) {
            PayManager.getInstance().onPayPageClosed(this, getIntent().getStringExtra(EXTRA_ORDER_ID));
        }
    }
}
