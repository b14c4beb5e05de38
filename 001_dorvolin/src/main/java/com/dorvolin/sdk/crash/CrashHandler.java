/*
 * Installs itself as the process-wide handler for uncaught exceptions and remembers whichever
 * handler was installed before it. When a crash reaches it, it writes the full stack trace, headed
 * by a timestamp and device details, to a log file at the root of external storage. It then passes
 * the crash on to the remembered handler, or kills the process when there is none. Nothing happens
 * until register is called.
 */
package com.dorvolin.sdk.crash;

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

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Volatile so that a thread passing the unsynchronized null check in getInstance sees a fully
     * constructed handler.
     */
    private volatile static CrashHandler instance = null;
    private Thread.UncaughtExceptionHandler mDefaultHandler;


    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    public void register() {
        // The previous default is captured before it is replaced. If register runs twice, this
        // field ends up holding the handler itself, which the check near the end guards against.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }


    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("min77", "全局异常："+ex.getMessage());

        if (ex == null && mDefaultHandler != null ) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                StringBuffer sb = new StringBuffer();

                StringWriter w = new StringWriter();
                PrintWriter pw = new PrintWriter(w);
                ex.printStackTrace(pw);
                // Each throwable in the cause chain is printed in turn into the same in-memory
                // writer until getCause returns null.
                Throwable cause = ex.getCause();
                // 循环着把所有的异常信息写入writer中
                while (cause != null) {
                    cause.printStackTrace(pw);
                    cause = cause.getCause();
                }
                pw.flush();
                pw.close();
                sb.append(w.toString());


                String logfilePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + "sswlLog.log";
                File logFile = new File(logfilePath);
                FileWriter fw = null;
                // A missing file is created and written from the start. An existing one is opened
                // in append mode, so earlier crash reports are kept.
                if (!logFile.exists()) {
                    logFile.createNewFile();
                    fw = new FileWriter(logFile);
                } else {
                    fw = new FileWriter(logFile, true);
                }

                //---------------------------------记录日志
                Date date = new Date();
                // Stamps each report with local time to the second plus an AM/PM marker, formatted
                // with the Chinese locale.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss aa", Locale.CHINA);
                fw.write("\n\n ----------------------------------- " + sdf.format(date) + " ----------------------------------- \n\n ");
                fw.write("version: " + DeviceInfo.getVersion() + "\n" +
                        " cpu: " + DeviceInfo.getCpuAbi() + "\n " +
                        "product:" + DeviceInfo.getProduct() + "\n " +
                        "model:" + DeviceInfo.getModel() + "\n");

                fw.write(sb.toString());
                fw.flush();
                fw.close();
                Log.e("min77","异常信息录入完毕:"+logfilePath +" \n "+"---->"+sb.toString());
            }catch (Exception e){
                e.printStackTrace();
                Log.e("min77","录入异常:"+e.getMessage());
            }

            // 交给之前的处理器，没有时退出应用
            if (mDefaultHandler != null && mDefaultHandler != this) {
                mDefaultHandler.uncaughtException(thread, ex);
                return;
            }
            // With no earlier handler, the process is killed outright, and exit status 1 is
            // requested after that.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
}
