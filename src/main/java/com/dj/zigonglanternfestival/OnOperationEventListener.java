/*
 * Callback for a view click with parameters, an ID and a type.
 */
package com.dj.zigonglanternfestival;

import android.view.View;

import java.util.Map;

public interface OnOperationEventListener
{
	public void OnClickOperation(View v,Map<String,Object> params,int id,String typeString);
}
