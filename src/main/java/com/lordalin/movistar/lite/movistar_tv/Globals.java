/*
 * Keeps app-wide values on the Application subclass: one instance int, data, plus static strings,
 * ints and Boolean flags, each with a getter and setter except boton_ci. The setters assign the
 * static fields through this, so a value set through any instance is what every getter and every
 * direct static read then sees.
 */
package com.lordalin.movistar.lite.movistar_tv;

import android.app.Application;

public class Globals extends Application{

	/**
	 * The one per-instance field; it reads 200 until setData changes it.
	 */
	private int data = 200;
	public static String SMS1 = "";
	public static String SMS2 = "";
	public static String SMS3 = "";
	public static int boton_ci, ci, varias_cuentas;
    public static String cuenta = "";
	public static String mensaje = "";
	/**
	 * These boxed flags start false and their setters take a primitive boolean that is autoboxed,
	 * so the getters return null only if a field is assigned null directly.
	 */
	public static Boolean Hbo = false;
	public static Boolean Fox = false;
	public static Boolean Ad = false;

	public int getData() {
		return data;
	}
	public void setData(int data){
		this.data = data;
	}

	public String getSMS1() {
		return SMS1;
	}
	public void setSMS1(String SMS1) {
		this.SMS1 = SMS1;
	}

	public String getSMS2() {
		return SMS2;
	}
	public void setSMS2(String SMS2) {
		this.SMS2 = SMS2;
	}

	public String getSMS3() {
		return SMS3;
	}
	public void setSMS3(String SMS3) {
		this.SMS3 = SMS3;
	}

	public int getCi() {
		return ci;
	}
	public void setCi(int ci) {
		this.ci = ci;
	}

	public String getCuenta() {
		return cuenta;
	}
	public void setCuenta(String cuenta) {
		this.cuenta = cuenta;
	}

	public Boolean getHbo(){
		return Hbo;
	}
	public void setHbo(boolean Hbo){
		this.Hbo = Hbo;
	}

	public Boolean getFox(){
		return Fox;
	}
	public void setFox(boolean Fox){
		this.Fox = Fox;
	}

	public Boolean getAd(){ return Ad;	}
	public void setAd(boolean Ad){
		this.Ad = Ad;
	}

	public String getMensaje() {
		return mensaje;
	}
	public void setMensaje(String mensaje) {
		this.mensaje = mensaje;
	}

	public int getVarias_cuentas() {
		return varias_cuentas;
	}
	public void setVarias_cuentas(int varias_cuentas) {
		this.varias_cuentas = varias_cuentas;
	}

}
