/*
 * Holds the session's shared state as static fields. This covers customer and account details,
 * plan and usage figures kept as strings, and the identifiers sent to the web services. It also
 * holds the token and activo flag written by DisableToken, the current Recepcion, and the running
 * init tasks of the two consulta fragments. Classes read and write the same values through static
 * getters and setters or directly through the public fields. A value set by one screen is
 * therefore seen by all others until it is overwritten. Values last only as long as the app
 * process.
 */
package com.lordalin.movistar.lite.commons;

import com.lordalin.movistar.lite.dominio.Cuentas;
import com.lordalin.movistar.lite.dominio.Plan;
import com.lordalin.movistar.lite.fragments.ConsultaFragment;
import com.lordalin.movistar.lite.fragments.ConsultaOtrasCuentasFragment;
import com.lordalin.movistar.lite.webservices.Recepcion;

import java.util.ArrayList;

public class Registro {

    /**
     * String fields start as empty strings, so a read before any set returns "" rather than null.
     */
    public static String account = "";
    /**
     * Lists are created up front. The setters replace the reference with the caller's list, so a
     * reader holding the previous list keeps seeing the previous data.
     */
    public static ArrayList<Cuentas> cuentas = new ArrayList<>();
    public static String fechaCorte = "";
    public static String nombrePlan = "";
    public static ArrayList<String> subscriberId = new ArrayList<>();
    public static ArrayList<Plan> plan = new ArrayList<>();

    public static String puntosClub = "";
    public static String documentType = "";
    /**
     * applicationId and channel have getters but no setters here; they change only by assigning
     * the public fields.
     */
    public static String applicationId = "77";
    public static String channel = "externalapps";
    public static String ip = "";
    /**
     * This is a boxed Boolean, and setActivo accepts null. After that, unboxing getActivo() in a
     * condition throws NullPointerException.
     */
    public static Boolean activo = false;


    /**
     * DisableToken writes this from authorizationInfo.token once a token reply carries code
     * "000000".
     */
    public static String token = "";
    /**
     * DisableToken replaces this before each OTP or token request it sends.
     */
    public static Recepcion recepcion = null;
    /**
     * Only initServices_otrasCtas has a setter; initServices is assigned through its public field.
     */
    public static ConsultaFragment.InitServicesTask initServices = null;
    public static ConsultaOtrasCuentasFragment.InitServicesOtrasCtasTask initServices_otrasCtas = null;
    public static Boolean inFragment = false;

    /**
     * Usage values are kept as the text received, with no parsing, so any formatting or arithmetic
     * is up to the reader.
     */
    public static String balance = "";
    public static String data = "";
    public static String dataTotal = "";
    public static String sms = "";
    public static String smsTotal = "";
    public static String minutos = "";
    public static String minutosTotales = "";
    public static String customerName = "";
    public static String tipoCuenta = "";
    public static String productLine = "";
    public static String cuentaUso = "";
    public static String cuentaPagadora = "";

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        Registro.token = token;
    }

    public static String getIp() {
        return ip;
    }

    /**
     * Unlike the other setters this one is not static, so it needs a Registro instance. It still
     * writes the static field that every reader shares.
     */
    public void setIp(String ip) {
        Registro.ip = ip;
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        Registro.account = account;
    }

    public static String getBalance() {
        return balance;
    }

    public static void setBalance(String balance) {
        Registro.balance = balance;
    }

    public static String getData() {
        return data;
    }

    public static void setData(String data) {
        Registro.data = data;
    }

    public static String getChannel() {
        return channel;
    }


    public static String getDocumentType() {
        return documentType;
    }

    public static void setDocumentType(String documentType) {
        Registro.documentType = documentType;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    /**
     * This returns the live list, so adding to or clearing the result changes what every other
     * reader of Registro sees.
     */
    public static ArrayList<Cuentas> getCuentas() {
        return cuentas;
    }

    public static void setCuentas(ArrayList<Cuentas> cuentas) {
        Registro.cuentas = cuentas;
    }

    public static String getFechaCorte() {
        return fechaCorte;
    }

    public static void setFechaCorte(String fechaCorte) {
        Registro.fechaCorte = fechaCorte;
    }

    public static String getNombrePlan() {
        return nombrePlan;
    }

    public static void setNombrePlan(String nombrePlan) {
        Registro.nombrePlan = nombrePlan;
    }

    public static String getDataTotal() {
        return dataTotal;
    }

    public static String getSms() {
        return sms;
    }

    public static String getSmsTotal() {
        return smsTotal;
    }

    public static String getMinutos() {
        return minutos;
    }

    public static String getMinutosTotales() {
        return minutosTotales;
    }

    public static void setDataTotal(String dataTotal) {
        Registro.dataTotal = dataTotal;
    }

    public static void setSms(String sms) {
        Registro.sms = sms;
    }

    public static void setSmsTotal(String smsTotal) {
        Registro.smsTotal = smsTotal;
    }

    public static void setMinutos(String minutos) {
        Registro.minutos = minutos;
    }

    public static void setMinutosTotales(String minutosTotales) {
        Registro.minutosTotales = minutosTotales;
    }

    public static String getCuentaPagadora() {
        return cuentaPagadora;
    }

    public static void setCuentaPagadora(String cuentaPagadora) {
        Registro.cuentaPagadora = cuentaPagadora;
    }

    public static String getCuentaUso() {
        return cuentaUso;
    }

    public static void setCuentaUso(String cuentaUso) {
        Registro.cuentaUso = cuentaUso;
    }

    public static String getPuntosClub() {
        return puntosClub;
    }

    public static void setPuntosClub(String puntosClub) {
        Registro.puntosClub = puntosClub;
    }

    public static ArrayList<String> getSubscriberId() {
        return subscriberId;
    }

    /**
     * This stores the given list itself, so later changes the caller makes to it also appear here.
     */
    public static void setSubscriberId(ArrayList<String> subscriberId) {
        Registro.subscriberId = subscriberId;
    }

    public static ArrayList<Plan> getPlan() {
        return plan;
    }

    public static void setPlan(ArrayList<Plan> plan) {
        Registro.plan = plan;
    }

    public static Boolean getActivo() {
        return activo;
    }

    public static void setActivo(Boolean activo) {
        Registro.activo = activo;
    }

    public static  String getTipoCuenta() {
        return tipoCuenta;
    }

    public static void setTipoCuenta(String tipoCuenta) {
        Registro.tipoCuenta = tipoCuenta;
    }

    public static String getProductLine() {
        return productLine;
    }

    public static void setProductLine(String productLine) {
        Registro.productLine = productLine;
    }

    public static Recepcion getRecepcion() {
        return recepcion;
    }

    public static void setRecepcion(Recepcion recepcion) {
        Registro.recepcion = recepcion;
    }

    public static ConsultaFragment.InitServicesTask getInitServices(){
        return initServices;
    }

    /**
     * This returns the boxed flag, which is null only if setInFragment was passed null.
     */
    public static Boolean getInFragment(){
        return inFragment;
    }

    public static void setInFragment(Boolean frag) {
        Registro.inFragment = frag;
    }

    public static String getCustomerName() {
        return customerName;
    }

    public static void setCustomerName(String customerName) {
        Registro.customerName = customerName;
    }

    public static ConsultaOtrasCuentasFragment.InitServicesOtrasCtasTask getInitServices_otrasCtas() {
        return initServices_otrasCtas;
    }

    public static void setInitServices_otrasCtas(ConsultaOtrasCuentasFragment.InitServicesOtrasCtasTask initServices_otrasCtas) {
        Registro.initServices_otrasCtas = initServices_otrasCtas;
    }
}
