/*
 * Builds JSON request bodies for account and services queries and sends each one the same way. It
 * fills ParametrosWS through setObjeto, calls execute("POST") on Registro.getRecepcion() and
 * returns ParametrosWS.getRespuesta(). Every query carries the caller's token under
 * authorizationInfo. The first query looks accounts up by document; the other three take an
 * account number.
 */
package com.lordalin.movistar.lite.controllers;

import android.app.Activity;

import com.lordalin.movistar.lite.commons.Registro;
import com.lordalin.movistar.lite.webservices.ParametrosWS;
import com.lordalin.movistar.lite.webservices.ResponseWebServiceInterface;

import org.json.JSONException;

/**
 * Clase de consultas de cuentas y servicios.
 */

public class QueryController {
    public static ResponseWebServiceInterface interfaz;

    public QueryController() {

    }

    /**
     * Lists the customer's accounts for the configured document type and numDocumento. Here
     * documentType and documentNumber sit directly under payload, not inside a customer object,
     * and operationId is quoted, so it is sent as the string "156".
     */
    public static String FindCustomerAccountsListByDocId(String userId, String numDocumento, String token, Activity activity) throws JSONException {
        // Every value spliced in (userId, token, numDocumento) is concatenated verbatim into a
        // JSON string literal, so it must not contain quotes or backslashes. operationDate is
        // quoted as well, e.g. "1500000000000".
        String Parametros = "{\n" +
                "    \"channel\": \""+ Registro.getChannel() +"\",\n" +
                "    \"domain\": \"account\",\n" +
                "    \"serviceName\": \"FindCustomerAccountsListByDocId\",\n" +
                "    \"payload\": {\n" +
                "        \"audit\": {\n" +
                "            \"sessionId\": \"\",\n" +
                "            \"operationId\": \"156\",\n" +
                "            \"userId\": \""+userId+"\",\n" +
                "            \"applicationId\": \""+ Registro.getApplicationId() +"\",\n" +
                "            \"operationDate\": \""+System.currentTimeMillis()+"\",\n" +
                "            \"nodeName\": \"10.10.10.10\"\n" +
                "        },\n" +
                "        \"authorizationInfo\":{\n" +
                "           \"token\" : \""+token+"\"\n" +
                "        },\n" +
                "        \"documentType\": \"" + Registro.getDocumentType() + "\",\n" +
                "        \"documentNumber\" : \"" + numDocumento + "\"\n" +
                "    }\n" +
                "}";
        // Order matters: the body must be in ParametrosWS before execute runs. The returned string
        // is whatever getRespuesta holds once execute has returned.
        ParametrosWS.setObjeto(Parametros);
        Registro.getRecepcion().execute("POST");
        return ParametrosWS.getRespuesta();
    }

    /**
     * Fetches financial information for one account number. Unlike the other queries, it sends
     * sessionId as "0" instead of an empty string.
     */
    public static String FindFinancialAccountInfoById(String userId, String token, String numCuenta, Activity activity) throws JSONException {
        // accountNumber is the last member of payload, after authorizationInfo, so it carries no
        // trailing comma.
        String Parametros = "{\n" +
                "    \"channel\": \""+ Registro.getChannel() +"\",\n" +
                "    \"domain\": \"account\",\n" +
                "    \"serviceName\": \"FindFinancialAccountInfoById\",\n" +
                "    \"payload\": {\n" +
                "        \"audit\": {\n" +
                "            \"sessionId\": \"0\",\n" +
                "            \"operationId\": \"157\",\n" +
                "            \"userId\": \""+userId+"\",\n" +
                "            \"applicationId\": \"" + Registro.getApplicationId() + "\",\n" +
                "            \"operationDate\": \"" + System.currentTimeMillis() + "\",\n" +
                "            \"nodeName\": \"10.10.10.10\"\n" +
                "        },\n" +
                "        \"authorizationInfo\":{\n" +
                "           \"token\" : \""+token+"\"\n" +
                "        },\n" +
                "           \"accountNumber\" : \"" + numCuenta + "\"\n"+
                "    }\n" +
                "}";
        ParametrosWS.setObjeto(Parametros);
        Registro.getRecepcion().execute("POST");
        return ParametrosWS.getRespuesta();
    }

    /**
     * Fetches the product offers of one customer account in the services domain.
     */
    public static String FindProductOfferByCustomerAccount(String userId, String token, String numCuenta, Activity activity) throws JSONException {
        // Here accountNumber comes before authorizationInfo, so its line ends with a comma. Moving
        // it to the end of payload would mean dropping that comma and adding one after the
        // authorizationInfo object.
        String Parametros = "{\n" +
                "    \"channel\": \""+ Registro.getChannel() +"\",\n" +
                "    \"domain\": \"services\",\n" +
                "    \"serviceName\": \"FindProductOfferByCustomerAccount\",\n" +
                "    \"payload\": {\n" +
                "        \"audit\": {\n" +
                "            \"sessionId\": \"\",\n" +
                "            \"operationId\": \"158\",\n" +
                "            \"userId\": \""+userId+"\",\n" +
                "            \"applicationId\": \""+ Registro.getApplicationId() +"\",\n" +
                "            \"operationDate\": \""+System.currentTimeMillis()+"\",\n" +
                "            \"nodeName\": \"1\"\n" +
                "        },\n" +
                "           \"accountNumber\" : \"" + numCuenta + "\",\n"+
                "        \"authorizationInfo\":{\n" +
                "           \"token\" : \""+token+"\"\n" +
                "        }\n" +
                "    }\n" +
                "}";
        ParametrosWS.setObjeto(Parametros);
        Registro.getRecepcion().execute("POST");
        return ParametrosWS.getRespuesta();
    }

    /**
     * Fetches the loyalty balance of one account; the body matches
     * FindProductOfferByCustomerAccount except for serviceName and operationId "159".
     */
    public static String FindLoyaltyBalanceByCustomerAccount(String userId, String token, String numCuenta, Activity activity) throws JSONException {
        String Parametros = "{\n" +
                "    \"channel\": \""+ Registro.getChannel() +"\",\n" +
                "    \"domain\": \"services\",\n" +
                "    \"serviceName\": \"FindLoyaltyBalanceByCustomerAccount\",\n" +
                "    \"payload\": {\n" +
                "        \"audit\": {\n" +
                "            \"sessionId\": \"\",\n" +
                "            \"operationId\": \"159\",\n" +
                "            \"userId\": \""+userId+"\",\n" +
                "            \"applicationId\": \""+ Registro.getApplicationId() +"\",\n" +
                "            \"operationDate\": \""+System.currentTimeMillis()+"\",\n" +
                "            \"nodeName\": \"1\"\n" +
                "        },\n" +
                "           \"accountNumber\" : \"" + numCuenta + "\",\n"+
                "        \"authorizationInfo\":{\n" +
                "           \"token\" : \""+token+"\"\n" +
                "        }\n" +
                "    }\n" +
                "}";
        ParametrosWS.setObjeto(Parametros);
        Registro.getRecepcion().execute("POST");
        return ParametrosWS.getRespuesta();
    }
}
