/*
 * Creates and reads PNG image files in two folders on external storage, "MyTs/temp" and
 * "MyTs/icon". The constructor makes both folders, but only when external storage is mounted;
 * otherwise both folder fields stay null and every create method returns null. getInstance hands
 * out one shared instance that holds those folders. The icon writers compress a Bitmap into the
 * icon folder and save the file's absolute path in preferences under ICON_FILE_URL.
 * createTempFile() only picks a random path, saves it under TEMP_FILE_URL, and leaves it for
 * getTempIconFile to read back later.
 */
package com.pelralia.hdg.linkhome.storage.dao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.utils.PreferenceUtils;
import com.pelralia.hdg.linkhome.utils.StreamUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class FileStorage{

    private static FileStorage instance;
    /**
     * This is resolved while the instance is being constructed, so BaseApplication.getInstance()
     * must already return the application at that point.
     */
    private Context mContext = (BaseApplication) BaseApplication.getInstance().getContext();
    public static final String TAG = "FileStorage";
    public String tempIconUrl = "";
    private File tempIcon;
    public String tempFileName;
    private File iconFile;
    private File tempFile;
    public static final String TEMP_FILE_URL = "temp_file_url";
    private static final String ICON_FILE_URL = "icon_file_url";


    public FileStorage(){
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)){
            tempFile = new File(Environment.getExternalStorageDirectory(),"/MyTs"+"/temp");
            if (!tempFile.exists()){
                tempFile.mkdirs();
            }
            iconFile = new File(Environment.getExternalStorageDirectory(),"/MyTs"+"/icon");
            if (!iconFile.exists()){
                iconFile.mkdirs();
            }
        }
    }

    /**
     * Creates the shared instance on the first call and returns that same object on later calls,
     * so the mount check in the constructor runs only once.
     */
    public static FileStorage getInstance(){
        if (instance == null){
            instance = new FileStorage();
        }
        return instance;
    }

    public File getTempFile(){
        return tempFile;
    }

    /**
     * File.length() is 0 both for a missing file and for an empty one, so either case returns
     * null.
     */
    public File getIconFile(String fileName){
        File f = new File(iconFile,fileName);
        if (f == null || f.length() == 0){
            return null;
        }
        return f;
    }

    /**
     * Writes the bitmap as PNG under the caller's name, replacing any file of that name. Android
     * ignores the quality argument of 80 for PNG because PNG is lossless. When an IOException
     * occurs it is only logged, and the File is still returned.
     */
    public File createIconFile(Bitmap bitmap,String fileName){
        File f = null;
        if (iconFile != null){
            f = new File(iconFile,fileName);
            BufferedOutputStream bos = null;
            try{
                bos = new BufferedOutputStream(new FileOutputStream(f));
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, bos);
                bos.flush();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d(TAG,e.toString());
            } finally {
                StreamUtils.close(bos);
            }
            // The path is saved even when the write above failed.
            PreferenceUtils.putString2(mContext, ICON_FILE_URL, f.getAbsolutePath());

        }
        return f;
    }

    /**
     * Works like the named overload, except that the name is a random UUID plus ".png", so each
     * call writes a new file.
     */
    public File createIconFile(Bitmap bitmap){
        File f = null;
        if (iconFile != null){
            String fileName = UUID.randomUUID() + ".png";
            f = new File(iconFile,fileName);
            BufferedOutputStream bos = null;
            try{
                bos = new BufferedOutputStream(new FileOutputStream(f));
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, bos);
                bos.flush();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d(TAG,e.toString());
            } finally {
                StreamUtils.close(bos);
            }
            PreferenceUtils.putString2(mContext, ICON_FILE_URL, f.getAbsolutePath());

        }
        return f;
    }

    /**
     * A null or empty name does nothing. A file is deleted only when it exists with content, and
     * the result of delete() is ignored.
     */
    public void deleteIconFile(String fileName){
        if (TextUtils.isEmpty(fileName)){
            return;
        }
        File f = new File(iconFile,fileName);
        if (f != null && f.length() > 0){
            f.delete();
        }
    }

    /**
     * Returns null for a missing or empty file. Otherwise Drawable.createFromPath decodes the file
     * from its absolute path.
     */
    public Drawable getIconDrawable(String fileName){
        Drawable drawable = null;
        File f = new File(iconFile,fileName);
        if (f == null || f.length() == 0){
            return null;
        }
        String filePath = f.getAbsolutePath();
        drawable = Drawable.createFromPath(filePath);
        return drawable;
    }

    /**
     * Nothing is written to disk here. The method only chooses a random path in the temp folder,
     * keeps it in tempIcon and saves it under TEMP_FILE_URL, so getTempIconFile can find the same
     * path later. It returns null when the temp folder was never set up.
     */
    public File createTempFile(){
        File f = null;
       if (tempFile == null){
           return f;
       }else {
           String fileName = UUID.randomUUID() + ".png";
           f = new File(tempFile,fileName);
           tempIcon = f;
           PreferenceUtils.putString2(mContext,TEMP_FILE_URL,f.getAbsolutePath());
       }
        return tempIcon;
    }

    public File getTempIconFile(){
        // Rebuilds the File from the path that createTempFile() saved last.
        File file = new File(PreferenceUtils.getString(mContext, TEMP_FILE_URL));
        return file;
    }

    /**
     * Writes the bitmap to a new randomly named file in the temp folder. Unlike createTempFile(),
     * it saves no path in preferences, so getTempIconFile will not return this file.
     */
    public File createTempFile(Bitmap bitmap){
        File f = null;
        if (tempFile != null){
            String fileName = UUID.randomUUID() + ".png";
            f = new File(tempFile,fileName);
            BufferedOutputStream bos = null;
            try{
                bos = new BufferedOutputStream(new FileOutputStream(f));
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, bos);
                bos.flush();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d(TAG,e.toString());
            } finally {
               StreamUtils.close(bos);
            }
        }
        return f;
    }

}
