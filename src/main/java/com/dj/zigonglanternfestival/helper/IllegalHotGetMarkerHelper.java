package com.dj.zigonglanternfestival.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.info.IllegalHotListEntity;
import com.dj.zigonglanternfestival.info.IllegalHotTypesEntity;
import com.dj.zigonglanternfestival.utils.L;

import java.util.List;

/**
 * Builds AMap markers for violation hot spots. Each entity's violation type and count select one
 * of three marker images from the list given at construction. Glide loads that image, and the
 * listener then receives finished MarkerOptions. addVoiceChannelMarkerToMap returns before the
 * icon exists, and the listener is called later from Glide's target. The entity is serialised into
 * the marker snippet so the marker carries its full data.
 */
public class IllegalHotGetMarkerHelper {
	private static final String TAG = IllegalHotGetMarkerHelper.class.getSimpleName();
	
	private Context context;
	private List<IllegalHotTypesEntity> imageList;
	
	/**
	 * Only read for the elapsed-time log in onResourceReady.
	 */
	long startTime,endTime;
	
	public IllegalHotGetMarkerHelper(Context context,List<IllegalHotTypesEntity> imageList) {
		super();
		this.context = context;
		this.imageList = imageList;
	}

	/**
	 * synchronized covers only the synchronous setup; the image loads complete later, outside the
	 * lock.
	 */
	public synchronized void addVoiceChannelMarkerToMap(final IllegalHotListEntity illegalHotListEntity,final OnMarkerImageLoadListener listener){
		String longitude = illegalHotListEntity.getLongitude();
		String latitude = illegalHotListEntity.getLatitude();
		String illegal_type = illegalHotListEntity.getIllegal_type();

		double mapX = 0d,mapY = 0d;
		
		// An empty coordinate stays 0. A non-numeric one throws NumberFormatException out of this
		// method, because this parsing sits outside any try.
		if (!TextUtils.isEmpty(latitude)) {
			mapX = Double.parseDouble(latitude);
		}
		
		if (!TextUtils.isEmpty(longitude)) {
			mapY = Double.parseDouble(longitude);
		}

		final MarkerOptions markerOption = new MarkerOptions();
		// LatLng takes latitude first, so mapX holds the latitude and mapY the longitude.
		markerOption.position(new LatLng(mapX, mapY));

		markerOption.snippet(JSON.toJSONString(illegalHotListEntity));
		
		int size = 0;
		try {
			// A missing or unparsable count leaves size at 0, which selects the third image.
			size = Integer.parseInt(illegalHotListEntity.getIllegal_count());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			// A null or empty image list starts no load, so the listener is never called.
			if(imageList != null && imageList.size()>0){
				for (IllegalHotTypesEntity illegalHotTypesEntity : imageList) {
					List<String> marker_imgs = illegalHotTypesEntity.getMarker_imgs();
					// Each matching type entry starts its own load, so duplicate types call the
					// listener more than once. A null illegal_type throws here and is caught, so
					// no marker is made.
					if(illegal_type.equals(illegalHotTypesEntity.getIllegal_type())){
						// Example: a count of 5 picks image 0, 20 or 49 picks image 1, and 0 or 50
						// and above picks image 2. A type with fewer than three images throws
						// IndexOutOfBoundsException, caught below, when its index is reached.
						if(size>0 && size<20){
							returnBitmap(context, marker_imgs.get(0), listener, markerOption);
						}else if(size>=20 && size<50){
							returnBitmap(context, marker_imgs.get(1), listener, markerOption);
						}else{
							returnBitmap(context, marker_imgs.get(2), listener, markerOption);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();;
		}
	}

	private void returnBitmap(final Context context,final String circledMarker,final OnMarkerImageLoadListener listener,final MarkerOptions markerOption) {

		  // Glide delivers the result to this target on the main thread, and with(context) ties
		  // the load to that context's lifecycle.
		  Glide.with(context).load(circledMarker).into(new CustomTarget<Drawable>() {

			@Override
			public void onLoadCleared(Drawable placeholder) {
				
			}

			@Override
			public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
				// The loaded image must decode to a BitmapDrawable for the cast below to work.
				if(listener != null && resource != null){
					Bitmap mBitmap = ((BitmapDrawable)resource).getBitmap();

					// Scaling to dimension resources gives every marker the same size, whatever
					// the source image's size.
					Bitmap scaledBitmap = Bitmap.createScaledBitmap(mBitmap
							, (int)context.getResources().getDimension(R.dimen.illegal_hot_marker_width)
							, (int)context.getResources().getDimension(R.dimen.illegal_hot_marker_height)
							, true);
					
					// 将Bitmap设置为MarkerOptions
					BitmapDescriptor image = BitmapDescriptorFactory.fromBitmap(scaledBitmap);
					
					markerOption.icon(image);
					
					// The anchor is a fraction of the icon: 0.5 centres it horizontally, and
					// 0.9625 puts the map point near the icon's bottom edge.
					markerOption.anchor(0.5f, 0.9625f);
					
					listener.onSucc(markerOption);
					
					long d = System.currentTimeMillis()-startTime;
					
					L.i(TAG, "--->>>d1:"+d);
				}
			}
		});

	}

	/**
	 * Called once per successfully loaded image; a failed load never calls it.
	 */
	public interface OnMarkerImageLoadListener {
		public void onSucc(MarkerOptions markerOptions);
	}
}
