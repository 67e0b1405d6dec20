/*
 * Builds the screen in code as a vertical layout. A title container sits on top and a content
 * container below it takes the remaining height. On first creation the title fragment and the
 * start page are added into them. The container ids are generated once and carried across
 * recreation through the saved instance state.
 */
package com.dalvebex.panda.tfbank;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

/**
 * The bank entry screen: a title fragment above the start page (liveness check of the bank's
 * face verification). A result code from a previous attempt is passed on to the start page.
 */
public class BankMainActivity extends FragmentActivity {
	public static final String EXTRA_RESULT_CODE = "extra_result_code";
	private static final String STATE_TITLE_ID = "state_title_id";
	private static final String STATE_CONTENT_ID = "state_content_id";
	private int mTitleId;
	private int mContentId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		FrameLayout title = new FrameLayout(this);
		// A fresh generateViewId call after recreation could return a different id. The fragment
		// manager puts restored fragments back into their containers by id, so the saved ids are
		// reused instead.
		mTitleId = savedInstanceState != null ? savedInstanceState.getInt(STATE_TITLE_ID) : View.generateViewId();
		title.setId(mTitleId);
		FrameLayout content = new FrameLayout(this);
		mContentId = savedInstanceState != null ? savedInstanceState.getInt(STATE_CONTENT_ID) : View.generateViewId();
		content.setId(mContentId);
		root.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// A height of 0 with weight 1 makes the content fill whatever space the wrap-content title
		// leaves.
		root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		StartPageFragment startPage = new StartPageFragment();
		// The -1 default is read only when the extra exists but does not hold an int.
		if (getIntent() != null && getIntent().hasExtra(EXTRA_RESULT_CODE)) {
			Bundle args = new Bundle();
			args.putInt(EXTRA_RESULT_CODE, getIntent().getIntExtra(EXTRA_RESULT_CODE, -1));
			startPage.setArguments(args);
		}
		// On recreation the fragment manager restores both fragments by itself, so adding them
		// again would stack duplicates in the containers.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(title.getId(), new TitleFragment())
					.add(content.getId(), startPage).commit();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_TITLE_ID, mTitleId);
		outState.putInt(STATE_CONTENT_ID, mContentId);
	}
}
