/*
 * Wraps a single ArrayList of ChannelDynamicData. getData returns the stored list, which is null
 * until setData is called.
 */
package com.dalvebex.panda.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data object of the server's JSON answer (and of local tables), read through its getters.
 */
public class ChannelDynamicInfo implements Serializable {
	private ArrayList<ChannelDynamicData> data;

	public ArrayList<ChannelDynamicData> getData() {
		return data;
	}

	public void setData(ArrayList<ChannelDynamicData> data) {
		this.data = data;
	}

}
