/*
 * Opens the local SQLite file, or creates it, and runs the five CREATE statements from
 * DataBaseManager when the file is new.
 */
package com.lordalin.movistar.lite.movistar_tv;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DbHelper  extends SQLiteOpenHelper {

    private static final int DB_SCHEMA_VERSION = 4;
    private static final String DB_NAME = "movistartv.db";
    private SQLiteDatabase db;
    Context cont;

    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_SCHEMA_VERSION);
        try
        {
            // Opening here runs onCreate on first use. SQLiteOpenHelper caches the open database,
            // so the later getWritableDatabase call in DataBaseManager gets the same one. If
            // opening throws, the error is logged and cont stays null.
            db = getWritableDatabase();
            cont = context;
            onOpen(db);
        }
        catch(Exception ex)
        {
            Log.e("DBHelper0",ex.toString());
        }
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // A failure in any statement skips the statements after it and is swallowed, so the later
        // tables are left uncreated.
        try {
            db.execSQL(DataBaseManager.CREATE_TABLE);
            db.execSQL(DataBaseManager.CREATE_TABLE2);
            db.execSQL(DataBaseManager.CREATE_TABLE3);
            db.execSQL(DataBaseManager.CREATE_TABLE4);
            db.execSQL(DataBaseManager.CREATE_TABLE5);
        }
        catch (Throwable e)
        {

        }
}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
