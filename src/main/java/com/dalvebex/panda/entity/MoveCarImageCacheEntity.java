/*
 * Wraps a single img_url string, null until set. Nothing here fetches, caches or checks the url.
 */
package com.dalvebex.panda.entity;

import java.io.Serializable;

/**
 * Data object of the server's JSON answer (and of local tables), read through its getters.
 */
public class MoveCarImageCacheEntity implements Serializable {
	private String img_url;

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

}
