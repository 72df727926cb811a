/*
 * Checked exception that Validator uses to wrap any other Throwable raised while masking or
 * unmasking, keeping the original as its cause through the Throwable constructor.
 */
package com.ve.telefonica.promoreferido.exception;

/**
 * Proposito General:
 * Excepcion lanzada para los otros escenarios que no son contemplados 
 * en el alcance de validacion
 * 
 *
 */
public class MaskGeneralException extends Exception {
	public MaskGeneralException(String s,Throwable t)
	{
		super(s,t);
	}

	public MaskGeneralException()
	{
		super();
	}
	
	public MaskGeneralException(String s)
	{
		super(s);
	}
	
	public MaskGeneralException(Throwable t)
	{
		super(t);
	}

}
