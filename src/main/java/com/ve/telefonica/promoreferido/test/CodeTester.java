/*
 * Command-line driver for Validator that takes a string and an operation, then prints either the
 * masked or unmasked result or a message naming the exception caught.
 */
package com.ve.telefonica.promoreferido.test;

import com.ve.telefonica.promoreferido.Validator;
import com.ve.telefonica.promoreferido.exception.InvalidHashException;
import com.ve.telefonica.promoreferido.exception.InvalidMaskException;
import com.ve.telefonica.promoreferido.exception.InvalidPhoneException;
import com.ve.telefonica.promoreferido.exception.MaskGeneralException;

public class CodeTester 
{
	public static void main( String[] args)
	{
		// Any argument count other than two prints the usage line and nothing else.
		if (args.length !=2)
			System.out.println("Uso: java com.ve.telefonica.promoreferido.test.CodeTester <cadena> <code|decode>");
		else
		{
			String cadena = args[0];
			String op = args[1];
			// The code operation masks a plain number. Decode unmasks it and only succeeds on the
			// day the mask was made, because the hash is built from the date.
			if (op.equals("code"))
			{
				try
				{
					String cadenaMask = Validator.maskEM(cadena);
					System.out.println(cadenaMask);
				}
				catch( InvalidPhoneException ip)
				{
					System.out.println("Error en el formato del telefono: "+ip);
				}
				catch( MaskGeneralException mge)
				{
					System.out.println("Error procesando el proceso de enmascaramiento: "+mge);
				}
			}	
			else if ( op.equals("decode"))
			{
				try
				{
					String cadenaNum = Validator.unMaskEM(cadena);
					System.out.println(cadenaNum);
				}
				catch( InvalidMaskException ime)
				{
					System.out.println("Mascara invalida: "+cadena+" error: "+ime);
				}
				catch( InvalidHashException ihe)
				{
					System.out.println("Hash no valido: "+ihe);
				}
				catch( MaskGeneralException mge)
				{
					System.out.println("Error general: "+mge);
				}
			}
			else
			{
				// Operation names are matched case-sensitively with equals.
				System.out.println("Operacion no valida: "+op);
			}
		}
	}
}
