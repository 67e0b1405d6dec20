/*
 * Appends lines of text to a log file under a fixed external-storage folder, and reads the lines
 * of two emoji asset files into lists. writeTxtToFile first calls makeFilePath, which calls
 * makeRootDirectory, so the folder and file are created before the append. The two emoji readers
 * share the same logic and differ only in the asset name they open.
 */
package com.dj.zigonglanternfestival.face;

import android.content.Context;
import android.util.Log;

import com.dj.zigonglanternfestival.utils.L;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
    /**
     * Every folder gets a log file with this same name, so writeTxtToFile always appends to it.
     */
    private static final String fileName = "battery_log.txt";
    private static final String filePath1 = "/sdcard/battery/";
    /**
     * 写入一行文本进文件
     */
    public static void writeTxtToFile(String content, String folderName) {
        //每次写入时，都换行写
        //生成文件夹之后，再生成文件，不然会出错
        //保存路径
        String strFilePath = filePath1+folderName+"/";
        // The folder name goes between the fixed base path and a trailing slash, e.g. "a" gives
        // /sdcard/battery/a/battery_log.txt.
        makeFilePath(strFilePath, fileName);
        String strFilePath2 = strFilePath+fileName;

        // CRLF ending so that each call's text lands on its own line.
        String strContent = content + "\r\n";

        try {
            File file = new File(strFilePath2);
            if (!file.exists()) {
                Log.d("TestFile", "Create the file:" + strFilePath2);
                // mkdirs builds any missing intermediate folders, which the single-level mkdir in
                // makeRootDirectory cannot.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // Seeking to the current length makes the write an append rather than an overwrite;
            // "rwd" mode pushes content updates to the device synchronously.
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            raf.seek(file.length());
            raf.write(strContent.getBytes());
            raf.close();
        } catch (Exception e) {
            // Failures are only logged, so the caller gets no signal that the line was lost.
            Log.e("TestFile", "Error on write File:" + e);
        }
    }
    /**
     * 生成文件
     */
    public static File makeFilePath(String filePath, String fileName) {
        File file = null;
        makeRootDirectory(filePath);
        try {
            // The File object is returned even when createNewFile fails or throws, so a non-null
            // result does not prove the file exists.
            file = new File(filePath + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }
    /**
     * 生成文件夹
     */
    public static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                // mkdir creates only the last folder level and returns false, without throwing,
                // when a parent is missing.
                file.mkdir();
            }
        } catch (Exception e) {
            Log.i("error:", e + "");
        }
    }

    /**
     * 获取emoji 表情
     *
     */
    public static List<String> getEmojiFile(Context mContext) {
        try {
            List<String> emojiList = new ArrayList<String>();
            // Each line of the UTF-8 asset "emoji" becomes one list entry in file order; any
            // IOException yields null instead of a list.
            InputStream in = mContext.getAssets().open("emoji");
            L.d("", "--->>>emoji");
            BufferedReader br;
            String line;
            br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            while ((line = br.readLine()) != null){

                emojiList.add(line);
            }
            return emojiList;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * 获取chatEmoji 表情
     *
     */
    public static List<String> getChatEmojiFile(Context mContext) {
        try {
            List<String> emojiList = new ArrayList<String>();
            // Same reading as getEmojiFile, but from the asset "emoji_chat".
            InputStream in = mContext.getAssets().open("emoji_chat");
            L.d("", "--->>>emoji_chat");
            BufferedReader br;
            String line;
            br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            while ((line = br.readLine()) != null){

                emojiList.add(line);
            }
            return emojiList;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
