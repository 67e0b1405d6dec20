/*
 * Runs Linkify over a TextView's current text and sets LinkMovementMethod so the links it creates
 * react to taps. The single-chat variants only forward to the channel one, the typed variant only
 * for types 0 and 1.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

/**
 * Makes web addresses and phone numbers in chat texts tappable.
 */
public class TextViewUtils {

    /** Links in a channel chat text. */
    public static void setAutoLinkActivity(Context context, TextView textView) {
        if (textView == null) return;
        // Links are made from the text set now, so this call must follow setText; a later setText
        // drops them.
        Linkify.addLinks(textView, Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** Links in a single chat text. */
    public static void setAutoLinkSingleChatActivity(Context context, TextView textView) {
        setAutoLinkActivity(context, textView);
    }

    /** Links in a single chat text of a message type: only text messages (type 0 or 1) get links. */
    public static void setAutoLinkSingleChatActivity(Context context, TextView textView, int type) {
        if (type == 0 || type == 1) {
            setAutoLinkActivity(context, textView);
        }
    }
}
