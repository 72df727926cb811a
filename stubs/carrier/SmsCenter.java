// Stand-in for the carrier's SMS center and short codes (not reachable here): it delivers texts
// to the app as the device does and answers what the app sends to the short codes, from the data
// in stubs/carrier/shortcodes.properties.
package carrier;

import android.content.Context;
import android.content.Intent;

import com.android.internal.telephony.GsmAlphabet;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

public class SmsCenter {

    private static final String DATA_FILE = "stubs/carrier/shortcodes.properties";

    /** Texts waiting to reach the device: {from, to, text}. */
    private static final List<String[]> pending = new ArrayList<>();

    private static int reference;

    /** Queues a text from a number to a line; deliverPending hands it to the app. */
    public static synchronized void send(String from, String to, String text) {
        pending.add(new String[]{from, to, text});
    }

    /** Returns and forgets the queued texts. */
    public static synchronized List<String[]> takePending() {
        List<String[]> out = new ArrayList<>(pending);
        pending.clear();
        return out;
    }

    /** Delivers every queued text (send) to the app as an incoming SMS; idle the main looper after. */
    public static void deliverPending(Context context) {
        for (String[] sms : takePending()) {
            deliver(context, sms[0], sms[2]);
        }
    }

    /** Answers a text the app sent to a short code (72201, 7999) with the carrier's reply SMS, delivered to the app; other numbers get no reply. */
    public static void answer(Context context, String destination, String text) {
        List<String> replies = new ArrayList<>();
        if (destination.equals("72201")) {
            replies.add(extradatos(text.trim().split("\\s+"), data()));
        } else if (destination.equals("7999")) {
            replies.addAll(tv(text.trim().split("\\s+"), data()));
        }
        for (String reply : replies) {
            deliver(context, destination, reply);
        }
    }

    /** Delivers a text from a number to the app as the device does: an SMS_RECEIVED broadcast whose pdus hold its parts (7-bit, or UCS2 when a character is outside GSM 7-bit); idle the main looper after. */
    public static void deliver(Context context, String from, String text) {
        int septets = GsmAlphabet.countGsmSeptetsUsingTables(text, false, 0, 0);
        boolean gsm = septets >= 0;
        List<String> parts = new ArrayList<>();
        if (gsm ? septets <= 160 : text.length() <= 70) {
            parts.add(text);
        } else {
            for (int start = 0; start < text.length(); ) {
                int end = gsm ? GsmAlphabet.findGsmSeptetLimitIndex(text, start, 153, 0, 0)
                        : Math.min(text.length(), start + 67);
                parts.add(text.substring(start, end));
                start = end;
            }
        }
        int ref = ++reference & 0xff;
        Object[] pdus = new Object[parts.size()];
        for (int i = 0; i < parts.size(); i++) {
            byte[] header = parts.size() == 1 ? null
                    : new byte[]{0x00, 0x03, (byte) ref, (byte) parts.size(), (byte) (i + 1)};
            pdus[i] = pdu(from, parts.get(i), header, gsm);
        }
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", pdus);
        intent.putExtra("format", "3gpp");
        // One broadcast, as the system sends it. The system's SMS_RECEIVED can't be aborted;
        // Robolectric honours abortBroadcast, so the receiver that aborts is listed last in the
        // manifest.
        context.sendBroadcast(intent);
    }

    /** An SMS-DELIVER PDU (3GPP TS 23.040) without service center address. */
    private static byte[] pdu(String from, String part, byte[] header, boolean gsm) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(0);
            out.write(header == null ? 0x04 : 0x44);
            String digits = from.replaceAll("[^0-9]", "");
            out.write(digits.length());
            out.write(from.startsWith("+") ? 0x91 : 0x81);
            for (int i = 0; i < digits.length(); i += 2) {
                int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xf;
                out.write(high << 4 | digits.charAt(i) - '0');
            }
            out.write(0);
            out.write(gsm ? 0x00 : 0x08);
            Calendar now = Calendar.getInstance();
            int[] stamp = {now.get(Calendar.YEAR) % 100, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                    now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND), 0};
            for (int value : stamp) {
                out.write(value % 10 << 4 | value / 10);
            }
            if (gsm) {
                out.write(GsmAlphabet.stringToGsm7BitPackedWithHeader(part, header));
            } else {
                byte[] body = part.getBytes(StandardCharsets.UTF_16BE);
                out.write(body.length + (header == null ? 0 : header.length + 1));
                if (header != null) {
                    out.write(header.length);
                    out.write(header);
                }
                out.write(body);
            }
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot encode SMS: " + part, e);
        }
    }

    private static Properties data() {
        Properties data = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(DATA_FILE), StandardCharsets.UTF_8)) {
            data.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return data;
    }

    /** 72201 "EXTRADATOS <package> <cédula>": activates the package when the cédula's line can pay it. */
    private static String extradatos(String[] words, Properties data) {
        if (words.length != 3 || !words[0].equalsIgnoreCase("EXTRADATOS") || !words[1].matches("\\d+")
                || !words[2].matches("\\d+")) {
            return "Formato no valido. Recuerde enviar la palabra Extradatos seguido del tipo y documento de "
                    + "identidad. Ej: Extradatos 50 123456789.";
        }
        String pack = data.getProperty("extradatos." + words[1]);
        if (pack == null) {
            return "Tu cuenta no cumple las condiciones del servicio. Para mayor informacion consulta "
                    + "www.movistar.com.ve seccion Servicios";
        }
        String saldo = data.getProperty("saldo." + words[2]);
        if (saldo == null) {
            return "El documento de identidad que ingresaste es invalido, por favor intenta de nuevo.";
        }
        String[] nameAndPrice = pack.split(";");
        BigDecimal price = new BigDecimal(nameAndPrice[1]);
        BigDecimal left = new BigDecimal(saldo).subtract(price);
        if (left.signum() < 0) {
            return "Actualmente no posees suficiente saldo para realizar la activacion del Extradatos "
                    + nameAndPrice[0] + ".";
        }
        return "La activacion del Extradatos " + nameAndPrice[0] + " ha sido realizada con exito. Costo Bs.S "
                + price + ", saldo disponible Bs.S " + left + ".";
    }

    /** 7999 "cuentatv <ci>", "consultatv <ci> <cuenta>" and "<paquete> <ci> <cuenta>". */
    private static List<String> tv(String[] words, Properties data) {
        List<String> out = new ArrayList<>();
        String invalid = "Movistar te informa que la cedula ingresada no esta asociada a ninguna cuenta de Tv";
        String accounts = words.length > 1 ? data.getProperty("tv." + words[1]) : null;
        if (words[0].equalsIgnoreCase("cuentatv") && accounts != null) {
            // SmsRecibir cuts the accounts at 29-37, 41-49, 53-61...
            out.add("Tu cuenta de Movistar TV es: " + accounts.replace(",", " // "));
        } else if (accounts == null || words.length != 3 || !("," + accounts + ",").contains("," + words[2] + ",")) {
            out.add(invalid);
        } else if (words[0].equalsIgnoreCase("consultatv")) {
            out.addAll(status(data, "tvcuenta." + words[2] + "."));
        } else {
            String content = data.getProperty("tvpaquete." + words[0].toUpperCase());
            if (content == null) {
                out.add("La activacion del Servicio de Movistar TV que deseas adquirir no pudo ser procesada."
                        + " En breves minutos realizaremos el reverso.");
            } else if (data.getProperty("tvcuenta." + words[2] + ".paquetes").contains(content)) {
                out.add("Movistar te informa que ya estas suscrito a un servicio con el mismo contenido de los"
                        + " canales solicitados.");
            } else {
                out.add("Se ha recibido tu solicitud del Servicio " + words[0].toUpperCase() + " para la cuenta "
                        + words[2] + ". Te notificaremos su activacion por SMS.");
            }
        }
        return out;
    }

    /** The account status as SmsRecibir reads it: one SMS, or parts "(1/2)".."(3/3)" of at most 160 characters, cut at ", " or ". ". */
    private static List<String> status(Properties data, String key) {
        String paquetes = data.getProperty(key + "paquetes");
        String decos = data.getProperty(key + "decos");
        String text = "Estas suscrito al " + data.getProperty(key + "plan")
                + (paquetes.isEmpty() ? "" : (paquetes.contains(",") ? " y paquetes " : " y paquete ") + paquetes)
                + (decos == null ? "" : " Decos: " + decos + ".") + " Fecha de corte es " + data.getProperty(key + "corte")
                + ", cuenta pagadora: " + data.getProperty(key + "pagadora") + ". Saldo Bs.S: "
                + data.getProperty(key + "saldo") + " y monto con IVA de Bs.S: " + data.getProperty(key + "renta")
                + " (incluido en tu saldo).";
        List<String> parts = new ArrayList<>();
        if (text.length() <= 160) {
            parts.add(text);
            return parts;
        }
        String part = "";
        for (String piece : text.split("(?<=[,.]) ")) {
            if (!part.isEmpty() && part.length() + 1 + piece.length() > 154) {
                parts.add(part);
                part = piece;
            } else {
                part = part.isEmpty() ? piece : part + " " + piece;
            }
        }
        parts.add(part);
        for (int i = 0; i < parts.size(); i++) {
            parts.set(i, "(" + (i + 1) + "/" + parts.size() + ") " + parts.get(i));
        }
        return parts;
    }
}
