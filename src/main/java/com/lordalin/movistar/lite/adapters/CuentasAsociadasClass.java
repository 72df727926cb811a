package com.lordalin.movistar.lite.adapters;

/**
 * Holds one associated-account label. The no-argument constructor leaves the label null until
 * setLblCuentasAsociadas is called.
 */
public class CuentasAsociadasClass {
    /**
     * Clase para obtener y asignar lista
     * de cuentas asociadas
     */

    //Declaración de los objetos a utilizar.
    public String lblCuentasAsociadas;

    //Constructor por defecto
    public CuentasAsociadasClass(){
    }

    //Constructor con parámetros
    public CuentasAsociadasClass(String label){
        this.lblCuentasAsociadas =  label;
    }

    //Getters y Setters
    public void setLblCuentasAsociadas(String label){
        this.lblCuentasAsociadas = label;
    }

    //Get de nombre
    public String getLblCuentasAsociadas(){
        return  this.lblCuentasAsociadas;
    }

}
