/*
 * Reads a whole file from a path into a String, using the platform's default charset and a 4 KB
 * buffer. The caller can tell two failures apart: null means a null context or an empty path, and
 * "" means an IOException such as a missing file. An empty file also gives "".
 */
package com.alibaba.weex.commons.util;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.weex.utils.WXLogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class WxLoadJs {

    public static String loadFile(String filePath,Context context ) {
        if (context == null || TextUtils.isEmpty(filePath)) {
            return null;
        }
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        try {
            File file = new File(filePath);
            inputStream = new FileInputStream(file);
            int read;
            // available() is used only as a capacity hint for the StringBuilder, with 10 extra
            // characters. The read loop does not depend on it being exact.
            int length = inputStream.available();
            StringBuilder sb = new StringBuilder(length + 10);
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            char[] buffer = new char[4096];
            // read returns -1 at the end of the file, and the > 0 test ends the loop there.
            while ((read = bufferedReader.read(buffer)) > 0) {
                sb.append(buffer, 0, read);
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            WXLogUtils.e("", e);
        } finally {
            // Closing the reader also closes the stream it wraps. The separate inputStream close
            // covers the case where the stream was opened but the reader was never built.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    WXLogUtils.e("WXFileUtils loadAssetttt: ", e);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    WXLogUtils.e("WXFileUtils loadAssetttt: ", e);
                }
            }
        }
        return "";
    }
}
