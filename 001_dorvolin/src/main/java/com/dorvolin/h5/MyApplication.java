/*
 * Turns on LogUtil output and initializes the channel SDK when the application process starts.
 */
package com.dorvolin.h5;

import android.app.Application;

import com.dorvolin.template.SSWLSdkApi;
import com.dorvolin.template.util.LogUtil;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.printLog = true;
        SSWLSdkApi.getInstance().initApplication(this);
    }
}
