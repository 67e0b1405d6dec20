/*
 * Static, class-locked helpers over the shared SQLite handle from PandaDatabase.getInstance,
 * covering push messages in zg_message, a channel_dynamic notice table, and electronic-eye and
 * eye-type tables. Message reads follow one path: a query picked by category or page, then
 * readOnePushMsg and createPushMsg turn each row into a MyPushMsg, and parseCursorMessage keeps or
 * drops it by the read flag. Message writes remove duplicates by my_id before inserting and mark
 * rows read by _id. Eye queries first load the type table into a map keyed by type_id and attach
 * the matching type to each eye found by a coordinate box or a city substring. Every method except
 * the channel_dynamic rewrite is static synchronized, so those calls run one at a time on the
 * class monitor, and nested calls such as queryIsExistBDMsg re-enter that lock.
 */
package com.dalvebex.panda.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.dj.zigonglanternfestival.utils.L;
import com.dalvebex.panda.PandaApplication;
import com.dalvebex.panda.electroniceye.ElectronicEye;
import com.dalvebex.panda.electroniceye.ElectronicEyeType;
import com.dalvebex.panda.entity.ChannelDynamic;
import com.dalvebex.panda.entity.MyPushMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

/**
 * Every member is static, so callers use the class directly and share one database handle and one
 * class lock.
 */
public class DBHelperMethod extends BaseDBMethod{
	private static String TAG = DBHelperMethod.class.getCanonicalName();

	/**
	 * Read-flag values for parseCursorMessage: FLAG_UNREAD keeps only rows with readed 0, FLAG_ALL
	 * keeps every row, and any other value keeps none. getSqlByType tests the literal 0, so this
	 * value must stay 0.
	 */
	public static final int FLAG_UNREAD = 0;
	public static final int FLAG_ALL = 1;
	/**
	 * The category constants are request codes, not the values stored in the type column.
	 * SYSTEM_MSG selects stored types 0 or 3, TRAFFIC_PILICE_NOTIFY selects 4,
	 * CHANNEL_DYNAMIC_NOTIFY selects 6 and SPECIAL_NOTIFY selects 100.
	 */
	public final static int SYSTEM_MSG = 1;  //系统 信息通知
	public final static int TRAFFIC_PILICE_NOTIFY = 2;//交罚大队通知
	public final static int ALL_MSG = 3;  //所有消息
	public final static int TRAFFIC_MESSAGE_NOTIFY = 4;
	public final static int CHANNEL_DYNAMIC_NOTIFY = 5;
	public final static int SPECIAL_NOTIFY = 6;


	/**
	 * Returns the new row id from SQLiteDatabase.insert, or -1 if the insert fails. With an empty
	 * ContentValues and no null-column hack the row can't be built, so the result is -1.
	 */
	public synchronized static long insertIntoTable(String tableName, ContentValues values) {
		SQLiteDatabase database = PandaDatabase.getInstance(PandaApplication.getContext());
		return database.insert(tableName, null, values);
	}

	/**
	 * The where clause uses ? placeholders filled from whereArgs in order, as in the read-flag
	 * updates below.
	 */
	public synchronized static long updateIntoTable(String tableName, ContentValues values, String whereCaulse, String[] whereArgs) {
		SQLiteDatabase database = PandaDatabase.getInstance(PandaApplication.getContext());
		// The returned value is the number of rows updated.
		return database.update(tableName, values, whereCaulse, whereArgs);
	}

	/**
	 * Copies the message fields onto zg_message columns and leaves _id to the table. wap_link,
	 * page_widgetid and wap_title are not written here, although readOnePushMsg reads them back.
	 * Returns the insertIntoTable row id, -1 on failure.
	 */
	public synchronized static long insertPushMessageToDB(MyPushMsg pushMsg) {
		L.d(TAG, "--->>>insertPushMessageToDB");
		SQLiteDatabase database = PandaDatabase.getInstance(PandaApplication.getContext());
		ContentValues values = new ContentValues();
		values.put("create_ts", pushMsg.getCreate_ts());
		values.put("content", pushMsg.getContent());
		values.put("readed", pushMsg.getReaded());
		values.put("type", pushMsg.getType());
		values.put("img_url", pushMsg.getImg_url());
		values.put("my_id", pushMsg.getMy_id());
		values.put("channelid",pushMsg.getChannelid());
		values.put("send_title", pushMsg.getSend_title());
		values.put("send_imgurl", pushMsg.getSend_imgurl());
		values.put("img_title", pushMsg.getImg_title());
		values.put("topic_alert", pushMsg.getTopic_alert());
		values.put("topic_title", pushMsg.getTopic_title());
		values.put("common_id", pushMsg.getCommon_id());
		values.put("jump_type", pushMsg.getJump_type());

		return insertIntoTable("zg_message", values);
	}
	
	/**
	 * 插入 动态消息
	 * @param cd
	 * @return
	 */
	public synchronized static long insertChannelDynamicMessageToDB(ChannelDynamic cd) {
		SQLiteDatabase database = PandaDatabase.getInstance(PandaApplication.getContext());
		ContentValues values = new ContentValues();
		String channelids = cd.getChannelids();
		// Null or empty channelids and content are left out of the values. If both are blank the
		// values are empty and insertIntoTable returns -1.
		if(channelids != null && !channelids.equals("")){
			values.put("channelids", cd.getChannelids());
		}
		String content = cd.getContent();
		if(content != null && !content.equals("")){
			values.put("content", cd.getContent());
		}
		return insertIntoTable("channel_dynamic", values);
	}
	
	/**
	 * Checks each message in list order. A my_id of 0 is never stored. Any other my_id is inserted
	 * only if queryIsExistBDMsg finds no row with it. Because the check runs per item, duplicates
	 * inside one list are also caught: for my_ids 0, 5, 5 with 5 not yet stored, the first 5 is
	 * inserted, the second is logged as existing, and 0 is logged and skipped.
	 */
	public synchronized static long insertPushMessagesToDB(ArrayList<MyPushMsg> pushList){
		SQLiteDatabase database = PandaDatabase.getInstance(PandaApplication.getContext());
		long id = 0;
		for(MyPushMsg pushMsg : pushList){
			int my_id = pushMsg.getMy_id();
			if(my_id != 0){
				if(!queryIsExistBDMsg(""+my_id)){
					insertPushMessageToDB(pushMsg);
				}else{
					L.d(TAG, "--->>>my_id存在："+my_id);
				}
			}else{
				L.d(TAG, "--->>>my_id为0");
			}
		}
		return id;
	}

	/**
	 * Any exception while reading the type column is swallowed and the type comes back as 0. This
	 * is the only column read in readOnePushMsg that has such a guard.
	 */
	private static int parseType(Cursor cursor) {
		int type = 0;
		try{
			type = cursor.getInt(cursor.getColumnIndex("type"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return type;
	}

	/**
	 * SPECIAL_NOTIFY takes its own branch and returns one bare MyPushMsg per distinct send_title
	 * of stored type 100, with only send_title set and flag ignored. Every other category runs the
	 * getSqlByType query and filters rows through parseCursorMessage. An unread request is
	 * therefore filtered twice, in SQL and in Java. A flag other than 0 or 1 gets the unfiltered
	 * SQL but an empty list, because parseCursorMessage keeps nothing for it.
	 */
	public synchronized static ArrayList<MyPushMsg> queryAllPushMessage(int flag, int type) {
		ArrayList<MyPushMsg> pushMessageList = new ArrayList<MyPushMsg>();
		SQLiteDatabase database = PandaDatabase.getInstance(PandaApplication.getContext());
		Cursor cursor = null;
		if(type == SPECIAL_NOTIFY){
			// 100 is the stored type that getSqlByType also uses for SPECIAL_NOTIFY.
			String [] selectionArgs = new String[]{"" + 100};
			cursor = database.rawQuery("select distinct send_title from zg_message where type = ?" , selectionArgs);
		}else{
			String sql = getSqlByType(flag, type);
			L.d(TAG, "--->>>sql:"+sql);
			cursor = database.rawQuery(sql, null);
		}
		if (cursor != null) {
			L.d(TAG, "--->>>cursor:"+cursor.getColumnCount()+",cursor.isClosed:"+cursor.isClosed());
			while(cursor.moveToNext()){
				if(type == SPECIAL_NOTIFY){
					String name = cursor.getString(cursor.getColumnIndex("send_title"));
					MyPushMsg pushMessage = new MyPushMsg();
					pushMessage.setSend_title(name);
					pushMessageList.add(pushMessage);
				}else{
					parseCursorMessage(cursor, flag, pushMessageList);
				}
			}
		}
		return pushMessageList;
	}


	/**
	 * The subquery finds the largest create_ts among the category's stored types, and the outer
	 * select takes rows with that create_ts. The loop overwrites pushMessage, so when several rows
	 * tie, the last one the cursor yields is returned. The result is null when no row matches.
	 */
	public synchronized static MyPushMsg queryLatestPushMessage(int type) {
		MyPushMsg pushMessage = null;
		SQLiteDatabase database = PandaDatabase.getInstance(PandaApplication.getContext());
		Cursor cursor = null;
		String sql = "";
		if(type == SYSTEM_MSG){
			sql = "select * from zg_message where create_ts=(select max(create_ts) from zg_message where type = 0 "
					+ "or type = 3)";
		}else if(type == CHANNEL_DYNAMIC_NOTIFY){
			sql = "select * from zg_message where " + " create_ts=(select max(create_ts) from zg_message where type = 6) ";
		}
		cursor = database.rawQuery(sql, null);
		if (cursor != null) {
			while(cursor.moveToNext()){
				pushMessage = readOnePushMsg(cursor);
			}
		}
		return pushMessage;
	}

	/**
	 * Counts rows with readed 0 through the count(*) alias num. SYSTEM_MSG counts stored types 0
	 * and 3, and CHANNEL_DYNAMIC_NOTIFY counts stored type 6. The result stays 0 if the cursor has
	 * no row.
	 */
	public synchronized static int queryPushMessageUnreadNum(int type) {
		int count = 0;
		SQLiteDatabase database = PandaDatabase.getInstance(PandaApplication.getContext());
		String sql = "";
		if(type == SYSTEM_MSG){
			sql = "select count(*) as num from zg_message where readed = " + 0 + " and (type = 0 or type = 3)";
		}else if(type == CHANNEL_DYNAMIC_NOTIFY){
			sql = "select count(*) as num from zg_message where " + " readed = " + 0 + " and " + "type = 6 ";
		}
		Cursor cursor = database.rawQuery(sql, null);
		if (cursor != null && cursor.moveToNext()) {
			count = cursor.getInt(cursor.getColumnIndex("num"));
		}
		return count;
	}


	/**
	 * Pages through system messages (stored types 0 and 3), newest first. count is the page size
	 * and offset is the number of rows skipped: count 20 with offset 40 returns the 41st to 60th
	 * newest rows. Only FLAG_ALL runs a query; any other flag leaves the cursor null and returns
	 * an empty list.
	 */
	public synchronized static ArrayList<MyPushMsg> querySystemPushMessage(int flag, int count, int offset) {
		ArrayList<MyPushMsg> pushMessageList = new ArrayList<MyPushMsg>();
		SQLiteDatabase database = PandaDatabase.getInstance(PandaApplication.getContext());
		Cursor cursor = null;
		if (flag == FLAG_ALL) {
			cursor = database.rawQuery("select * from zg_message where type = ? or type = ? order by create_ts desc limit ? offset ?",
					new String[] { "" + 0, "" + 3, "" + count, offset + "" });
		}
		if (cursor != null) {
			while(cursor.moveToNext()){
				parseCursorMessage(cursor, FLAG_ALL, pushMessageList);
			}
		}
		if(cursor != null){
			cursor.close();
		}
		return pushMessageList;
	}


	//查询专项运动下的消息列表
	public synchronized static ArrayList<MyPushMsg> querySpecialPushMessageBySendTitle(int flag, int type, String title) {
		// A null or empty title returns null rather than an empty list, so callers must check for
		// null. A type other than SPECIAL_NOTIFY returns an empty list.
		if(TextUtils.isEmpty(title)){
			return null;
		}
		ArrayList<MyPushMsg> pushMessageList = new ArrayList<MyPushMsg>();
		SQLiteDatabase database = PandaDatabase.getInstance(PandaApplication.getContext());
		Cursor cursor = null;
		if(type == SPECIAL_NOTIFY){
			cursor = database.rawQuery("select * from zg_message where send_title = ? and type = ? order by create_ts desc" ,new String[]{title,100+""});
		}
		if (cursor != null ) {
			while(cursor.moveToNext()){
				parseCursorMessage(cursor, flag, pushMessageList);
			}
		}
		return pushMessageList;
	}

	/**
	 * Paged form of querySpecialPushMessageBySendTitle with LIMIT/OFFSET bound as text.
	 * String.valueOf turns a null title into the text "null", so null matches only rows whose
	 * send_title is literally that string.
	 */
	public synchronized static ArrayList<MyPushMsg> queryLimitSpecialPushMessage(int flag, int type, String title ,int limit, int offset) {
		ArrayList<MyPushMsg> pushMessageList = new ArrayList<MyPushMsg>();
		SQLiteDatabase database = PandaDatabase.getInstance(PandaApplication.getContext());
		Cursor cursor = null;
		
		if(type == SPECIAL_NOTIFY){
			cursor = database.rawQuery("select * from zg_message where send_title = ? and type = ? order by create_ts desc limit ? offset ?"
					,new String[]{String.valueOf(title),100+"",limit+"",offset+""} );
		}
		if (cursor != null) {
			while(cursor.moveToNext()){
				parseCursorMessage(cursor, flag, pushMessageList);
			}
		}
		if(cursor != null){
			cursor.close();
		}
		return pushMessageList;
	}

	
	/**
	 * Returns the distinct send_title values of stored type 100 in the order SQLite yields them. A
	 * null title present in any such row shows up once as a null element.
	 */
	public synchronized static ArrayList<String> queryDistinctSpecialPushMsg(){
		ArrayList<String> sendTitles = new ArrayList<String>();
		SQLiteDatabase database = PandaDatabase.getInstance(PandaApplication.getContext());
		String [] selectionArgs = new String[1];
		selectionArgs[0] = 100 + "";
		
		Cursor cursor = database.rawQuery("select distinct send_title from zg_message where type = ?" , selectionArgs);
		if(cursor != null){
			while(cursor.moveToNext()){
				String name = cursor.getString(cursor.getColumnIndex("send_title"));
				sendTitles.add(name);
			}
		}
		return sendTitles;
	}
	
	

	/**
	 * Builds the MyPushMsg before testing the flag, so a row is fully read even when it is
	 * dropped. Only FLAG_UNREAD with readed 0, or FLAG_ALL, adds it to the caller's list.
	 */
	private synchronized static void parseCursorMessage(Cursor cursor, int flag, ArrayList<MyPushMsg> pushMessageList) {
		MyPushMsg pushMessage = readOnePushMsg(cursor);
		if(flag == FLAG_UNREAD && pushMessage.getReaded() == 0){
			pushMessageList.add(pushMessage);
		}
		if(flag == FLAG_ALL){
			pushMessageList.add(pushMessage);
		}
	}

	/**
	 * Reads the cursor's current row by column name, so the query must return these zg_message
	 * columns, as the select * queries here do. The wap_title column is passed on as title.
	 */
	private synchronized static MyPushMsg readOnePushMsg(Cursor cursor) {
		int id = cursor.getInt(cursor.getColumnIndex("_id"));
		String create_ts = cursor.getString(cursor.getColumnIndex("create_ts"));
		String content = cursor.getString(cursor.getColumnIndex("content"));
		String wap_link = cursor.getString(cursor.getColumnIndex("wap_link"));
		int readed = cursor.getInt(cursor.getColumnIndex("readed"));
		int my_id = cursor.getInt(cursor.getColumnIndex("my_id"));
		int type = parseType(cursor);
		String img_url = cursor.getString(cursor.getColumnIndex("img_url"));
		String channelid = cursor.getString(cursor.getColumnIndex("channelid"));
		String page_widgetid = cursor.getString(cursor.getColumnIndex("page_widgetid"));
		String title = cursor.getString(cursor.getColumnIndex("wap_title"));
		String send_title = cursor.getString(cursor.getColumnIndex("send_title"));
		String send_imgurl = cursor.getString(cursor.getColumnIndex("send_imgurl"));
		String img_title = cursor.getString(cursor.getColumnIndex("img_title"));
		String common_id = cursor.getString(cursor.getColumnIndex("common_id"));
		String jump_type = cursor.getString(cursor.getColumnIndex("jump_type"));
		String topic_alert = cursor.getString(cursor.getColumnIndex("topic_alert"));
		String topic_title = cursor.getString(cursor.getColumnIndex("topic_title"));
		
		return createPushMsg(id, create_ts, content, wap_link, readed, my_id, type, img_url, send_title, 
				send_imgurl, title, img_title,page_widgetid,channelid,topic_alert, topic_title, common_id, jump_type);
	}


	/**
	 * 
	 * 查询动态消息
	 * @param channelid
	 * @param flag
	 * @return
	 */
	public synchronized static ArrayList<MyPushMsg> queryAllChannelDynamicMsgByChannelid(String channelid, int flag){
		// Channel rows are stored type 6 matched on channelid. String.valueOf turns a null
		// channelid into the text "null". The cursor is released through closeCursor after the
		// loop.
		ArrayList<MyPushMsg> pushMessageList = new ArrayList<MyPushMsg>();
		SQLiteDatabase database = PandaDatabase.getInstance(PandaApplication.getContext());
		Cursor cursor = null;
		cursor = database.rawQuery("select * from zg_message where channelid = ? and type = ? order by create_ts desc" ,new String[]{String.valueOf(channelid) , 6+""});

		if (cursor != null) {
			while(cursor.moveToNext()){
				parseCursorMessage(cursor, flag, pushMessageList);
			}
		}
		closeCursor(cursor);
		return pushMessageList;
	}

	/**
	 * Paged version of the channelid query: count rows after skipping offset, newest first, then
	 * filtered by flag.
	 */
	public synchronized static ArrayList<MyPushMsg> queryLimitChannelDynamicMsgByChannelid(String channelid, int flag, int count, int offset) {
		L.d(TAG, "--->>>channelid:"+channelid);
		ArrayList<MyPushMsg> pushMessageList = new ArrayList<MyPushMsg>();
		SQLiteDatabase database = PandaDatabase.getInstance(PandaApplication.getContext());
		Cursor cursor = null;
		cursor = database.rawQuery("select * from zg_message where channelid = ? and type = ? order by create_ts desc limit ? offset ?", 
				new String[]{String.valueOf(channelid) ,  6+"", count + "", offset + ""});
		if (cursor != null) {
			while(cursor.moveToNext()){
				parseCursorMessage(cursor, flag, pushMessageList);
			}
		}
		return pushMessageList;
	}

	
	/**
	 * All stored type 6 rows across channels, newest first, filtered by flag.
	 */
	public synchronized static ArrayList<MyPushMsg> queryAllChannelDynamicMsg(int flag){
		
		ArrayList<MyPushMsg> pushMessageList = new ArrayList<MyPushMsg>();
		SQLiteDatabase database = PandaDatabase.getInstance(PandaApplication.getContext());
		Cursor cursor = null;
		cursor = database.rawQuery("select * from zg_message where type = ? order by create_ts desc" ,new String[]{6+""});
		if (cursor != null) {
			while(cursor.moveToNext()){
				parseCursorMessage(cursor, flag, pushMessageList);
			}
		}
			
		return pushMessageList;
	}
	
	/**
	 * Copies the given column values into a new MyPushMsg and logs it. The returned object is
	 * fresh on every call, so callers may change it freely.
	 */
	private synchronized static MyPushMsg createPushMsg(int id, String create_ts, String content, String wap_link, int readed, int my_id, int type, String img_url, String send_title,
			String send_imgurl, String title, String img_title,String page_widgetid,String channelid, String topic_alert,String topic_title,String common_id,String jump_type) {
		MyPushMsg pushMessage = new MyPushMsg();
		pushMessage.setId(id);
		pushMessage.setCreate_ts(create_ts);
		pushMessage.setContent(content);
		pushMessage.setReaded(readed);
		pushMessage.setType(type);
		pushMessage.setImg_url(img_url);
		pushMessage.setMy_id(my_id);
		pushMessage.setSend_title(send_title);
		pushMessage.setSend_imgurl(send_imgurl);
		pushMessage.setImg_title(img_title);
		pushMessage.setChannelid(channelid);
		pushMessage.setTopic_alert(topic_alert);
		pushMessage.setTopic_title(topic_title);
		pushMessage.setCommon_id(common_id);
		pushMessage.setJump_type(jump_type);
		L.d("", "--->>>pushMsg:"+pushMessage.toString());
		return pushMessage;
	}

	/**
	 * my_id is bound as text against the my_id column. The answer depends only on the cursor
	 * holding at least one row.
	 */
	public synchronized static boolean queryIsExistBDMsg(String my_id){

		SQLiteDatabase database = PandaDatabase.getInstance(PandaApplication.getContext());
		Cursor cursor = database.query("zg_message", null, "my_id=?", new String[]{my_id}, null, null, null);
		if(cursor != null && cursor.getCount() > 0){
			while(cursor.moveToNext()){
				int myid = cursor.getInt(cursor.getColumnIndex("my_id"));
				String content = cursor.getString(cursor.getColumnIndex("content"));
			}
			return true;
		}
		return false;

	}

	//更新多条
	public synchronized static long updataPushMessageToDB(ArrayList<MyPushMsg> pushList) {
		long id = 0;
		for(MyPushMsg pushMsg : pushList){
			int mid = pushMsg.getId();
			ContentValues values = new ContentValues();
			values.put("readed", 1);
			id = updateIntoTable("zg_message", values, "_id=?", new String[]{mid + ""});
		}
		return id;
	}
	
	//更新一条
	public synchronized static long updataPushMessageToDB(MyPushMsg pushMsg) {
		long id = 0;
		int mid = pushMsg.getId();
		ContentValues values = new ContentValues();
		values.put("readed", 1);
		id = updateIntoTable("zg_message", values, "_id=?", new String[]{mid + ""});
		return id;
	}

	/******
	 * 清空并重新写入动态通知内容
	 * @param content
	 * @param channelids
	 * @return 删除的行数
	 */
	public static long updataPushMessageToDB(String content,String channelids) {
		long id = 0;
		SQLiteDatabase database = PandaDatabase.getInstance(PandaApplication.getContext());
		id = database.delete("channel_dynamic" , null, null);
		
		ChannelDynamic cd = new ChannelDynamic();
		cd.setChannelids(channelids);
		cd.setContent(content);
		insertChannelDynamicMessageToDB(cd);
		return id;
	}

	
	/**
	 * 查询动态通知内容
	 * @return
	 */
	public synchronized static ChannelDynamic queryChannelDynamicMsg(){
		// Returns null when the table is empty. Each row replaces cd, so with several rows the
		// last one read wins.
		ChannelDynamic cd = null;
		ArrayList<ChannelDynamic> cdList=new ArrayList<ChannelDynamic>();
		SQLiteDatabase database = PandaDatabase.getInstance(PandaApplication.getContext());
		Cursor cursor = database.query("channel_dynamic", null, null, null, null, null, null);
		if(cursor!=null){
			while(cursor.moveToNext()){
				cd = new ChannelDynamic();
				int channelids = cursor.getColumnIndex("channelids");
				String channelid_str = cursor.getString(channelids);
				int content = cursor.getColumnIndex("content");
				String content_str = cursor.getString(content);
				
				cd.setChannelids(channelid_str);
				cd.setContent(content_str);
			}
		}
		if(cursor!=null){
			cursor.close();
		}
		return cd;
		
	}
	
	/**
	 * 获取电子眼定位类型
	 * @return
	 */
	public synchronized static HashMap<Integer, ElectronicEyeType> getElectronicEyeType(){
		// Builds a map keyed by type_id, so a later row with the same type_id replaces an earlier
		// one. An exception stops the loop, and the rows read so far are returned. The cursor is
		// closed in finally either way.
		HashMap<Integer, ElectronicEyeType> eyetypes = new HashMap<Integer, ElectronicEyeType>();
		SQLiteDatabase database = PandaDatabase.getInstance(PandaApplication.getContext());
		Cursor cursor = null;
		try {
			cursor = database.query("electronic_eye_type", null, null, null, null, null, null, null);
			if(cursor!=null){
				while(cursor.moveToNext()){
					ElectronicEyeType eyetype = new ElectronicEyeType();
					
					int distance = cursor.getColumnIndex("distance");
					int desc = cursor.getColumnIndex("desc");
					int text_content = cursor.getColumnIndex("text_content");
					int type_id = cursor.getColumnIndex("type_id");
					eyetype.setDistance(cursor.getInt(distance));
					eyetype.setDesc(cursor.getString(desc));
					eyetype.setText_content(cursor.getString(text_content));
					eyetype.setType_id(cursor.getInt(type_id));
					eyetypes.put(eyetype.getType_id(), eyetype);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null) cursor.close();
		}
		
		return eyetypes;
	}
	
	
	/**
	 * 获取电子眼定位信息
	 * @return
	 */
	public synchronized static HashMap<Integer, ElectronicEye> getElectronicEye(String city, double longitude, double latitude){
		Log.i(TAG, "go==getElectronicEye");
		HashMap<Integer, ElectronicEye> electronicEyes = new HashMap<Integer, ElectronicEye>();
		SQLiteDatabase database = PandaDatabase.getInstance(PandaApplication.getContext());
		Cursor cursor = null;
		// Types are loaded before the eye query so each eye can be linked to its type object. This
		// nested synchronized call re-enters the same class lock.
		HashMap<Integer, ElectronicEyeType> eyetypes = 	getElectronicEyeType();
		try {
			Log.i(TAG, "pos=="+longitude+","+latitude);
			// Searches a box 0.01 degrees to each side of the point, with strict bounds on both
			// axes. For longitude 104.78 and latitude 29.35, jd must lie between about 104.77 and
			// 104.79 and wd between about 29.34 and 29.36. Points exactly on an edge are excluded.
			String jd1 = String.valueOf(longitude+0.01);
			String jd2 = String.valueOf(longitude-0.01);
			String wd1 = String.valueOf(latitude+0.01);
			String wd2 = String.valueOf(latitude-0.01);
			String selection = " jd>? and jd<? and wd>? and wd<?";
			String[] selectionArgs = new String[]{
					jd2,
					jd1 ,
					wd2,
					wd1
			};
			
			cursor = database.query("electronic_eye", null, selection, 
					selectionArgs, null, null, null, null);
			Log.i(TAG, "getElectronicEye is have");
			if(cursor!=null){
				while(cursor.moveToNext()){
					ElectronicEye electronicEye = new ElectronicEye();
					
					// In this overload city comes from the argument, not from the row.
					electronicEye.setCity(city);
					int _id = cursor.getColumnIndex("_id");
					int jd = cursor.getColumnIndex("jd");
					int wd = cursor.getColumnIndex("wd");
					int type_id = cursor.getColumnIndex("type_id");
					
					electronicEye.setId(cursor.getInt(_id));
					electronicEye.setJd(cursor.getDouble(jd));
					electronicEye.setWd(cursor.getDouble(wd));
					electronicEye.setType_id(cursor.getInt(type_id));
					
					if(eyetypes!=null && !eyetypes.isEmpty()){
						// type_id is looked up in the preloaded map, and a type_id with no entry
						// leaves the type null. When the type map is empty the setter is not
						// called at all.
						electronicEye.setType(eyetypes.get(electronicEye.getType_id()));
					}
					Log.i(TAG, "eye==id=="+electronicEye.getId());
					// Results are keyed by _id, so each stored eye appears once.
					electronicEyes.put(electronicEye.getId(), electronicEye);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null) cursor.close();
		}
		
		return electronicEyes;
	}
	
	
	/**
	 * 获取电子眼定位信息
	 * @return
	 */
	public synchronized static HashMap<Integer, ElectronicEye> getElectronicEye(String city){
		Log.i(TAG, "go==getElectronicEye");
		HashMap<Integer, ElectronicEye> electronicEyes = new HashMap<Integer, ElectronicEye>();
		SQLiteDatabase database = PandaDatabase.getInstance(PandaApplication.getContext());
		Cursor cursor = null;
		HashMap<Integer, ElectronicEyeType> eyetypes = 	getElectronicEyeType();
		try {
			Log.i(TAG, "eye_city=="+city);
			// LIKE with % on both sides matches city values that contain the argument anywhere.
			// SQLite's LIKE ignores ASCII case by default. An empty city gives "%%" and matches
			// every non-null city, and a null city becomes "%null%".
			String selection = "city" + " like ?";
			String[] selectionArgs = new String[]{ "%" + city + "%" };
			cursor = database.query("electronic_eye", null, selection, 
					selectionArgs, null, null, null, null);
			Log.i(TAG, "cursor=="+cursor);
			if(cursor!=null){
				Log.i(TAG, "cursor size=="+cursor.getColumnCount());
				while(cursor.moveToNext()){
					ElectronicEye electronicEye = new ElectronicEye();
				
					int city_col = cursor.getColumnIndex("city");
					int _id = cursor.getColumnIndex("_id");
					int jd = cursor.getColumnIndex("jd");
					int wd = cursor.getColumnIndex("wd");
					int type_id = cursor.getColumnIndex("type_id");
					
					// Unlike the coordinate overload, city is taken from the stored row.
					electronicEye.setCity(cursor.getString(city_col));
					electronicEye.setId(cursor.getInt(_id));
					electronicEye.setJd(cursor.getDouble(jd));
					electronicEye.setWd(cursor.getDouble(wd));
					electronicEye.setType_id(cursor.getInt(type_id));
					
					if(eyetypes!=null && !eyetypes.isEmpty()){
						electronicEye.setType(eyetypes.get(electronicEye.getType_id()));
					}
					Log.i(TAG, "eye==jd=="+electronicEye.getJd());
					Log.i(TAG, "eye==wd=="+electronicEye.getWd());
					electronicEyes.put(electronicEye.getId(), electronicEye);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null) cursor.close();
		}
		
		return electronicEyes;
	}

	
	/**
	 * 
	 * @param elist
	 * @return
	 */
	public synchronized static boolean insertElectronicEyeType(HashMap<Integer, ElectronicEyeType> elist){
		// Returns false only for a null or empty map. Otherwise it returns true even if some rows
		// fail. The map keys are ignored, and type_id comes from each value. Each entry is a
		// separate insert whose exceptions are printed and skipped.
		if(elist==null||elist.isEmpty()){
			return false;
		}
		SQLiteDatabase database = PandaDatabase.getInstance(PandaApplication.getContext());
		Iterator<Entry<Integer, ElectronicEyeType>> entries = elist.entrySet().iterator();  
		while (entries.hasNext()) {
			Entry<Integer, ElectronicEyeType> entry = entries.next();				
			Integer key = entry.getKey();
			ElectronicEyeType e = entry.getValue();
			
			ContentValues contentValues = new ContentValues();
			contentValues.put("type_id", e.getType_id());
			contentValues.put("text_content", e.getText_content());
			contentValues.put("desc", e.getDesc());
			contentValues.put("distance", e.getDistance());
			try {
				database.insert("electronic_eye_type", null,
						contentValues);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		return true;
	}
	
	/**
	 * 
	 * @param elist
	 * @return
	 */
	public synchronized static boolean insertElectronicEye(HashMap<Integer, ElectronicEye> elist){
		// Same pattern as the type bulk insert, but _id is taken from the entity rather than
		// generated by the table. The result is true whenever the map has entries, whatever the
		// individual inserts do.
		if(elist==null||elist.isEmpty()){
			return false;
		}
		SQLiteDatabase database = PandaDatabase.getInstance(PandaApplication.getContext());
		Iterator<Entry<Integer, ElectronicEye>> entries = elist.entrySet().iterator();  
		while (entries.hasNext()) {
			Entry<Integer, ElectronicEye> entry = entries.next();			
			Integer key = entry.getKey();
			ElectronicEye elc = entry.getValue();
			
			ContentValues contentValues = new ContentValues();
			contentValues.put("_id", elc.getId());
			contentValues.put("jd", elc.getJd());
			contentValues.put("wd", elc.getWd());
			contentValues.put("type_id", elc.getType_id());
			contentValues.put("city", elc.getCity());
			try {
				database.insert("electronic_eye", null,
						contentValues);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
				
		return true;
	}
	
	/**
	 * Single-row version of the type insert. It always returns true, and an exception is only
	 * printed.
	 */
	public synchronized static boolean insertElectronicEyeType(ElectronicEyeType e){
		SQLiteDatabase database = PandaDatabase.getInstance(PandaApplication.getContext());
		
		ContentValues contentValues = new ContentValues();
		contentValues.put("type_id", e.getType_id());
		contentValues.put("text_content", e.getText_content());
		contentValues.put("desc", e.getDesc());
		contentValues.put("distance", e.getDistance());
		try {
			database.insert("electronic_eye_type", null,
					contentValues);
			Log.i(TAG, "insertElectronicEyeType+=="+e.getType_id());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
				
		return true;
	}
	
	/**
	 * Single-row eye insert with the entity's own _id. It always returns true, and an exception is
	 * only printed.
	 */
	public synchronized static boolean insertElectronicEye(ElectronicEye elc){
		SQLiteDatabase database = PandaDatabase.getInstance(PandaApplication.getContext());
			
		ContentValues contentValues = new ContentValues();
		contentValues.put("_id", elc.getId());
		contentValues.put("jd", elc.getJd());
		contentValues.put("wd", elc.getWd());
		contentValues.put("type_id", elc.getType_id());
		contentValues.put("city", elc.getCity());
		try {
			database.insert("electronic_eye", null,
					contentValues);
			Log.i(TAG, "insertElectronicEye+=="+elc.getId());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
			
		return true;
	}
	
	/**
	 * Removes every electronic_eye row. It returns true even when the delete throws.
	 */
	public synchronized static boolean deleteElectronicEye(){
		
		SQLiteDatabase database = PandaDatabase.getInstance(PandaApplication.getContext());
		try {
			database.delete("electronic_eye", null,
					null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return true;
	}
	
	
	/**
	 * Removes every electronic_eye_type row. It returns true even when the delete throws.
	 */
	public synchronized static boolean deleteElectronicEyeType(){
		
		SQLiteDatabase database = PandaDatabase.getInstance(PandaApplication.getContext());
		try {
			database.delete("electronic_eye_type", null,
					null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return true;
	}
	
	
	
	/**
	 * Looks the trimmed name up among sqlite_master table entries. It returns false for a null
	 * name, for no match, and for any exception.
	 */
	public synchronized static boolean tabIsExist(String tableName) {
		SQLiteDatabase database = PandaDatabase.getInstance(PandaApplication.getContext());
		boolean result = false;
		if (tableName == null) {
			return false;
		}
		try {
			String sql = "select count(*) as c from sqlite_master where type ='table' and name = ?";
			Cursor cursor = database.rawQuery(sql, new String[]{ tableName.trim() });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
		} catch (Exception e) {
		}
		return result;
	}
	
	
	/**
	 * LIMIT 0 returns no rows but still gives the cursor the table's column names, so
	 * getColumnIndex reports whether the column exists (-1 when it doesn't). The table name is
	 * joined into the SQL text, so it must be a valid identifier, and any error is logged and
	 * yields false. It uses the handle passed in rather than the shared instance.
	 */
	public synchronized static boolean checkColumnExist(SQLiteDatabase database, String tableName 
			, String columnName) {
		boolean result = false ;
		Cursor cursor = null ;
		try{
			String sql = "SELECT * FROM " + tableName + " LIMIT 0";   
			cursor = database.rawQuery(sql , null );
			if(cursor != null){
				result = (cursor.getColumnIndex(columnName) != -1) ;
			}
		}catch (Exception e){
			Log.e(TAG,"checkColumnExists1..." + e.getMessage());
		}finally{
			if(cursor != null && !cursor.isClosed()) cursor.close() ;
		}
		return result ;
	}
	
	
	/**
	 * Maps a category and a flag to SQL. Flag 0 adds readed = 0 and any other flag gives the
	 * unfiltered query, both ordered newest first. Example: getSqlByType(0,
	 * CHANNEL_DYNAMIC_NOTIFY) selects unread rows of stored type 6. An unknown category returns an
	 * empty string.
	 */
	public static String getSqlByType(int flag, int type){
		String sql = "";
		
		if(type == SYSTEM_MSG){
			if(flag == 0){
				sql = "select * from zg_message where readed = 0 and (type = 0 or type = 3) order by create_ts desc";
			}else{
				sql = "select * from zg_message where type = 0 or type = 3 order by create_ts desc";
			}
			
		}else if(type == TRAFFIC_PILICE_NOTIFY){
			if(flag == 0){
				sql = "select * from zg_message where readed = 0 and type = 4 order by create_ts desc";
			}else{
				sql = "select * from zg_message where type = 4 order by create_ts desc";
			}
		}else if(type == ALL_MSG){
			if(flag == 0){
				sql = "select * from zg_message where readed = 0 order by create_ts desc";
			}else{
				sql = "select * from zg_message order by create_ts desc";
			}
		}else if(type == TRAFFIC_MESSAGE_NOTIFY){
			// TRAFFIC_MESSAGE_NOTIFY covers a fixed set of stored types that includes 4. That
			// makes it a superset of what TRAFFIC_PILICE_NOTIFY returns.
			if(flag == 0){
				sql = "select * from zg_message where readed = 0 and (type = 1 or type = 2 or "
						+"type = 4 or type = 5 or type = 10 or type = 20 or type = 30 or type = 40 or type = 11 "
						+"or type = 21 or type = 31 "
						+"or type = 50 or type = 51 "
						+"or type=101) order by create_ts desc";
			}else {
				sql = "select * from zg_message where type = 1 or type = 2 or type = 4 or type = 5 or type = 10 or type = 20"
						+ " or type = 30 or type = 40 or type = 11 or type = 21 or type = 31"
						+" or type = 50 or type = 51 "
						+"or type=101"
						+ " order by create_ts desc";
			}
		}else if(type == CHANNEL_DYNAMIC_NOTIFY){
			if(flag == 0){
				sql = "select * from zg_message where readed = 0 and type = 6 order by create_ts desc";
			}else{				
				sql = "select * from zg_message where type = 6 order by create_ts desc";
			}
		}else if(type == SPECIAL_NOTIFY){

			if(flag == 0){
				sql = "select * from zg_message where readed = 0 and type = 100 order by create_ts desc";
			}else{				
				sql = "select * from zg_message where type = 100 order by create_ts desc";
			}
		}
		return sql;
	}
}
