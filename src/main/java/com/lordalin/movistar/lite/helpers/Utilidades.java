/*
 * Static date, number and keyboard helpers. getDateTime writes "yyyy/MM/dd HH:mm:ss" in the device
 * time zone. difEntrefechas and difSeisMeses read that same layout by fixed character positions,
 * so their input must match it exactly. balanceParse reads amounts that use a comma as the decimal
 * mark and a dot for grouping.
 */
package com.lordalin.movistar.lite.helpers;

import android.app.Activity;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Utilidades {

    public  static final String ID_RECARGA_DISPATCHER = "-1";
    public  static final String ID_SALDOYCUPO_DISPATCHER = "-2";
    public  static final String ID_MIMOVISTAR_DISPATCHER = "-8";
    public  static final String ID_AYUDASMARTPHONE_DISPATCHER = "-12";
    public  static final String ID_PEL_DISPATCHER = "-15";
    public  static final String ID_COMPRA_MEGAS = "-20";
    public  static final String ID_MOVISTAR_TV = "-25";
    public  static final String ID_CHAT_ONLINE = "-36";
    public  static final String ID_MUNDIAL = "-37";
    /**
     * Equals 30 days of 86400 seconds.
     */
    public static final int SECOND_MONTH = 2592000;

    static public String getDateTime()
    {
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Returns the absolute gap in whole seconds between two timestamps in the getDateTime layout,
     * so argument order does not matter. vista is used only in the log line. For example, 10:00:00
     * and 10:01:30 on the same day give 90. Any parse failure is logged and the result stays 0.
     */
    static public int difEntrefechas(String inicio,String fin,String vista)//devuelve la diferencia en segundos
    {
        int tiempoEnSegundos=0;
        try
        {
            int iYear = Integer.parseInt( inicio.substring(0, 4) );
            // Calendar months count from 0, so "05" becomes 4.
            int iMonth = Integer.parseInt( inicio.substring(5, 7) ) - 1;
            int iDayOfMonth = Integer.parseInt( inicio.substring(8, 10) );
            int iHourOfDay = Integer.parseInt( inicio.substring(11,13) );
            int iMinute = Integer.parseInt( inicio.substring(14,16) );
            int iSecond = Integer.parseInt( inicio.substring(17,19) );

            int fYear = Integer.parseInt( fin.substring(0, 4) );
            int fMonth = Integer.parseInt( fin.substring(5, 7) ) - 1;
            int fDayOfMonth = Integer.parseInt( fin.substring(8, 10) );
            int fHourOfDay = Integer.parseInt( fin.substring(11,13) );
            int fMinute = Integer.parseInt( fin.substring(14,16) );
            int fSecond = Integer.parseInt( fin.substring(17,19) );

            Calendar cI = Calendar.getInstance();
            Calendar cF = Calendar.getInstance();
            cI.set(iYear,iMonth,iDayOfMonth,iHourOfDay,iMinute,iSecond);
            cF.set(fYear,fMonth,fDayOfMonth,fHourOfDay,fMinute,fSecond);

            // The long millisecond difference is divided by 1000 before the cast, so fractions of
            // a second are dropped.
            tiempoEnSegundos = (int) Math.abs( ( cF.getTimeInMillis() - cI.getTimeInMillis() ) / ( 1000 ) );

        }
        catch (Exception ex)
        {
            Log.e("Utilidades", ex.toString());
        }
        Log.i("Utilidades","Tiempo: "+ tiempoEnSegundos +" Desde: "+vista);

        return tiempoEnSegundos;
    }

    /**
     * When the input method is accepting text, the activity must have a focused view, because the
     * window token comes from getCurrentFocus.
     */
    static public void hideSoftKeyboard(Activity activity)
    {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService( Activity.INPUT_METHOD_SERVICE );
        if(inputMethodManager.isAcceptingText())
        {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Parses the same layout and returns the moment six months earlier in that layout.
     * Calendar.add clamps a day that is out of range, so day 31 becomes day 30 when the earlier
     * month has 30 days. Unlike difEntrefechas, bad input throws here.
     */
    static public String difSeisMeses(String str)
    {
        int iYear = Integer.parseInt( str.substring(0, 4) );
        int iMonth = Integer.parseInt( str.substring(5, 7) ) - 1;
        int iDayOfMonth = Integer.parseInt( str.substring(8, 10) );
        int iHourOfDay = Integer.parseInt( str.substring(11, 13) );
        int iMinute = Integer.parseInt( str.substring(14, 16) );
        int iSecond = Integer.parseInt( str.substring(17, 19) );

        Calendar cI = Calendar.getInstance();
        cI.set(iYear,iMonth,iDayOfMonth,iHourOfDay,iMinute,iSecond);

        cI.add(Calendar.MONTH, -6);
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date date = cI.getTime();

        return dateFormat.format(date);
    }

    /**
     * Turns "1.234,56" into 1234.56. DecimalFormat returns a Long for whole values, so "1.000"
     * gives 1000 as a Long. Parsing stops at the first character that does not fit. Only text with
     * no leading number raises ParseException, which is printed and rethrown.
     */
    static public Number balanceParse(String currency) throws Exception{

        DecimalFormat df;
        DecimalFormatSymbols dfs;
        try {
            dfs = new DecimalFormatSymbols();
            dfs.setDecimalSeparator(',');
            dfs.setGroupingSeparator('.');
            df = (DecimalFormat) DecimalFormat.getInstance();
            df.setDecimalFormatSymbols(dfs);
            df.applyPattern("###,###,###,##0.00");

            return df.parse(currency);

        } catch (ParseException pe) {
            pe.printStackTrace();
            throw pe;
        }
    }
}
