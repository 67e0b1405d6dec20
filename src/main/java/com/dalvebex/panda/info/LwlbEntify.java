/*
 * Holds a state string and two lists of GiftInfo, one under send_list and one under receive_list.
 * Each GiftInfo entry carries a gift's id, sum, receive flag, name, integral, picture URL and
 * type, all as strings. Both classes have plain accessors only, so nothing is parsed or checked
 * here.
 */
package com.dalvebex.panda.info;

import java.util.List;

public class LwlbEntify {
	/**
	 * Kept as the raw string; callers must interpret its values themselves.
	 */
	private String state;
	private List<GiftInfo> send_list;
	private List<GiftInfo> receive_list;

	public void setState(String state) {
		this.state = state;
	}

	public String getState() {
		return state;
	}

	public void setSend_list(List<GiftInfo> send_list) {
		this.send_list = send_list;
	}

	public List<GiftInfo> getSend_list() {
		return send_list;
	}

	public void setReceive_list(List<GiftInfo> receive_list) {
		this.receive_list = receive_list;
	}

	public List<GiftInfo> getReceive_list() {
		return receive_list;
	}
	/**
	 * GiftInfo is an inner, non-static class, so creating one with new needs an enclosing
	 * LwlbEntify instance.
	 */
	public class GiftInfo
	{
		private String gift_id;
		public void setGift_id(String gift_id) {
			this.gift_id = gift_id;
		}
		public String getGift_id() {
			return gift_id;
		}
		public void setGift_sum(String gift_sum) {
			this.gift_sum = gift_sum;
		}
		public String getGift_sum() {
			return gift_sum;
		}
		/**
		 * These fields sit between the accessors, but each still has its own getter and setter
		 * pair.
		 */
		private String gift_sum;
		private String is_receive;
		private String name;
		public void setIs_receive(String is_receive) {
			this.is_receive = is_receive;
		}
		public String getIs_receive() {
			return is_receive;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getName() {
			return name;
		}
		public void setIntegral(String integral) {
			this.integral = integral;
		}
		public String getIntegral() {
			return integral;
		}
		public void setPic_url(String pic_url) {
			this.pic_url = pic_url;
		}
		public String getPic_url() {
			return pic_url;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getType() {
			return type;
		}
		private String integral;
		private String pic_url;
		private String type;
		
	}
}
