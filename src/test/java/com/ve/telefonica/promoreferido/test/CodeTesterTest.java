/*
 * Runs CodeTester.main as a command line and captures what it prints, to check that "code" turns a
 * phone number into a different string of at least 11 characters that "decode" maps back, and that
 * a number with another prefix is refused with an error message.
 */
package com.ve.telefonica.promoreferido.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class CodeTesterTest {

    private static String run(String... args) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // System.out is swapped for a buffer and restored in finally, so output goes back to the
        // console even when main throws.
        System.setOut(new PrintStream(buffer));
        try {
            CodeTester.main(args);
        } finally {
            System.setOut(out);
        }
        return buffer.toString().trim();
    }

    @Test
    public void masksAPhoneAndDecodesItBack() {
        String mask = run("04141234567", "code");
        assertNotEquals("04141234567", mask);
        assertTrue(mask.length() >= 11);
        assertEquals("04141234567", run(mask, "decode"));
    }

    @Test
    public void refusesANumberOutside0414And0424() {
        assertTrue(run("04121234567", "code").startsWith("Error en el formato del telefono"));
    }
}
