/*
 * Serializable envelope that SocketClass puts into a broadcast Intent under the key data: an int
 * type taken from ReceiverType codes plus any Serializable payload, for example CONNECT_SUCCESS
 * (1) with an empty string.
 */
package com.jallerel.chat.data;

import java.io.Serializable;

public class BroadcastData implements Serializable{

	private static final long serialVersionUID = 1L;

	public BroadcastData(int type,Serializable data){
		this.type = type;
		this.data = data;
	}
	public BroadcastData(){
		
	}

	public enum ReceiverType{
		CONNECT_SUCCESS(1), 
		CONNECT_FAIL(2),
		SEND_MESSAGE_FAIL(3),
		SEND_MESSAGE_SUCCESS(4)
	    ;
		private int value;  
		ReceiverType(int value) { 
	        this.value = value;  
	    }  

	    @Override
	    public String toString() {  
	        // Appends the code to the name, so CONNECT_FAIL prints as CONNECT_FAIL2.
	        return super.toString() + this.value;  
	    }  

	    public int getValue() {  
	        return this.value;  
	    }  
	}  

	private int type;
	private Serializable data;
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public Serializable getData() {
		return data;
	}
	public void setData(Serializable data) {
		this.data = data;
	}
	
}
