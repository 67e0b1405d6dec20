// Stand-in for UpYun block upload (com.upyun.block.api.utils): form-API policy (base64 JSON) and signature (md5 of policy&secret).
package com.upyun.block.api.utils;

import android.util.Base64;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class UpYunUtils {
    public static String getPolicy(Map<String, Object> paramsMap) {
        String json = JSON.toJSONString(paramsMap);
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String getSignature(Map<String, Object> paramsMap, String secret) {
        return md5(getPolicy(paramsMap) + "&" + secret);
    }

    public static String md5(String string) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
