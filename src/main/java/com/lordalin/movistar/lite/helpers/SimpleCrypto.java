/*
 * Encrypts and decrypts strings with RSA and carries the cipher text as uppercase hex, two
 * characters per byte. Keys come from asset files: readFileBytes loads the raw bytes, which
 * readPublicKey parses as an X.509 key and readPrivateKey as a PKCS#8 key. The string encrypt path
 * turns text into bytes, runs the cipher and then hex-encodes the result; decrypt undoes these
 * steps in the opposite order.
 */
package com.lordalin.movistar.lite.helpers;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class SimpleCrypto {
    private final static String HEX = "0123456789ABCDEF";

    public static String encrypt(Key key, String clear) throws Exception {

        // getBytes uses the platform default charset, and decrypt rebuilds the text with the same
        // default, so both sides must share it.
        byte[] encrypted = encrypt(key, clear.getBytes());
        return SimpleCrypto.toHex(encrypted);
    }

    public static String decrypt(Key key, String encrypted) throws Exception {

        byte[] decrypted = decrypt(key, SimpleCrypto.toByte(encrypted));
        return new String(decrypted);
    }

    private static byte[] encrypt(Key key, byte[] clear) throws Exception {

        // "RSA" leaves the mode and padding to the provider; doFinal handles a single block, so
        // the input must fit the key's block size.
        Cipher c = Cipher.getInstance("RSA");
        c.init(Cipher.ENCRYPT_MODE, key);
        return c.doFinal(clear);
    }

    private static byte[] decrypt(Key key, byte[] encrypted) throws Exception {

        Cipher c = Cipher.getInstance("RSA");
        c.init(Cipher.DECRYPT_MODE, key);
        return c.doFinal(encrypted);
    }

    public static String toHex(String clear) {
        return toHex(clear.getBytes());
    }


    /**
     * Only decodes hex back to text, with no cipher involved; toHex(String) is its inverse.
     */
    public static String fromHex(String encrypted) {
        return new String(toByte(encrypted));
    }


    /**
     * Reads pairs of hex digits and drops an odd last character, e.g. "0A1" gives len 1 and the
     * single byte 0x0A; "FF" parses to 255 and byteValue wraps it to -1, and a non-hex pair throws
     * NumberFormatException.
     */
    public static byte[] toByte(String hexString) {
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
        result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();

        return result;
    }

    public static String toHex(byte[] pkcs) {
        // A null array yields an empty string rather than an exception.
        if (pkcs == null)
            return "";

        StringBuffer result = new StringBuffer(2 * pkcs.length);
        for (int i = 0; i < pkcs.length; i++) {
            appendHex(result, pkcs[i]);
        }
        return result.toString();
    }

    private static void appendHex(StringBuffer sb, byte b) {
        // The shift keeps the sign, so the mask is needed: for byte -1, -1 >> 4 is -1 and & 0x0f
        // gives 15, writing F, and the low half writes F again.
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));

    }

    // --READ ASSET FILES
    public static byte[] readFileBytes(String fileName, Context context) throws IOException {

        AssetManager assetManager = context.getAssets();
        InputStream is = assetManager.open(fileName);
        // available() sizes the buffer and one read call fills it; a read error is printed and the
        // buffer is returned as it stands, while a failure to open the asset still throws.
        byte[] buffer = new byte[is.available()];

        try {
            BufferedInputStream bis = new BufferedInputStream(is);
            bis.read(buffer, 0, buffer.length);
            bis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return buffer;
    }

    public static PublicKey readPublicKey(String fileName, Context context) throws IOException, NoSuchAlgorithmException, InvalidKeySpecException {

        // The asset must hold DER bytes of a SubjectPublicKeyInfo; any other content makes
        // generatePublic throw InvalidKeySpecException.
        X509EncodedKeySpec publicKSpec = new X509EncodedKeySpec(readFileBytes(fileName, context));
        KeyFactory factory = KeyFactory.getInstance("RSA");
        return factory.generatePublic(publicKSpec);
    }

    public static PrivateKey readPrivateKey(String fileName, Context context) throws IOException, NoSuchAlgorithmException, InvalidKeySpecException {

        // The asset must hold DER-encoded PKCS#8 private key bytes; any other format makes
        // generatePrivate throw InvalidKeySpecException.
        PKCS8EncodedKeySpec privateKSpec = new PKCS8EncodedKeySpec(readFileBytes(fileName, context));
        KeyFactory rsa = KeyFactory.getInstance("RSA");
        return rsa.generatePrivate(privateKSpec);
    }

}
