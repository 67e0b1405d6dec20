/*
 * Wraps Gson to turn JSON text into one object of a given class, or into a list described by a
 * reflective Type.
 */
package com.dalvebex.panda.utils;

import com.google.gson.Gson;
import com.dalvebex.panda.util.Log;

import java.lang.reflect.Type;
import java.util.LinkedList;

public class JsonUtils {

	/**
	 * 从Json字符串解析出个对象
	 * 
	 * @param <T>
	 * @param jsonData
	 * @param entity
	 * @return
	 * @throws Exception
	 */
	public static <T> T parseUserFromJson(String jsonData, Class<T> entity) throws Exception {
		Gson gson = new Gson();
		T jsonEntity = gson.fromJson(jsonData, entity);
		// Logged only after a successful parse; parse failures propagate to the caller.
		Log.v("JsonUtils parseUserFromJson", jsonData);
		return jsonEntity;
	}

	/**
	 * 从Json字符串解析出集合对象
	 * 
	 * @param data
	 * @param type
	 * @return
	 */
	public static <T> LinkedList<T> parseUserFromJsons(String data, Type type) {
		LinkedList<T> list = new LinkedList<T>();
		try {
			Gson gson = new Gson();
			list = gson.fromJson(data, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If parsing throws, the empty list created above is returned instead.
		return list;
	}
}
