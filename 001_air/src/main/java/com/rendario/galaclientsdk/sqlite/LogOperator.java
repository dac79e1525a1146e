/*
 * Keeps a local SQLite table of log entries merged by a content hash and decides when an entry is
 * handed to LogData for upload. add hashes the user, OS release, server, network type, message and
 * game version, then either inserts a new row or increases that row's count and end time. New rows
 * are always handed over, while repeats are handed over only when the count and time rules pass.
 * queryNeedUploadLogs and update24HourLogAfterUpload share currentTime, so the second method
 * applies the same cutoff that the first used to select rows.
 */
package com.rendario.galaclientsdk.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import com.rendario.galaclientsdk.data.LogData;
import com.rendario.galaclientsdk.data.LogRecord;
import com.rendario.galaclientsdk.log.LogSqLiteBean;
import com.rendario.galaclientsdk.utils.GalaUtils;
import com.rendario.galaclientsdk.utils.NetWorkUtils;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class LogOperator {
     private SQLiteDatabase db;
     private SqliteHelper dbHelper;
     /**
      * Time of the last queryNeedUploadLogs call in milliseconds; 0 means no query has run yet.
      */
     long currentTime = 0;
     public LogOperator(Context context){
          dbHelper = new SqliteHelper(context,"logData",null,2);
          db = dbHelper.getWritableDatabase();
     }

     private void updateLog(String md5, String endTime, int num, List<Integer> tags, int level){
          String update = "update logData set num=?,endTime=?,uploadStatus=?,tags=?,level=? where md5=?";
          // Resets uploadStatus to 0, so a row that was already uploaded becomes pending again
          // when the same log repeats.
          db.execSQL(update,new Object[]{num,endTime,0,new Gson().toJson(tags),level,md5});
     }

     /**
      * endTime must be a decimal millisecond string because it is parsed with Long.parseLong;
      * returns true when the entry was passed to LogData in this call.
      */
     public boolean add(Context context,String logData, String endTime, List<Integer> tags, int level){

          String networkStatus = "" + NetWorkUtils.getAPNType(context);
          // Identical messages from the same user, OS release, server, network type and game
          // version share one hash and therefore one row; a change in any of them starts a new
          // row.
          String md5 = GalaUtils.MD5Encode((String)Hawk.get("gameUserId","")
                  +Build.VERSION.RELEASE+(String)Hawk.get("gameServerName","")
                  +networkStatus+logData+(String)Hawk.get("gameVersion",""));
          Cursor cursor = db.rawQuery("select * from logData where md5= ?", new String[]{md5});
          boolean isupload = false;

          if(cursor.getCount() > 0){
               //更新日志数目并同时更新结束时间
               cursor.moveToNext();
               // The count is incremented from the stored value; for example, a row seen 19 times
               // becomes num 20.
               int num = cursor.getInt(cursor.getColumnIndex(SqliteHelper.COLUMN_NUM)) + 1;
               long lastUploadTime = cursor.getLong(cursor.getColumnIndex(SqliteHelper.COLUMN_LOGUPLOADTIME));
               updateLog(md5, endTime, num, tags, level);
               //log满20且距上次上传超过1小时，或距上次上传超过24小时就上传
               Log.w("LogManager",(num%20 == 0)+" "+(Long.parseLong(endTime)-lastUploadTime > 60*60*1000)+" "+(Long.parseLong(endTime)-lastUploadTime > 60*60*24*1000));
               // Example: num 20 with the last upload at 1,000,000 and endTime 5,000,000 gives a
               // gap of 4,000,000 ms, which is over the 3,600,000 ms hour, so the entry uploads;
               // any gap over 86,400,000 ms uploads regardless of num. New rows store 0 as their
               // upload time, so their first repeat already passes the 24-hour test.
               if((num%20 == 0 && Long.parseLong(endTime)-lastUploadTime > 60*60*1000) || Long.parseLong(endTime)-lastUploadTime > 60*60*24*1000){
                    // Queried again because the first cursor still holds the values from before
                    // updateLog, so the bean gets the new count, end time, tags and level.
                    Cursor cursor2 = db.rawQuery("select * from logData where md5= ?", new String[]{md5});
                    cursor2.moveToNext();
                    LogData.getInstance().setDataFromSqlitBean(context, this.parseDataToBean(cursor2));
                    cursor2.close();
                    isupload = true;
               }
          }else{
               //插入新的数据
               Log.w("LogManager","日志系统--新增sqlite报错信息");
               // Values are positional and follow the table's column order: md5, text, count 1,
               // endTime as both start and end, status 0, tags, level, user, OS release, server
               // name, network type, game version, upload time 0, client IP, server id.
               db.execSQL("insert into logData values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",new Object[]{md5,logData,1,endTime,endTime,0,new Gson().toJson(tags),level,Hawk.get("gameUserId",""),Build.VERSION.RELEASE,Hawk.get("gameServerName",""),networkStatus,Hawk.get("gameVersion",""),0,Hawk.get("logClientIp",""),Hawk.get("gameServerId","")});
               List<String> d = new ArrayList<>();
               d.add(logData);
               LogData.getInstance().setData(context, level, tags, d, 1);
               isupload = true;
          }
          cursor.close();
          return isupload;
     }

     public LogSqLiteBean parseDataToBean(Cursor cursor){
          LogSqLiteBean item = new LogSqLiteBean();
          item.setMd5(cursor.getString(cursor.getColumnIndex(SqliteHelper.COLUMN_MD5)));
          item.setLogData(cursor.getString(cursor.getColumnIndex(SqliteHelper.COLUMN_LOGDATA)));
          item.setNum(cursor.getInt(cursor.getColumnIndex(SqliteHelper.COLUMN_NUM)));
          item.setStartTime(cursor.getString(cursor.getColumnIndex(SqliteHelper.COLUMN_STARTTIME)));
          item.setEndTime(cursor.getString(cursor.getColumnIndex(SqliteHelper.COLUMN_ENDTIME)));
          item.setLogUploadStatus(cursor.getInt(cursor.getColumnIndex(SqliteHelper.COLUMN_LOGUPLOADSTATUS)));
          // With a raw ArrayList type, Gson returns JSON numbers as Double, not Integer.
          item.setTags(new Gson().fromJson(cursor.getString(cursor.getColumnIndex(SqliteHelper.COLUMN_TAGS)),ArrayList.class));
          item.setLevel(cursor.getInt(cursor.getColumnIndex(SqliteHelper.COLUMN_LEVEL)));
          item.setUserId(cursor.getString(cursor.getColumnIndex(SqliteHelper.COLUMN_USERID)));
          item.setSystemVersion(cursor.getString(cursor.getColumnIndex(SqliteHelper.COLUMN_SYSTEMVERSION)));
          item.setServerName(cursor.getString(cursor.getColumnIndex(SqliteHelper.COLUMN_SERVERNAME)));
          item.setNetworkStatus(cursor.getInt(cursor.getColumnIndex(SqliteHelper.COLUMN_NETWORKSTATUS)));
          item.setGameVersion(cursor.getString(cursor.getColumnIndex(SqliteHelper.COLUMN_GAME_VERSION)));
          // Reads the first thirteen columns by position, so this output depends on the column
          // order in CREATE_LOGDATA.
          Log.w("LogManager","日志系统--查询到的数据="+cursor.getString(0)+" "+cursor.getString(1)+" "+
                  cursor.getInt(2)+" "+ cursor.getString(3)+" "+cursor.getString(4)+" "+cursor.getInt(5)+" "+cursor.getString(6)+" "
                  +cursor.getInt(7)+" "+cursor.getString(8)+" "+cursor.getString(9)+" "+cursor.getString(10)+" "+cursor.getInt(11)
                  +" "+cursor.getString(12));
          return item;
     }

     public List<LogSqLiteBean> queryNeedUploadLogs(){
          List<LogSqLiteBean> d = new ArrayList<LogSqLiteBean>();
          currentTime = System.currentTimeMillis();
          // Selects pending rows whose last occurrence is at least 24 hours (86,400,000 ms) before
          // now.
          Cursor cursor = db.rawQuery("select * from logData where uploadStatus=? and endTime<=?", new String[]{"0", "" + (currentTime - 1000*60*60*24)});
          while(cursor.moveToNext()){
               d.add(parseDataToBean(cursor));
          }
          cursor.close();
          return d;
     }

     public void update24HourLogAfterUpload(){
          Log.w("LogManager","更新超过24小时未上传的日志的状态");
          // Skipped until queryNeedUploadLogs has set currentTime; it reuses that query's cutoff,
          // so it matches rows by the same condition the query used.
          if(currentTime != 0){
               db.execSQL("update logData set uploadStatus=?, loguploadtime=? where uploadStatus=? and endTime<=?", new Object[]{"1", System.currentTimeMillis(),"0", "" + (currentTime - 1000*60*60*24)});
          }
     }

     public void updateLogAfterUpload(LogRecord record){
          Log.w("LogManager","更新日志上传状态和上传时间");
          // Finds the row by recomputing its hash from the record, so this only takes effect if
          // getMd5ByLogRecord combines the same fields as add.
          db.execSQL("update logData set uploadStatus=?, loguploadtime=? where md5=?", new Object[]{"1", System.currentTimeMillis(), GalaUtils.getMd5ByLogRecord(record)});
     }
}
