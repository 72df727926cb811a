/*
 * Checked exception that maskEM throws when the number is null, not 11 characters long, lacks the
 * 0414 or 0424 prefix, or fails Long.parseLong; that parse failure is kept as the cause.
 */
package com.ve.telefonica.promoreferido.exception;

/**
 * Proposito General: 
 * Excepcion lanzada cuando el numero ingresado
 * no comienza por 0414 o 0424, tiene mas o menos de 11 digitos,
 * no es numerico o es null.
 *
 */
public class InvalidPhoneException extends Exception
{
    public InvalidPhoneException() {
        super();
    }
    public InvalidPhoneException(String msg) {
        super(msg);
    }

    public InvalidPhoneException(Throwable error) {
        super(error);
    }

    public InvalidPhoneException(String msg, Throwable error) {
        super(msg, error);
    }
}
