/*
 * Global mutable settings read statically: the session, the API base URL and the default screen
 * size, plus a file-existence check delegated to FileWriteRead.
 */
package com.dj.zigonglanternfestival.utils;

import com.dj.zigonglanternfestival.custom.FileWriteRead;

/**
 * 全局参数类
 */
public class Value {

    public static String session = "0";

    /**
     * The property value must end with '/' because "api/" is appended directly.
     */
    public static String jbsb_baseurl = System.getProperty("panda.server", "http://203.0.113.10:8081/") + "api/";

    public static class Screen {
        public static int width = 480;
        public static int height = 800;
    }

    // 检测文件是否存在
    public static boolean checkExist(String filename, String header) {
        FileWriteRead file = new FileWriteRead(filename, header);
        return file.checkFileSdcard();
    }


}
