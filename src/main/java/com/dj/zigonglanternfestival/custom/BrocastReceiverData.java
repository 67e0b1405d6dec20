/*
 * Holds the two broadcast actions and the TYPE values sent in the "type" extra:
 * BROADCAST_PLAY_TO_SERVICE carries requests into the service, BROADCAST_PLAY carries its status
 * out.
 */
package com.dj.zigonglanternfestival.custom;

public class BrocastReceiverData {
	public static final String BROADCAST_PLAY_TO_SERVICE = "com.dj.zigonglanternfestival.MediaPlayerPlayToServic";
	
	public static final String BROADCAST_PLAY = "com.dj.zigonglanternfestival.customBroadCastServiceMediaPlayerPlay";
	
	public enum TYPE {
		LOAD_SUCCESS, PLAY, PLAY_NEXT, PAUSE, CLOSE, NOTIFICATION_PLAY, STOP;
	}

	
}
