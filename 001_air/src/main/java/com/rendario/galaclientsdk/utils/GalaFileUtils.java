/*
 * Writes crash text to a timestamped file in a GalaClient folder at the external storage root, and
 * records each written path with its creation time in a map that Hawk keeps under "logNameList".
 * autoClear reads that same map and passes every path older than five days to deletefile.
 * SaveLogFile is the only method that adds to the map, so autoClear finds nothing to delete until
 * a log has been saved.
 */
package com.rendario.galaclientsdk.utils;

import android.os.Environment;
import android.util.Log;

import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 日志文件操作
 *
 **/

public class GalaFileUtils {

    /**
     * 写文件
     * @param sb
     * @return 是否成功
     */
    public static boolean SaveLogFile(StringBuffer sb){
        // The pattern has no colons or spaces, so the result can be used in a file name. Two saves
        // within the same second get the same name, and the second overwrites the first.
        SimpleDateFormat sDateFormat    =   new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        // The same instant names the file and is stored in the map, so the age that autoClear
        // checks matches the name.
        Date createDate = new Date();
        String date    =    sDateFormat.format(createDate);
        String path = Environment.getExternalStorageDirectory().getPath();
        String _fileName = path + "/GalaClient/crash_" + date + ".log";

        //确保目录
        File dir = new File(path + "/GalaClient");
        // The result of mkdirs is ignored. If the folder cannot be made, the stream below throws
        // FileNotFoundException and false is returned.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            FileOutputStream fos = new FileOutputStream(_fileName);
            try {
                fos.write(sb.toString().getBytes());
            } finally {
                // Closes the stream even when write throws; that IOException then reaches the
                // outer catch.
                fos.close();
            }
            // The path is recorded only after a successful write and close. A missing key yields a
            // new empty map.
            HashMap<String, Date> logNameList = Hawk.get("logNameList", new HashMap<String, Date>());
            logNameList.put(_fileName, createDate);
            Hawk.put("logNameList", logNameList);
            return true;
        } catch (FileNotFoundException e) {
            // FileNotFoundException must be caught before IOException because it is a subclass of
            // it.
            Log.e("blue","an FileNotFoundException occured when write crashfile to sdcard",e);
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("blue","an IOException occured when write crashfile to sdcard",e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 自动清理过期文件
     * 删除
     */
    public static void autoClear(){
        Date nowDate = new Date();

        HashMap<String, Date> logNameList = Hawk.get("logNameList", new HashMap<String, Date>());
        if(logNameList.size() > 0){
            for (Map.Entry<String, Date> entry : logNameList.entrySet())  {
                String key = entry.getKey();
                // For example, a file saved six days ago is 518,400,000 ms old, which is above the
                // 432,000,000 ms limit, so it is deleted. The L suffix keeps that product in long
                // arithmetic.
                Date val = entry.getValue();
                // Logs older than five days are deleted.
                if(nowDate.getTime() - val.getTime() > 5L * 24 * 60 * 60 * 1000){
                    deletefile(key);
                }
            }
        }
    }

    public static void deletefile(String delfilepath) {
        try {
            File file = new File(delfilepath);
            // File.delete returns false rather than throwing for a path that no longer exists, and
            // that result is ignored.
            file.delete();
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
}
