/*
 * A dialog holding only a progress spinner, created through Builder, which keeps the context until
 * build. Because it is not cancelable, neither back nor a touch outside closes it.
 */
package com.dorvolin.h5;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The spinner shown over the loading page while the game page loads.
 */
public class LoadingDialog extends Dialog {

    private LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public LoadingDialog build() {
            return new LoadingDialog(context);
        }
    }
}
