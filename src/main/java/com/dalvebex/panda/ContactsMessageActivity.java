/*
 * Activity with no layout or behavior beyond BaseActivity's own onCreate.
 */
package com.dalvebex.panda;

import android.os.Bundle;

public class ContactsMessageActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
