/*
 * Turns an 11-digit mobile number starting with 0414 or 0424 into a masked string and back. maskEM
 * drops the leading 0, swaps adjacent digit pairs with shift, appends a hash of today's date from
 * getCurrentHash, and maps every digit through codeChr with encodeEM. unMaskEM runs decodeEM,
 * splits off the hash, checks it against today's, and applies shift again. A mask therefore only
 * unmasks on the calendar day it was made.
 */
package com.ve.telefonica.promoreferido;

import com.ve.telefonica.promoreferido.exception.InvalidHashException;
import com.ve.telefonica.promoreferido.exception.InvalidMaskException;
import com.ve.telefonica.promoreferido.exception.InvalidPhoneException;
import com.ve.telefonica.promoreferido.exception.MaskGeneralException;

import java.util.Calendar;

/**
 * Proposito General: 
 * valida y enmascara un numero telefonico movil (0414 o 0424); la mascara
 * incluye un hash que depende de la fecha actual.
 *
 */

public class Validator
{
	/**
	 * Digit d encodes to codeChr[d]; decodeEM recovers d with indexOf, so every entry must be
	 * distinct.
	 */
	private static final char[] codeChr = new char[]{'.','$','F','7','@','Z','Q','T','8','M'};
	
	public static String maskEM(String numTelf) throws InvalidPhoneException,MaskGeneralException
	{
		if ( numTelf == null || (numTelf.length() != 11) || !( numTelf.startsWith("0414") || numTelf.startsWith("0424") ))
			throw new InvalidPhoneException();
		try
		{
			// Only digits get past this parse, because the 04 prefix already rules out a leading
			// sign.
			Long.parseLong(numTelf);
		}
		catch(NumberFormatException nfe)
		{
			throw new InvalidPhoneException(nfe);
		}
		
		try
		{	
			String aux = numTelf.substring(1);
			aux =  shift(aux);
			String hashId = getCurrentHash();
			StringBuffer sb = new StringBuffer(aux);
			sb.append(hashId);
			aux = encodeEM(sb.toString());
			return aux;
		}
		catch(Throwable t)
		{
			throw new MaskGeneralException(t);
		}		
		
	}
	
	
	public static String unMaskEM( String maskNumTelf ) throws InvalidMaskException,InvalidHashException,MaskGeneralException 
	{
		if ( maskNumTelf == null || (maskNumTelf.length() < 11)  )
			throw new InvalidMaskException();
		try
		{
			String nT = decodeEM(maskNumTelf);
			String currHash = getCurrentHash();
			// The first 10 decoded characters are the swapped number; the rest is the hash, whose
			// length can vary with the date.
			String nTwH = nT.substring(0,10);
			String hash = nT.substring(10);
			if ( !hash.equals(currHash) )
				throw new InvalidHashException();
			nT = "0"+shift(nTwH);
			return nT;
		}
		catch(InvalidHashException ihe)
		{
			// Rethrown unwrapped so callers can tell a stale mask from a malformed one.
			throw ihe;
		}
		catch(Throwable t)
		{
			throw new MaskGeneralException(t);
		}
		
	}
	
	// Intercambia cada par de digitos adyacentes de los 10 primeros
	private static String shift(String orig)
	{
		char[] c = orig.toCharArray();
		char[] c2 = new char[10];
		
		// Shift is its own inverse: 4141234567 becomes 1414325476, and shifting that gives
		// 4141234567 again.
		for( int i=0;i<10;i++)
			if (i%2==0)
				c2[i+1]= c[i];
			else
				c2[i-1]= c[i];
		return new String(c2);
	}

	// Hash del dia: suma de cada digito de (anio + mes + dia + 1) elevado a su posicion
	private static String getCurrentHash()
	{
		Calendar now = Calendar.getInstance();
		int year  = now.get(Calendar.YEAR);
		int month = now.get(Calendar.MONTH);
		// MONTH is zero-based. For year 2024, month 0 and day 5, the sum is 2030, its digits
		// 2,0,3,0 give 1+0+9+0, and the hash is 10.
		int day =  now.get(Calendar.DAY_OF_MONTH)+1;		
		int sum = year + month + day;
		String aux = new Integer(sum).toString();
		char[] sumDigits = aux.toCharArray();
		int hash = 0;
		for( int i =0;i<sumDigits.length;i++)
		{
			hash += Math.pow(Character.getNumericValue(sumDigits[i]),i);			
		}
		return new Integer(hash).toString();	
	}
	
	private static String encodeEM(String orig)
	{
		char[] c = orig.toCharArray();
		for(int i=0; i<c.length;i++)
		{
			c[i]= codeChr[Character.getNumericValue(c[i])];
		}
		return new String(c);
	}
	
	private static String decodeEM(String orig)
	{
		char[] c = orig.toCharArray();
		String ind = new String(codeChr);
		for(int i=0; i<c.length;i++)
		{
			// A character not in codeChr gives indexOf -1, and the first character of that is '-'.
			c[i]= new Integer(ind.indexOf(c[i])).toString().charAt(0);
		}
		return new String(c);		
	}

	

}
