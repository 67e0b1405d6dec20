/*
 * Process-name helpers. One finds the name of the current process by matching its pid against the
 * running app processes, and the other replaces dots in a name with underscores.
 */
package com.alibaba.weex.commons.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public class MyUtils {
    public static String getAppProcessName(Context context) {
        //当前应用pid
        int pid = android.os.Process.myPid();
        //任务管理类
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //遍历所有运行中的进程
        List<ActivityManager.RunningAppProcessInfo> infos = manager.getRunningAppProcesses();
        // Returns the first entry whose pid matches this process, and returns "" when none
        // matches.
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            if (info.pid == pid)//得到当前应用
                return info.processName;//返回进程名
        }
        return "";
    }


    /**
     * Only dots are replaced. For example, com.app:push becomes com_app:push. Null or empty input
     * returns "".
     */
    public static String dealProcessName(String pgName) {
        Log.i("infos", "---> yb pgName: 00");
        if (!TextUtils.isEmpty(pgName)) {
            Log.i("infos", "---> yb pgName: 11");
            if (pgName.contains(".")) {
                Log.i("infos", "---> yb pgName: 22");
                pgName = pgName.replace(".", "_");
                Log.i("infos", "---> yb pgName: 33 name:" + pgName);
            }
        } else {
            pgName = "";
        }
        return pgName;
    }

}
