/*
 * Converts text to and from Base64 text holding Triple DES ciphertext in CBC mode with PKCS5
 * padding. encryptText takes the UTF-8 bytes, encrypts them and Base64-encodes the result.
 * decryptText reverses those steps. Both methods decode the same key and IV constants, so output
 * of encryptText round-trips through decryptText, and equal inputs always give equal outputs.
 */
package com.lordalin.movistar.lite.helpers;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.sun.mail.util.BASE64DecoderStream;
import com.sun.mail.util.BASE64EncoderStream;

public class UtilCrypto {

    /**
     * The 32 Base64 characters decode to 24 bytes, which is the three-key DESede key length.
     */
    private static final String CRYPTOGRAPHY_KEY = "k2/3kwpEMHKrLgNkYDzs+YVfzXSp9Xyx";
    /**
     * The 12 characters with one pad decode to 8 bytes, the DES block size that CBC needs for its
     * IV.
     */
    private static final String CRYPTOGRAPHY_IV = "G1oPqIGmVOk=";

    public static String encryptText(String text) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        byte[] textBytes = text.getBytes("UTF-8");
        byte[] key = BASE64DecoderStream.decode(CRYPTOGRAPHY_KEY.getBytes());
        byte[] iv = BASE64DecoderStream.decode(CRYPTOGRAPHY_IV.getBytes());

        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"), new IvParameterSpec(iv));
        // PKCS5 always adds 1 to 8 bytes of padding, so 5 bytes of text give 8 bytes of ciphertext
        // and 8 bytes give 16.
        byte[] bytes = cipher.doFinal(textBytes);

        return new String(BASE64EncoderStream.encode( bytes ));
    }

    public static String decryptText(String text)throws  NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        byte[] key = BASE64DecoderStream.decode(CRYPTOGRAPHY_KEY.getBytes());
        byte[] iv = BASE64DecoderStream.decode(CRYPTOGRAPHY_IV.getBytes());
        byte[] encrypted = BASE64DecoderStream.decode(text.getBytes());

        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DESede"), new IvParameterSpec(iv));
        // If the decoded length is not a multiple of 8, this throws IllegalBlockSizeException.
        // Bytes made with another key or IV usually fail the padding check with
        // BadPaddingException.
        byte[] decrypted = cipher.doFinal(encrypted);

        return new String(decrypted, "UTF-8");
    }

}
