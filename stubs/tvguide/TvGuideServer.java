// Stand-in for the TV guide API (channel list, events, logos; not reachable here): an HTTP server on
// 127.0.0.1 at the tv_guide_url setting, serving the channels and weekly schedules of stubs/tvguide/guide.json.
package tvguide;

import android.content.Context;

import com.lordalin.movistar.lite.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class TvGuideServer {

    private static final DateTimeFormatter PATH_DATE = DateTimeFormatter.ofPattern("yyyy-M-d");
    private static HttpServer server;
    private static JSONArray canales;
    private static String base;

    /** Starts the server once, on the port of the tv_guide_url setting. */
    public static synchronized void start(Context context) throws IOException, JSONException {
        if (server != null) return;
        base = context.getString(R.string.tv_guide_url);
        canales = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/tvguide/guide.json")),
                StandardCharsets.UTF_8)).getJSONArray("canales");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(base).getPort()), 0);
        server.createContext("/v1/channels/", TvGuideServer::channels);
        server.createContext("/v1/events/", TvGuideServer::events);
        server.createContext("/logos/", TvGuideServer::logo);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private static void channels(HttpExchange ex) throws IOException {
        try {
            JSONArray out = new JSONArray();
            for (int i = 0; i < canales.length(); i++) {
                JSONObject c = canales.getJSONObject(i);
                out.put(new JSONObject().put("id", c.getString("id")).put("cn", c.getString("cn"))
                        .put("il", new JSONObject().put("4", base + "/logos/" + c.getString("id") + ".png")));
            }
            reply(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            reply(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** /v1/events/{grid}/{channel}/{from}/{to}: the channel's programmes on each day from..to. */
    private static void events(HttpExchange ex) throws IOException {
        String[] p = ex.getRequestURI().getPath().split("/");
        try {
            JSONObject canal = p.length == 7 ? find(p[4]) : null;
            if (canal == null) {
                reply(ex, 404, "text/plain", "no such channel".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONArray programas = canal.getJSONArray("programas");
            JSONArray out = new JSONArray();
            for (LocalDate d = LocalDate.parse(p[5], PATH_DATE); !d.isAfter(LocalDate.parse(p[6], PATH_DATE)); d = d.plusDays(1)) {
                for (int i = 0; i < programas.length(); i++) {
                    JSONObject pr = programas.getJSONObject(i);
                    if (!airs(pr.optJSONArray("dias"), d.getDayOfWeek().getValue())) continue;
                    out.put(new JSONObject()
                            .put("id", canal.getString("id") + "-" + d + "-" + pr.getString("hora"))
                            .put("dt", new JSONObject().put("ds", d + " " + pr.getString("hora")))
                            .put("tt", new JSONObject().put("dn", pr.getString("dn")).put("dw", pr.getString("dw"))
                                    .put("ge", pr.getString("ge")).put("ca", pr.getString("ca"))));
                }
            }
            reply(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException | DateTimeParseException e) {
            reply(ex, 400, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** /logos/{channel}.png: a solid square in the channel's colour. */
    private static void logo(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/logos/".length()).replace(".png", "");
        try {
            JSONObject canal = find(name);
            if (canal == null) {
                reply(ex, 404, "text/plain", "no such logo".getBytes(StandardCharsets.UTF_8));
                return;
            }
            reply(ex, 200, "image/png", png(Integer.parseInt(canal.getString("color").substring(1), 16)));
        } catch (JSONException e) {
            reply(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A programme without "dias" airs every day; otherwise on the listed ISO weekdays (1 = Monday). */
    private static boolean airs(JSONArray dias, int day) throws JSONException {
        if (dias == null) return true;
        for (int i = 0; i < dias.length(); i++) {
            if (dias.getInt(i) == day) return true;
        }
        return false;
    }

    private static JSONObject find(String id) throws JSONException {
        for (int i = 0; i < canales.length(); i++) {
            if (canales.getJSONObject(i).getString("id").equals(id)) return canales.getJSONObject(i);
        }
        return null;
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] png(int rgb) throws IOException {
        int size = 48;
        ByteArrayOutputStream rows = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            rows.write(0);
            for (int x = 0; x < size; x++) {
                rows.write(rgb >> 16);
                rows.write(rgb >> 8);
                rows.write(rgb);
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
            rows.writeTo(z);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(d, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
        chunk(d, "IDAT", zipped.toByteArray());
        chunk(d, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
