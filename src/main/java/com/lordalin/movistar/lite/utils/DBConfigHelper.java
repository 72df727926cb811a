/*
 * Opens config.db and builds its six tables from DefinitionsTables' statements the first time the
 * file is created. Raising DB_VERSION makes onUpgrade drop all six tables and rebuild them, so
 * every stored row is lost on an upgrade.
 */
package com.lordalin.movistar.lite.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lordalin.movistar.lite.models.DefinitionsTables;

/**
 * SQLiteOpenHelper of the app's config database (the tables of DefinitionsTables).
 */
public class DBConfigHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper compares this with the version stored in the file; a higher value here runs
     * onUpgrade on the next open.
     */
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "config.db";

    public DBConfigHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DefinitionsTables.SQL_CREATE_AUTH);
        db.execSQL(DefinitionsTables.SQL_CREATE_PARAMETER_TAB);
        db.execSQL(DefinitionsTables.SQL_CREATE_NOTIFICATION_TAB);
        db.execSQL(DefinitionsTables.SQL_CREATE_EXTRADATOS_TAB);
        db.execSQL(DefinitionsTables.SQL_CREATE_PARAMETROS_TAB);
        db.execSQL(DefinitionsTables.SQL_CREATE_MONTOSPARAMETROS_TAB);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(DefinitionsTables.SQL_DELETE_AUTH_TAB);
        db.execSQL(DefinitionsTables.SQL_DELETE_PARAMETER_TAB);
        db.execSQL(DefinitionsTables.SQL_DELETE_NOTIFICATION_TAB);
        db.execSQL(DefinitionsTables.SQL_DELETE_EXTRADATOS_TAB);
        db.execSQL(DefinitionsTables.SQL_DELETE_PARAMETROS_TAB);
        db.execSQL(DefinitionsTables.SQL_DELETE_MONTOSPARAMETROS_TAB);
        // Rebuilds the schema on the now empty database.
        onCreate(db);
    }
}
