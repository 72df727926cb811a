/*
 * Holder whose createMontosParametros writes id, nombre and valor as ContentValues through
 * DefinitionsTables.setMontosParametros, using the context given to setContext.
 */
package com.lordalin.movistar.lite.models;

import android.content.ContentValues;
import android.content.Context;

/**
 * An amount or text parameter, stored in the montosparametros table.
 */
public class MontosParametros {

    private int id;
    private String nombre;
    private String valor;
    // The context createMontosParametros stores with.
    private Context context;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getNombre() { return nombre; }
    public void setNombre(String nombre) { this.nombre = nombre; }
    public String getValor() { return valor; }
    public void setValor(String valor) { this.valor = valor; }
    public void setContext(Context context) { this.context = context; }

    /**
     * setContext must come first; an unset nombre or valor goes in as null, and an unset id as 0.
     */
    public void createMontosParametros() {
        ContentValues params = new ContentValues();
        params.put("id", id);
        params.put("nombre", nombre);
        params.put("valor", valor);
        DefinitionsTables.setMontosParametros(context, params);
    }
}
