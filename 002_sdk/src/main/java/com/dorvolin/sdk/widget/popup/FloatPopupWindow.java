package com.dorvolin.sdk.widget.popup;

import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A PopupWindow whose back key goes to its {@link BackListener} instead of closing it. The content
 * is held in a frame that takes the back key before the popup's own handling sees it.
 */
public class FloatPopupWindow extends PopupWindow {

    public interface BackListener {
        void onBack();
    }

    private BackListener backListener;

    public FloatPopupWindow(View contentView, int width, int height, boolean focusable) {
        // Built with no content so the wrapping frame can be set as the content below.
        super((View) null, width, height, focusable);
        FrameLayout frame = new FrameLayout(contentView.getContext()) {
            @Override
            public boolean dispatchKeyEventPreIme(KeyEvent event) {
                // Applies only to the back key with a listener set. Otherwise the key takes the
                // normal path and the popup closes as usual.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && backListener != null) {
                    // Both down and up are consumed, but onBack runs once, on up.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        backListener.onBack();
                    }
                    return true;
                }
                return super.dispatchKeyEventPreIme(event);
            }
        };
        frame.addView(contentView);
        setContentView(frame);
    }

    public void setBackListener(BackListener listener) {
        backListener = listener;
    }
}
