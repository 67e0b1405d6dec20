/*
 * Reads the phone's contact provider. readPhones walks every phone-number row once, and the two
 * list methods reshape its {name, number} pairs, one into TelePhoneContacts beans and one into
 * maps. get_people_image looks up a number and decodes the matching contact's photo. Provider
 * errors, a missing contacts permission among them, are logged and give an empty list or null
 * rather than an exception.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.dj.zigonglanternfestival.info.TelePhoneContacts;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The phone's address book: names with numbers (user_name = name, remark = number, as the
 * contact screens send them to find friends), and a contact's picture by number.
 */
public class ContactsUtils {
    private static final String TAG = ContactsUtils.class.getSimpleName();
    private final Context context;

    public ContactsUtils(Context context) {
        // Only the application context is kept, so the helper never holds an Activity;
        // get_people_image always uses this one.
        this.context = context.getApplicationContext();
    }

    /** Every number of the address book with the contact's name; numbers without spaces or dashes. */
    public List<TelePhoneContacts> getContactsProperty() {
        List<TelePhoneContacts> list = new ArrayList<TelePhoneContacts>();
        // There is one entry per phone row, not per person: a contact with two numbers appears
        // twice, and nothing removes duplicates.
        for (String[] nameAndPhone : readPhones(context)) {
            TelePhoneContacts c = new TelePhoneContacts();
            c.setUser_name(nameAndPhone[0]);
            c.setRemark(nameAndPhone[1]);
            list.add(c);
        }
        return list;
    }

    /** The address book as a list of {"name", "phone"} maps (for the web pages). */
    public List<HashMap<String, String>> getAllContacts(Context context) {
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        // Uses the passed context, not the one given to the constructor.
        for (String[] nameAndPhone : readPhones(context)) {
            HashMap<String, String> m = new HashMap<String, String>();
            m.put("name", nameAndPhone[0]);
            m.put("phone", nameAndPhone[1]);
            list.add(m);
        }
        return list;
    }

    /** The picture of the contact with this number, or null. */
    public Bitmap get_people_image(String phone) {
        if (TextUtils.isEmpty(phone)) return null;
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        try {
            // PhoneLookup compares phone numbers rather than exact text, and Uri.encode keeps a
            // "+" or "#" in the number from breaking the path.
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
            cursor = cr.query(uri, new String[]{ContactsContract.PhoneLookup._ID}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first match is used when several contacts share the number.
                long id = cursor.getLong(0);
                Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
                // A contact without a picture gives a null stream, and the method then ends by
                // returning null.
                InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(cr, contactUri);
                if (in != null) {
                    Bitmap b = BitmapFactory.decodeStream(in);
                    in.close();
                    return b;
                }
            }
        } catch (Exception e) {
            L.e(TAG, "--->>>get_people_image " + e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /**
     * Shared by both list methods, it reads only the display-name and number columns of every
     * phone row, in the provider's default order.
     */
    private static List<String[]> readPhones(Context context) {
        List<String[]> result = new ArrayList<String[]>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(0);
                    String number = cursor.getString(1);
                    // Rows without a number are skipped entirely.
                    if (TextUtils.isEmpty(number)) continue;
                    // Example: "+86 123-4567" becomes "+861234567" here and "1234567" after the
                    // next line; the cleanup runs first, so a space after the prefix cannot hide
                    // it.
                    number = number.replaceAll("[\\s\\-]", "");
                    if (number.startsWith("+86")) number = number.substring(3);
                    // A null display name is stored as "".
                    result.add(new String[]{name == null ? "" : name, number});
                }
            }
        } catch (Exception e) {
            L.e(TAG, "--->>>readPhones " + e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return result;
    }
}
