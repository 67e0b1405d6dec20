/*
 * Callback run by LoadingView's reload button after the display resets, receiving the clicked
 * view.
 */
package com.dalvebex.panda.load;

import android.view.View;

public interface Refesh {
	void onReload(View v);
}
