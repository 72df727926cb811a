// Stand-in for the carrier's JSON gateway (not reachable here): an HTTP server on the address of
// the gateway_url setting, answering the services of controllers/* from customers.json.
package carrier;

import android.content.Context;

import com.lordalin.movistar.lite.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class GatewayServer {

    static final String DATA = "stubs/carrier/customers.json";
    /** Number the one-time codes come from. */
    public static final String OTP_SENDER = "4646";

    private static HttpServer server;
    private static JSONArray customers;
    /** documentNumber -> code sent and not used yet. */
    private static final Map<String, String> codes = new HashMap<>();
    /** token -> documentNumber, for the tokens issued and not ended. */
    private static final Map<String, String> tokens = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    /** Starts the server on the host and port of gateway_url, with fresh data and no tokens. */
    public static synchronized void start(Context context) throws Exception {
        stop();
        customers = new JSONObject(new String(Files.readAllBytes(new File(DATA).toPath()), "UTF-8"))
                .getJSONArray("customers");
        codes.clear();
        tokens.clear();
        URL url = new URL(context.getString(R.string.gateway_url));
        for (int tries = 0; server == null; tries++) {
            try {
                server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
            } catch (BindException e) {
                // another test run on this machine holds the address for a while
                if (tries == 600) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
        server.createContext(url.getPath(), GatewayServer::handle);
        // Requests are answered on their own threads, so stop() never waits for one that waits
        // for this class's lock.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            answer = answer(new JSONObject(read(exchange.getRequestBody()))).toString();
        } catch (JSONException e) {
            answer = "{\"functionalMessage\":{\"code\":\"LCL-001-EXT-F002\",\"message\":\"Solicitud invalida\"}}";
        }
        byte[] bytes = answer.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static synchronized JSONObject answer(JSONObject request) throws JSONException {
        JSONObject payload = request.getJSONObject("payload");
        String service = request.getString("serviceName");
        String userId = payload.getJSONObject("audit").optString("userId");
        JSONObject auth = payload.optJSONObject("authorizationInfo");
        String token = auth == null ? "" : auth.optString("token");
        switch (service) {
            case "GenerateOTP": {
                String document = payload.getJSONObject("customer").getString("documentNumber");
                JSONObject customer = customer(document);
                if (customer == null || account(customer, userId, "suscriberId") == null) {
                    return failure("Documento o linea no registrados");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(document, code);
                SmsCenter.send(OTP_SENDER, userId, "Tu codigo de acceso es " + code);
                return done();
            }
            case "GenerateTokenByOTP": {
                String document = payload.getJSONObject("customer").getString("documentNumber");
                String otp = payload.getJSONObject("authorizationInfo").getString("otp");
                if (!otp.equals(codes.get(document))) {
                    return failure("Codigo invalido");
                }
                codes.remove(document);
                return issue(document);
            }
            case "GenerateTokenByIP": {
                String document = payload.getJSONObject("customer").getString("documentNumber");
                return customer(document) == null ? failure("Documento no registrado") : issue(document);
            }
            case "DisableToken":
                return tokens.remove(token) == null ? failure("Token invalido") : done();
        }
        JSONObject customer = customer(tokens.get(token));
        if (customer == null) {
            return failure("Sesion invalida");
        }
        if (service.equals("FindCustomerAccountsListByDocId")) {
            if (!customer.getString("documentNumber").equals(payload.getString("documentNumber"))) {
                return failure("Documento invalido");
            }
            JSONArray accounts = new JSONArray();
            JSONArray data = customer.getJSONArray("accounts");
            for (int i = 0; i < data.length(); i++) {
                JSONObject a = data.getJSONObject(i);
                accounts.put(new JSONObject().put("accountNumber", a.getString("accountNumber"))
                        .put("productLine", a.getString("productLine"))
                        .put("paymentMethod", a.getString("paymentMethod"))
                        .put("suscriberId", a.getString("suscriberId")));
            }
            return done().put("accounts", accounts);
        }
        JSONObject account = account(customer, payload.getString("accountNumber"), "accountNumber");
        if (account == null) {
            return failure("Cuenta no encontrada");
        }
        switch (service) {
            case "FindFinancialAccountInfoById":
                return done().put("financialSummary", account.getJSONObject("financialSummary"));
            case "FindProductOfferByCustomerAccount":
                if (!account.has("quotas")) {
                    return failure("Oferta no encontrada");
                }
                return done().put("plan", new JSONObject().put("name", account.getString("plan")))
                        .put("quotas", account.getJSONArray("quotas"));
            case "FindLoyaltyBalanceByCustomerAccount":
                if (!account.has("loyaltyBalance")) {
                    JSONObject none = done();
                    none.getJSONObject("functionalMessage").put("code", "EXT-F003")
                            .put("message", "La cuenta no tiene puntos");
                    return none;
                }
                return done().put("actualLoyaltyBalance", account.getInt("loyaltyBalance"));
            default:
                return failure("Servicio desconocido");
        }
    }

    private static JSONObject issue(String document) throws JSONException {
        String token = UUID.randomUUID().toString();
        tokens.put(token, document);
        return done().put("authorizationInfo", new JSONObject().put("token", token));
    }

    private static JSONObject customer(String document) throws JSONException {
        for (int i = 0; document != null && i < customers.length(); i++) {
            if (customers.getJSONObject(i).getString("documentNumber").equals(document)) {
                return customers.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject account(JSONObject customer, String value, String field) throws JSONException {
        JSONArray accounts = customer.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (accounts.getJSONObject(i).getString(field).equals(value)) {
                return accounts.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject done() throws JSONException {
        return new JSONObject().put("functionalMessage",
                new JSONObject().put("code", "000000").put("message", "Operacion exitosa"));
    }

    private static JSONObject failure(String message) throws JSONException {
        return new JSONObject().put("functionalMessage",
                new JSONObject().put("code", "LCL-001-EXT-F002").put("message", message));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) != -1; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString("UTF-8");
    }
}
