/*
 * Stores the app's local configuration in SQLite. The nested holder classes name six tables and
 * their columns, the SQL_* strings create and drop those tables, and the methods read and write
 * rows through them. Apart from updateParameter, which works on a handle the caller passes in,
 * each method opens its own handle from a new DBConfigHelper, so no connection is kept between
 * calls. The verify methods reconcile an incoming list with stored rows: each item is looked up by
 * id through the matching get...ById method, and the stored row is deleted when a compared field
 * differs, after which the item's own create method is called. Every set... method catches and
 * logs exceptions instead of passing them on.
 */
package com.lordalin.movistar.lite.models;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.support.annotation.Nullable;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.lordalin.movistar.lite.R;
import com.lordalin.movistar.lite.utils.DBConfigHelper;
import com.lordalin.movistar.lite.utils.Hour;

import java.util.ArrayList;

/**
 * Model for save config of app in SQLiteDatabase
 */
@SuppressWarnings({"ResultOfMethodCallIgnored", "ResultSetNotClosed"})
public final class DefinitionsTables {

    // Used both as the Log tag and as a text prefix in Logger messages, so log lines from this
    // class can be grouped under one name.
    private static final String LOG_TAG = "DefinitionsTables";
    private SQLiteDatabase db;
    private static int idPushBus = 0;

    // Names the extradatos table and its columns; the constants are private, so only this class
    // can build SQL against them.
    public static class ExtradatosTable {
        private static final String TABLE_NAME = "extradatos";
        private static final String COL_ID = "id";
        private static final String COL_MEGAS = "megas";
        private static final String COL_COSTO = "costo";
        private static final String COL_STATUS = "estatus";
        private static final String COL_VALOR = "valor";
        private static final String COL_UNIDAD = "unidad";
    }

    // Names the parametros table, whose id column is declared as text, unlike the integer ids of
    // the other reconciled tables.
    public static class ParametrosTable {
        private static final String TABLE_NAME = "parametros";
        private static final String COL_ID = "id";
        private static final String COL_NOMBRE = "nombre";
        private static final String COL_HABILITADA = "habilitada";
        private static final String COL_MENSAJE = "mensaje";
    }

    // Names the montosparametros table; its rows are read back by id, including the fixed ids 3
    // and 7 used further down.
    public static class MontosParametrosTable {
        private static final String TABLE_NAME = "montosparametros";
        private static final String COL_ID = "id";
        private static final String COL_NOMBRE= "nombre";
        private static final String COL_VALOR = "valor";
    }

    // Public column names for the auth table; implementing BaseColumns makes _ID available as
    // well, and AUTH_COLUMN_ID uses the same "_id" text.
    public static abstract class Auth_Table implements BaseColumns {

        public static final String AUTH_TABLE_NAME = "auth";

        public static final String AUTH_COLUMN_ID = "_id";
        public static final String AUTH_COLUMN_PHONE = "phone";
        public static final String AUTH_COLUMN_IP = "ip";
        public static final String AUTH_COLUMN_TOKEN = "token";
        public static final String AUTH_COLUMN_ACTIVE = "active";
        public static final String AUTH_COLUMN_DOCTYPE = "doctype";
        public static final String AUTH_COLUMN_CEDULA = "cedula";

    }

    // Key/value store read and written by name through setParameter, updateParameter,
    // deleteContrasena and getParameterByName.
    public static abstract class ParameterTable implements BaseColumns {

        private static final String TABLE_NAME = "parameter";

        private static final String COL_ID = "id";
        private static final String COL_NAME = "name";
        private static final String COL_VALUE = "value";
    }

    // Column names for stored notifications; getAllNotification reads them by position, so the
    // order in SQL_CREATE_NOTIFICATION_TAB matters.
    public static abstract class NotificationTable implements BaseColumns {

        private static final String TABLE_NAME = "notification";

        private static final String COL_ID = "id";
        private static final String COL_TYPE = "type";
        private static final String COL_STATUS = "status";
        private static final String COL_TITLE = "title";
        private static final String COL_MESSAGE = "message";
        private static final String COL_URL = "url";
        private static final String COL_ACTIVITY = "activity";
        private static final String COL_DATE = "date";

    }

    // Dropping and then running SQL_CREATE_AUTH gives an empty auth table; IF EXISTS keeps the
    // drop from failing on a fresh database.
    public static final String SQL_DELETE_AUTH_TAB =
            "DROP TABLE IF EXISTS " + Auth_Table.AUTH_TABLE_NAME;

    // Phone is UNIQUE, so a second insert with the same phone is rejected by SQLite;
    // SQLiteDatabase.insert reports that by returning -1 rather than throwing.
    public static final String SQL_CREATE_AUTH =
            "CREATE TABLE IF NOT EXISTS " + Auth_Table.AUTH_TABLE_NAME +
                    "(" +
                    Auth_Table.AUTH_COLUMN_ID + " INTEGER PRIMARY KEY," +
                    Auth_Table.AUTH_COLUMN_PHONE + " TEXT UNIQUE," +
                    Auth_Table.AUTH_COLUMN_IP + " TEXT," +
                    Auth_Table.AUTH_COLUMN_TOKEN + " TEXT," +
                    Auth_Table.AUTH_COLUMN_ACTIVE +" INTEGER," +
                    Auth_Table.AUTH_COLUMN_DOCTYPE +" TEXT," +
                    Auth_Table.AUTH_COLUMN_CEDULA + " TEXT"+
                    ")";

    public static final String SQL_DELETE_PARAMETER_TAB =
            "DROP TABLE IF EXISTS " + ParameterTable.TABLE_NAME;

    // Name carries no UNIQUE constraint; one row per name is kept only because setParameter tries
    // an update before it inserts.
    public static final String SQL_CREATE_PARAMETER_TAB =
            "CREATE TABLE IF NOT EXISTS " + ParameterTable.TABLE_NAME +
                    "(" +
                    ParameterTable.COL_ID + " integer primary key autoincrement, " +
                    ParameterTable.COL_NAME + " text , " +
                    ParameterTable.COL_VALUE + " text" +
                    ")";

    public static final String SQL_DELETE_NOTIFICATION_TAB =
            "DROP TABLE IF EXISTS " + NotificationTable.TABLE_NAME;

    // Column order here fixes the cursor indexes 0 to 7 that getAllNotification relies on when it
    // reads a SELECT *.
    public static final String SQL_CREATE_NOTIFICATION_TAB =
            "CREATE TABLE IF NOT EXISTS " + NotificationTable.TABLE_NAME +
                    "(" +
                    NotificationTable.COL_ID + " integer primary key autoincrement , " +
                    NotificationTable.COL_TYPE + " text , " +
                    NotificationTable.COL_STATUS + " text , " +
                    NotificationTable.COL_TITLE + " text , " +
                    NotificationTable.COL_MESSAGE + " text , " +
                    NotificationTable.COL_URL + " text , " +
                    NotificationTable.COL_ACTIVITY + " text," +
                    NotificationTable.COL_DATE + " text" +
                    ")";

    public static final String SQL_DELETE_EXTRADATOS_TAB =
            "DROP TABLE IF EXISTS " + ExtradatosTable.TABLE_NAME;

    // The table has no primary key, so several rows can share an id; the lookup by id then treats
    // that case the same as no row found.
    public static final String SQL_CREATE_EXTRADATOS_TAB =
            "CREATE TABLE IF NOT EXISTS " + ExtradatosTable.TABLE_NAME +
                    "(" +
                    ExtradatosTable.COL_ID + " integer , " +
                    ExtradatosTable.COL_MEGAS + " text , " +
                    ExtradatosTable.COL_STATUS + " integer , " +
                    ExtradatosTable.COL_COSTO + " text , " +
                    ExtradatosTable.COL_VALOR + " integer , " +
                    ExtradatosTable.COL_UNIDAD + " text" +
                    ")";

    public static final String SQL_DELETE_PARAMETROS_TAB =
            "DROP TABLE IF EXISTS " + ParametrosTable.TABLE_NAME;

    // id is text here, so lookups and deletes in this table compare strings, not numbers.
    public static final String SQL_CREATE_PARAMETROS_TAB =
            "CREATE TABLE IF NOT EXISTS " + ParametrosTable.TABLE_NAME +
                    "(" +
                    ParametrosTable.COL_ID + " text , " +
                    ParametrosTable.COL_NOMBRE + " text , " +
                    ParametrosTable.COL_HABILITADA + " integer , " +
                    ParametrosTable.COL_MENSAJE + " text" +
                    ")";

    public static final String SQL_DELETE_MONTOSPARAMETROS_TAB =
            "DROP TABLE IF EXISTS " + MontosParametrosTable.TABLE_NAME;

    // Like extradatos, this table has no key constraint, so duplicate ids can exist and lookups
    // that require exactly one row will then report nothing.
    public static final String SQL_CREATE_MONTOSPARAMETROS_TAB =
            "CREATE TABLE IF NOT EXISTS " + MontosParametrosTable.TABLE_NAME +
                    "(" +
                    MontosParametrosTable.COL_ID + " integer , " +
                    MontosParametrosTable.COL_NOMBRE + " text , " +
                    MontosParametrosTable.COL_VALOR + " text" +
                    ")";

    // Upserts each named parameter: updateParameter is tried first and an insert runs only when no
    // row was updated. For example, an existing "x" with a new value updates one row; a new name
    // inserts a row.
    public static void setParameter(Context context, ArrayList<Parameter> parameters) {
        SQLiteDatabase db = new DBConfigHelper(context).getWritableDatabase();
        try {


            ContentValues params = new ContentValues();

            for (Parameter parameter : parameters) {
                // Parameters with a null or empty name are skipped without being written, so they
                // never create nameless rows.
                if (parameter.getName() != null && parameter.getName().length() > 0) {
                    params.put(ParameterTable.COL_NAME, parameter.getName());
                    params.put(ParameterTable.COL_VALUE, parameter.getValue());
                    System.out.println("impr"+parameter.getValue());
                    System.out.println("impr"+parameter.getName());

                    // Update-before-insert is what keeps one row per name, since the schema itself
                    // allows duplicate names.
                    if (!updateParameter(params, parameter.getName(), db)) {
                        db.insert(ParameterTable.TABLE_NAME, null, params);
                        Logger.i("Insert parameter");
                    } else {
                        Logger.i("Update parameter %s %s", parameter.getName(), parameter.getValue());
                    }
                    // Clearing resets the shared ContentValues before the next parameter is filled
                    // in.
                    params.clear();
                }
            }

        } catch (Exception e) {
            // The try wraps the whole loop, so an exception stops the remaining parameters from
            // being written; it is only logged.
            Logger.e(LOG_TAG + " Error setting Parameters error: " + e.toString());
        } finally {
            // Closed in finally so the handle is released whether the loop ends normally or by
            // exception.
            db.close();
        }

    }

    /**
     * @return true if a parameter with the given name was updated
     */
    public static boolean updateParameter(ContentValues params, String name, SQLiteDatabase database) {
        // update returns the count of changed rows, so any value above zero means at least one row
        // with this name existed; the bound argument keeps the name out of the SQL text.
        return database.update(ParameterTable.TABLE_NAME, params,
                ParameterTable.COL_NAME + "=?", new String[]{name}) > 0;
    }
    // Deletes the parameter rows whose name equals the fixed literal below; returns true when at
    // least one row was removed and false when none matched or an error occurred.
    public static boolean deleteContrasena (Context context) {
        SQLiteDatabase db = new DBConfigHelper(context).getWritableDatabase();
        boolean retorno = false;

        try {

            System.out.println("exitoso");
            // delete returns the number of rows removed, so ">0" turns it into a boolean; the name
            // is written into the where clause rather than bound.
            retorno = db.delete(ParameterTable.TABLE_NAME, ParameterTable.COL_NAME + "=" + "'" + "contrasena_salvada" + "'", null) > 0;


        }
        catch (Exception e){
            Logger.e(LOG_TAG + " " + e.toString());
            System.out.println("enbrando");
            // finally still closes the handle before this false reaches the caller.
            return false;
        }
        finally {
            db.close();
        }

        return retorno;
    }

    /**
     * @return value parameter
     */
    @Nullable
    public static String getParameterByName(Context context, String name) {

        // Index positions in this projection fix what the cursor holds: 0 is id, 1 is name, 2 is
        // value.
        String[] projection = {
                ParameterTable.COL_ID,
                ParameterTable.COL_NAME,
                ParameterTable.COL_VALUE
        };

        SQLiteDatabase db = new DBConfigHelper(context).getReadableDatabase();
        Cursor cursor = null;
        String value = null;
        try {
            // Selects by bound name with no ordering, so which row comes last depends on the order
            // SQLite returns them in.
            cursor = db.query(ParameterTable.TABLE_NAME, projection,
                    ParameterTable.COL_NAME + "=?", new String[]{name}, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // the last matching row wins
                    do {
                        // Index 2 is the value column of the projection; with rows "a" then "b"
                        // for the same name, the loop ends holding "b".
                        value = cursor.getString(2);

                        Log.d(LOG_TAG, "cursor.getString(1)" + cursor.getString(1));
                        Log.d(LOG_TAG, "cursor.getString(2)" + cursor.getString(2));
                    } while (cursor.moveToNext());
                }
            }

        } catch (Exception mException) {
            Log.d(LOG_TAG, "Error SQLite->" + mException.toString());
            // On error the method returns null, the same as when no row matched, so callers cannot
            // tell the two apart.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }

        return value;
    }


    // Seeds one welcome notification, but only when the notification table is empty, so calling it
    // on every start adds the row once.
    public static void insertNotificationDefault(Context context) {


        SQLiteDatabase db = new DBConfigHelper(context).getReadableDatabase();
        try {

            ContentValues params = new ContentValues();

            // COUNT(*) always yields exactly one row, so moveToFirst and getInt(0) read the
            // current number of notifications.
            Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM notification", null);
            cursor.moveToFirst();
            int icount = cursor.getInt(0);
            cursor.close();
            System.out.println("NUMBER IN DB nn: " + icount);





            // The fixed id 1 is written explicitly; in an empty table it does not clash with the
            // autoincrement key.
            params.put(NotificationTable.COL_ID, 1);
            params.put(NotificationTable.COL_TYPE, "push");
            params.put(NotificationTable.COL_STATUS, " ");
            params.put(NotificationTable.COL_TITLE, "Sorprende a tus familiares");
            params.put(NotificationTable.COL_MESSAGE, context.getString(R.string.mensajeInicialNotificacion));
            params.put(NotificationTable.COL_URL, " ");
            params.put(NotificationTable.COL_ACTIVITY, "");
            // The date is the formatted time of this call, so the seeded row carries the moment it
            // was created.
            params.put(NotificationTable.COL_DATE, Hour.getDateFormat());


            // Example: a first run sees 0 and inserts the row; later runs see 1 or more and skip
            // the insert while still building the values.
            if (icount == 0)
                db.insert(NotificationTable.TABLE_NAME, null, params);


            params.clear();

        } catch (Exception e) {
            Logger.e(LOG_TAG + " Error setting Parameters error: " + e.toString());
        } finally {
            db.close();
        }


    }


    // Appends the given notifications as new rows; nothing is updated or de-duplicated, so passing
    // the same list twice stores it twice.
    public static void setNotification(Context context, ArrayList<Notification> notifications) {
        SQLiteDatabase db = new DBConfigHelper(context).getReadableDatabase();

        try {
            // The count is only printed; it does not affect which rows are inserted.
            Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM notification", null);
            cursor.moveToFirst();
            int icount = cursor.getInt(0);
            cursor.close();
            System.out.println("NUMBER IN DB: " + icount);

            ContentValues params = new ContentValues();

            for (Notification notification : notifications) {
                System.out.println("for en insert");
                // Items with id 0 or an empty type are skipped. The id itself is never copied into
                // the values, so SQLite assigns a fresh autoincrement id.
                if (notification.getId() != 0 && notification.getType().length() > 0) {

                    params.put(NotificationTable.COL_TYPE, notification.getType());
                    params.put(NotificationTable.COL_STATUS, notification.getStatus());
                    params.put(NotificationTable.COL_TITLE, notification.getTitle());
                    params.put(NotificationTable.COL_MESSAGE, notification.getMessage());
                    params.put(NotificationTable.COL_URL, notification.getUrl());
                    params.put(NotificationTable.COL_ACTIVITY, notification.getActivity());
                    // The stored date is the time of insertion from Hour, not any date carried by
                    // the notification object.
                    params.put(NotificationTable.COL_DATE, Hour.getDateFormat());

                    db.insert(NotificationTable.TABLE_NAME, null, params);
                }

                // Cleared for every item, including skipped ones, so values never carry over from
                // one notification to the next.
                params.clear();

            }

        } catch (Exception e) {
            Logger.e(LOG_TAG + " Error setting Parameters error: " + e.toString());
        } finally {
            db.close();
        }

    }

    /**
     * Delete Notification
     */
    public static boolean deleteNotification(int idNot, Context context) {

        SQLiteDatabase db = new DBConfigHelper(context).getWritableDatabase();

        try {
            // The id is an int, so it is written directly into the where clause; ">0" makes the
            // result true only when a row was removed.
            return db.delete(NotificationTable.TABLE_NAME,
                    NotificationTable.COL_ID + "=" + idNot, null) > 0;
        } catch (Exception e) {
            Logger.e(e.toString());
        } finally {
            db.close();
        }

        // Reached only after an exception, so false means either no match or a failed delete.
        return false;
    }

    /**
     * Get all notifications
     */
    public static ArrayList<Notification> getAllNotification(Context context) {
        // Builds one Notification per row; an empty table gives an empty list rather than null.
        ArrayList<Notification> arrayList = new ArrayList<>();
        SQLiteDatabase db = new DBConfigHelper(context).getWritableDatabase();
        // query notification database table
        String selectQuery = "SELECT  * FROM " + NotificationTable.TABLE_NAME;
        try {
            // There is no catch here, so a failing query propagates to the caller; only errors
            // while closing are swallowed below.
            Cursor cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            try {
                if (cursor.moveToFirst()) {
                    do {
                        Notification notification = new Notification();
                        // Indexes 0 to 7 follow the column order of SQL_CREATE_NOTIFICATION_TAB:
                        // id, type, status, title, message, url, activity, date.
                        notification.setId(cursor.getInt(0));
                        notification.setType(cursor.getString(1));
                        notification.setStatus(cursor.getString(2));
                        notification.setTitle(cursor.getString(3));
                        notification.setMessage(cursor.getString(4));
                        notification.setUrl(cursor.getString(5));
                        notification.setActivity(cursor.getString(6));
                        notification.setDate(cursor.getString(7));
                        arrayList.add(notification);
                    } while (cursor.moveToNext());
                }
            } finally {
                // The inner finally closes the cursor before the outer one closes the database, so
                // cursor cleanup runs even if row mapping throws.
                try {
                    cursor.close();
                } catch (Exception ignore) {
                }
            }
        } finally {
            // Close errors are ignored so they cannot hide an exception already in flight or block
            // the list from being returned.
            try {
                db.close();
            } catch (Exception ignore) {
            }
        }
        return arrayList;
    }

    // Copies six fields from the caller's values into a new extradatos row; the keys read here
    // must be spelled exactly as below, or the column is stored as NULL.
    public static void setExtradatos(Context context, ContentValues params) {
        SQLiteDatabase db = new DBConfigHelper(context).getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        Log.d(LOG_TAG, "id=params.getAsString(id)" + params.getAsString("id"));

        // Values are put as strings even for integer columns; SQLite's integer affinity stores a
        // numeric string such as "5" as the number 5.
        contentValues.put(ExtradatosTable.COL_ID, params.getAsString("id"));
        contentValues.put(ExtradatosTable.COL_MEGAS, params.getAsString("megas"));
        contentValues.put(ExtradatosTable.COL_STATUS, params.getAsString("estatus"));
        contentValues.put(ExtradatosTable.COL_COSTO, params.getAsString("costo"));
        contentValues.put(ExtradatosTable.COL_VALOR, params.getAsString("valor"));
        contentValues.put(ExtradatosTable.COL_UNIDAD, params.getAsString("unidad"));

        try {
            // SQLiteDatabase.insert reports constraint errors by returning -1 instead of throwing,
            // so the catch only sees other failures.
            db.insert(ExtradatosTable.TABLE_NAME, null, contentValues);
        } catch (Exception ex) {
            Log.e("No grabó en BD", ex.toString());
        } finally {
            db.close();
        }
    }

    // For each incoming item it loads the stored row with the same id and compares megas, status,
    // costo, valor and unidad in that order. The first difference deletes the stored row and calls
    // createExtradatos; equal rows are left as they are.
    public void verifyExtradatos(ArrayList<Extradatos> objExtradatos, Context context) {
        SQLiteDatabase db = new DBConfigHelper(context).getReadableDatabase();


        for (int i = 0; i < objExtradatos.size(); i++) {
            int id = objExtradatos.get(i).getId();
            String megas = objExtradatos.get(i).getMegas();
            String costo = objExtradatos.get(i).getCosto();
            int estatus = objExtradatos.get(i).getStatus();
            int valor = objExtradatos.get(i).getValor();
            String unidad = objExtradatos.get(i).getUnidad();

            // consult sqlite
            Extradatos extradatosSql = getExtradatosById(String.valueOf(id), context);


            // getExtradatosById returns null both when no row and when several rows share the id;
            // in either case createExtradatos is called without a delete first.
            if (extradatosSql != null) {
                // Example: stored id 5 with megas "500" and incoming "1000" deletes id 5 and
                // recreates it; the nested checks below are not reached for that item.
                if (!extradatosSql.getMegas().equals(megas)) {
                    // SQL DELETE
                    db.execSQL("delete from " + DefinitionsTables.ExtradatosTable.TABLE_NAME + " where " + DefinitionsTables.ExtradatosTable.COL_ID + "=" + id);
                    objExtradatos.get(i).createExtradatos();
                } else {
                    // Reached only when megas matched; each deeper level runs only if every
                    // earlier field was equal.
                    if (extradatosSql.getStatus() != estatus) {
                        //SQL DELETE
                        db.execSQL("delete from " + DefinitionsTables.ExtradatosTable.TABLE_NAME + " where " + DefinitionsTables.ExtradatosTable.COL_ID + "=" + id);
                        objExtradatos.get(i).createExtradatos();
                    } else {
                        if (!extradatosSql.getCosto().equals(costo)) {
                            //SQL DELETE
                            db.execSQL("delete from " + DefinitionsTables.ExtradatosTable.TABLE_NAME + " where " + DefinitionsTables.ExtradatosTable.COL_ID + "=" + id);
                            objExtradatos.get(i).createExtradatos();
                        } else {
                            if (extradatosSql.getValor() != valor) {

                                //SQL DELETE
                                db.execSQL("delete from " + DefinitionsTables.ExtradatosTable.TABLE_NAME + " where " + DefinitionsTables.ExtradatosTable.COL_ID + "=" + id);
                                objExtradatos.get(i).createExtradatos(); //CREATE EXTRADATO
                            } else {
                                if (!extradatosSql.getUnidad().equals(unidad)) {

                                    //SQL DELETE
                                    db.execSQL("delete from " + DefinitionsTables.ExtradatosTable.TABLE_NAME + " where " + DefinitionsTables.ExtradatosTable.COL_ID + "=" + id);
                                    //CREATE EXTRADATO
                                    objExtradatos.get(i).createExtradatos();

                                }
                            } //termina extradato unidad
                        } //termina extradato costo
                    } //termina extradato estatus
                } // termina extradato mega
            } else {
                //CREATE EXTRADATO
                objExtradatos.get(i).createExtradatos();
            }


        }
        // isOpen guards the close, since the nested lookups open and close their own handles
        // during the loop.
        if (db.isOpen()) {
            db.close();

        }
    }

    // Returns every extradatos row whose status is 1, mapped to objects; no match gives an empty
    // list.
    public ArrayList<Extradatos> getExtradato(Context context) {

        SQLiteDatabase db = new DBConfigHelper(context).getReadableDatabase();
        ArrayList<Extradatos> arr = new ArrayList<Extradatos>();
        Cursor c = null;

        try {
            String table = DefinitionsTables.ExtradatosTable.TABLE_NAME;
            String[] columns = {
                    DefinitionsTables.ExtradatosTable.COL_ID,
                    DefinitionsTables.ExtradatosTable.COL_MEGAS,
                    DefinitionsTables.ExtradatosTable.COL_COSTO,
                    DefinitionsTables.ExtradatosTable.COL_STATUS,
                    DefinitionsTables.ExtradatosTable.COL_VALOR,
                    DefinitionsTables.ExtradatosTable.COL_UNIDAD

            };
            // Only rows with status 1 are returned; rows with any other status are left out of the
            // result.
            String selection = DefinitionsTables.ExtradatosTable.COL_STATUS + " = 1";
            String[] selectionArgs = null;
            String groupBy = null;
            String having = null;
            String orderBy = null;
            String limit = null;
            // distinct drops rows that are identical in all six projected columns, so exact
            // duplicates appear once.
            boolean distinct = true;
            c = db.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);

            Log.d("Extradatos", String.valueOf(c.getCount()));
            // c.getCount() on the line above is called before this null check, so the check only
            // guards the moveToFirst call.
            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    Extradatos extradatos = new Extradatos();
                    // Indexes follow this projection (id, megas, costo, estatus, valor, unidad),
                    // not the column order of the CREATE statement, which puts estatus before
                    // costo.
                    extradatos.setId(c.getInt(0));
                    extradatos.setMegas(c.getString(1));
                    extradatos.setCosto(c.getString(2));
                    extradatos.setStatus(c.getInt(3));
                    extradatos.setValor(c.getInt(4));
                    extradatos.setUnidad(c.getString(5));

                    arr.add(extradatos);
                    c.moveToNext();
                }
            }
        } catch (Exception ex) {
            Log.e("DBHelperExtradato", ex.toString());
        } finally {
            // The database is closed only inside this branch, that is, only when a cursor was
            // obtained and is still open.
            if (c != null && !c.isClosed()) {
                c.close();
                db.close();
            }
        }

        return arr;
    }

    // Returns the single row with this id, or null when zero or several rows match; an exception
    // instead returns the unfilled object created above.
    public Extradatos getExtradatosById(String id, Context context) {

        SQLiteDatabase db = new DBConfigHelper(context).getReadableDatabase();
        Extradatos objExtradatos = new Extradatos();
        Cursor c = null;

        try {
            String table = DefinitionsTables.ExtradatosTable.TABLE_NAME;
            String[] columns = {
                    DefinitionsTables.ExtradatosTable.COL_ID,
                    DefinitionsTables.ExtradatosTable.COL_MEGAS,
                    DefinitionsTables.ExtradatosTable.COL_COSTO,
                    DefinitionsTables.ExtradatosTable.COL_STATUS,
                    DefinitionsTables.ExtradatosTable.COL_VALOR,
                    DefinitionsTables.ExtradatosTable.COL_UNIDAD,
            };
            // The id is bound as an argument, so it is compared as text against the integer
            // column, and SQLite's affinity rules decide the match.
            String selection = DefinitionsTables.ExtradatosTable.COL_ID + "= ?";
            String[] selectionArgs = new String[]{id};
            String groupBy = null;
            String having = null;
            String orderBy = null;
            String limit = null;
            boolean distinct = false;
            c = db.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            // Requiring getCount() == 1 makes duplicate ids fall to the null branch, the same as a
            // missing row.
            if (c != null && c.moveToFirst() && c.getCount() == 1) {
                objExtradatos.setId(c.getInt(0));
                objExtradatos.setMegas(c.getString(1));
                objExtradatos.setCosto(c.getString(2));
                objExtradatos.setStatus(c.getInt(3));
                objExtradatos.setValor(c.getInt(4));
                objExtradatos.setUnidad(c.getString(5));


            } else
                objExtradatos = null;
        } catch (Exception ex) {
            // The catch does not set the result to null, so a failed query returns an empty
            // Extradatos rather than null.
            Log.e("DBHelperGetStatusById", ex.toString());
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
                db.close();
            }
        }

        return objExtradatos;
    }

    // Inserts one parametros row from the caller's values; habilitada is passed as a string and
    // stored as an integer by column affinity.
    public static void setParametros(Context context, ContentValues params) {
        SQLiteDatabase db = new DBConfigHelper(context).getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        Log.d(LOG_TAG, "id=params.getAsString(id)" + params.getAsString("id"));

        contentValues.put(ParametrosTable.COL_ID, params.getAsString("id"));
        contentValues.put(ParametrosTable.COL_NOMBRE, params.getAsString("nombre"));
        // A missing "habilitada" key gives null, which stores NULL, and getHabilitada later reads
        // that through getInt.
        contentValues.put(ParametrosTable.COL_HABILITADA, params.getAsString("habilitada"));
        contentValues.put(ParametrosTable.COL_MENSAJE, params.getAsString("mensaje"));

        try {
            db.insert(ParametrosTable.TABLE_NAME, null, contentValues);
        } catch (Exception ex) {
            Log.e("No grabó en BD", ex.toString());
        } finally {
            db.close();
        }
    }

    // Returns the single parametros row with this text id, or null for none or duplicates; on an
    // exception the unfilled object is returned.
    public Parametros getParametrosById(String id, Context context) {

        SQLiteDatabase db = new DBConfigHelper(context).getReadableDatabase();
        Parametros objParametros = new Parametros();
        Cursor c = null;

        try {
            String table = ParametrosTable.TABLE_NAME;
            String[] columns = {
                    ParametrosTable.COL_ID,
                    ParametrosTable.COL_NOMBRE,
                    ParametrosTable.COL_HABILITADA,
                    ParametrosTable.COL_MENSAJE,
            };
            String selection = ParametrosTable.COL_ID + "= ?";
            String[] selectionArgs = new String[]{id};
            String groupBy = null;
            String having = null;
            String orderBy = null;
            String limit = null;
            boolean distinct = false;
            c = db.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            // Index 2 is read with getInt because habilitada is declared integer; the other three
            // columns are text.
            if (c != null && c.moveToFirst() && c.getCount() == 1) {

                objParametros.setId(c.getString(0));
                objParametros.setNombre(c.getString(1));
                objParametros.setHabilitada(c.getInt(2));
                objParametros.setMensaje(c.getString(3));


            } else
                objParametros = null;
        } catch (Exception ex) {
            Log.e("DBHelperGetStatusById", ex.toString());
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
                db.close();
            }
        }

        return objParametros;
    }

    // Selects by id exactly as getParametrosById does, with the same return rules: one row filled
    // in, otherwise null, or the blank object after an exception.
    public Parametros getParametrosByStatus(String id, Context context) {

        SQLiteDatabase db = new DBConfigHelper(context).getReadableDatabase();
        Parametros objParametros = new Parametros();
        Cursor c = null;

        try {
            String table = ParametrosTable.TABLE_NAME;
            String[] columns = {
                    ParametrosTable.COL_ID,
                    ParametrosTable.COL_NOMBRE,
                    ParametrosTable.COL_HABILITADA,
                    ParametrosTable.COL_MENSAJE
            };
            String selection = ParametrosTable.COL_ID + "= ?";
            String[] selectionArgs = new String[]{id};
            String groupBy = null;
            String having = null;
            String orderBy = null;
            String limit = null;
            boolean distinct = false;
            c = db.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            if (c != null && c.moveToFirst() && c.getCount() == 1) {

                objParametros.setId(c.getString(0));
                objParametros.setNombre(c.getString(1));
                objParametros.setHabilitada(c.getInt(2));
                objParametros.setMensaje(c.getString(3));

            } else
                objParametros = null;
        } catch (Exception ex) {
            Log.e("DBHelperGetStatusById", ex.toString());
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
                db.close();
            }
        }

        return objParametros;
    }

    /*
     * Verifica que existan los parametros, en cambio los crea uno a uno
     */
    public void verifyParametros(ArrayList<Parametros> objParametros, Context context) {
        // Compares nombre, then habilitada, then mensaje against the stored row; the first
        // difference deletes that row and calls createParametros, and missing or duplicated ids
        // call createParametros without a delete.
        SQLiteDatabase db = new DBConfigHelper(context).getReadableDatabase();


        for (int i = 0; i < objParametros.size(); i++) {
            String id = objParametros.get(i).getId();
            String nombre = objParametros.get(i).getNombre();
            int habilitada = objParametros.get(i).getHabilitada();
            String mensaje = objParametros.get(i).getMensaje();

            // consult sqlite
            Parametros parametrosSql = getParametrosById(String.valueOf(id), context);


            if (parametrosSql != null) {
                if (!parametrosSql.getNombre().equals(nombre)) {
                    // SQL DELETE
                    db.execSQL("delete from " + ParametrosTable.TABLE_NAME + " where " + ParametrosTable.COL_ID + "=?", new Object[]{id});
                    objParametros.get(i).createParametros();
                } else {
                    if (parametrosSql.getHabilitada() != habilitada) {
                        //SQL DELETE
                        db.execSQL("delete from " + ParametrosTable.TABLE_NAME + " where " + ParametrosTable.COL_ID + "=?", new Object[]{id});
                        objParametros.get(i).createParametros();
                    } else {
                        if (!parametrosSql.getMensaje().equals(mensaje)) {
                            //SQL DELETE
                            db.execSQL("delete from " + ParametrosTable.TABLE_NAME + " where " + ParametrosTable.COL_ID + "=?", new Object[]{id});
                            objParametros.get(i).createParametros();
                        }
                    }

                }
            } else {
                //CREATE
                objParametros.get(i).createParametros();
            }

        }
        // Closed only if still open, since getParametrosById opened and closed its own handles
        // inside the loop.
        if (db.isOpen())
            db.close();
    }

    // Inserts one montosparametros row; the three keys are read as strings and a missing key
    // stores NULL.
    public static void setMontosParametros(Context context, ContentValues params) {

        SQLiteDatabase db = new DBConfigHelper(context).getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MontosParametrosTable.COL_ID, params.getAsString("id"));
        contentValues.put(MontosParametrosTable.COL_NOMBRE, params.getAsString("nombre"));
        contentValues.put(MontosParametrosTable.COL_VALOR, params.getAsString("valor"));

        try {
            // insert reports errors by returning -1, so a failed write is usually silent here
            // rather than reaching the catch.
            db.insert(MontosParametrosTable.TABLE_NAME, null, contentValues);
        } catch (Exception ex) {
            Log.e("No grabó en BD", ex.toString());
        } finally {
            db.close();
        }
    }

        /*
     * Verifica que existan los montos parametros, en cambio las crea una a una
     */
    public void verifyMontosParametros(ArrayList<MontosParametros> objMontosParametros, Context context) {
        // Reconciles amounts by id: nombre is compared first, then valor; a difference deletes the
        // stored row and calls createMontosParametros, and no single stored match calls it without
        // a delete.
        SQLiteDatabase db = new DBConfigHelper(context).getReadableDatabase();


        for (int i = 0; i < objMontosParametros.size(); i++) {
            int id = objMontosParametros.get(i).getId();
            String nombre = objMontosParametros.get(i).getNombre();
            String valor = objMontosParametros.get(i).getValor();

            // consult sqlite
            MontosParametros montosParametrosSql = getMontosAppById(String.valueOf(id), context);


            if (montosParametrosSql != null) {
                if (!montosParametrosSql.getNombre().equals(nombre)) {
                    // SQL DELETE
                    db.execSQL("delete from " + MontosParametrosTable.TABLE_NAME + " where " + MontosParametrosTable.COL_ID + "=" + id);
                    objMontosParametros.get(i).createMontosParametros();
                } else {
                    if (!montosParametrosSql.getValor().equals(valor)) {
                        //SQL DELETE
                        db.execSQL("delete from " + MontosParametrosTable.TABLE_NAME + " where " + MontosParametrosTable.COL_ID + "=" + id);
                        objMontosParametros.get(i).createMontosParametros();
                    }

                }
            } else {
                //CREATE
                objMontosParametros.get(i).createMontosParametros();
            }

        }
        if (db.isOpen())
            db.close();
    }


    // Reads the row with the fixed id 3; unlike the ById lookups it never returns null, only an
    // object left empty when there is not exactly one match.
    @SuppressLint("LongLogTag")
    public MontosParametros getMontosParametros(Context context) {

        SQLiteDatabase db = new DBConfigHelper(context).getReadableDatabase();
        MontosParametros objMontosParametros = new MontosParametros();
        Cursor c = null;

        try {
            String table = MontosParametrosTable.TABLE_NAME;
            String[] columns = {
                    MontosParametrosTable.COL_ID,
                    MontosParametrosTable.COL_NOMBRE,
                    MontosParametrosTable.COL_VALOR
            };
            // The id is fixed in the where clause, so no selection arguments are needed.
            String selection = MontosParametrosTable.COL_ID + " = 3";
            String[] selectionArgs = null;
            String groupBy = null;
            String having = null;
            String orderBy = null;
            String limit = null;
            boolean distinct = true;

            c = db.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);

            Log.d("MontosParametros", String.valueOf(c.getCount()));
            // With duplicate rows for id 3 that differ in nombre or valor, distinct keeps more
            // than one row, so the count test fails and the object stays empty.
            if (c != null && c.moveToFirst() && c.getCount() == 1) {
                objMontosParametros.setId(c.getInt(0));
                objMontosParametros.setNombre(c.getString(1));
                objMontosParametros.setValor(c.getString(2));
            }
        } catch (Exception ex) {
            Log.e("DBHelperMontosParametros", ex.toString());
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
                db.close();
            }
        }

        // Callers must check the fields for emptiness, since a missing row is not signalled by
        // null.
        return objMontosParametros;

    }

    // Like getMontosParametros, returns an empty object rather than null when there is not exactly
    // one matching row.
    @SuppressLint("LongLogTag")
    public MontosParametros getMontos(Context context, String id) {
        SQLiteDatabase db = new DBConfigHelper(context).getReadableDatabase();
        MontosParametros objMontosParametros = new MontosParametros();
        Cursor c = null;

        try {
            String table = MontosParametrosTable.TABLE_NAME;
            String[] columns = {
                    MontosParametrosTable.COL_ID,
                    MontosParametrosTable.COL_NOMBRE,
                    MontosParametrosTable.COL_VALOR
            };
            String selection = MontosParametrosTable.COL_ID + id;
            String[] selectionArgs = null;
            String groupBy = null;
            String having = null;
            String orderBy = null;
            String limit = null;
            boolean distinct = true;

            c = db.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);

            Log.d("MontosParametros", String.valueOf(c.getCount()));
            if (c != null && c.moveToFirst() && c.getCount() == 1) {
                objMontosParametros.setId(c.getInt(0));
                objMontosParametros.setNombre(c.getString(1));
                objMontosParametros.setValor(c.getString(2));
            }
        } catch (Exception ex) {
            Log.e("DBHelperMontosParametros", ex.toString());
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
                db.close();
            }
        }

        // The object is returned even after an exception, so a query failure looks the same as no
        // match.
        return objMontosParametros;

    }
    /*
    * Description: Get the montos parametros from application by id
    * @param: id
    * @return: MontosParametros
    */
    public MontosParametros getMontosAppById(String id, Context context) {

        // Used by verifyMontosParametros; returns null for no row or several rows, which tells
        // that method to create the item without deleting first.
        SQLiteDatabase db = new DBConfigHelper(context).getReadableDatabase();
        MontosParametros objMontosParametros = new MontosParametros();
        Cursor c = null;

        try {
            String table = MontosParametrosTable.TABLE_NAME;
            String[] columns = {
                    MontosParametrosTable.COL_ID,
                    MontosParametrosTable.COL_NOMBRE,
                    MontosParametrosTable.COL_VALOR
            };
            String selection = MontosParametrosTable.COL_ID + "= ?";
            String[] selectionArgs = new String[]{id};
            String groupBy = null;
            String having = null;
            String orderBy = null;
            String limit = null;
            boolean distinct = false;
            c = db.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            // A count of exactly one is required, so duplicate ids give null instead of picking
            // one row.
            if (c != null && c.moveToFirst() && c.getCount() == 1) {

                objMontosParametros.setId(c.getInt(0));
                objMontosParametros.setNombre(c.getString(1));
                objMontosParametros.setValor(c.getString(2));


            } else
                objMontosParametros = null;
        } catch (Exception ex) {
            Log.e("DBHelperGetStatusById", ex.toString());
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
                db.close();
            }
        }

        return objMontosParametros;
    }
    // Same as getMontosParametros but for the fixed id 7: an empty object is returned when there
    // is not exactly one matching row.
    @SuppressLint("LongLogTag")
    public MontosParametros getMontosParametrosPassSup(Context context) {

        SQLiteDatabase db = new DBConfigHelper(context).getReadableDatabase();
        MontosParametros objMontosParametros = new MontosParametros();
        Cursor c = null;

        try {
            String table = MontosParametrosTable.TABLE_NAME;
            String[] columns = {
                    MontosParametrosTable.COL_ID,
                    MontosParametrosTable.COL_NOMBRE,
                    MontosParametrosTable.COL_VALOR
            };
            String selection = MontosParametrosTable.COL_ID + " = 7";
            String[] selectionArgs = null;
            String groupBy = null;
            String having = null;
            String orderBy = null;
            String limit = null;
            boolean distinct = true;

            c = db.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);

            Log.d("MontosParametros", String.valueOf(c.getCount()));
            if (c != null && c.moveToFirst() && c.getCount() == 1) {
                objMontosParametros.setId(c.getInt(0));
                objMontosParametros.setNombre(c.getString(1));
                objMontosParametros.setValor(c.getString(2));
            }
        } catch (Exception ex) {
            Log.e("DBHelperMontosParametros", ex.toString());
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
                db.close();
            }
        }

        // Never null; an empty result means id 7 was not found exactly once or the query failed.
        return objMontosParametros;
    }

    // Inserts one auth row from the caller's values; since phone is UNIQUE, a second row with a
    // phone already stored is rejected and nothing changes.
    public static void setAuth(Context context, ContentValues params) {
        SQLiteDatabase db = new DBConfigHelper(context).getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        Log.d(LOG_TAG, "id=params.getAsString(id)" + params.getAsString("id"));

        // "_id" is the integer primary key; a string id such as "2" is stored as the number 2, and
        // a missing key stores NULL, for which SQLite picks a new rowid.
        contentValues.put(Auth_Table.AUTH_COLUMN_ID, params.getAsString("id"));
        contentValues.put(Auth_Table.AUTH_COLUMN_PHONE, params.getAsString("phone"));
        contentValues.put(Auth_Table.AUTH_COLUMN_IP, params.getAsString("ip"));
        contentValues.put(Auth_Table.AUTH_COLUMN_TOKEN, params.getAsString("token"));
        contentValues.put(Auth_Table.AUTH_COLUMN_ACTIVE, params.getAsString("active"));
        contentValues.put(Auth_Table.AUTH_COLUMN_DOCTYPE, params.getAsString("doctype"));
        contentValues.put(Auth_Table.AUTH_COLUMN_CEDULA, params.getAsString("cedula"));


        try {
            // On a duplicate phone or _id, insert returns -1 and logs the conflict itself, so the
            // catch below is not reached for that case.
            db.insert(Auth_Table.AUTH_TABLE_NAME, null, contentValues);
        } catch (Exception ex) {
            Log.e("No grabó en BD", ex.toString());
        } finally {
            db.close();
        }
    }

}
