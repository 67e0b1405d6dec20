/*
 * Defines the integer command codes carried in each XMessage and handed to
 * SocketClass.MessageListener.onProcessMessage. Requests are mostly followed by their success and
 * failure codes, and NOTIFY_ codes tell room members about an action. All values are distinct: 1
 * through 101 are used except 14, 19 and 24, plus 110, 111 and two locally raised connection
 * codes.
 */
package com.jallerel.talkback.data;

public class CMD
{
	/**
	 * Join and user-list requests are each followed by their success and failure codes, e.g.
	 * JOIN_ROOM 1, JOIN_ROOM_SUC 2, JOIN_ROOM_FAILD 3.
	 */
	public static final int JOIN_ROOM = 1;
	public static final int JOIN_ROOM_SUC = 2;
	public static final int JOIN_ROOM_FAILD = 3;
	public static final int GET_ROOM_USERS = 4;
	public static final int GET_ROOM_USERS_SUC = 5;
	public static final int GET_ROOM_USERS_FAILD = 6;
	public static final int REQUEST_TALK = 7;
	public static final int REQUEST_TALK_SUC = 8;
	
	public static final int TAKE_SEAT_FAIL = 9;
	public static final int DOWN_TALK = 10;
	public static final int DOWN_TALK_SUC = 11;

	public static final int EXIT_ROOM = 12;
	public static final int ROOM_INFO_UPDATE = 13;
	public static final int NOTIFY_SB_JOIN_ROOM = 15;
	public static final int NOTIFY_SB_EXIT_ROOM = 16;
	public static final int NOTIFY_SB_TAKE_SEAT = 17;
	public static final int NOTIFY_SB_LEAVE_SEAT = 18;

	public static final int SEND_LOCATION = 20;
	public static final int QUEST_LOCATION = 21;
	public static final int USER_LOCATION = 22;
	public static final int EXIT_LOCATION = 23;
	/**
	 * SocketClass checks incoming frames against HEARTBEAT and replies with an empty XMessage;
	 * HEARTBEAT_ACK is not referenced there.
	 */
	public static final int HEARTBEAT = 110;
	public static final int HEARTBEAT_ACK = 111;

	/**
	 * Moderation codes 25 to 51 come as request, success, failure triples, each block followed by
	 * NOTIFY_ codes for the affected user and for others.
	 */
	public static final int BAN_SEAT = 25;              //禁麦
	public static final int BAN_SEAT_SUC = 26;          //禁麦成功
	public static final int BAN_SEAT_FAILD = 27;        //禁麦失败
	public static final int BAN_SPEAK = 28;             //禁言
	public static final int BAN_SPEAK_SUC = 29;         //禁言成功
	public static final int BAN_SPEAK_FAILD = 30;       //禁言失败
	public static final int KICK_OUT_USER = 31;         //提出房间
	public static final int KICK_OUT_USER_SUC = 32;     //提出房间成功
	public static final int KICK_OUT_USER_FAILD = 33;   //提出房间失败
	public static final int SET_LEAVE_SEAT = 34;        //禁止上麦
	public static final int SET_LEAVE_SEAT_SUC = 35;   //禁止上麦成功
	public static final int SET_LEAVE_SEAT_FAILD = 36;  //请闭上麦失败
	public static final int NOTIFY_BAN_SEAT = 37;       //通知该用户被禁麦
	public static final int NOTIFY_KICK_OUT = 38;       //通知该用户被删
	public static final int NOTIFY_KICK_OUT_OTHER = 39; //通知其他人该用户被删
	public static final int NOTIFY_BAN_SPEAK = 40;         //通知用户被禁言
	public static final int NOTIFY_BAN_SPEAK_OTHER = 41;   //通知其他人禁言用户
	public static final int NOTIFY_SET_LEAVE_SEAT = 42;    //通知被禁止上麦
	public static final int NOTIFY_SET_LEAVE_SEAT_OTHER = 43;  //通知其他人该用户被禁止上麦
	
	public static final int RELIEVE_BAN_SEAT = 44;    //解除禁止上麦
	public static final int RELIEVE_BAN_SEAT_SUC = 45;    //解除禁止上麦成功
	public static final int RELIEVE_BAN_SEAT_FAILD = 46; //解除禁止上麦失败
	public static final int RELIEVE_BAN_SPEAK = 47;    //解除禁言
	public static final int RELIEVE_BAN_SPEAK_SUC = 48;    //解除禁言成功
	public static final int RELIEVE_BAN_SPEAK_FAILD = 49;  //解除禁言失败
	public static final int NOTIFY_RELIEVE_BAN_SEAT = 50;  //通知用户禁止上麦解除
	public static final int NOTIFY_RELIEVE_BAN_SPEAK = 51; //通知用户禁言解除
	
	public static final int NOTIFY_SB_IN_TALKING = 52;  //通知有人在说话中,这里不显示其他人说话的内容
	public static final int REQUEST_OTHER_TALK = 53;//请求其他人说话,只发给当事人就可以了
	public static final int REFRESH_TOPIC = 54;//刷新话题,这里应该是通知其他人的
	public static final int NOTIFY_SB_IN_SILENCE= 55;//全场静默,通知所有人自己在静默了
	public static final int QUERY_DEVICE_PARAMETERS = 56;//查询设备参数信息
	public static final int ANSWER_DEVICE_PARAMETERS = 57;//应答
	public static final int SEND_MESSAGE = 58;//发送消息
	public static final int GET_MUSIC_LIST = 59;//获取音乐列表
	public static final int MUSIC_LIST= 60;//音乐列表
	public static final int PLAY_MUSIC = 61;//播放音乐
	public static final int PLAY_MUSIC_CALL_BACK = 62;//播放音乐通知给其他人
	public static final int STOP_MUSIC = 63;//停止播放
	public static final int STOP_MUSIC_CALL_BACK = 64;//停止播放通知给其他人
	public static final int SET_MUSIC_VOLUME = 65;
	/**
	 * SYSTEM_MSG is 100 and SYSTEM_MSG_CALL 101, directly after REQUEST_GEIT_RETURB at 99, so a
	 * new code must not reuse 100 or 101.
	 */
	public static final int SYSTEM_MSG = 100;//系统消息
	public static final int SYSTEM_MSG_CALL = 101;//系统消息回应onmsgcall
	
	/**
	 * Live codes 81 to 87 are declared out of numeric order: OPEN_LIVE 81, CLOSE_LIVE 82, the two
	 * notifications 83 and 84, OPEN_LIVE_SUC 85, OPEN_LIVE_FAILED 86, CLOSE_LIVE_BACK 87.
	 */
	public static final int OPEN_LIVE = 81;//申请开播
	
	public static final int OPEN_LIVE_FAILED = 86;//开播失败
	public static final int OPEN_LIVE_SUC = 85;//开播成功
	public static final int NOTIFY_OPEN_LIVE = 83;//通知其他频道情况
	
	public static final int NOTIFY_CLOSE_LIVE = 84;//通知其他频道情况(关播)
	
	public static final int CLOSE_LIVE = 82;//关播请求
	public static final int CLOSE_LIVE_BACK = 87;//关播回应
	
	
	public static final int INVITE_OPEN_LIVE = 88;//邀请开播
	public static final int INVITE_OPEN_LIVE_BACK = 89;//邀请开播回应
	
	
	public static final int NOTIFY_INVITE_OPEN_LIVE = 90;//邀请开播通知 
	
	public static final int STOP_OTHER_LIVE = 91;//申请暂停其他人通话


	public static final int STOP_LIVE = 92;//暂停直播
	
	
	public static final int SWITH_LIVE_BUTTON = 93;//控制按口ui可用不
	
	public static final int SET_GUESTS_POSITION = 94;//设置嘉宾座位
	
	public static final int NOTIFY_SET_GUESTS_POSITION = 95;//设置嘉宾座位
	
	public static final int CANCLE_SER_GUESTS_POSITION = 96;//取消嘉宾席位
	
	public static final int NOTIFY_CANCLE_SER_GUESTS_POSITION = 97;//取消嘉宾客位通知
	
	public static final int REQUEST_GEIT = 98;//是否网络通嘉宾接触状态
	
	public static final int REQUEST_GEIT_RETURB = 99;//返回是否嘉宾代联系状态
	

	/**
	 * Gift and points codes span 66 to 79 out of declaration order; GIVE_GIFT_FAILED is 67 and
	 * GIVE_GIFT_SUC 68, and REMAINING_INTEGRAL 74 is one below its request GET_REMAINING_INTEGRAL
	 * 75.
	 */
	public static final int GET_GIVE_GIFT_LIST = 70; //获得礼物列表
	
	public static final int GIVE_GIFT = 66; //赠送礼物
	
	public static final int GIVE_GIFT_SUC = 68; //赠送礼物
	
	public static final int GIVE_GIFT_FAILED = 67; //赠送礼物
	
	public static final int NOTIFY_GIVE_GIFT = 69; //频道内通知有人赠送礼物啦

	public static final int GET_REMAINING_INTEGRAL = 75; //获得剩余的积分
	
	public static final int REMAINING_INTEGRAL  = 74; //返回剩余的积分
	
	public static final int UPDATE_USER_INFO = 76; //更新频道用户信息
	
	public static final int MOVE_USER_TO_OTHER = 77; //转移人到其他房间
	
	public static final int MOVE_USER_TO_OTHER_SUC= 78; //转移人到其他房间成功
	
	public static final int MOVE_USER_TO_OTHER_FAILED= 79; //转移人到其他房间失败
	
	/**
	 * SocketClass itself raises these with a null JSON string, after connecting and on connect,
	 * read or write failure; their large values stay clear of the protocol codes.
	 */
	public static final int CONNECT_SUCCESS= 100000001; //这个不用记
	public static final int CONNECT_FAILD= 100000002; //这个不用记
	
	/**
	 * SEND_MENTION_MESSAGE 80 sits between the transfer codes ending at 79 and OPEN_LIVE at 81.
	 */
	public static final int SEND_MENTION_MESSAGE= 80; //申请金榜题名
	
	/**
	 * Message deletion uses 71 to 73, inside the gift block's range, as request, success and
	 * failure.
	 */
	public static final int DELETE_CHANNEL_MESSAGE= 71;//管理者删除频道的消息
	
	public static final int DELETE_CHANNEL_MESSAGE_BACK_SUC= 72;//删除频道的消息成功
	
	public static final int DELETE_CHANNEL_MESSAGE_BACK_FAILED = 73;//删除频道的消息失败
	
}
