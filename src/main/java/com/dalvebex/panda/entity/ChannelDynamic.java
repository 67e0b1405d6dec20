/*
 * Pairs two String fields, channelids and content, each null until set. No parsing or checking
 * happens here.
 */
package com.dalvebex.panda.entity;

import java.io.Serializable;

/**
 * Data object of the server's JSON answer (and of local tables), read through its getters.
 */
public class ChannelDynamic implements Serializable {
	private String channelids;
	private String content;

	public String getChannelids() {
		return channelids;
	}

	public void setChannelids(String channelids) {
		this.channelids = channelids;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
