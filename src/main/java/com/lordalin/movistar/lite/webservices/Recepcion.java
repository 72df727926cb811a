/*
 * Runs one HTTP call to gateway_url. The main thread captures the address and ParametrosWS's body,
 * the background thread sends the body as UTF-8 JSON and reads the whole answer, and the main
 * thread then publishes the result.
 */
package com.lordalin.movistar.lite.webservices;

import android.os.AsyncTask;

import com.lordalin.movistar.lite.HomeActivity;
import com.lordalin.movistar.lite.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends ParametrosWS's body to the gateway with the method given to execute, keeps the answer
 * ("Error" when none comes) in ParametrosWS and then calls the interface back on the main thread.
 */
public class Recepcion extends AsyncTask<String, Void, String> {

    private final HomeActivity activity;
    private final ResponseWebServiceInterface interfaz;
    private String url;
    private String body;

    public Recepcion(HomeActivity activity, ResponseWebServiceInterface interfaz) {
        this.activity = activity;
        this.interfaz = interfaz;
    }

    @Override
    protected void onPreExecute() {
        // Read on the main thread before the background work starts, so setObjeto must be called
        // before execute, and a later change does not affect this call.
        url = activity.getString(R.string.gateway_url);
        body = ParametrosWS.getObjeto();
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            // params[0] is the HTTP method, so execute needs at least one argument.
            con.setRequestMethod(params[0]);
            con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            con.setConnectTimeout(10000);
            // Allows 10 s to connect and 30 s to read; running out of either ends in the catch.
            con.setReadTimeout(30000);
            con.setDoOutput(true);
            OutputStream out = con.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // For an HTTP error status getInputStream throws, so such answers also become Error.
            InputStream in = con.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            // Copies 4096 bytes at a time until read returns -1 at the end of the stream.
            for (int n; (n = in.read(chunk)) != -1; ) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            con.disconnect();
            return buffer.toString("UTF-8");
        } catch (Exception e) {
            return "Error";
        }
    }

    @Override
    protected void onPostExecute(String respuesta) {
        // Stored before the callback runs so the callback can read it from ParametrosWS; Error
        // goes through the same path.
        ParametrosWS.setRespuesta(respuesta);
        interfaz.obtuvoCorrectamente(respuesta);
    }
}
