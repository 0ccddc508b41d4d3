/*
 * Copies this app's own logcat lines into a timestamped .log file and lets the user share or
 * delete those files. A lazily created singleton fixes the log directory and process id when first
 * built; startLogcat launches a LogcatWriter thread that runs a logcat command, keeps the lines
 * containing the pid and appends them with a timestamp until stopLogcat clears its running flag.
 * The static logDir and the logFile field are shared between the manager and the writer.
 * getLogFile has a file only after startLogcat has built a writer.
 */
package com.pelralia.hdg.linkhome.utils.b;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.BaseApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Description:   将Log日志保持在.log文件中方便分享。
 */

public class LogFileManager {

    private static final String tag = LogFileManager.class.getSimpleName();

    private LogcatWriter logcatWriter = null;

    /**
     * The log file.
     */
    private File logFile = null;

    /**
     * The log manager.
     */
    private static LogFileManager instance = null;

    /**
     * Instantiates a new log manager.
     *
     * @param context the context
     */
    private LogFileManager(final Context context) {
        // The directory must be resolved before any writer is built, because startLogcat passes
        // logDir into it.
        createLogDir(context);
        pid = android.os.Process.myPid();
    }

    private int pid;

    /**
     * Not synchronized; the context is used only by the first call, and later calls return the
     * existing instance.
     */
    public static LogFileManager getInstance(Context context) {
        if (instance == null) {
            instance = new LogFileManager(context);
        }
        return instance;
    }

    /**
     * Incremented for every line read, including empty lines and lines without the pid, so it
     * counts lines read rather than lines written.
     */
    private int writtenCount;

    /**
     * Background thread that owns the logcat process, its reader and the file stream, and releases
     * all three when it ends.
     */
    private class LogcatWriter extends Thread {
        private BufferedReader reader = null;
        private boolean running = true;
        String command = null;
        private FileOutputStream output = null;
        private Process process;
        private String pid;

        /**
         * Instantiates a new logcat writer.
         *
         */
        public LogcatWriter(String pid, String logDir) {
            this.pid = pid;
            try {
                // Assigns the outer logFile, so getLogFile returns the file of the most recently
                // built writer.
                logFile = new File(logDir, "Log-" + LogTimeFormat.getFileTimestamp() +
                        ".log");
                output = new FileOutputStream(logFile);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // With pid 1234 the command is logcat *:v | grep "(1234)".
            command = "logcat *:v | grep \"(" + this.pid + ")\"";
        }

        /**
         * Stop the logcat writer thread.
         */
        public void stopWriter() {
            // readLine blocks, so the loop sees the cleared flag only after the next line arrives
            // or the stream ends.
            running = false;
            Log.d(tag, "write count:" + writtenCount);
        }

        @Override
        public void run() {
            try {
                // 执行命令
                process = Runtime.getRuntime().exec(command);
                reader = new BufferedReader(new InputStreamReader(process
                        .getInputStream()), 1024);
                String line = null;
                while (running && (line = reader.readLine()) != null) {
                    writtenCount++;
                    if (!running)
                        return;
                    // 忽略空行
                    if (line.length() == 0)
                        continue;
                    // 文件输出流为空的话，跳过
                    if (output == null)
                        continue;
                    // Filters again by plain substring, so any line containing the pid digits
                    // anywhere is kept.
                    if (line.contains(pid))
                        output.write((LogTimeFormat.getLineTimestamp() + "  " + line + "\n").getBytes());
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on normal exit, on a stop or on an I/O error, destroying the process before
                // closing the streams.
                if (process != null) {
                    process.destroy();
                    process = null;
                }

                if (reader != null) {
                    try {
                        reader.close();
                        reader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    output = null;
                }
            }
        }
    }

    /**
     * A Thread can be started only once, so calling this twice without stopLogcat in between
     * throws IllegalThreadStateException.
     */
    public void startLogcat() {
        if (logcatWriter == null)
            logcatWriter = new LogcatWriter(String.valueOf(pid), logDir);

        Log.i("path", logDir);
        logcatWriter.start();
    }

    /**
     * Static, so every instance shares the directory set by the most recent createLogDir call.
     */
    private static String logDir;

    public void createLogDir(Context context) {
        // Uses external storage when it is mounted and the app's internal files directory
        // otherwise, in both cases inside a folder named by the app_name string.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            logDir = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + File.separator
                    + context.getResources().getString(
                    R.string.app_name);
        } else {
            logDir = context.getFilesDir().getAbsolutePath()
                    + File.separator
                    + context.getResources().getString(
                    R.string.app_name);
        }
        Log.d(tag, "path:" + logDir);
        File myLogFile = new File(logDir);
        if (!myLogFile.exists()) {
            myLogFile.mkdirs();
        }
    }

    public void shareFile(Context context, File file) {
        // Returns quietly for a null or missing file, so no chooser is shown.
        if (file == null || !file.exists()) {
            Log.d(tag, "文件不存在");
            return;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //如果是7.0即以上版本稍微处理下
            uri = FileProvider.getUriForFile(BaseApplication.getInstance().getContext(),
                    BaseApplication.getInstance().getContext().getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }

        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType(getMimeType(file.getAbsolutePath()));//设置分享文件的类型
        // NEW_TASK lets a non-activity context start the chooser; the read grant lets the
        // receiving app open the content URI.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(shareIntent, "分享文件"));
    }

    /**
     * 获取媒体类型
     */
    private static String getMimeType(String filePath) {
        String mime = "*/*";
        if (filePath == null) {
            return mime;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            mime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
        } catch (IllegalStateException e) {
            return mime;
        } catch (IllegalArgumentException e) {
            return mime;
        } catch (RuntimeException e) {
            return mime;
        }
        return mime;
    }

    /**
     * Stop logcat.
     */
    public void stopLogcat() {
        if (logcatWriter != null) {
            logcatWriter.stopWriter();
            // Clearing the reference makes the next startLogcat build a new writer and a new log
            // file.
            logcatWriter = null;
        }
    }

    /**
     * Gets the log file.
     *
     * @return the log file
     */
    public File getLogFile() {
        return logFile;
    }

    /**
     * 删除日志文件
     */
    public void deleteLogFile() {
        // Deletes the files in the log directory; the directory itself is kept for later logs.
        File myLogFile = new File(logDir);
        if (myLogFile != null && myLogFile.exists()) {
            // listFiles returns null when the path is not a directory or cannot be read;
            // subdirectories that still have files inside are not removed by delete.
            File[] files = myLogFile.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }
}
