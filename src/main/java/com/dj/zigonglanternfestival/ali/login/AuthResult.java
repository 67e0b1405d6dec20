/*
 * Parses an authorization result map entirely in the constructor. It reads resultStatus and
 * result, splits result on '&', and keeps the text after "auth_code=" and "result_code=",
 * optionally stripping surrounding double quotes. Any key that is missing leaves its field null.
 */
package com.dj.zigonglanternfestival.ali.login;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权结果：authV2 返回的 Map（resultStatus / result / memo），
 * result 形如 success=true&result_code=200&auth_code=xxx&user_id=xxx
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map, or a map without a result entry, leaves the fields that were not found null.
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            }
        }
        if (result == null) {
            return;
        }
        String[] resultValue = result.split("&");
        for (String value : resultValue) {
            // Matched by prefix, and the value is everything after the header; for example,
            // "auth_code=A1" gives A1.
            if (value.startsWith("auth_code")) {
                authCode = removeBrackets(getValue("auth_code=", value), removeBrackets);
            } else if (value.startsWith("result_code")) {
                resultCode = removeBrackets(getValue("result_code=", value), removeBrackets);
            }
        }
    }

    private String removeBrackets(String str, boolean remove) {
        // With remove true, "\"A1\"" becomes A1. A quote is stripped from each end independently,
        // so a value with only a leading quote loses just that one.
        if (remove && !TextUtils.isEmpty(str)) {
            if (str.startsWith("\"")) {
                str = str.substring(1);
            }
            if (str.endsWith("\"")) {
                str = str.substring(0, str.length() - 1);
            }
        }
        return str;
    }

    private String getValue(String header, String data) {
        // Cuts off the header by length alone, so it relies on the caller's startsWith check on
        // the key name.
        return data.substring(header.length());
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
