/*
 * Sets up a BridgeWebView so JavaScript calls to the "commonJump" handler are forwarded, with
 * their data and reply function, to JSCommonJump.dealJSFunction for the given activity. Messages
 * for unregistered handlers go to the library's DefaultHandler.
 */
package com.dj.zigonglanternfestival.helper;

import android.app.Activity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.draritix.JSCommonJump;

public class JSBridgeHelper {
	public static void initJsBridge(final Activity activity,BridgeWebView webView){
		webView.setDefaultHandler(new DefaultHandler());
		
		webView.registerHandler("commonJump", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				try {
					// Exceptions are printed and swallowed here, and this code sends no reply for
					// them.
					JSCommonJump.dealJSFunction(activity, data, function);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
