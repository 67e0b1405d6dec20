/*
 * Blinks a loading state from a background thread: every sleeptime milliseconds it sends
 * alternating what codes 0 and 1 to a Handler, which calls onLoadingpre and onFailurenext on texc.
 * Calling stop(issuss) ends the loop, and one final message then reports onSuccess on texcs when
 * issuss was true, or onFailure on texc otherwise. Both callbacks must be set before start(),
 * because the Handler calls them without checks.
 */
package com.dalvebex.panda.async;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalvebex.panda.iface.TextLoadingCallBack;

public class TextLoading {

	private int sleeptime=400;
	/**
	 * Set only by stop(); the worker thread reads it before each tick.
	 */
	public boolean stop = false;
	private boolean issuss = false;
	private TextLoadingCallBack texc;
	private TextLoadingCallBackonSuccess texcs;

	public TextLoadingCallBack getTexc() {
		return texc;
	}

	public void setTexc(TextLoadingCallBack texc) {
		this.texc = texc;
	}

	public TextLoadingCallBackonSuccess getTexcs() {
		return texcs;
	}

	public void setTexcs(TextLoadingCallBackonSuccess texcs) {
		this.texcs = texcs;
	}

	private Context mContext;


	public TextLoading(Context context ,int sleeptime) {
		super();
		this.sleeptime = sleeptime;
		this.mContext = context;
	}

	public void stop(boolean issuss)
	{
		this.stop = true;
		this.issuss = issuss;
	}
	
	public void start()
	{
		new Thread() {
    		
    		@Override
    		public void run() {
    			// Toggles 0, 1, 0, 1 so the handler alternates between its two loading callbacks.
    			int isrun = 0;
    			while(stop ==false && mContext != null)
    			{
    				try 
    				{
    					Message msg = myHandler.obtainMessage();
		    			msg.what = isrun;  
		    			myHandler.sendMessage(msg);  
		    			if(isrun == 0)
		    			{
		    				isrun = 1;
		    			}
		    			else
		    			{
		    				isrun = 0;
		    			}			
    					sleep(sleeptime);  
    				} catch (InterruptedException e) 
    				{
    					e.printStackTrace();
    				}
    			}
    			
    			Message msg = myHandler.obtainMessage();
    			// Code 3 is sent only after stop(true). A loop that ends because mContext is null
    			// sends 4.
    			if(stop ==true && issuss == true)
    			{
    				msg.what = 3; 
    			}
    			else
    			{
	    			msg.what = 4;
    			}
    			myHandler.sendMessage(msg);
    		}
    	}.start(); 
		
	}
	
	/**
	 * Created during construction, so this Handler binds to the constructing thread's Looper, and
	 * every callback runs on that thread.
	 */
	private Handler myHandler = new Handler() 
    {  	
 		 @Override 
		  public void handleMessage(Message msg) 
		  { 
    		switch (msg.what) 
			{   
	    	    case 0:  
	    	    	texc.onLoadingpre();
	    	        break;			
	    	    case 1:  
	     	    	texc.onFailurenext();
	     	        break;	
				case 3:
					texcs.onSuccess();
					break;
				case 4:
					texc.onFailure();
					break;
			    default:   
			    	break;  
		     } 
		  } 
    };
    
    public interface TextLoadingCallBackonSuccess
	{
		public void onSuccess();
	}
}
