/*
 * Tests DefinitionsTables storage in the SQLite database of DBConfigHelper: parameters,
 * notifications, extradatos, parametros, montosparametros and auth rows. Static setters take a
 * list or a ContentValues row; the instance verify methods take lists, insert new ids and replace
 * rows whose fields changed; getters read values back. Each test builds a fresh HomeActivity as
 * the context, and count opens its own readable database to check row totals, which shows repeated
 * writes did not add rows.
 */
package com.lordalin.movistar.lite.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.lordalin.movistar.lite.HomeActivity;
import com.lordalin.movistar.lite.utils.DBConfigHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ConfigDatabaseTest {

    private HomeActivity activity;
    /**
     * verify and get methods on extradatos, parametros and montos are instance methods, so one
     * instance is kept.
     */
    private final DefinitionsTables tables = new DefinitionsTables();

    @Before
    public void startHome() {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Opens its own helper and closes the database in finally even if the count throws.
     */
    private long count(String table) {
        SQLiteDatabase db = new DBConfigHelper(activity).getReadableDatabase();
        try {
            return DatabaseUtils.queryNumEntries(db, table);
        } finally {
            db.close();
        }
    }

    /**
     * Takes alternating key and value: values("id", "1", "megas", "500") puts id=1 and megas=500,
     * all as strings; an odd count throws ArrayIndexOutOfBoundsException.
     */
    private static ContentValues values(String... keyValues) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < keyValues.length; i += 2) {
            v.put(keyValues[i], keyValues[i + 1]);
        }
        return v;
    }

    /**
     * valor is always 1 and unidad always "MB"; only id, megas, costo and status vary.
     */
    private Extradatos extradato(int id, String megas, String costo, int status) {
        Extradatos e = new Extradatos();
        e.setContext(activity);
        e.setId(id);
        e.setMegas(megas);
        e.setCosto(costo);
        e.setStatus(status);
        e.setValor(1);
        e.setUnidad("MB");
        return e;
    }

    private Parametros parametro(String id, String nombre, int habilitada, String mensaje) {
        Parametros p = new Parametros();
        p.setContext(activity);
        p.setId(id);
        p.setNombre(nombre);
        p.setHabilitada(habilitada);
        p.setMensaje(mensaje);
        return p;
    }

    private MontosParametros monto(int id, String nombre, String valor) {
        MontosParametros m = new MontosParametros();
        m.setContext(activity);
        m.setId(id);
        m.setNombre(nombre);
        m.setValor(valor);
        return m;
    }

    @Test
    public void storesReadsAndDeletesEachKindOfRecord() {
        DefinitionsTables.setParameter(activity, new ArrayList<>(Arrays.asList(
                new Parameter("contrasena_salvada", "1234"), new Parameter("modo", "lite"))));
        // deleteContrasena removes only "contrasena_salvada"; "modo" stays readable.
        assertEquals("1234", DefinitionsTables.getParameterByName(activity, "contrasena_salvada"));
        assertTrue(DefinitionsTables.deleteContrasena(activity));
        assertNull(DefinitionsTables.getParameterByName(activity, "contrasena_salvada"));
        assertEquals("lite", DefinitionsTables.getParameterByName(activity, "modo"));

        Notification n = new Notification();
        n.setId(5);
        n.setType("push");
        n.setTitle("Recarga");
        n.setMessage("Tu recarga fue exitosa");
        n.setUrl("http://127.0.0.1/recarga");
        DefinitionsTables.setNotification(activity, new ArrayList<>(Arrays.asList(n)));
        ArrayList<Notification> all = DefinitionsTables.getAllNotification(activity);
        // Two rows: the welcome notification written when the activity was set up, then this one
        // at index 1.
        assertEquals(2, all.size());
        Notification stored = all.get(1);
        assertEquals("Recarga", stored.getTitle());
        assertEquals("http://127.0.0.1/recarga", stored.getUrl());
        // Deletion uses the id the store returned, not the 5 set above.
        assertTrue(DefinitionsTables.deleteNotification(stored.getId(), activity));
        assertEquals(1, DefinitionsTables.getAllNotification(activity).size());

        // Row 1 comes from ContentValues with estatus 1; row 2 comes through verifyExtradatos with
        // status 0.
        DefinitionsTables.setExtradatos(activity, values("id", "1", "megas", "500", "estatus", "1",
                "costo", "10", "valor", "500", "unidad", "MB"));
        tables.verifyExtradatos(new ArrayList<>(Arrays.asList(extradato(2, "1", "30", 0))), activity);
        Extradatos e1 = tables.getExtradatosById("1", activity);
        assertEquals("500", e1.getMegas());
        // valor was stored as the string "500" and reads back as the int 500.
        assertEquals(500, e1.getValor());
        assertEquals("30", tables.getExtradatosById("2", activity).getCosto());
        ArrayList<Extradatos> active = tables.getExtradato(activity);
        // getExtradato returns only active rows: row 2 with status 0 is left out.
        assertEquals(1, active.size());
        assertEquals(1, active.get(0).getId());

        DefinitionsTables.setParametros(activity, values("id", "A", "nombre", "recargas", "habilitada", "1",
                "mensaje", "ok"));
        tables.verifyParametros(new ArrayList<>(Arrays.asList(parametro("B", "tv", 0, "pronto"))), activity);
        assertEquals("recargas", tables.getParametrosById("A", activity).getNombre());
        assertEquals(0, tables.getParametrosById("B", activity).getHabilitada());
        // An unknown id gives null rather than an empty object.
        assertNull(tables.getParametrosById("C", activity));

        DefinitionsTables.setMontosParametros(activity, values("id", "3", "nombre", "minimo", "valor", "100"));
        tables.verifyMontosParametros(new ArrayList<>(Arrays.asList(monto(6, "terminos", "Aplican%E%condiciones"),
                monto(7, "clave", "abc"))), activity);
        assertEquals("100", tables.getMontosParametros(activity).getValor());
        // getMontos takes the condition text " = 6" and returns the row with id 6, with "%E%" kept
        // as stored.
        assertEquals("Aplican%E%condiciones", tables.getMontos(activity, " = 6").getValor());
        assertEquals("abc", tables.getMontosParametrosPassSup(activity).getValor());

        DefinitionsTables.setAuth(activity, values("id", "1", "phone", "04141234567", "ip", "127.0.0.1",
                "token", "t1", "active", "1", "doctype", "V", "cedula", "123"));
        SQLiteDatabase db = new DBConfigHelper(activity).getReadableDatabase();
        // The row given "id" 1 is found by _id 1.
        Cursor c = db.rawQuery("SELECT phone, token, active FROM auth WHERE _id = ?", new String[]{"1"});
        assertTrue(c.moveToFirst());
        assertEquals("04141234567", c.getString(0));
        assertEquals("t1", c.getString(1));
        assertEquals(1, c.getInt(2));
        c.close();
        db.close();
    }

    @Test
    public void setParameterUpdatesByNameAndSkipsUnnamed() {
        DefinitionsTables.setParameter(activity, new ArrayList<>(Arrays.asList(new Parameter("modo", "lite"))));
        DefinitionsTables.setParameter(activity, new ArrayList<>(Arrays.asList(
                new Parameter("modo", "completo"), new Parameter("", "perdido"), new Parameter(null, "nulo"))));
        assertEquals("completo", DefinitionsTables.getParameterByName(activity, "modo"));
        assertEquals(1, count("parameter"));
        // Returns false when there is no "contrasena_salvada" row to delete.
        assertFalse(DefinitionsTables.deleteContrasena(activity));
    }

    @Test
    public void verifyReplacesChangedRowsOnceAndLeavesEqualOnes() {
        tables.verifyExtradatos(new ArrayList<>(Arrays.asList(extradato(1, "500", "10", 1),
                extradato(2, "1", "30", 1))), activity);
        // Only row 1's costo changed; the total stays 2 and the new costo is read back.
        tables.verifyExtradatos(new ArrayList<>(Arrays.asList(extradato(1, "500", "12", 1),
                extradato(2, "1", "30", 1))), activity);
        assertEquals(2, count("extradatos"));
        assertEquals("12", tables.getExtradatosById("1", activity).getCosto());

        tables.verifyParametros(new ArrayList<>(Arrays.asList(parametro("A", "recargas", 1, "ok"))), activity);
        // A changed habilitada replaces the row instead of adding one.
        tables.verifyParametros(new ArrayList<>(Arrays.asList(parametro("A", "recargas", 0, "ok"))), activity);
        assertEquals(1, count("parametros"));
        assertEquals(0, tables.getParametrosById("A", activity).getHabilitada());

        tables.verifyMontosParametros(new ArrayList<>(Arrays.asList(monto(3, "minimo", "100"))), activity);
        // A changed valor for id 3 replaces it; one row remains.
        tables.verifyMontosParametros(new ArrayList<>(Arrays.asList(monto(3, "minimo", "150"))), activity);
        assertEquals(1, count("montosparametros"));
        assertEquals("150", tables.getMontosParametros(activity).getValor());
    }

    @Test
    public void authRejectsRepeatedPhoneWithoutThrowing() {
        ContentValues first = values("id", "1", "phone", "04141234567", "token", "t1");
        DefinitionsTables.setAuth(activity, first);
        // Same phone under a new id: the insert is refused without an exception, leaving one row.
        DefinitionsTables.setAuth(activity, values("id", "2", "phone", "04141234567", "token", "t2"));
        assertEquals(1, count("auth"));
    }
}
