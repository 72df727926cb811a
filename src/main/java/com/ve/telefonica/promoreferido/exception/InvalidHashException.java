/*
 * Checked exception that unMaskEM in Validator throws when the hash decoded from a mask differs
 * from the one computed for the current date; Validator passes it on unwrapped.
 */
package com.ve.telefonica.promoreferido.exception;

/**
 * Proposito General:
 * Excepcion lanzada cuando el hash usado para desenmascarar el numero no
 * corresponde al de la fecha actual.
 * 
 *
 */
public class InvalidHashException extends Exception{
	public InvalidHashException() {
        super();
    }
    public InvalidHashException(String msg) {
        super(msg);
    }

    public InvalidHashException(Throwable error) {
        super(error);
    }

    public InvalidHashException(String msg, Throwable error) {
        super(msg, error);
    }
}
