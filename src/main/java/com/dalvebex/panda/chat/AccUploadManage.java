/*
 * Process-wide registry of file paths currently marked for upload, reached through a lazily
 * created synchronized singleton.
 */
package com.dalvebex.panda.chat;

import java.util.HashMap;

public class AccUploadManage {
	static AccUploadManage accUploadManage;
	HashMap<String,Boolean> list =new HashMap<String, Boolean>();
	private AccUploadManage(){
		
	}
	public static synchronized AccUploadManage getInstance() {
		if (null == accUploadManage) {
			accUploadManage = new AccUploadManage();
		}
		return accUploadManage;
	}
	public void AddUploadSign(String path,boolean note){
		list.put(path, note);
	}
	public void romoveUploadSign(String path){
		list.remove(path);
	}
	/**
	 * Checks key presence only, so a path added with note false still counts as marked.
	 */
	public boolean hasUploadSign(String path){
		return list.containsKey(path);
	}
}
