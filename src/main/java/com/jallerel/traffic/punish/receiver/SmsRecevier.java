/*
 * Pulls a numeric verification code out of an incoming text message and puts it into a view.
 * onReceive joins the bodies of all message parts, searches the joined text once with CODE, and
 * sets the first match only if the view is a TextView.
 */
package com.jallerel.traffic.punish.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an incoming SMS (android.provider.Telephony.SMS_RECEIVED) and writes the verification
 * code it holds (the first run of 4 to 6 digits) into the given text field.
 */
public class SmsRecevier extends BroadcastReceiver {

    /**
     * The lookarounds reject digits that sit inside longer numbers. In "ref 1234567, code 8421"
     * the seven-digit run is skipped and 8421 matches.
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");

    private final View editText;

    public SmsRecevier(View editText) {
        this.editText = editText;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        Object[] pdus = (Object[]) bundle.get("pdus");
        if (pdus == null) {
            return;
        }
        String format = bundle.getString("format");
        StringBuilder body = new StringBuilder();
        // A long message arrives as several parts, so the bodies are joined in order before
        // searching; a code split across two parts is still found.
        for (Object pdu : pdus) {
            SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu, format);
            if (message != null && message.getMessageBody() != null) {
                body.append(message.getMessageBody());
            }
        }
        Matcher matcher = CODE.matcher(body);
        if (matcher.find() && editText instanceof TextView) {
            ((TextView) editText).setText(matcher.group(1));
        }
    }
}
