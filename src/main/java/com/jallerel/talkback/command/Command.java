/*
 * Keeps app-wide static state for the chat client: timing constants, the local user, the UDP
 * socket fields and the active SocketClass, which SocketClass.SocketConnect sets after connecting
 * and closes before a new connect.
 */
package com.jallerel.talkback.command;

import com.jallerel.talkback.connect.SocketClass;
import com.jallerel.talkback.data.UserData;

import java.net.DatagramSocket;

public class Command
{
	
	public static UserData localUserData;
	public static final long INTERVAL_TIMER = 1000 * 3;//心跳间隔时间
	

	public static long SHOW_CHAT_TIME_LAG = 1000 * 60;
	
	
	public static final int CHAT_SHOW_NUM = 100;
	
	
	public static long canPraiseTime = 180;

	
	public static String udpSocketIp ;
	public static int udpSocketPort ;
	public static int yport = 13467;
	public enum ActionStrKey
	{

	}
	
	public static long joinChannelTime;
	public static long joinChannelTimeLong;
	
	public static SocketClass socketClass;
	public static DatagramSocket udpSocket;
}
