/*
 * Reads a whole file from the app's assets and returns it as a UTF-8 string.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils {
    /**
     * 获取assets文件内容
     * @param nameStr 文件名（包括后缀名）
     */
    public static String readAssetsFile(Context context,String nameStr) {
        String result = "";
        try {
            InputStream in = context.getAssets().open(nameStr);
            // The buffer is sized from available() and filled by a single read call.
            int lenght = in.available();
            byte[] buffer = new byte[lenght];
            in.read(buffer);
            in.close();
            result = new String(buffer,"utf-8");
        } catch (IOException e) {
            e.printStackTrace();
            // On any IOException, such as a missing asset, the caller gets this fixed message
            // instead of the file content, not null.
            result = "读取错误，请检查文件名";
        }
        return  result ;

    }
}
