/*
 * Defines the logData table and creates or upgrades it through Android's SQLiteOpenHelper. Column
 * names are shared as constants so LogOperator can read cursors by name. The column order in
 * CREATE_LOGDATA is what LogOperator's positional insert and position-based log output rely on.
 */
package com.rendario.galaclientsdk.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SqliteHelper extends SQLiteOpenHelper {
     public static final String COLUMN_MD5 = "md5";
     public static final String COLUMN_LOGDATA = "logInfo";
     public static final String COLUMN_NUM = "num";
     public static final String COLUMN_STARTTIME = "startTime";
     public static final String COLUMN_ENDTIME = "endTime";
     public static final String COLUMN_LOGUPLOADSTATUS = "uploadStatus";
     public static final String COLUMN_LOGUPLOADTIME = "loguploadtime";
     public static final String COLUMN_TAGS = "tags";
     public static final String COLUMN_LEVEL = "level";
     public static final String COLUMN_USERID = "userid";
     public static final String COLUMN_SYSTEMVERSION = "systemversion";
     public static final String COLUMN_SERVERNAME = "servername";
     public static final String COLUMN_NETWORKSTATUS = "networkstatus";
     public static final String COLUMN_GAME_VERSION = "gameversion";
     public static final String COLUMN_Client_IP = "clientIp";
     public static final String COLUMN_SERVERID = "serverId";

    /**
     * md5 is the primary key, so each hash has at most one row. The last three columns come after
     * gameversion in the same order that onUpgrade appends them, which keeps positional inserts
     * valid for both fresh and upgraded databases.
     */
    public static final String CREATE_LOGDATA = "CREATE TABLE logData("+ COLUMN_MD5 +" CHAR(100) PRIMARY KEY,"+ COLUMN_LOGDATA +" VARCHAR(3999),"+ COLUMN_NUM +" INTEGER,"+ COLUMN_STARTTIME +" DATETIME,"
            + COLUMN_ENDTIME +" DATETIME,"+ COLUMN_LOGUPLOADSTATUS +" INTERGER,"+ COLUMN_TAGS +" CHAR(100),"
            + COLUMN_LEVEL +" INTEGER,"+ COLUMN_USERID +" VARCHAR(100),"+ COLUMN_SYSTEMVERSION +" VARCHAR(100),"
            + COLUMN_SERVERNAME +" VARCHAR(100),"+ COLUMN_NETWORKSTATUS +" INTEGER,"+ COLUMN_GAME_VERSION +" VARCHAR(15),"+ COLUMN_LOGUPLOADTIME +" DATETIME,"+ COLUMN_Client_IP +" VARCHAR(20),"
     + COLUMN_SERVERID +" VARCHAR(50))";

    private Context context;

    public SqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
         super(context,name,factory,version);
         this.context = context;
    }

    //创建数据库
    @Override
    public void onCreate(SQLiteDatabase db){
         Log.w("blue","创建数据库");
         db.execSQL(CREATE_LOGDATA);
    }

    //升级数据库
    @Override
    public void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion){
         Log.w("blue","更新数据库"+oldVersion+" --》"+newVersion);
         // Cases fall through from 1 into 2 with no break. Moving from version 1 to 2 adds only
         // the upload time, client IP and server id columns, and existing rows hold null in them.
         switch(newVersion){
              case 1:
                   db.execSQL(CREATE_LOGDATA);
              case 2:
                   db.execSQL("alter table logData add column "+ COLUMN_LOGUPLOADTIME +" DATETIME");
                   db.execSQL("alter table logData add column "+ COLUMN_Client_IP +" VARCHAR(20)");
                   db.execSQL("alter table logData add column "+ COLUMN_SERVERID +" VARCHAR(50)");
                   break;
              default:
                   break;
         }
    }
}
