/*
 * Reacts to changes in the SMS inbox by reading the body of the newest message and, when it
 * contains a standalone run of 4 to 6 digits, posting that run to the handler. The same handler is
 * passed to super, so onChange runs on that handler's thread.
 */
package com.dalvebex.panda.sms;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS inbox and hands the verification code (4 to 6 digits) of the newest message to
 * the handler as message {@link #MSG_RECEIVED_CODE} with the code as obj.
 */
public class SMSObserver extends ContentObserver {
	public static final int MSG_RECEIVED_CODE = 1;
	private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
	private final ContentResolver resolver;
	private final Handler handler;

	public SMSObserver(ContentResolver resolver, Handler handler) {
		super(handler);
		this.resolver = resolver;
		this.handler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor cursor = null;
		try {
			// Only the body column of the first row, newest by date, is read. Each change
			// notification re-reads it, so the same code can be posted more than once.
			cursor = resolver.query(SMS_INBOX, new String[] { "body" }, null, null, "date desc");
			if (cursor != null && cursor.moveToFirst()) {
				String body = cursor.getString(0);
				String code = getCode(body);
				if (code != null) {
					Message.obtain(handler, MSG_RECEIVED_CODE, code).sendToTarget();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public static String getCode(String body) {
		if (body == null) {
			return null;
		}
		// The lookarounds reject digit runs inside longer numbers: "order 12345678" yields null,
		// while "ref 4321, code 876543" yields "4321", because only the first match is returned.
		Matcher m = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)").matcher(body);
		return m.find() ? m.group(1) : null;
	}
}
