/*
 * Reads video rows from the device's external MediaStore video table and builds Vedio and
 * VedioAlbum objects from them. The three list methods share one loop and differ only in the
 * filter or sort they pass to the query. For each row, a second query on the thumbnail table,
 * matched by video id, supplies the picture path. getAlbums instead groups rows by bucket display
 * name and puts first an album that counts every video.
 */
package com.photoselector.controller;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.photoselector.model.Vedio;
import com.photoselector.model.VedioAlbum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VedioController {
	/**
	 * Taken from the constructor's Context; every method queries through it on the calling thread.
	 */
	private ContentResolver resolver;
	
	public VedioController(Context context){
		resolver = context.getContentResolver();
	}
	
	/**
	 * Rows come back in the provider's order because no sort order is passed; a null cursor gives
	 * an empty list.
	 */
	public List<Vedio> getAllVedio() {
		List<Vedio> vedios = new ArrayList<Vedio>();
		Cursor c = resolver.query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 
				new String[] { MediaStore.Video.Media._ID,
						MediaStore.Video.Media.DISPLAY_NAME,
						MediaStore.Video.Media.DATA,MediaStore.Video.Media.DATE_ADDED,MediaStore.Video.Media.SIZE,
						"mini_thumb_magic" }, null,
				null,null);
		if(c==null){
			return vedios;
		}
		while (c.moveToNext()) {
			long id = c.getLong(c.getColumnIndex(MediaStore.Video.Media._ID));
			String name = c.getString(c.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
			String path = c.getString(c.getColumnIndex(MediaStore.Video.Media.DATA));
			long addDate=c.getLong(c.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
			long size=c.getLong(c.getColumnIndex(MediaStore.Video.Media.SIZE));
			// The thumbnail table is matched on VIDEO_ID and only its first row is read, so a
			// video with no thumbnail row keeps its picture path unset.
			Cursor pic=resolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Thumbnails.DATA}, MediaStore.Video.Thumbnails.VIDEO_ID+"=?", new String[]{String.valueOf(id)}, null);
			Vedio vedio=new Vedio();
			vedio.setId(id);
			vedio.setName(name);
			vedio.setAddDate(addDate);
			vedio.setSize(size);
			vedio.setVedioPath(path);
			if(pic.moveToNext()){
				vedio.setPicPath(pic.getString(pic.getColumnIndex(MediaStore.Video.Thumbnails.DATA)));
			}
			vedios.add(vedio);
			pic.close();
		}
		c.close();
		return vedios;
	}
	
	/**
	 * Same mapping as getAllVedio, but sorted by DATE_ADDED with no direction, which SQL treats as
	 * ascending, so the earliest-added video comes first.
	 */
	public List<Vedio> getNearestVedio(){
		List<Vedio> vedios = new ArrayList<Vedio>();
		Cursor c=resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID,MediaStore.Video.Media.DISPLAY_NAME,MediaStore.Video.Media.DATA,MediaStore.Video.Media.DATE_ADDED,MediaStore.Video.Media.SIZE,"mini_thumb_magic"}, null, null, MediaStore.Video.Media.DATE_ADDED);
		if(c==null){
			return vedios;
		}
		while(c.moveToNext()){
			long id = c.getLong(c.getColumnIndex(MediaStore.Video.Media._ID));
			Cursor pic=resolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Thumbnails.DATA}, MediaStore.Video.Thumbnails.VIDEO_ID+"=?", new String[]{String.valueOf(id)}, null);
			String name = c.getString(c.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
			String path = c.getString(c.getColumnIndex(MediaStore.Video.Media.DATA));
			long addDate=c.getLong(c.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
			long size=c.getLong(c.getColumnIndex(MediaStore.Video.Media.SIZE));
			Vedio vedio=new Vedio();
			vedio.setId(id);
			vedio.setName(name);
			vedio.setAddDate(addDate);
			vedio.setSize(size);
			vedio.setVedioPath(path);
			if(pic.moveToNext()){
				vedio.setPicPath(pic.getString(pic.getColumnIndex(MediaStore.Video.Thumbnails.DATA)));
			}
			vedios.add(vedio);
			pic.close();
		}
		c.close();
		return vedios;
	}
	/**
	 * Keeps only videos whose BUCKET_DISPLAY_NAME equals the given name, passed as a selection
	 * argument; a name with no match yields an empty list.
	 */
	public List<Vedio> getVedioBy(String type){
		List<Vedio> vedios = new ArrayList<Vedio>();
		Cursor c=resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID,MediaStore.Video.Media.DISPLAY_NAME,MediaStore.Video.Media.DATA,MediaStore.Video.Media.DATE_ADDED,MediaStore.Video.Media.SIZE,"mini_thumb_magic"}, MediaStore.Video.Media.BUCKET_DISPLAY_NAME+"=?", new String[]{type}, null);
		if(c==null){
			return vedios;
		}
		while(c.moveToNext()){
			long id = c.getLong(c.getColumnIndex(MediaStore.Video.Media._ID));
			Cursor pic=resolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Thumbnails.DATA}, MediaStore.Video.Thumbnails.VIDEO_ID+"=?", new String[]{String.valueOf(id)}, null);
			String name = c.getString(c.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
			String path = c.getString(c.getColumnIndex(MediaStore.Video.Media.DATA));
			long addDate=c.getLong(c.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
			long size=c.getLong(c.getColumnIndex(MediaStore.Video.Media.SIZE));
			Vedio vedio=new Vedio();
			vedio.setId(id);
			vedio.setName(name);
			vedio.setAddDate(addDate);
			vedio.setSize(size);
			vedio.setVedioPath(path);
			if(pic.moveToNext()){
				vedio.setPicPath(pic.getString(pic.getColumnIndex(MediaStore.Video.Thumbnails.DATA)));
			}
			vedios.add(vedio);
			pic.close();
		}
		c.close();
		return vedios;
	}
	public List<VedioAlbum> getAlbums(){
		List<VedioAlbum> vedios=new ArrayList<VedioAlbum>();
		Map<String,VedioAlbum> videoMap=new HashMap<>();		
		Cursor c=resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID,MediaStore.Video.Media.DATA,MediaStore.Video.Media.BUCKET_DISPLAY_NAME}, null, null, null);
		// moveToNext only tests that at least one row exists; moveToLast then moves to the end,
		// and that row's DATA path becomes the cover of the all-videos album.
		if(c!=null&&c.moveToNext()){
			c.moveToLast();
			VedioAlbum lastVideo=new VedioAlbum("最近视频", 0, null, c.getString(c.getColumnIndex(MediaStore.Video.Media.DATA)), true);
			vedios.add(lastVideo);
			// The walk goes backwards: for rows A(bucket X), B(bucket Y) and C(bucket X), the
			// order is C, B, A. That gives the all-videos album a count of 3, X a count of 2 with
			// C's thumbnail, and Y a count of 1, listed as all-videos, X, Y.
			do{
				lastVideo.increaseCount();
				String path=c.getString(c.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
				
				if (videoMap.keySet().contains(path)) {
					videoMap.get(path).increaseCount();
					// In a do-while, continue jumps to the moveToPrevious condition, so a repeated
					// bucket still moves the cursor on.
					continue;
				}
				Cursor temp=resolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Thumbnails.DATA}, MediaStore.Video.Thumbnails.VIDEO_ID+"=?", new String[]{String.valueOf(c.getLong(c.getColumnIndex(MediaStore.Video.Media._ID)))}, null);
				String thumbPath=null;
				if(temp.moveToNext()){
					thumbPath=temp.getString(temp.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
				}
				// A new bucket takes its thumbnail and path from the first video met in it, which
				// is its last row in cursor order.
				VedioAlbum video=new VedioAlbum(path, 1, thumbPath,c.getString(c.getColumnIndex(MediaStore.Video.Media.DATA)),false);
				videoMap.put(path, video);
				vedios.add(video);
				temp.close();
			}while(c.moveToPrevious());
		}else{
			// With no cursor or no rows, the caller gets an empty list without the all-videos
			// album.
			return new ArrayList<VedioAlbum>();
		}
		c.close();		
		return vedios;
	}
}
