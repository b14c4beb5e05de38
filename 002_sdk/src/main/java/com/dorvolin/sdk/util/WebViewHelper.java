package com.dorvolin.sdk.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Watches the soft keyboard over a web page: the page's input gains focus when the keyboard
 * covers part of the screen and loses it when the keyboard goes.
 */
public class WebViewHelper {

    public interface WebViewFocusListener {
        void onFocus();

        void onBlur();
    }

    /**
     * @param notify  whether the listener hears keyboard changes
     * @param resize  whether the view is shrunk to the part the keyboard leaves visible (needed where
     *                a full-screen window is not resized by the system)
     */
    public static void observeFocus(final Activity activity, final View view, final boolean notify,
                                    final boolean resize, final WebViewFocusListener listener) {
        // The height to restore when the keyboard hides. A view without layout params restores to
        // MATCH_PARENT.
        final int originalHeight = view.getLayoutParams() == null ? ViewGroup.LayoutParams.MATCH_PARENT
                : view.getLayoutParams().height;
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean keyboardShown;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                view.getWindowVisibleDisplayFrame(visible);
                int screenHeight = activity.getWindow().getDecorView().getHeight();
                // The keyboard counts as shown when more than a quarter of the decor height is
                // hidden below the visible frame. On a 2400 px screen, that means the frame bottom
                // is above 1800.
                boolean shown = screenHeight - visible.bottom > screenHeight / 4;
                // Acts only on a change, so the many layout passes of one keyboard move resize and
                // notify once.
                if (shown == keyboardShown) {
                    return;
                }
                keyboardShown = shown;
                if (resize) {
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    // The new height runs from the view's top on screen to the frame bottom. This
                    // step needs the view to have layout params.
                    view.getLayoutParams().height = shown ? visible.bottom - location[1] : originalHeight;
                    view.requestLayout();
                }
                if (notify && listener != null) {
                    if (shown) {
                        listener.onFocus();
                    } else {
                        listener.onBlur();
                    }
                }
            }
        });
    }
}
