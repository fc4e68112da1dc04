package com.fenvevo.merchant.jsonRpcUtilities;

import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands for the card-reader SDK's server, the JSON-RPC server that JsonRpcHttpClient posts to: started at the
 * host and port of the SDK's URL setting, it signs in the token it is sent for the merchant account it holds
 * (its code, country, currency, checkout preference and, if any, Adyen credentials), runs the checkout for the
 * amount sent, starts its EMV exchange (insert the card), sends the reader the gateway's command for the card, and
 * has the card accepted up to its limit, refused above. A merchant with Adyen credentials and the "miura-adyen"
 * checkout preference gets the Adyen terminal's flow instead: its payment screen, the transaction started on the
 * gateway, and the terminal's result taken when approved, refused otherwise. It keeps the calls it gets ("method path params"), the
 * SDK's "log" calls apart.
 */
public class JsonRpcServerStandIn {
    public final List<String> calls = new CopyOnWriteArrayList<>();
    public final List<String> logs = new CopyOnWriteArrayList<>();
    private final String merchantCode;
    private final String country;
    private final String currency;
    private final JSONObject checkoutPreference;
    private final JSONObject adyenCredentials;
    /** The card's limit, in cents. */
    private final long cardLimit;
    /** The amount in cents of each checkout (by its id), then of each transaction (by its id). */
    private final Map<String, Long> amounts = new ConcurrentHashMap<>();
    private HttpServer server;
    /** Whether the server stops each EMV exchange at its start (its action "stop") instead of asking for the card. */
    public volatile boolean stopAtStart;

    public JsonRpcServerStandIn(String merchantCode, String country, String currency, JSONObject checkoutPreference,
                                JSONObject adyenCredentials, long cardLimit) {
        this.merchantCode = merchantCode;
        this.country = country;
        this.currency = currency;
        this.checkoutPreference = checkoutPreference;
        this.adyenCredentials = adyenCredentials;
        this.cardLimit = cardLimit;
    }

    /** Starts on this machine at the host and port of the SDK's URL setting. */
    public void start(String url) throws IOException {
        Uri uri = Uri.parse(url);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", exchange -> {
            int status = 200;
            byte[] body;
            try {
                JSONObject call = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String method = call.getString("method");
                ("log".equals(method) ? logs : calls).add(method + " " + exchange.getRequestURI().getPath() + " " + call.optJSONObject("params"));
                JSONObject reply = new JSONObject().put("id", call.get("id")).put("jsonrpc", "2.0");
                try {
                    reply.put("result", answer(method, call.optJSONObject("params")));
                } catch (Refusal refusal) {
                    reply.put("error", new JSONObject().put("code", 1).put("message", refusal.getMessage()));
                }
                body = reply.toString().getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                calls.add(e.toString());
                status = 500;
                body = new byte[0];
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The result of a call from its method and parameters. */
    private JSONObject answer(String method, JSONObject params) throws Exception {
        switch (method) {
            case "login":
                JSONObject business = new JSONObject().put("merchant_code", merchantCode)
                        .put("country", new JSONObject().put("iso_code", country).put("currency", new JSONObject().put("code", currency)));
                return new JSONObject().put("accesstoken", "S-" + params.getString("accesstoken")).put("business", business)
                        .put("settings", new JSONObject().put("checkout_preference_id", checkoutPreference.getInt("id")))
                        .put("checkout_preferences", new JSONArray().put(checkoutPreference)).put("data", new JSONObject())
                        .putOpt("user", adyenCredentials == null ? null : new JSONObject().put("credentials_adyen", adyenCredentials));
            case "checkout_flow":
                if (adyenCredentials != null && String.valueOf(checkoutPreference.optJSONArray("keywords")).contains("\"miura-adyen\"")) {
                    return new JSONObject("{\"screens\":[{\"ref\":\"adyen_payment\",\"type\":\"adyen_payment\"}],"
                            + "\"readers\":[{\"api\":\"txgw_adyen_payment\",\"description\":\"miura_adyen\"}]}").put("total", cents(params));
                }
                return new JSONObject("{\"screens\":[{\"ref\":\"read_card\",\"type\":\"read_card\"}],"
                        + "\"readers\":[{\"api\":\"txgw\",\"version_android\":[\"1.0\"]}]}").put("total", cents(params));
            case "checkout":
                String checkout = "CHK-" + params.getString("client_transaction_id");
                amounts.put(checkout, cents(params));
                return new JSONObject().put("id", checkout);
            case "start_emv":
                String tx = "TX-" + params.getString("checkout_id");
                amounts.put(tx, amounts.get(params.getString("checkout_id")));
                return new JSONObject().put("tx_id", tx).put("action", stopAtStart ? "stop" : "insert_card");
            case "reader_responses":
                if (params.has("processing_result")) {
                    return new JSONObject().put("reader_requests", new JSONArray().put("gK6AAA==")).put("reader_timeouts", new JSONArray().put(30000));
                }
                boolean approved = amounts.get(params.getString("tx_id")) <= cardLimit;
                String code = "TC-" + params.getString("tx_id");
                return new JSONObject().put("transaction", new JSONObject().put("transaction_code", code).put("tx_code", code).put("tx_result", approved))
                        .put("screens", new JSONArray().put(new JSONObject().put("ref", "result").put("type", approved ? "receipt" : "tx_failed")));
            case "start_adyen_checkout":
                // the terminal takes an alphanumeric reference
                String adyenTx = "TX-" + params.getString("checkout_id"), adyenCode = ("TC" + adyenTx).replaceAll("[^A-Za-z0-9]", "");
                return new JSONObject().put("tx_id", adyenTx).put("action", "start_transaction")
                        .put("transaction", new JSONObject().put("transaction_code", adyenCode).put("tx_code", adyenCode));
            case "adyen_response":
                if (!"APPROVED".equals(params.getString("status"))) {
                    throw new Refusal(params.getString("status") + ": " + params.optString("message"));
                }
                return new JSONObject();
            default:
                return new JSONObject();
        }
    }

    /** A call the server refuses: its reply is a JSON-RPC error with the message. */
    private static class Refusal extends Exception {
        Refusal(String message) {
            super(message);
        }
    }

    private static long cents(JSONObject params) throws Exception {
        return Math.round(params.getDouble("amount") * 100);
    }
}
