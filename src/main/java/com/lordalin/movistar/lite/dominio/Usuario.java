/*
 * Keeps the user's cedula, cellphone and name in static fields, so every instance shares one set
 * of values.
 */
package com.lordalin.movistar.lite.dominio;

/**
 * Clase DTO con la cédula, el celular y el nombre del usuario.
 */

public class Usuario {

    protected static String _nameUser="";
    protected static String _cedula = "";
    protected static String _cellphone="";
    /**
     * Because the fields are static, constructing a Usuario overwrites the values seen by every
     * other instance and by the static getters.
     */
    public Usuario(String _cedula, String _cellphone, String _nameUser) {
        this._cedula=_cedula;
        this._cellphone=_cellphone;
        this._nameUser=_nameUser;
    }

    /**
     * Leaves the current shared values, initially empty strings, unchanged.
     */
    public Usuario(){}

    public static String get_cedula() {
        return _cedula;
    }

    public static String get_cellphone() {
        return _cellphone;
    }

    public static String get_nameUser() {
        return _nameUser;
    }

    public void set_cedula(String _cedula) {
        this._cedula = _cedula;
    }

    public static void set_cellphone(String _cellphone) {
        Usuario._cellphone = _cellphone;
    }

    public static void set_nameUser(String _nameUser) {
        Usuario._nameUser = _nameUser;
    }
}
