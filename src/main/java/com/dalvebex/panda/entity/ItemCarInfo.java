/*
 * Wraps one LinkedList of Outcome, so removing from either end is cheap. getData returns that
 * list, which is null until set.
 */
package com.dalvebex.panda.entity;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * Data object of the server's JSON answer (and of local tables), read through its getters.
 */
public class ItemCarInfo implements Serializable {
	private LinkedList<Outcome> data;

	public LinkedList<Outcome> getData() {
		return data;
	}

	public void setData(LinkedList<Outcome> data) {
		this.data = data;
	}

}
