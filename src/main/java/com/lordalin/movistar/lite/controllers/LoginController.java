/*
 * Builds JSON request bodies for the authentication service calls (GenerateOTP,
 * GenerateTokenByOTP, GenerateTokenByIP, DisableToken) and sends each one through a shared sender.
 * Every method follows the same steps. It concatenates the JSON text from its arguments plus the
 * channel, application id and document type read from Registro. It stores that text with
 * ParametrosWS.setObjeto, calls execute("POST") on Registro.getRecepcion() and returns
 * ParametrosWS.getRespuesta(). The body reaches the sender only through that static ParametrosWS
 * slot, so the set must come before execute.
 */
package com.lordalin.movistar.lite.controllers;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import com.lordalin.movistar.lite.commons.Registro;
import com.lordalin.movistar.lite.webservices.ParametrosWS;
import com.lordalin.movistar.lite.webservices.ResponseWebServiceInterface;

import org.json.JSONException;

/**
 * Clase seguridad de acceso a la aplicación.
 */

public class LoginController extends AppCompatActivity {
    public static final String PREFS_NAME = "MyPrefsFile";
    public static ResponseWebServiceInterface interfaz;

    public LoginController() {

    }

    /**
     * Asks the authentication domain for a one-time password for the customer with the configured
     * document type and numDocumento. The returned string is what ParametrosWS holds once
     * execute("POST") has returned.
     */
    public static String generateOTP(String userId, String numDocumento, Activity activity) throws JSONException {
        // userId and numDocumento are concatenated verbatim inside JSON string literals, so they
        // must not contain quotes or backslashes. operationDate is quoted here and is sent as a
        // string, e.g. "1500000000000". applicationId is left unquoted, so it must be valid JSON
        // on its own, such as a number.
        String Params = "{\n" +
                "    \"channel\": \""+ Registro.getChannel() +"\",\n" +
                "    \"domain\": \"authentication\",\n" +
                "    \"serviceName\": \"GenerateOTP\",\n" +
                "    \"payload\": {\n" +
                "        \"audit\": {\n" +
                "            \"operationId\": 112,\n" +
                "            \"userId\": \""+userId+"\",\n" +
                "            \"applicationId\": "+ Registro.getApplicationId() +",\n" +
                "            \"operationDate\": \""+System.currentTimeMillis()+"\",\n" +
                "            \"nodeName\": \"\"\n" +
                "        },\n" +
                "        \"customer\":{\n" +
                "           \"documentType\" : \""+ Registro.getDocumentType() +"\",\n" +
                "           \"documentNumber\": \""+numDocumento+"\"\n" +
                "        }\n" +
                "    }\n" +
                "}";
        // Prints the whole request body, document number included, to standard output before
        // sending it.
        System.out.println(Params);
        // The body must be stored first, since execute receives only the HTTP method.
        ParametrosWS.setObjeto(Params);
        Registro.getRecepcion().execute("POST");
        return ParametrosWS.getRespuesta();
    }

    /**
     * Requests a token by one-time password; the otp argument goes under authorizationInfo, next
     * to the same customer block that generateOTP sends.
     */
    public static String GenerateTokenByOTP(String userId, String numDocumento, String otp, Activity activity) throws JSONException {
        // Unlike generateOTP, operationDate is unquoted here and is sent as a JSON number, e.g.
        // 1500000000000. nodeName carries a fixed value rather than an empty string.
        String Params = "{\n" +
                "    \"channel\": \"" + Registro.getChannel() + "\",\n" +
                "    \"domain\": \"authentication\",\n" +
                "    \"serviceName\": \"GenerateTokenByOTP\",\n" +
                "    \"payload\": {\n" +
                "        \"audit\": {\n" +
                "            \"operationId\": 110,\n" +
                "            \"userId\": \""+userId+"\",\n" +
                "            \"applicationId\": "+ Registro.getApplicationId() +",\n" +
                "            \"operationDate\": "+System.currentTimeMillis()+",\n" +
                "            \"nodeName\": \"10.160.8.82\"\n" +
                "        },\n" +
                "        \"customer\":{\n" +
                "           \"documentType\" : \""+ Registro.getDocumentType() +"\",\n" +
                "           \"documentNumber\" : \"" + numDocumento + "\"\n"+
                "        },\n" +
                "        \"authorizationInfo\":{\n" +
                "           \"otp\" : \""+otp+"\"\n" +
                "        }\n" +
                "    }\n" +
                "}";
        ParametrosWS.setObjeto(Params);
        Registro.getRecepcion().execute("POST");
        return ParametrosWS.getRespuesta();
    }

    /**
     * Requests a token from the customer's document alone, with no one-time password or token in
     * the body.
     */
    public static String GenerateTokenByIP(String userId, String numDocumento, Activity activity) throws JSONException {
        // Both applicationId and operationDate are quoted in this body, so each is sent as a JSON
        // string even when Registro returns a number.
        String Params = "{\n" +
                "    \"channel\": \""+ Registro.getChannel() +"\",\n" +
                "    \"domain\": \"authentication\",\n" +
                "    \"serviceName\": \"GenerateTokenByIP\",\n" +
                "    \"payload\": {\n" +
                "        \"audit\": {\n" +
                "            \"operationId\": 113,\n" +
                "            \"userId\": \""+userId+"\",\n" +
                "            \"applicationId\": \"" + Registro.getApplicationId() + "\",\n" +
                "            \"operationDate\": \"" + System.currentTimeMillis() + "\",\n" +
                "            \"nodeName\": \"10.10.10.10\"\n" +
                "        },\n" +
                "        \"customer\":{\n" +
                "           \"documentType\" : \"" + Registro.getDocumentType() + "\",\n" +
                "           \"documentNumber\" : \"" + numDocumento + "\"\n"+
                "        }\n" +
                "    }\n" +
                "}";
        System.out.println(Params);
        ParametrosWS.setObjeto(Params);
        Registro.getRecepcion().execute("POST");
        return ParametrosWS.getRespuesta();
    }

    /**
     * Sends the given token to be disabled; the body carries only userId and the token, with no
     * customer block, so no document number is needed.
     */
    public static String DisableToken(String userId, String token, Activity activity) throws JSONException {
        String payload = "{\n" +
                "    \"channel\": \""+ Registro.getChannel() +"\",\n" +
                "    \"domain\": \"authentication\",\n" +
                "    \"serviceName\": \"DisableToken\",\n" +
                "    \"payload\": {\n" +
                "        \"audit\": {\n" +
                "            \"operationId\": 111,\n" +
                "            \"userId\": \""+userId+"\",\n" +
                "            \"applicationId\": "+ Registro.getApplicationId() +",\n" +
                "            \"operationDate\": "+System.currentTimeMillis()+",\n" +
                "            \"nodeName\": \"10.10.10.10\"\n" +
                "        },\n" +
                "        \"authorizationInfo\":{\n" +
                "           \"token\" : \""+token+"\"\n" +
                "        }\n" +
                "    }\n" +
                "}";
        ParametrosWS.setObjeto(payload);
        Registro.getRecepcion().execute("POST");
        return ParametrosWS.getRespuesta();
    }


}
