/*
 * Holds tipo, cuenta, tipoPago and numero for one account as strings. They can be read directly
 * through the public fields or through the getters and setters, which do no checks or conversion.
 */
package com.lordalin.movistar.lite.dominio;

/**
 * Clase DTO para cargar la información que se requiere para una cuenta
 */

public class Cuentas {
    public String tipo;
    public String cuenta;
    public String tipoPago;
    public String numero;

    public String getTipo() {
        return tipo;
    }

    public String getCuenta() {
        return cuenta;
    }

    public String getTipoPago() {
        return tipoPago;
    }

    public String getNumero() {
        return numero;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public void setCuenta(String cuenta) {
        this.cuenta = cuenta;
    }

    public void setTipoPago(String tipoPago) {
        this.tipoPago = tipoPago;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }


}
