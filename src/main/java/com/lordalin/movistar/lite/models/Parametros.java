/*
 * Holder whose createParametros writes id, nombre, habilitada and mensaje through
 * DefinitionsTables.setParametros, using the context given to setContext, which must be called
 * first.
 */
package com.lordalin.movistar.lite.models;

import android.content.ContentValues;
import android.content.Context;

/**
 * A parameter of the app, stored in the parametros table.
 */
public class Parametros {

    /**
     * Unlike the other table models, the id here is text.
     */
    private String id;
    private String nombre;
    /**
     * Stored as an int; when unset it goes in as 0.
     */
    private int habilitada;
    private String mensaje;
    // The context createParametros stores with.
    private Context context;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getNombre() { return nombre; }
    public void setNombre(String nombre) { this.nombre = nombre; }
    public int getHabilitada() { return habilitada; }
    public void setHabilitada(int habilitada) { this.habilitada = habilitada; }
    public String getMensaje() { return mensaje; }
    public void setMensaje(String mensaje) { this.mensaje = mensaje; }
    public void setContext(Context context) { this.context = context; }

    public void createParametros() {
        ContentValues params = new ContentValues();
        params.put("id", id);
        params.put("nombre", nombre);
        params.put("habilitada", habilitada);
        params.put("mensaje", mensaje);
        DefinitionsTables.setParametros(context, params);
    }
}
