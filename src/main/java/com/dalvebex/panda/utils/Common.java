/*
 * Groups app-wide constants into nested holder classes: the database file name, the database
 * version and user table name, a key string, and the Chinese texts shown for network and login
 * failures.
 */
package com.dalvebex.panda.utils;

/**
 * 常量工具类
 * 
 */
public interface Common {
		
	/**
	 * 数据库名称...
	 * 
	 * 
	 */
	final class DB {
		public static final String DB_NAME = "data.db";
	}

	/**
	 * 版本号,表名...
	 * 
	 * 
	 */
	final class LOGIN {
		public static final int version = 1;//数据库版本
		public static final String tb_user = "users";
	}

	/**
	 * COMM常量...
	 * 
	 * 
	 */
	final class COMM {
		public static final String APY_KEY = "YOUR_API_KEY";
	}

	/**
	 * HTTP返回...
	 * 
	 */
	final class HTTPRETURN {
		public static final String COMMHTTPERRORS = "网络异常！";
		public static final String HTTP_ERROR_400 = "暂时没有消息!";
		public static final String HTTP_ERROR_401 = "用户名或密码错误！";
		public static final String HTTPERROR = "未获取 到数据！";
	}
}
