/*
 * Installs itself as the process-wide default uncaught-exception handler and keeps the handler
 * that was there before. When a crash arrives, it prints the throwable and its cause chain into a
 * string. It then appends that text to a log file in external storage, under a timestamp and
 * device details. Afterwards it passes the crash to the earlier handler, or ends the process when
 * there is none. getInstance hands out one shared instance, and init must run on it before any
 * crash is caught.
 */
package com.dorvolin.sdk.crash;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import com.dorvolin.sdk.util.DeviceInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashHandler2 implements Thread.UncaughtExceptionHandler {
    //单例
    private static volatile CrashHandler2 instance = null;

    //系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler2() {
    }

    /**
     * Double-checked locking. The volatile field lets other threads see a fully built instance,
     * and the second null check inside the lock stops two racing threads from each creating one.
     */
    public static CrashHandler2 getInstance() {
        if (instance == null) {
            synchronized (CrashHandler2.class) {
                if (instance == null) {
                    instance = new CrashHandler2();
                }
            }
        }
        return instance;
    }

    /**
     * The current default must be read before it is replaced. Calling init a second time would
     * store this instance as defaultHandler, which is why the forwarding step compares
     * defaultHandler with this.
     */
    public void init() {
        //获取系统默认的UncaughtException处理器
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        //设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("min77", "全局异常：" + throwable.getMessage());
        if (throwable == null && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        } else {
            try {
                //深度获取所有异常信息
                StringBuffer sb = new StringBuffer();
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                throwable.printStackTrace(pw);
                // Each cause in the chain is printed again as its own trace into the same writer,
                // until getCause returns null.
                Throwable cause = throwable.getCause();
                while (cause != null) {
                    cause.printStackTrace(pw);
                    cause = cause.getCause();
                }
                pw.flush();
                pw.close();
                sb.append(sw.toString());
                //sd卡写入
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "sswlLog.log";
                File file = new File(path);

                FileWriter writer;
                // A new file is written from its start, while an existing one is opened in append
                // mode so earlier crash records stay.
                if (!file.exists()) {
                    file.createNewFile();
                    writer = new FileWriter(file);
                } else {
                    writer = new FileWriter(file, true);
                }

                @SuppressLint("SimpleDateFormat")
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss aa", Locale.CHINA);
                Date date = new Date();
                writer.write("\n\n ----------------------------------- " + simpleDateFormat.format(date) + " ----------------------------------- \n\n ");
                writer.write("version: " + DeviceInfo.getVersion() + "\n cpu: " + DeviceInfo.getCpu() + "\n product:" + DeviceInfo.getProduct() + "\n model:" + DeviceInfo.getModel() + "\n");
                writer.write(sb.toString());
                writer.flush();
                writer.close();

                Log.e("min77", "异常信息录入完毕:" + path + " \n ---->" + sb.toString());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("min77", "录入异常:" + e.getMessage());
            }
            //交给之前的处理器，没有时退出应用
            if (defaultHandler != null && defaultHandler != this) {
                defaultHandler.uncaughtException(thread, throwable);
                return;
            }
            // Reached only when no separate earlier handler exists. The process is killed, and
            // System.exit(1) follows as a second way to stop.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
}
