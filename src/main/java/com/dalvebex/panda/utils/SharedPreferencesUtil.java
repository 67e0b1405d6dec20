/*
 * Wraps one private SharedPreferences file in static getters and setters for strings, booleans,
 * numbers, and lists or maps stored as JSON text. initialize creates the single instance, and its
 * constructor assigns the static _settings. Every other method locks on _settings, so calling any
 * of them before initialize throws NullPointerException. Writes use commit, which writes
 * synchronously before returning. Structured values round-trip in pairs: saveArrayList with
 * getArrayList, saveHashMap with getHashMapByKey, and putJsonArray with getJsonArray.
 */
package com.dalvebex.panda.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharedPreferencesUtil {

    /**
     * Stays null until initialize runs; get_instance returns it as is.
     */
    private static SharedPreferencesUtil _instance = null;

    public static boolean containkey(String key) {
        // Every method locks this same object, so calls made through this class from different
        // threads run one at a time.
        synchronized (_settings) {
            return _settings.contains(key);
        }
    }

    public static SharedPreferencesUtil get_instance() {
        return _instance;
    }

    protected static SharedPreferences _settings;

    /**
     * 获取数组
     *
     * @param key
     * @return
     */
    public static ArrayList<String> getArrayList(String key) {
        ArrayList<String> list = new ArrayList<String>();

        // The default "{}" is an object, not an array, so a missing key makes JSONArray throw and
        // an empty list comes back. A stored ["a","b"] gives [a, b].
        String value = SharedPreferencesUtil.getString(key, "{}");
        // 解析Json:
        try {
            JSONArray array = new JSONArray(value);
            for (int i = 0; i < array.length(); i++) {
                String tempValue = array.optString(i);
                list.add(tempValue);
            }
        } catch (Exception e) {

        }
        return list;
    }

    /**
     * 获取boolean
     *
     * @param key
     * @return
     */
    public static boolean getBoolean(String key) {
        synchronized (_settings) {
            // A key stored with a non-boolean type makes getBoolean throw ClassCastException,
            // which is not caught.
            return _settings.getBoolean(key, false);
        }
    }

    /**
     * 获取boolean
     *
     * @param key
     * @param _default
     * @return
     */
    public static boolean getBoolean(String key, boolean _default) {
        synchronized (_settings) {
            return _settings.getBoolean(key, _default);
        }
    }

    /**
     * 获取Double类型的
     *
     * @param key
     * @return
     */
    public static Double getDouble(String key) {
        // A missing key gives null, which parseDouble rejects. That case and any text such as
        // "abc" are logged and return null, while "2.5" returns 2.5.
        String rateStr = getString(key, null);
        try {
            return Double.parseDouble(rateStr);
        } catch (Exception e) {
            Log.e("calculate", "get rate error!");
        }
        return null;
    }

    /**
     * 获取int
     *
     * @param key
     * @param _default
     * @return
     */
    public static int getInt(String key, int _default) {
        synchronized (_settings) {
            return _settings.getInt(key, _default);
        }
    }

    /**
     * 通过key获取对应的HashMap
     *
     * @param key
     * @return
     */
    public static HashMap<String, String> getHashMapByKey(String key) {
        HashMap<String, String> maps = new HashMap<String, String>();
        // 解析出原来的info：
        String info = SharedPreferencesUtil.getString(key, "{}");
        // 解析Json:
        try {
            JSONObject json = new JSONObject(info);
            Iterator<String> iter = json.keys();
            while (iter.hasNext()) {
                String tempKey = iter.next();
                String tempValue = json.optString(tempKey);
                maps.put(tempKey, tempValue);
            }
        } catch (Exception e) {

        }
        return maps;
    }

    /**
     * 获取Json数组
     *
     * @param key
     * @return
     */
    public static JSONArray getJsonArray(String key) {
        // A missing key reads as "", which is not valid JSON, so the result is null rather than an
        // empty array.
        String str = SharedPreferencesUtil.getString(key);
        try {
            return new JSONArray(str);
        } catch (JSONException e) {
            return null;
        }

    }

    /**
     * 获取Boolean类型的
     *
     * @param key
     * @return
     */
    public static Boolean getOptBoolean(String key) {
        String rateStr = getString(key, null);

        try {
            // parseBoolean returns false for null and for any text other than "true" in any letter
            // case, so a missing key gives false.
            return Boolean.parseBoolean(rateStr);
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * 获取Double类型的
     *
     * @param key
     * @return
     */
    public static Double getOptDouble(String key) {
        String rateStr = getString(key, null);

        try {
            // Parses the same way as getDouble, but failures return null without logging.
            return Double.parseDouble(rateStr);
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * 获取String
     *
     * @param key
     * @return
     */
    public static String getString(String key) {
        synchronized (_settings) {
            return _settings.getString(key, "");
        }
    }

    /**
     * 获取String
     *
     * @param key
     * @param _default
     * @return
     */
    public static String getString(String key, String _default) {
        synchronized (_settings) {
            return _settings.getString(key, _default);
        }
    }

    /**
     * 初始化SharedPreferences
     *
     * @param context
     */
    public static void initialize(Context context) {
        // Only the first call builds the instance; later calls change nothing, even when given
        // another Context.
        if (_instance == null)
            _instance = new SharedPreferencesUtil(context);
    }

    /**
     * 保存json数组
     *
     * @param key
     * @param jsonArray
     */
    public static void putJsonArray(String key, JSONArray jsonArray) {
        // jsonArray must be non-null; its text form is stored and later read back by getJsonArray.
        String str = jsonArray.toString();
        putString(key, str);
    }

    /**
     * 添加string
     *
     * @param key
     * @param value
     */
    public static void putString(String key, String value) {

        synchronized (_settings) {
            // commit blocks the calling thread until the value is written; putString and
            // saveString do exactly the same thing.
            _settings.edit().putString(key, value).commit();
        }
    }

    /**
     * 根据key-移除该key对应的value
     */
    public static void removeByKey(String key) {
        synchronized (_settings) {
            _settings.edit().remove(key).commit();
        }

    }

    /**
     * 添加ArrayList
     *
     * @param key
     * @param list
     */
    public static void saveArrayList(String key, ArrayList<String> list) {
        JSONArray jsonArray = new JSONArray(list);
        SharedPreferencesUtil.putString(key, jsonArray.toString());

    }

    /**
     * 保存boolean
     *
     * @param key
     * @param value
     */
    public static void saveBoolean(String key, boolean value) {
        synchronized (_settings) {
            _settings.edit().putBoolean(key, value).commit();
        }
    }

    /**
     * 保存int
     *
     * @param key
     * @param value
     */
    public static void saveInt(String key, int value) {
        synchronized (_settings) {
            _settings.edit().putInt(key, value).commit();
        }
    }

    /**
     * 添加HashMap
     *
     * @param key
     * @param map
     */
    public static void saveHashMap(String key, HashMap<String, String> map) {
        // Stored as JSON object text, for example {"k":"v"}, which is the form getHashMapByKey
        // reads.
        JSONObject json = new JSONObject(map);

        synchronized (_settings) {
            _settings.edit().putString(key, json.toString()).commit();
        }
    }

    /**
     * 添加String
     *
     * @param key
     * @param value
     */
    public static void saveString(String key, String value) {
        synchronized (_settings) {
            _settings.edit().putString(key, value).commit();
        }
    }

    /**
     * 保存float
     *
     * @param key
     * @param value
     */
    public static void saveFloat(String key, float value) {
        synchronized (_settings) {
            _settings.edit().putFloat(key, value).commit();
        }
    }

    /**
     * 获取float，读取失败时返回1.0
     *
     * @param key
     * @return
     */
    public static float getFloat(String key) {
        float value;
        synchronized (_settings) {
            try {
                // The default 1.0 is used for a missing key; a key stored as another type throws,
                // which also returns 1.0.
                value = _settings.getFloat(key, 1.0F);
            } catch (Exception e) {
                return 1.0F;
            }
        }
        return value;
    }


    protected SharedPreferencesUtil(Context context) {
        // Assigns the static field from the instance constructor; since initialize builds only one
        // instance, the file is opened once, and MODE_PRIVATE keeps it to this app.
        _settings = context.getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE);
    }

}
