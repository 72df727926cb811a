/*
 * Tests helper utilities: UtilCrypto and SimpleCrypto encryption round trips and hex conversion,
 * Utilidades date differences, six-months-back dates and amount parsing, and the
 * SharedPreferencesUtil getters and setters. The settings test clears the preferences file first
 * so the defaults can be checked, then writes one value per key and reads each back.
 */
package com.lordalin.movistar.lite.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void utilCryptoDecryptsWhatItEncrypted() throws Exception {
        // The text includes "ñ", so a round trip also proves non-ASCII characters survive.
        String encrypted = UtilCrypto.encryptText("04141234567 clave ñ");
        assertNotEquals("04141234567 clave ñ", encrypted);
        assertEquals("04141234567 clave ñ", UtilCrypto.decryptText(encrypted));
    }

    @Test
    public void simpleCryptoRoundTripsWithAnRsaKeyPairAndHex() throws Exception {
        // A fresh 1024-bit RSA pair per run: encrypt with the public key, decrypt with the private
        // one.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String encrypted = SimpleCrypto.encrypt(pair.getPublic(), "secreto");
        // The ciphertext is uppercase hexadecimal only.
        assertTrue(encrypted.matches("[0-9A-F]+"));
        assertEquals("secreto", SimpleCrypto.decrypt(pair.getPrivate(), encrypted));

        // "ABC" is bytes 0x41, 0x42, 0x43, so toHex gives "414243" and fromHex reverses it; a null
        // byte array gives an empty string.
        assertEquals("414243", SimpleCrypto.toHex("ABC"));
        assertEquals("ABC", SimpleCrypto.fromHex("414243"));
        assertEquals("", SimpleCrypto.toHex((byte[]) null));
    }

    @Test
    public void dateDifferencesAndSixMonthsBack() {
        // the two calendars keep the milliseconds of the moment each was made: a second either way
        assertEquals(90061, Utilidades.difEntrefechas("2020/01/01 00:00:00", "2020/01/02 01:01:01", "test"), 1);
        // Swapping the dates gives the same positive count.
        assertEquals(90061, Utilidades.difEntrefechas("2020/01/02 01:01:01", "2020/01/01 00:00:00", "test"), 1);
        // An unparsable date yields 0 rather than an exception.
        assertEquals(0, Utilidades.difEntrefechas("no es fecha", "2020/01/01 00:00:00", "test"));
        // Six months before 2020/03/15 is 2019/09/15, time of day unchanged.
        assertEquals("2019/09/15 10:20:30", Utilidades.difSeisMeses("2020/03/15 10:20:30"));
    }

    @Test
    public void balanceParseReadsVenezuelanAmounts() throws Exception {
        // "." groups thousands and "," marks decimals: "1.234,56" is 1234.56.
        assertEquals(1234.56, Utilidades.balanceParse("1.234,56").doubleValue(), 0.0001);
        assertEquals(0, Utilidades.balanceParse("0,00").intValue());
        // Text with no amount must throw ParseException; reaching fail means it did not.
        try {
            Utilidades.balanceParse("sin saldo");
            fail("text that is no amount must throw");
        } catch (java.text.ParseException expected) {
        }
    }

    @Test
    public void settingsStoreKeepsValuesAndGivesDefaults() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(SharedPreferencesUtil.PREFS_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously, so the defaults below are read from an empty file.
        prefs.edit().clear().commit();

        // Missing keys give fixed defaults: "no_disponible", "300", fixed dates, "-1", "" or "0"
        // depending on the key.
        assertEquals("no_disponible", SharedPreferencesUtil.getUserPlataform(prefs));
        assertEquals("no_disponible", SharedPreferencesUtil.getUserPhoneNumber(prefs));
        assertFalse(SharedPreferencesUtil.isSavedPhoneNumber(prefs));
        assertFalse(SharedPreferencesUtil.isSavedNotifyInstall(prefs));
        assertEquals("no_disponible", SharedPreferencesUtil.getUserSaldo(prefs));
        assertEquals("no_disponible", SharedPreferencesUtil.getUserDatos(prefs));
        assertEquals("300", SharedPreferencesUtil.getStatusTime(prefs));
        assertEquals("2015/09/20 01:00:00", SharedPreferencesUtil.getStatusLastUpdate(prefs));
        assertEquals("no_disponible", SharedPreferencesUtil.getStatusError(prefs));
        assertEquals("-1", SharedPreferencesUtil.getRemember(prefs));
        assertEquals("", SharedPreferencesUtil.getLogin(prefs));
        assertEquals("", SharedPreferencesUtil.getPasswd(prefs));
        assertEquals("2015/09/20 01:00:00", SharedPreferencesUtil.getLastConnectionUser(prefs));
        assertEquals("-1", SharedPreferencesUtil.getDayNotification(prefs));
        assertEquals("2015/09/20", SharedPreferencesUtil.getLastDateNotification(prefs));
        assertEquals("no_disponible", SharedPreferencesUtil.getNetworkUser(prefs));
        assertEquals("2016/04/10", SharedPreferencesUtil.getLastDateClaim(prefs));
        assertEquals("0", SharedPreferencesUtil.getTimesClaim(prefs));
        assertEquals("0", SharedPreferencesUtil.getVersionApp(prefs));
        assertEquals("0", SharedPreferencesUtil.getNicknameUser(prefs));

        SharedPreferencesUtil.setUserPlataform(prefs, SharedPreferencesUtil.SETTINGS_PLATAFORMA_PREPAGO);
        SharedPreferencesUtil.setUserPhoneNumber(prefs, "04141234567");
        SharedPreferencesUtil.setSavedPhoneNumber(prefs, true);
        SharedPreferencesUtil.setSavedNotifyInstall(prefs, false); // a key of its own
        SharedPreferencesUtil.setUserSaldo(prefs, "10,00");
        SharedPreferencesUtil.setUserDatos(prefs, "500");
        // Arguments are time, error and last update, in that order, as the reads below show.
        SharedPreferencesUtil.setStatus(prefs, "60", "none", "2020/01/01 00:00:00");
        SharedPreferencesUtil.setRemember(prefs, "1");
        // Login and password are stored together and read back separately.
        SharedPreferencesUtil.setCredentials(prefs, "user", "pass");
        SharedPreferencesUtil.setLastConnectionUser(prefs, "2020/02/02 02:02:02");
        SharedPreferencesUtil.setDayNotification(prefs, "5");
        SharedPreferencesUtil.setLastDateNotification(prefs, "2020/03/03");
        SharedPreferencesUtil.setNetworkUser(prefs, "wifi");
        SharedPreferencesUtil.setLastDateClaim(prefs, "2020/04/04");
        SharedPreferencesUtil.setTimesClaim(prefs, "3");
        SharedPreferencesUtil.setVersionApp(prefs, "2101");
        SharedPreferencesUtil.setNicknameUser(prefs, "Ana");

        // SETTINGS_PLATAFORMA_PREPAGO is stored and read back as "prepago".
        assertEquals("prepago", SharedPreferencesUtil.getUserPlataform(prefs));
        assertEquals("04141234567", SharedPreferencesUtil.getUserPhoneNumber(prefs));
        assertTrue(SharedPreferencesUtil.isSavedPhoneNumber(prefs));
        assertEquals("10,00", SharedPreferencesUtil.getUserSaldo(prefs));
        assertEquals("500", SharedPreferencesUtil.getUserDatos(prefs));
        assertEquals("60", SharedPreferencesUtil.getStatusTime(prefs));
        assertEquals("none", SharedPreferencesUtil.getStatusError(prefs));
        assertEquals("2020/01/01 00:00:00", SharedPreferencesUtil.getStatusLastUpdate(prefs));
        assertEquals("1", SharedPreferencesUtil.getRemember(prefs));
        assertEquals("user", SharedPreferencesUtil.getLogin(prefs));
        assertEquals("pass", SharedPreferencesUtil.getPasswd(prefs));
        assertEquals("2020/02/02 02:02:02", SharedPreferencesUtil.getLastConnectionUser(prefs));
        assertEquals("5", SharedPreferencesUtil.getDayNotification(prefs));
        assertEquals("2020/03/03", SharedPreferencesUtil.getLastDateNotification(prefs));
        assertEquals("wifi", SharedPreferencesUtil.getNetworkUser(prefs));
        assertEquals("2020/04/04", SharedPreferencesUtil.getLastDateClaim(prefs));
        assertEquals("3", SharedPreferencesUtil.getTimesClaim(prefs));
        assertEquals("2101", SharedPreferencesUtil.getVersionApp(prefs));
        assertEquals("Ana", SharedPreferencesUtil.getNicknameUser(prefs));
    }
}
