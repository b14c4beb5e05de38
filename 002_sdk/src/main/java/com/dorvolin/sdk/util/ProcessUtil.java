/*
 * Finds the name of the running process. getCurrentProcessName scans ActivityManager's list of
 * running app processes for this pid, and readProcessCmdline reads the first line of
 * /proc/<pid>/cmdline. Both catch failures, returning "" and null respectively.
 */
package com.dorvolin.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 进程工具
 */
public class ProcessUtil {

    /**
     * 获取当前进程名
     */
    public static String getCurrentProcessName(Context context){
        String processName = "";
        try {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // A null list from getRunningAppProcesses throws inside the try and ends as the empty
            // result.
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                // There is no break, so the last match wins; with no match the result stays "".
                if (appProcess.pid == pid) {
                    Logger.d("Process", "processName = " + appProcess.processName);
                    processName = appProcess.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return processName;
    }

    // 从/proc/<pid>/cmdline读取进程名，失败时返回null
    private static String readProcessCmdline(int pid)
    {
        BufferedReader reader = null;
        try
        {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String ps = reader.readLine();

            // trim() removes every leading and trailing character up to U+0020, which includes the
            // NUL bytes that separate cmdline arguments at the end.
            if (!TextUtils.isEmpty(ps)) ps = ps.trim();

            return ps;
        }
        catch (Throwable throwable)
        {
            throwable.printStackTrace();
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
