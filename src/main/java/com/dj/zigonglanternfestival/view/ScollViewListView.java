/*
 * Passes each constructor straight to ListView and adds no behaviour of its own, so it acts as a
 * plain ListView under another name.
 */
package com.dj.zigonglanternfestival.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScollViewListView extends ListView {

  private static final String TAG = "ScollViewListView";

  public ScollViewListView(Context context) {
    super(context);
  }

  public ScollViewListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ScollViewListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
}
