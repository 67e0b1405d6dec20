/*
 * Wrapper around a caller-supplied SQLiteDatabase that serves three tables: t_collect (saved
 * cars), t_video (a time per video id) and city_weather (cached daily weather). Read methods close
 * their cursor in finally and return a default (0 or null) when the query fails. collect and
 * delete run on a new background thread and return at once, so a read made right after may still
 * see the old rows. getData parses a server reply and either refreshes t_collect through collect
 * or clears it directly.
 */
package com.dalvebex.panda.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.dalvebex.panda.entity.CarSave;
import com.dalvebex.panda.entity.Weather;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 操作sqlite数据库
 */
public class AccessDatabase {
    private SQLiteDatabase db;

	public AccessDatabase(SQLiteDatabase db) {
		this.db = db;
	}

    public int collectCarCount() {
        Cursor cursor = null;
        int count = 0;
        try {
            // Fetches every row only to count them; an error leaves count at 0.
            cursor = db.query("t_collect", null, null, null, null, null, null);
            count = cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
		return count;
	}

	public void addVideo(int vid, String time) {
		// Plain insert with no check for an existing row; a null from findById can tell a caller
		// to use this rather than updateVideo.
		db.execSQL("insert into t_video('v_vid','v_time')values(?,?)",
				new Object[] { vid, time });
	}

	public void updateVideo(int vid, String time) {
		db.execSQL("update t_video set v_time = ? where v_vid = ?",
				new Object[] { time, vid });
	}

	// 根据vid查询v_time
	public String findById(int vid) {
	    // If several rows share vid, the loop keeps the last one read; with no match the result is
	    // null.
	    String data = null;
		Cursor cursor = null;
		try {
            cursor = db.rawQuery("select * from t_video where v_vid = ?",
                    new String[] { "" + vid });
            
            while (cursor.moveToNext()) {
                data = cursor.getString(cursor.getColumnIndex("v_time"));
            }
        } catch (Exception e) {
            // 查询出错时返回已读到的值
        } finally {
            if (null != cursor) {
                cursor.close();
            }
		}
		return data;
	}
	
	/**
	 * Replaces the whole table on a new thread: it deletes every row, then inserts one row per
	 * list item.
	 */
	public void collect(final List<CarSave> mListData){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				db.delete("t_collect", null, null);
				CarSave carSave;
				for (int i = 0; i < mListData.size(); i++) {
					carSave = new CarSave();
					carSave = mListData.get(i);
					// Values go in argument order: hpzl into s_type, hphm into s_hphm, then phone
					// and illegal_num.
					db.execSQL("insert into t_collect('s_type','s_hphm','s_phone','illegal_num') values(?,?,?,?)",
					new Object[] { carSave.getHpzl(), carSave.getHphm(),carSave.getPhone(),carSave.getIllegal_num()});
				}
			}
		}).start();
	}
	
	/**
	 * Expects result to be a JSON string with a state field. A state of "true" means data holds a
	 * JSON array of CarSave to store; any other state empties t_collect. Malformed JSON or a
	 * missing field is caught and logged, and the table is left as it was.
	 */
	public void getData(Object result){
			JSONObject mJson;
			try {
				mJson = new JSONObject((String)result);
				String state = mJson.getString("state").toString();
				if ("true".equals(state)) {
					List<CarSave> mListData = JSON.parseArray(mJson.getString("data").toString(),CarSave.class);
					collect(mListData);
				}else {
					// Unlike delete(), this clear runs on the calling thread.
					db.delete("t_collect", null, null);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * 清除所有收藏信息
	 */
	public void delete(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				db.delete("t_collect", null, null);	
			}
		}).start();
	}



	/** 删除某城市缓存的天气 */
	public void deleteWeather(String city) {
		db.delete("city_weather", "city = ?", new String[] { city });
	}

	/** 保存一天的天气 */
	public void insertWeather(Weather weather) {
		// Appends a row without checking for an existing one for that city and day; deleteWeather
		// removes a city's earlier rows if only one copy is wanted.
		db.execSQL("insert into city_weather(city,day,week,temperature,weather,weatherIconName,washindex) values(?,?,?,?,?,?,?)",
				new Object[] { weather.getCity(), weather.getDay(), weather.getWeek(), weather.getTemperature(),
						weather.getWeather(), weather.getWeatherIconName(), weather.getWashindex() });
	}

	/** 查询某城市某天(yyyy-MM-dd)缓存的天气，没有时返回null */
	public Weather findWeather(String city, String day) {
		Weather weather = null;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from city_weather where city = ? and day = ?", new String[] { city, day });
			// Only the first matching row is read, unlike findById, which keeps the last.
			if (cursor.moveToFirst()) {
				weather = new Weather();
				weather.setCity(cursor.getString(cursor.getColumnIndex("city")));
				weather.setDay(cursor.getString(cursor.getColumnIndex("day")));
				weather.setWeek(cursor.getString(cursor.getColumnIndex("week")));
				weather.setTemperature(cursor.getString(cursor.getColumnIndex("temperature")));
				weather.setWeather(cursor.getString(cursor.getColumnIndex("weather")));
				weather.setWeatherIconName(cursor.getString(cursor.getColumnIndex("weatherIconName")));
				weather.setWashindex(cursor.getString(cursor.getColumnIndex("washindex")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return weather;
	}
}
