/*
 * appendLink() turns the whole text into one span and appends it after the view's current text.
 */
package com.dorvolin.sdk.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.dorvolin.sdk.widget.textview.ClickableLinkSpan;

/** Appends tappable links to a text view. */
public class TextLinkUtil {

    public static void appendLink(TextView textView, String text, ClickableLinkSpan span) {
        SpannableString link = new SpannableString(text);
        link.setSpan(span, 0, link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(link);
        // Without LinkMovementMethod, taps never reach the span's onClick; the transparent
        // highlight hides the press background.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }
}
