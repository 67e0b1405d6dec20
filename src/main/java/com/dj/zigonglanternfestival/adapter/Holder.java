/*
 * View-holder cache of row widgets kept in a row's tag; InduceGraphAdapter fills only name,
 * updateTime and headPic.
 */
package com.dj.zigonglanternfestival.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class Holder {
	public  TextView name;
	public TextView updateTime;
	public  Button navigation;
	public  ImageView headPic, radioPlay;
	public TextView address;
	public TextView distance;
	public TextView preview;
	public TextView parkingSpaceNum;
	public TextView surplusParkingSpaceNum;
}
