package com.dorvolin.template;

import android.app.Activity;

import com.dorvolin.template.util.LogUtil;

/**
 * STAND-IN for the rewarded-video ad SDK behind the game's ad API (the ad service is not rebuilt).
 * init only records that no ad network is present; no ad is ever shown.
 */
public class SSWLVideoAdApi {

    private static final SSWLVideoAdApi instance = new SSWLVideoAdApi();

    public static SSWLVideoAdApi getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        LogUtil.info("rewarded-video ads: stand-in, no ad network");
    }
}
