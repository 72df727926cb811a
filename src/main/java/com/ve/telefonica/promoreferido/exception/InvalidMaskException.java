/*
 * Checked exception that unMaskEM throws when the masked string is null or shorter than 11
 * characters, before any decoding is attempted.
 */
package com.ve.telefonica.promoreferido.exception;

/**
 * Proposito General:
 * Excepcion lanzada cuando el numero enmascarado tiene una longitud menor de
 * 11 digitos o es null.
 *
 */
public class InvalidMaskException extends Exception {

	
    public InvalidMaskException() {
        super();
    }
    public InvalidMaskException(String msg) {
        super(msg);
    }

    public InvalidMaskException(Throwable error) {
        super(error);
    }

    public InvalidMaskException(String msg, Throwable error) {
        super(msg, error);
    }
}
