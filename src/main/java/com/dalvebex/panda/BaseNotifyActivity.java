/*
 * Subclass of BaseActivity whose finish override just calls the parent.
 */
package com.dalvebex.panda;

public class BaseNotifyActivity extends BaseActivity {
	@Override
	public void finish()
	{
		super.finish();
	}
}
