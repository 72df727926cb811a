/*
 * Tests that Recepcion posts the JSON held in ParametrosWS and hands the answer to a
 * ResponseWebServiceInterface on the main thread, once against GatewayServer and once with nothing
 * listening, where the answer is the string "Error". Answers captures the result and its thread,
 * waitFor polls while idling the main looper, and stopGateway closes the server after each test.
 */
package com.lordalin.movistar.lite.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lordalin.movistar.lite.HomeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import carrier.GatewayServer;

@RunWith(RobolectricTestRunner.class)
public class RecepcionTest {

    /** Records the answers handed to the interface and the thread they came on. */
    static class Answers implements ResponseWebServiceInterface {
        /**
         * Written on the callback's thread and read by the test thread; waitFor polls answer until
         * it is non-null.
         */
        Object answer;
        Thread thread;

        @Override
        public void obtuvoCorrectamente(Object objeto) {
            answer = objeto;
            thread = Thread.currentThread();
        }

        /**
         * Failures are not recorded, so a call here leaves answer null and waitFor runs to its
         * limit before the assertions fail.
         */
        @Override
        public void noObtuvoCorrectamente(Object objeto) {
        }
    }

    @After
    public void stopGateway() {
        // Stopping after every test frees the gateway address for the next start; stop does
        // nothing when no server was started, as in the error test.
        GatewayServer.stop();
    }

    private static void waitFor(Answers answers) throws InterruptedException {
        // Up to 200 rounds of 50 ms, about ten seconds; each round idles the main looper so an
        // answer posted there is delivered. It returns silently on time-out and leaves the failure
        // to the assertions.
        for (int i = 0; i < 200 && answers.answer == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Builds a GenerateTokenByIP request; GatewayServer answers it with a token when
     * documentNumber matches a customer in its data.
     */
    private static String tokenRequest(String document) {
        return "{\"channel\":\"externalapps\",\"domain\":\"authentication\",\"serviceName\":\"GenerateTokenByIP\","
                + "\"payload\":{\"audit\":{\"userId\":\"141234567\"},"
                + "\"customer\":{\"documentType\":\"\",\"documentNumber\":\"" + document + "\"}}}";
    }

    @Test
    public void postsTheBodyAndHandsTheAnswerOnTheMainThreadAfterExecute() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GatewayServer.start(activity);
        Answers answers = new Answers();

        ParametrosWS.setObjeto(tokenRequest("12345678"));
        new Recepcion(activity, answers).execute("POST");
        // The stored body is replaced right after execute; the assertions below still expect the
        // successful token for the first document.
        ParametrosWS.setObjeto(tokenRequest("00000000"));
        // Nothing is handed over during execute itself: the answer arrives only once waitFor idles
        // the main looper.
        assertEquals(null, answers.answer);

        waitFor(answers);
        assertSame(Looper.getMainLooper().getThread(), answers.thread);
        // The object handed to the interface equals the response Recepcion stores in ParametrosWS.
        assertEquals(ParametrosWS.getRespuesta(), answers.answer);
        JSONObject answer = new JSONObject(ParametrosWS.getRespuesta());
        assertEquals("000000", answer.getJSONObject("functionalMessage").getString("code"));
        assertFalse(answer.getJSONObject("authorizationInfo").getString("token").isEmpty());
    }

    @Test
    public void answersErrorWhenNothingListens() throws Exception {
        // No server is started in this test, so the request finds nothing listening.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Answers answers = new Answers();

        ParametrosWS.setObjeto(tokenRequest("12345678"));
        new Recepcion(activity, answers).execute("POST");

        waitFor(answers);
        // On failure Recepcion still calls obtuvoCorrectamente, with "Error", and stores the same
        // string as the response.
        assertEquals("Error", answers.answer);
        assertEquals("Error", ParametrosWS.getRespuesta());
        assertTrue(answers.thread == Looper.getMainLooper().getThread());
    }
}
