/*
 * Static holders, both empty at start. A caller sets objeto before starting Recepcion, which reads
 * it in onPreExecute and writes respuesta on completion; because every call shares them, they suit
 * one call at a time.
 */
package com.lordalin.movistar.lite.webservices;

/**
 * The body of the next request and the text of the last answer, shared by every call.
 */
public class ParametrosWS {

    private static String objeto = "";
    private static String respuesta = "";

    public static String getObjeto() {
        return objeto;
    }

    public static void setObjeto(String objeto) {
        ParametrosWS.objeto = objeto;
    }

    public static String getRespuesta() {
        return respuesta;
    }

    public static void setRespuesta(String respuesta) {
        ParametrosWS.respuesta = respuesta;
    }
}
