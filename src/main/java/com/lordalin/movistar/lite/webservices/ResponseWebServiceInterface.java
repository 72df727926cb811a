/*
 * Two callbacks with an untyped argument; Recepcion passes its answer text to obtuvoCorrectamente.
 */
package com.lordalin.movistar.lite.webservices;

/**
 * Callback of a web-service call: the answer, or the failure.
 */
public interface ResponseWebServiceInterface {

    void obtuvoCorrectamente(Object objeto);

    void noObtuvoCorrectamente(Object objeto);
}
