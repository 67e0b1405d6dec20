/*
 * Holds a tag id and its text as strings, built empty or copied from a TagBean.
 */
package com.dalvebex.panda.entity;

import com.jallerel.chat.data.TagBean;

import java.io.Serializable;

	public class TagEntity  implements Serializable{
		
		public TagEntity(){
			
		}

		public TagEntity(TagBean currentBean) {
			// Appending "" turns the id into text, so a numeric 12 becomes "12"; a null
			// currentBean throws NullPointerException here.
			tag_id = currentBean.getTag_id()+ "";
			con = currentBean.getName();
		}
		private String con;
		private String tag_id;
		public String getCon() {
			return con;
		}
		public void setCon(String con) {
			this.con = con;
		}
		public String getTag_id() {
			return tag_id;
		}
		public void setTag_id(String tag_id) {
			this.tag_id = tag_id;
		}
		
		
	}
