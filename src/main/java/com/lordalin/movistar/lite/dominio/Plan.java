/*
 * Pairs a service name with its available quantity, both kept as strings, so the quantity is
 * stored exactly as given and needs parsing before any arithmetic.
 */
package com.lordalin.movistar.lite.dominio;

/**
 * Clase DTO con el nombre del servicio del plan y la cantidad disponible.
 */

public class Plan {
    public String _nombreServicio;
    public String _cantidadDisponible;

    public Plan(String nombreServicio, String cantidadDisponible){
        _nombreServicio = nombreServicio;
        _cantidadDisponible = cantidadDisponible;

    }

    /**
     * Leaves both fields null until the setters run.
     */
    public Plan() {
    }

    public String get_nombreServicio() {
        return _nombreServicio;
    }

    public String get_cantidadDisponible() {
        return _cantidadDisponible;
    }

    public void set_nombreServicio(String _nombreServicio) {
        this._nombreServicio = _nombreServicio;
    }

    public void set_cantidadDisponible(String _cantidadDisponible) {
        this._cantidadDisponible = _cantidadDisponible;
    }
}
