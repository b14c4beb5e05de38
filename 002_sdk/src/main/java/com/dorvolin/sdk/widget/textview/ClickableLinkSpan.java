/*
 * The colour and size fields start at 0, which means "leave the paint as it is". updateDrawState
 * applies them each time the text is drawn. onClick only forwards the tap to the listener.
 */
package com.dorvolin.sdk.widget.textview;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/** A tappable link in a text, in its own colour and size, without underline. */
public class ClickableLinkSpan extends ClickableSpan {

    public interface ClickListener {
        void onLinkClick();
    }

    private final ClickListener listener;
    private int linkColor;
    private int linkTextSize;

    /**
     * A null listener is allowed; taps then do nothing.
     */
    public ClickableLinkSpan(Context context, ClickListener listener) {
        this.listener = listener;
    }

    /**
     * Setters return this for chaining, e.g. new ClickableLinkSpan(ctx,
     * l).setLinkColor(c).setLinkTextSize(px).
     */
    public ClickableLinkSpan setLinkColor(int color) {
        this.linkColor = color;
        return this;
    }

    /** Text size in pixels. */
    public ClickableLinkSpan setLinkTextSize(int px) {
        this.linkTextSize = px;
        return this;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onLinkClick();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Since super.updateDrawState is not called, an unset colour leaves the surrounding text
        // colour, not the link colour; a colour of exactly 0 cannot be chosen.
        if (linkColor != 0) {
            ds.setColor(linkColor);
        }
        if (linkTextSize > 0) {
            ds.setTextSize(linkTextSize);
        }
        // Underline is turned off whether or not colour or size were set.
        ds.setUnderlineText(false);
    }
}
