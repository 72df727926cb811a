/*
 * Callback that passes the text of a received message to the implementer.
 */
package com.lordalin.movistar.lite;

public interface InterfazSmsListener {

    public void messageReceived(String messageText);
}
