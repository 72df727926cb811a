/*
 * Plain holder filled through setters. createExtradatos copies every field except the context into
 * ContentValues keyed by column name and hands them to DefinitionsTables.setExtradatos.
 */
package com.lordalin.movistar.lite.models;

import android.content.ContentValues;
import android.content.Context;

/**
 * An extra data package, stored in the extradatos table.
 */
public class Extradatos {

    private int id;
    private String megas;
    private String costo;
    /**
     * Written to the column estatus, not status.
     */
    private int status;
    private int valor;
    private String unidad;
    // The context createExtradatos stores with.
    private Context context;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getMegas() { return megas; }
    public void setMegas(String megas) { this.megas = megas; }
    public String getCosto() { return costo; }
    public void setCosto(String costo) { this.costo = costo; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getValor() { return valor; }
    public void setValor(int valor) { this.valor = valor; }
    public String getUnidad() { return unidad; }
    public void setUnidad(String unidad) { this.unidad = unidad; }
    /**
     * Must be called before createExtradatos, which passes this context on.
     */
    public void setContext(Context context) { this.context = context; }

    /**
     * Every field is put, so an unset String goes in as null and an unset int as 0.
     */
    public void createExtradatos() {
        ContentValues params = new ContentValues();
        params.put("id", id);
        params.put("megas", megas);
        params.put("estatus", status);
        params.put("costo", costo);
        params.put("valor", valor);
        params.put("unidad", unidad);
        DefinitionsTables.setExtradatos(context, params);
    }
}
