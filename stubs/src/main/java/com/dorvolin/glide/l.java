package com.dorvolin.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * STAND-IN for the SDK's repackaged image loader (obfuscated names kept as the callers write them):
 * {@code l.c(context).B(url).r(placeholder).p(error).a(imageView)}. Shows the placeholder, loads the
 * URL's bitmap off the main thread and sets it on the main thread, or the error drawable on failure.
 */
public class l {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private String url;
    private int placeholder;
    private int error;

    public static l c(Context context) {
        return new l();
    }

    public l B(String url) {
        this.url = url;
        return this;
    }

    /** Placeholder shown while loading. */
    public l r(int resId) {
        placeholder = resId;
        return this;
    }

    /** Drawable shown when loading fails. */
    public l p(int resId) {
        error = resId;
        return this;
    }

    public void a(final ImageView view) {
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        // There is no cache and no cancelling, so an earlier load into the same view may land
        // last. Glide cancels such a load.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception ignored) {
                }
                final Bitmap loaded = bitmap;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded != null) {
                            view.setImageBitmap(loaded);
                        } else if (error != 0) {
                            view.setImageResource(error);
                        }
                    }
                });
            }
        }, "image-loader").start();
    }
}
