/*
 * Defines the schema of the TV database: five tables, as column-name constants and CREATE
 * statements that DbHelper.onCreate runs. It also wraps the open database with insert, delete-all
 * and query calls for the usuario and cuenta tables. The constructor opens the database through
 * DbHelper, which creates the tables the first time the file exists. Callers get cursor columns in
 * the order each query lists them, and must close those cursors.
 */
package com.lordalin.movistar.lite.movistar_tv;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DataBaseManager {
    //TABLE1 USUARIO
    public static final String TABLE1_NAME = "usuario";
    public static final String COLNAME_ID = "id";
    /**
     * ci is declared integer primary key in CREATE_TABLE, so it aliases the row id and no two
     * users can share a ci.
     */
    public static final String COLNAME_CI = "ci";
    public static final String COLNAME_CTA1 = "cuenta1";
    public static final String COLNAME_CTA2 = "cuenta2";
    public static final String COLNAME_CTA3 = "cuenta3";
    public static final String COLNAME_CTA4 = "cuenta4";
    public static final String COLNAME_CANT = "cant_cuentas";

    //CREAR TABLA 1

    public static final String CREATE_TABLE = "create table " + TABLE1_NAME + " "
            + "("
            + COLNAME_CI + " integer primary key,"
            + COLNAME_ID + " text,"
            + COLNAME_CTA1 + " text,"
            + COLNAME_CTA2 + " text,"
            + COLNAME_CTA3 + " text,"
            + COLNAME_CANT + " text);";

    //TABLE2 CUENTA
    public static final String TABLE2_NAME = "cuenta";

    /**
     * The text primary key of cuenta, so account ids must be unique.
     */
    public static final String COL2NAME_ID = "id";
    public static final String COL2NAME_PLAN = "plan";
    public static final String COL2NAME_PAQUETES = "paquetes";
    /**
     * hbo, fox and adulto have the declared type bit, which SQLite stores with numeric affinity.
     * insertar_cuenta writes Booleans here, which are stored as 1 or 0.
     */
    public static final String COL2NAME_HBO = "hbo";
    public static final String COL2NAME_FOX = "fox";
    public static final String COL2NAME_AD = "adulto";
    public static final String COL2NAME_FCORTE = "fecha_corte";
    public static final String COL2NAME_SALDO = "saldo";
    public static final String COL2NAME_RENTA = "renta";
    public static final String COL2NAME_CUENTA_PAGADORA = "pagadora";

    //CREAR TABLA 2

    public static final String CREATE_TABLE2 = "create table " + TABLE2_NAME + " "
            + "("
            + COL2NAME_ID + " text primary key,"
            + COL2NAME_PLAN + " text,"
            + COL2NAME_PAQUETES + " text,"
            + COL2NAME_HBO + " bit,"
            + COL2NAME_FOX + " bit,"
            + COL2NAME_AD + " bit,"
            + COL2NAME_FCORTE + " text,"
            + COL2NAME_SALDO + " text,"
            + COL2NAME_RENTA + " text,"
            + COL2NAME_CUENTA_PAGADORA + " text);";

    //TABLE3 canales
    public static final String TABLE3_NAME = "canal";

    /**
     * Primary key of canal and the target of the channel_id foreign key in programa. SQLite checks
     * that reference only when foreign key support is on for the connection.
     */
    public static final String COL3NAME_ID = "id";
    public static final String COL3NAME_NAME = "name";
    public static final String COL3NAME_FAVORITO = "favorito";

    //CREAR TABLA 3

    public static final String CREATE_TABLE3 = "create table " + TABLE3_NAME + " "
            + "("
            + COL3NAME_ID + " text primary key,"
            + COL3NAME_NAME + " text,"
            + COL3NAME_FAVORITO + " bit);";

    //TABLE4 programacion
    public static final String TABLE4_NAME = "programa";

    public static final String COL4NAME_ID = "event_id";
    public static final String COL4NAME_CHANNEL_ID = "channel_id";
    public static final String COL4NAME_TITLE = "synopsis_title";
    /**
     * Declared DATETIME, which SQLite gives numeric affinity, so values that are not numbers are
     * kept as text.
     */
    public static final String COL4NAME_HORA = "event_datetime_per";
    public static final String COL4NAME_GENERO = "synopsis_genre";
    public static final String COL4NAME_CATEGORIA = "synopsis_category";
    public static final String COL4NAME_EDAD = "synopsis_parental";
    public static final String COL4NAME_DESCRIPCION = "synopsis_description_web";


    //CREAR TABLA 4

    public static final String CREATE_TABLE4 = "create table " + TABLE4_NAME + " "
            + "("
            + COL4NAME_ID + " text primary key,"
            + COL4NAME_CHANNEL_ID + " text,"
            + COL4NAME_TITLE + " text,"
            + COL4NAME_HORA + " DATETIME,"
            + COL4NAME_GENERO + " text,"
            + COL4NAME_CATEGORIA + " bit,"
            + COL4NAME_EDAD + " text,"
            + COL4NAME_DESCRIPCION + " text, "
            + " FOREIGN KEY(" + COL4NAME_CHANNEL_ID + ") REFERENCES "  + TABLE3_NAME + "(" + COL3NAME_ID + ")"
            + ");";

    //TABLE5 programa actualizado
    public static final String TABLE5_NAME = "actualizado";

    /**
     * fecha_programas is the primary key of actualizado, so each value can appear only once;
     * fecha_canales is a plain text column.
     */
    public static final String COL5NAME_PROGRAMA_ACTUALIZADO = "fecha_programas";
    public static final String COL5NAME_CANAL_ACTUALIZADO = "fecha_canales";

    //CREAR TABLA 5

    public static final String CREATE_TABLE5 = "create table " + TABLE5_NAME + " "
            + "("
            + COL5NAME_PROGRAMA_ACTUALIZADO + " text primary key,"
            + COL5NAME_CANAL_ACTUALIZADO + " text);";

    /**
     * Opened writable in the constructor and kept for the life of this object; every method below
     * uses it.
     */
    private SQLiteDatabase db;
    public DataBaseManager(Context context) {
        DbHelper dbHelper = new DbHelper(context);
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Adds one usuario row. SQLiteDatabase.insert does not throw on a constraint failure such as a
     * repeated ci; it logs and returns -1, and this method returns nothing.
     */
    public void insertar_usuario(String id, int ci, String cuenta1, String cuenta2, String cuenta3, String cantCuentas){

        ContentValues values = new ContentValues();

        values.put(COLNAME_ID,id);
        values.put(COLNAME_CI,ci);
        values.put(COLNAME_CTA1,cuenta1);
        values.put(COLNAME_CTA2,cuenta2);
        values.put(COLNAME_CTA3,cuenta3);
        values.put(COLNAME_CANT,cantCuentas);


        db.insert(TABLE1_NAME, null,values);

    }

    /**
     * Adds one cuenta row. A repeated id makes the insert fail in the same way and leaves the
     * existing row unchanged.
     */
    public void insertar_cuenta(String id, String plan, String paquetes, Boolean hbo, Boolean fox, Boolean adulto, String fechaCorte, String saldo, String renta, String pagadora){

        ContentValues values = new ContentValues();

        values.put(COL2NAME_ID,id);
        values.put(COL2NAME_PLAN,plan);
        values.put(COL2NAME_PAQUETES,paquetes);
        values.put(COL2NAME_HBO,hbo);
        values.put(COL2NAME_FOX,fox);
        values.put(COL2NAME_AD,adulto);
        values.put(COL2NAME_FCORTE,fechaCorte);
        values.put(COL2NAME_SALDO,saldo);
        values.put(COL2NAME_RENTA,renta);
        values.put(COL2NAME_CUENTA_PAGADORA,pagadora);


        db.insert(TABLE2_NAME, null,values);

    }

    /**
     * Removes every cuenta row, since there is no WHERE clause.
     */
    public void eliminar_cuenta() {
        db.execSQL("DELETE FROM " + TABLE2_NAME + ";");
    }

    /**
     * Removes every usuario row in the same way.
     */
    public void eliminar_usuario() {
        db.execSQL("DELETE FROM " + TABLE1_NAME + ";");
    }

    /**
     * Returns every usuario row with columns in array order: id, ci, cuenta1, cuenta2, cuenta3,
     * cant_cuentas. Index 1 is therefore ci. The caller owns the cursor.
     */
    public Cursor cargarCursorUsuarios() {

        String[] columns = {
                COLNAME_ID, COLNAME_CI, COLNAME_CTA1,COLNAME_CTA2,COLNAME_CTA3,COLNAME_CANT
        };

        return db.query(TABLE1_NAME, columns, null, null, null, null, null);
    }

    public Cursor cargarCursorCuenta() {

        String[] columns = {
                COL2NAME_ID, COL2NAME_PLAN, COL2NAME_PAQUETES,COL2NAME_HBO,COL2NAME_FOX,COL2NAME_AD,COL2NAME_FCORTE,COL2NAME_SALDO,COL2NAME_RENTA,COL2NAME_CUENTA_PAGADORA
        };

        // This eight-argument query adds a limit, which is null here, so all rows come back with
        // the ten columns in the listed order.
        return db.query(TABLE2_NAME, columns, null, null, null, null, null, null);
    }

}
