/*
 * Loads the device's contacts on a background task and lists them. AsyncDataContacts shows a
 * loading dialog, then runs init off the main thread to fill contactList from the contacts
 * provider. After that it binds the list to the ListView through PhoneContactsItemAdapter and
 * closes the dialog.
 */
package com.dalvebex.panda;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dalvebex.panda.adapter.PhoneContactsItemAdapter;
import com.dalvebex.panda.entity.PhoneContactsInfo;

import java.util.ArrayList;

public class AddPhoneContactsActivity extends BaseActivity {

	private String TAG = AddPhoneContactsActivity.this.getClass().getName();
	private Dialog progressdialog;
	private PhoneContactsItemAdapter adapter;
	private ListView add_phonecontacts_listview;
	private ArrayList<PhoneContactsInfo> list;
	private ArrayList<PhoneContactsInfo> contactList;
	private String[] name = { "", "", "", "" };
	private Context context;
	private LinearLayout phone_contacts_empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_add_phonecontacts);
		setTitle("添加手机联系人");
		add_phonecontacts_listview = (ListView) findViewById(R.id.add_phonecontacts_listview);
		phone_contacts_empty = (LinearLayout) findViewById(R.id.phone_contacts_empty);
		AsyncTaskUtils.executeOnExecutor(new AsyncDataContacts());
	}

	private void init() {
		// Contacts come back ordered by sort_key_alt, the same key that is stored as nick_mark.
		ContentResolver resolver = context.getContentResolver();
		// 获取手机联系人
		Cursor phoneCursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, "sort_key_alt");
		// 创建一个联系人链表
		contactList = new ArrayList<PhoneContactsInfo>();
		// 循环遍历联系人
		while (phoneCursor.moveToNext()) {
			// 实例化联系人对象
			PhoneContactsInfo contactsInfo = new PhoneContactsInfo();
			// 给对象赋值
			String phoneNumber = null;
			String contactName = phoneCursor.getString(phoneCursor.getColumnIndex("display_name"));
			String sortKey = phoneCursor.getString(phoneCursor.getColumnIndex("sort_key_alt"));
			String contactId = phoneCursor.getString(phoneCursor.getColumnIndex("_id"));

			Uri curi = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
			// Runs one phone query per contact, filtered by that contact's id.
			Cursor phone = resolver.query(Phone.CONTENT_URI, null, "contact_id = " + contactId, null, null);
			// The loop keeps the last number, so a contact with two numbers shows the second one
			// and a contact with none keeps null.
			while (phone.moveToNext()) {
				phoneNumber = phone.getString(phone.getColumnIndex("data1"));
			}
			phone.close();
			// The contact id also serves as friend_uid and must fit in an int.
			contactsInfo.setFriend_uid(Integer.parseInt(contactId));
			contactsInfo.setNick_mark(sortKey);
			contactsInfo.setNick(contactName);
			contactsInfo.setPhoneNumber(phoneNumber);
			// head_url holds the path of the contact URI; for example, id 42 gives /contacts/42.
			contactsInfo.setHead_url(curi.getPath());

			L.d(TAG, "AddPhoneContactsActivity>name:" + contactName + "phoneNumber:" + phoneNumber + "/n");

			contactList.add(contactsInfo);
		}
		phoneCursor.close();
	}

	private class AsyncDataContacts extends AsyncTask<String, Void, String> {
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is created once and reused if the task runs again.
			if (progressdialog == null) {
				progressdialog = PublicLoadingDialog.createLoadingDialog(context, "正在加载中...");
			}
			progressdialog.show();
		};

		protected String doInBackground(String... params) {
			// Fills contactList on the worker thread; onPostExecute reads it only after this
			// returns.
			init();
			return null;
		}

		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			progressdialog.dismiss();
			adapter = new PhoneContactsItemAdapter(contactList, context);
			add_phonecontacts_listview.setAdapter(adapter);
			add_phonecontacts_listview.setDivider(null);
		}
	}
}
