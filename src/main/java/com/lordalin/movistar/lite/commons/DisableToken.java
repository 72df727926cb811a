/*
 * Runs the OTP-based token activation for the current user. execute() only installs this object as
 * LoginController.interfaz on the worker thread. onPostExecute then makes the first
 * obtuvoCorrectamente call, which requests an OTP. Every later step reads the last web-service
 * reply from ParametrosWS instead of its topic argument, and the outcome is stored in Registro's
 * token and activo fields.
 */
package com.lordalin.movistar.lite.commons;

import android.os.AsyncTask;
import android.widget.Toast;

import com.lordalin.movistar.lite.HomeActivity;
import com.lordalin.movistar.lite.InterfazSmsListener;
import com.lordalin.movistar.lite.controllers.LoginController;
import com.lordalin.movistar.lite.dominio.Usuario;
import com.lordalin.movistar.lite.utils.SMSReceiver;
import com.lordalin.movistar.lite.webservices.ParametrosWS;
import com.lordalin.movistar.lite.webservices.Recepcion;
import com.lordalin.movistar.lite.webservices.ResponseWebServiceInterface;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Step machine driven by web-service callbacks. caso 0 checks for an "Error" reply, 1 requests an
 * OTP, 2 waits for the OTP SMS and asks for a token, and 3 stores the token. caso advances only
 * when a step succeeds. It starts at 1: once the task has registered itself, the OTP is requested.
 */
public class DisableToken extends AsyncTask<String, String, String> implements ResponseWebServiceInterface {

    /**
     * Holds the current step. It is set to 2 after the OTP request is sent and to 3 once the SMS
     * listener is bound. Failures leave it unchanged, so the same step runs again on the next
     * callback.
     */
    Integer caso = 1;
    private HomeActivity parentActivity;

    public DisableToken(HomeActivity parentActivity) {
        this.parentActivity = parentActivity;
    }
    public static final String OTP_REGEX = "[0-9]{1,9}";

    @Override
    protected String doInBackground(String... params) {
        // This is set before onPostExecute, so the Recepcion objects built in the steps below
        // receive this object as their callback.
        LoginController.interfaz = this;
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        // s is always null here, which does no harm because no step reads topic.
        obtuvoCorrectamente(s);
    }

    @Override
    public void obtuvoCorrectamente(Object topic) {
        if (caso == 0) {
            if (ParametrosWS.getRespuesta().equals("Error")) {
                showToast("Cant connect - no hay respuesta");
            }
        }
        //Manda a traer el OTP
        else if (caso == 1) {
            try {
                Registro.setRecepcion(new Recepcion(parentActivity,LoginController.interfaz));
                // If generateOTP throws JSONException, caso stays 1, and the next
                // obtuvoCorrectamente call requests the OTP again.
                LoginController.generateOTP(Usuario.get_cellphone(),Usuario.get_cedula(),parentActivity);
                caso = 2;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //Revisa si el OTP se mando correctamente
        else if (caso == 2) {
            // This is a one-element array because the anonymous listener below must write the
            // code, and it can only capture effectively final locals.
            final String[] otp = {""};
            try {
                JSONObject mensajeTemp = new JSONObject(ParametrosWS.getRespuesta())
                        .getJSONObject("functionalMessage");
                // Only the code "000000" counts as success; any other code leaves caso at 2.
                if (mensajeTemp.getString("code").equals("000000") ) {
                    SMSReceiver.bindListener(new InterfazSmsListener() {
                        @Override
                        public void messageReceived(String messageText) {
                            // The quantifier caps a match at nine digits, so a run like
                            // "123456789012" yields "123456789".
                            final Pattern pattern = Pattern.compile(OTP_REGEX);
                            final Matcher matcher = pattern.matcher(messageText);
                            // The first digit run is the code. For example, "Code 1234 valid 5
                            // min" gives "1234". With no digits, otp stays "".
                            if (matcher.find()) {
                                otp[0] = matcher.group();
                            }
                            try {
                                Registro.setRecepcion(new Recepcion(parentActivity, LoginController.interfaz));
                                // The token request is sent even when otp is still empty because
                                // the SMS had no digits.
                                LoginController.GenerateTokenByOTP(Usuario.get_cellphone(), Usuario.get_cedula(), otp[0], parentActivity);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // caso is set as soon as the listener is bound, before the SMS arrives, so the
                    // reply to the token request is handled by step 3.
                    caso = 3;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //Ya lo genero el OTP
        else if (caso==3) {
            try {
                JSONObject mensaje = new JSONObject(ParametrosWS.getRespuesta());
                JSONObject mensajeTemp = mensaje.getJSONObject("functionalMessage");
                if (mensajeTemp.getString("code").equals("000000")) {
                    JSONObject authorizationInfo = mensaje.getJSONObject("authorizationInfo");

                    // activo becomes true only together with storing a token taken from a "000000"
                    // reply.
                    Registro.setToken(authorizationInfo.getString("token"));
                    Registro.setActivo(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Failure callbacks do nothing, so caso stays where it was.
     */
    @Override
    public void noObtuvoCorrectamente(Object topic) {

    }

    public void showToast(final String toast)
    {
        // parentActivity serves as the toast's context, so the toast appears over HomeActivity.
        Toast.makeText(parentActivity, toast, Toast.LENGTH_LONG).show();
    }
}
