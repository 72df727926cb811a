/*
 * Walks a token through its life against GatewayServer inside a Robolectric HomeActivity:
 * LoginController issues it by IP, QueryController uses it, LoginController disables it, and the
 * same query is then refused. Each request goes through call, which installs a new Recepcion, runs
 * the request, waits for the answer counter to rise and parses ParametrosWS.getRespuesta. The
 * Recepcion has to be registered before the request runs, and each answer has to be read before
 * the next call starts. Codes are read from functionalMessage.code, so success and refusal are
 * told apart by that field alone.
 */
package com.lordalin.movistar.lite.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lordalin.movistar.lite.HomeActivity;
import com.lordalin.movistar.lite.Session;
import com.lordalin.movistar.lite.commons.Registro;
import com.lordalin.movistar.lite.webservices.ParametrosWS;
import com.lordalin.movistar.lite.webservices.Recepcion;
import com.lordalin.movistar.lite.webservices.ResponseWebServiceInterface;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import carrier.GatewayServer;

@RunWith(RobolectricTestRunner.class)
public class LoginControllerTest {

    /**
     * Set by the test before the first call, because call passes it to every Recepcion it builds.
     */
    private HomeActivity activity;
    /**
     * Counts only obtuvoCorrectamente callbacks across the whole test; call compares against a
     * snapshot so that an earlier answer cannot end the wait for a later one.
     */
    private int answers;

    /**
     * JUnit runs this after every test, including failed ones, so GatewayServer.stop is always
     * reached.
     */
    @After
    public void stopGateway() {
        GatewayServer.stop();
    }

    /** Registers a fresh Recepcion, as the screens do before each call, and returns the answer's JSON. */
    private JSONObject call(Runnable request) throws Exception {
        final int before = answers;
        Registro.setRecepcion(new Recepcion(activity, new ResponseWebServiceInterface() {
            @Override
            public void obtuvoCorrectamente(Object objeto) {
                answers++;
            }

            @Override
            public void noObtuvoCorrectamente(Object objeto) {
            }
        }));
        request.run();
        // Only the success callback raises answers, so a request that ends in
        // noObtuvoCorrectamente would leave this condition false.
        Session.await(() -> answers > before);
        return new JSONObject(ParametrosWS.getRespuesta());
    }

    private static String code(JSONObject answer) throws Exception {
        return answer.getJSONObject("functionalMessage").getString("code");
    }

    @Test
    public void tokenByIpWorksUntilItIsDisabled() throws Exception {
        Session.reset();
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // Each controller call goes through uncheck, because a Runnable lambda cannot throw the
        // checked exceptions those methods declare.
        JSONObject issued = call(() -> uncheck(() -> LoginController.GenerateTokenByIP("141234567", "12345678", activity)));
        assertEquals("000000", code(issued));
        // The token from the first answer is reused unchanged by the query and by DisableToken;
        // being final lets the lambdas capture it.
        final String token = issued.getJSONObject("authorizationInfo").getString("token");
        assertFalse(token.isEmpty());
        JSONObject query = call(() -> uncheck(() -> QueryController.FindFinancialAccountInfoById("141234567", token, "141234567", activity)));
        assertEquals("000000", code(query));
        assertEquals("85.40", query.getJSONObject("financialSummary").getString("availableBalanceAmount"));

        assertEquals("000000", code(call(() -> uncheck(() -> LoginController.DisableToken("141234567", token, activity)))));
        // This refusal still counts as an answer in call, so it arrives through
        // obtuvoCorrectamente even though its code is not "000000".
        JSONObject refused = call(() -> uncheck(() -> QueryController.FindFinancialAccountInfoById("141234567", token, "141234567", activity)));
        assertEquals("LCL-001-EXT-F002", code(refused));
    }

    /**
     * Lets a method with a return value and checked exceptions be written as a lambda; uncheck
     * ignores the returned value.
     */
    interface Call {
        Object run() throws Exception;
    }

    private static void uncheck(Call call) {
        try {
            call.run();
        } catch (Exception e) {
            // The checked exception becomes the cause of a RuntimeException, so it leaves
            // request.run and fails the test with its original trace.
            throw new RuntimeException(e);
        }
    }
}
