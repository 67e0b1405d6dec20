/*
 * Opens and evolves the app's local SQLite schema through one helper shared across the process.
 * getInstance builds the helper lazily and hands out its writable database. On first open,
 * SQLiteOpenHelper calls onCreate for a new file, or onUpgrade when the stored version is lower.
 * Both paths build the shared message, chat and map tables with IF NOT EXISTS. The upgrade path
 * then calls checkFieldNames, which adds any column that older zg_message, zg_new and messages_box
 * tables lack, using the static ALTER TABLE strings.
 */
package com.dalvebex.panda.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 数据管理
 * 
 */
public class PandaDatabase extends SQLiteOpenHelper {
	/**
	 * The single helper behind getInstance, created once under the class lock, so it keeps the
	 * Context of whichever caller reached it first.
	 */
	private static PandaDatabase pd;
	/**
	 * Each string adds exactly one column. checkFieldNames runs one only after
	 * DBHelperMethod.checkColumnExist reports the column absent, because SQLite rejects ADD for a
	 * column name that already exists.
	 */
	private static String ADD_CHANNELID_CLUMN_TO_ZG_MESSAGE="ALTER TABLE zg_message ADD channelid varchar";
	private static String ADD_MY_ID_CLUMN_TO_ZG_MESSAGE="ALTER TABLE zg_message ADD my_id integer";
	private static String ADD_WAP_LINK_CLUMN_TO_ZG_MESSAGE="ALTER TABLE zg_message ADD wap_link varchar";
	private static String ADD_TALKCONTENT_SHOW_BOTTON_TO_ZG_NEW="ALTER TABLE zg_new ADD is_show_button text";
	private static String ADD_LINK_TEXT_TO_MESSAGES_BOX="ALTER TABLE messages_box ADD link_text text";
	private static String ADD_LINK_WAP_URL_TO_MESSAGES_BOX="ALTER TABLE messages_box ADD link_wap_url text";
	private static String ADD_HEAD_URL_TO_MESSAGES_BOX="ALTER TABLE messages_box ADD head_url varchar(255)";
	private static String ADD_NICK_TO_MESSAGES_BOX="ALTER TABLE messages_box ADD nick varchar(50)";
	/**
	 * A column added by ALTER TABLE ADD cannot be a PRIMARY KEY in SQLite, so an _id added this
	 * way is a plain integer, unlike the _id primary key that createOtherTable declares.
	 */
	private static String AND_ID_TO_ZG_MESSAGE="ALTER TABLE zg_message ADD _id integer";
	private static String AND_CRATE_TS_TO_ZG_MESSAGE="ALTER TABLE zg_message ADD create_ts datetime";
	private static String AND_CONTENT_TO_ZG_MESSAGE="ALTER TABLE zg_message ADD content text";
	private static String AND_READED_TO_ZG_MESSAGE="ALTER TABLE zg_message ADD readed integer";
	private static String AND_TYPE_TO_ZG_MESSAGE="ALTER TABLE zg_message ADD type integer";
	private static String AND_IMG_URL_TO_ZG_MESSAGE="ALTER TABLE zg_message ADD img_url varchar";
	private static String AND_TOPIC_ALERT_TO_ZG_MESSAGE="ALTER TABLE zg_message ADD topic_alert varchar";
	private static String AND_TOPIC_TITLE_TO_ZG_MESSAGE="ALTER TABLE zg_message ADD topic_title varchar";
	private static String AND_WAP_TITLE_TO_ZG_MESSAGE="ALTER TABLE zg_message ADD wap_title varchar";
	private static String AND_IMG_TITLE_TO_ZG_MESSAGE="ALTER TABLE zg_message ADD img_title varchar";
	private static String AND_COMMON_ID_TO_ZG_MESSAGE="ALTER TABLE zg_message ADD common_id varchar";
	private static String AND_JUMP_TYPE_TO_ZG_MESSAGE="ALTER TABLE zg_message ADD jump_type varchar";
	private static String AND_PAGE_WIDGETID_CLUMN_TO_ZG_MESSAGE="ALTER TABLE zg_message ADD page_widgetid varchar";
	private static String AND_SEND_TITLE_TO_ZG_MESSAGE="ALTER TABLE zg_message ADD send_title varchar";
	private static String AND_SEND_IMGURL_TO_ZG_MESSAGE="ALTER TABLE zg_message ADD send_imgurl varchar";
	/**
	 * Log tag for the onCreate and onUpgrade messages; it is per instance, but only one instance
	 * is ever made through getInstance.
	 */
	private String TAG = "PandaDatabase";

	/**
	 * Only stores the arguments in SQLiteOpenHelper; the file is not opened, and neither onCreate
	 * nor onUpgrade runs, until getWritableDatabase is called.
	 */
	public PandaDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * Being static and synchronized keeps two threads from building two helpers. Every call
	 * returns getWritableDatabase, which opens the file on the first call and returns the same
	 * cached connection afterwards.
	 */
	public synchronized static SQLiteDatabase getInstance(Context mcontext) {
		if (null == pd) {
			// The file name and version number are fixed here. Raising 15 makes onUpgrade run once
			// on existing installs. Lowering it makes SQLiteOpenHelper fail, because it does not
			// downgrade without an onDowngrade override.
			pd = new PandaDatabase(mcontext, "traffic.db", null, 15);
		}
		// The first call lands here and triggers onCreate or onUpgrade; if the file cannot be
		// opened, the SQLiteException reaches the caller.
		return pd.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i(TAG, "Sql oncreat ------>>>>");
		try {
			Log.i("", "Sql oncreat 表创建");
			// These three tables are created without IF NOT EXISTS and appear nowhere in
			// onUpgrade. If any of them already exists, the exception jumps to the catch, and
			// every statement after it is skipped, including both shared table builders.
			db.execSQL("create table city_weather(_id integer primary key,city text,day text,week text,temperature text,weather text,temperatureChanges text,weatherChanges text,weatherIconName text,washindex text)");
			db.execSQL("create table t_collect(_id integer primary key,s_type text,s_hphm text,s_phone text,illegal_num integer)");
			db.execSQL("create table t_video(_id integer primary key,v_vid integer,v_time text)");
			// The shared builders run last, so they run only when the three plain creates above
			// have succeeded.
			createOtherTable(db);
			createChatMessageTable(db);
		} catch (Exception e) {
			Log.i("", "Sql oncreat 表已存在");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i(TAG, "Sql onUpgrade ------>>>>" + "oldVersion:" + oldVersion
				+ "newVersion:" + newVersion);
		try {
			createOtherTable(db);
			createChatMessageTable(db);
			checkFieldNames(db);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建其他数据表
	 * 
	 * @param db
	 * @throws SQLException
	 */
	private void createOtherTable(SQLiteDatabase db) throws SQLException {
		// This column list must stay in step with the zg_message ALTER strings. A column listed
		// here but not there would exist only in new databases, never in upgraded ones.
		db.execSQL("create table IF NOT EXISTS zg_message(_id integer primary key,create_ts datetime,content text,readed integer,type integer,img_url varchar"
				+ ",my_id integer,wap_link varchar,channelid varchar,page_widgetid varchar,send_title varchar,send_imgurl varchar"+ ",wap_title varchar,img_title varchar,topic_alert varchar,topic_title varchar"
				+ ",common_id varchar,jump_type varchar)");
		db.execSQL("create table IF NOT EXISTS zg_new(_id integer primary key,type text,content text,is_show_button text)");
		db.execSQL("create table IF NOT EXISTS electronic_eye(_id integer primary key,city text,jd double,wd double,type_id integer)");
		// desc is back-quoted because DESC is an SQL keyword and would not parse as a bare column
		// name.
		db.execSQL("create table IF NOT EXISTS electronic_eye_type(type_id integer primary key,text_content text,`desc` text,distance integer)");
		db.execSQL("create table IF NOT EXISTS channel_dynamic(_id integer primary key,channelids varchar,content varchar)");
	}

	/**
	 * 消息盒子数据表
	 * 
	 * @param db
	 * @throws SQLException
	 */
	private void createChatMessageTable(SQLiteDatabase db) throws SQLException {
		db.execSQL("create table IF NOT EXISTS user_friends(_id integer primary key,uid integer,friend_uid integer,friend_name varchar(50),nick varchar(50),nick_mark varchar(50),head_url varchar(255),sex integer,state integer,request integer,request_message varchar(255),signature varchar(255),type integer,created_at datetime)");
		db.execSQL("create table IF NOT EXISTS friends_request(_id integer primary key,uid integer,friend_uid integer,request_message varchar(255),request_time varchar(50),state integer)");
		// sign is UNIQUE, so inserting a second row with the same sign violates the constraint.
		// link_text, link_wap_url, head_url and nick are also added by checkFieldNames for older tables.
		db.execSQL("create table IF NOT EXISTS messages_box(id integer primary key,uid integer,friend_uid integer,from_uid integer,to_uid integer,group_id integer,state integer,create_ts varchar(50),receve_ts varchar(50),body text,type integer,sign varchar(150) UNIQUE,file_name varchar(150),file_url varchar(150),file_cover varchar(150),file_time integer,downprecent integer,upprecent integer,is_group integer,message_type integer,voice_type integer,link_text text,link_wap_url text,head_url varchar(255),nick varchar(50))");
		// The table name group is back-quoted because GROUP is an SQL keyword.
		db.execSQL("create table IF NOT EXISTS `group`(id integer primary key,group_id integer,title varchar(100),create_ts datetime,create_by integer,group_channel_name varchar(100),is_fix integer,head_url varchar(100),max_member integer,broadcast varchar(100))");
		db.execSQL("create table IF NOT EXISTS  user_location(id integer primary key,uid integer,longitude double,latitude double)");
		db.execSQL("create table IF NOT EXISTS  group_user(id integer primary key,uid integer,group_id integer,role integer,group_nick varchar(100),head_url varchar(255),create_ts varchar(50),state integer,user_name varchar(100),nick varchar(100),longitude double,latitude double,sex varchar(10),signature varchar(255))");
	}

	/**
	 * 检查更新表字段是否一致
	 * 
	 * @param db
	 */
	public static void checkFieldNames(SQLiteDatabase db) {
		try {
			if (!DBHelperMethod.checkColumnExist(db, "zg_message", "_id")) {
				db.execSQL(AND_ID_TO_ZG_MESSAGE);
			}
			if (!DBHelperMethod.checkColumnExist(db, "zg_message", "create_ts")) {
				db.execSQL(AND_CRATE_TS_TO_ZG_MESSAGE);
			}
			if (!DBHelperMethod.checkColumnExist(db, "zg_message", "content")) {
				db.execSQL(AND_CONTENT_TO_ZG_MESSAGE);
			}
			if (!DBHelperMethod.checkColumnExist(db, "zg_message", "readed")) {
				db.execSQL(AND_READED_TO_ZG_MESSAGE);
			}
			if (!DBHelperMethod.checkColumnExist(db, "zg_message", "type")) {
				db.execSQL(AND_TYPE_TO_ZG_MESSAGE);
			}
			if (!DBHelperMethod.checkColumnExist(db, "zg_message", "img_url")) {
				db.execSQL(AND_IMG_URL_TO_ZG_MESSAGE);
			}
			if (!DBHelperMethod.checkColumnExist(db, "zg_message", "my_id")) {
				db.execSQL(ADD_MY_ID_CLUMN_TO_ZG_MESSAGE);
			}
			if (!DBHelperMethod.checkColumnExist(db, "zg_message", "wap_link")) {
				db.execSQL(ADD_WAP_LINK_CLUMN_TO_ZG_MESSAGE);
			}
			if (!DBHelperMethod.checkColumnExist(db, "zg_message", "channelid")) {
				db.execSQL(ADD_CHANNELID_CLUMN_TO_ZG_MESSAGE);
			}
			if (!DBHelperMethod.checkColumnExist(db, "zg_message", "page_widgetid")) {
				db.execSQL(AND_PAGE_WIDGETID_CLUMN_TO_ZG_MESSAGE);
			}
			if (!DBHelperMethod.checkColumnExist(db, "zg_message", "send_title")) {
				db.execSQL(AND_SEND_TITLE_TO_ZG_MESSAGE);
			}
			if (!DBHelperMethod.checkColumnExist(db, "zg_message", "send_imgurl")) {
				db.execSQL(AND_SEND_IMGURL_TO_ZG_MESSAGE);
			}
			if (!DBHelperMethod.checkColumnExist(db, "zg_message", "wap_title")) {
				db.execSQL(AND_WAP_TITLE_TO_ZG_MESSAGE);
			}
			if (!DBHelperMethod.checkColumnExist(db, "zg_message", "img_title")) {
				db.execSQL(AND_IMG_TITLE_TO_ZG_MESSAGE);
			}
			if (!DBHelperMethod.checkColumnExist(db, "zg_message", "topic_alert")) {
				db.execSQL(AND_TOPIC_ALERT_TO_ZG_MESSAGE);
			}
			if (!DBHelperMethod.checkColumnExist(db, "zg_message", "topic_title")) {
				db.execSQL(AND_TOPIC_TITLE_TO_ZG_MESSAGE);
			}
			if (!DBHelperMethod.checkColumnExist(db, "zg_message", "common_id")) {
				db.execSQL(AND_COMMON_ID_TO_ZG_MESSAGE);
			}
			if (!DBHelperMethod.checkColumnExist(db, "zg_message", "jump_type")) {
				db.execSQL(AND_JUMP_TYPE_TO_ZG_MESSAGE);
			}
			// zg_new and messages_box are checked after zg_message and in the same try, so a
			// zg_message failure also leaves these columns unadded.
			if (!DBHelperMethod.checkColumnExist(db, "zg_new", "is_show_button")) {
				db.execSQL(ADD_TALKCONTENT_SHOW_BOTTON_TO_ZG_NEW);
			}
			if (!DBHelperMethod.checkColumnExist(db, "messages_box", "link_text")) {
				db.execSQL(ADD_LINK_TEXT_TO_MESSAGES_BOX);
			}
			if (!DBHelperMethod.checkColumnExist(db, "messages_box", "link_wap_url")) {
				db.execSQL(ADD_LINK_WAP_URL_TO_MESSAGES_BOX);
			}
			if (!DBHelperMethod.checkColumnExist(db, "messages_box", "head_url")) {
				db.execSQL(ADD_HEAD_URL_TO_MESSAGES_BOX);
			}
			if (!DBHelperMethod.checkColumnExist(db, "messages_box", "nick")) {
				db.execSQL(ADD_NICK_TO_MESSAGES_BOX);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
