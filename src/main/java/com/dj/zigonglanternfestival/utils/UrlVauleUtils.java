/*
 * Extracts one query parameter's value from a URL by splitting on '&' and matching "key=".
 */
package com.dj.zigonglanternfestival.utils;

public class UrlVauleUtils {
    public static String getParmerValueByKey(String url, String key) {
        if (url == null) {
            return null;
        }
        String[] splits = url.split("&");
        if (splits == null || splits.length < 0) {
            return null;
        }
        for (String split : splits) {
            String key$ = key + "=";
            int index = split.indexOf(key$);
            // The match must start a piece or follow '?'. For "h?id=5&name=x", key "id" returns
            // "5" and "name" returns "x". An empty value splits into fewer than two parts, so the
            // loop moves on.
            if (index == 0 || (index > 0 && split.charAt(index - 1) == '?')) {
                String[] split1 = split.split(key$);
                if (split1 != null && split1.length == 2) {
                    return split1[1];
                }
            }
        }

        return null;
    }
}
