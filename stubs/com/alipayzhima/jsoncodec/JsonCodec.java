// Stand-in for the Zhima credit SDK's JSON codec (com.alipayzhima.jsoncodec), built on fastjson.
package com.alipayzhima.jsoncodec;

import com.alibaba.fastjson.JSON;

public class JsonCodec {
    public static String encode(Object object) {
        return JSON.toJSONString(object);
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static Object decode(String json, Class<?> type) {
        return JSON.parseObject(json, type);
    }

    public static Object fromJson(String json, Class<?> type) {
        return JSON.parseObject(json, type);
    }
}
