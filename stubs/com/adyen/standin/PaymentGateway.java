/*
 * Stand-in for the terminal library's payment service, the gateway at the hosts of
 * com.adyen.adyenpos.generic.Constants: it registers a merchant's app (registerApp, with the merchant's web
 * service user and password, answering a token), boards the merchant's terminals (registerDevice, then syncAction,
 * which hands the terminal its configuration: its merchant and where it authorises) and authorises the boarded
 * terminals' payments (authorise, posted by the terminal through the phone). Each answer is made from the SOAP request,
 * its credentials and the merchants it holds. It serves HTTPS on port 443 of this machine with the JVM's own key store;
 * the tests' JVM resolves Constants' hosts to this machine and trusts that key (pom.xml, build/gateway-prep.sh).
 */
package com.adyen.standin;

import android.util.Base64;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PaymentGateway {

    private final HttpsServer server;
    /** The merchants it holds: merchant account, its web service user and password. */
    private final Map<String, String[]> merchants = new ConcurrentHashMap<>();
    /** The registered apps' tokens and their merchant account. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** The boarded terminals and their merchant account. */
    private final Map<String, String> terminals = new ConcurrentHashMap<>();
    /** The payments it was asked to authorise: "merchant terminal reference currency value result pspReference". */
    public final List<String> payments = new CopyOnWriteArrayList<>();

    private PaymentGateway() throws Exception {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the gateway on port 443 of this machine. */
    public static PaymentGateway start() throws Exception {
        return new PaymentGateway();
    }

    public void addMerchant(String merchantAccount, String user, String password) {
        merchants.put(merchantAccount, new String[]{user, password});
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer = "";
        int status = 200;
        if ("POST".equals(exchange.getRequestMethod())) {
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                Document request = factory.newDocumentBuilder().parse(exchange.getRequestBody());
                Node call = request.getElementsByTagNameNS("*", "Body").item(0).getFirstChild();
                while (!(call instanceof Element)) {
                    call = call.getNextSibling();
                }
                answer = answer(call.getLocalName(), call.getNamespaceURI(), request, exchange);
            } catch (SecurityException e) {
                status = 401;
            } catch (Exception e) {
                status = 500;
                answer = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
                        + "<faultcode>soap:Server</faultcode><faultstring>" + e.getMessage() + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
            }
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String method, String namespace, Document request, HttpExchange exchange) throws Exception {
        String merchant = text(request, "merchantAccount");
        String terminal = text(request, "terminalId");
        switch (method) {
            case "registerApp": {
                // Basic "<user>@Company.MerchantAccount.<merchant account>:<password>"
                String[] login = new String(Base64.decode(exchange.getRequestHeaders().getFirst("Authorization").substring(6), Base64.DEFAULT),
                        StandardCharsets.UTF_8).split(":", 2);
                String[] held = merchants.get(merchant);
                if (held == null || !login[0].equals(held[0] + "@Company.MerchantAccount." + merchant) || !login[1].equals(held[1])) {
                    throw new SecurityException();
                }
                String token = UUID.randomUUID().toString();
                tokens.put(token, merchant);
                return envelope(method, namespace, field("registerAppStatus", "Registered") + field("token", token));
            }
            case "registerDevice":
                if (!merchant.equals(tokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("jaastoken"))))) {
                    throw new SecurityException();
                }
                return envelope(method, namespace, field("registerDeviceStatus", merchant.equals(terminals.put(terminal, merchant))
                        ? "AlreadyRegistered" : "Registered") + field("terminalId", terminal));
            case "syncAction": {
                String tokenMerchant = tokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("jaastoken")));
                if (tokenMerchant == null) {
                    throw new SecurityException();
                }
                if (!tokenMerchant.equals(terminals.get(terminal))) {
                    return envelope(method, namespace, field("errorCode", "UnknownTerminal") + field("errorMessage", "Terminal " + terminal + " is not boarded"));
                }
                // The terminal's configuration, pushed to it by the phone's synchronise: its merchant and where it authorises.
                String configuration = tokenMerchant + " https://" + exchange.getRequestHeaders().getFirst("Host") + "/pal/servlet/soap/Pos";
                return envelope(method, namespace, field("pspReference", UUID.randomUUID().toString())
                        + field("updateList", field("TerminalUpdateItem", field("terminalId", terminal) + field("syncToTerminalData", configuration))));
            }
            case "authorise": {
                boolean authorised = merchant.equals(terminals.get(text(request, "terminalIdentification")));
                String pspReference = String.valueOf(System.nanoTime());
                payments.add(merchant + " " + text(request, "terminalIdentification") + " " + text(request, "merchantReference") + " "
                        + text(request, "currency") + " " + text(request, "value") + " " + (authorised ? "Authorised" : "Refused") + " " + pspReference);
                return envelope(method, namespace, field("pspReference", pspReference) + field("resultCode", authorised ? "Authorised" : "Refused")
                        + (authorised ? field("authCode", pspReference.substring(pspReference.length() - 6)) : field("refusalReason", "Terminal not boarded")));
            }
            default:
                throw new IllegalArgumentException("Unknown method " + method);
        }
    }

    private static String text(Document document, String name) {
        Node node = document.getElementsByTagNameNS("*", name).item(0);
        return node == null ? "" : node.getTextContent();
    }

    private static String field(String name, String value) {
        return "<ns1:" + name + ">" + value + "</ns1:" + name + ">";
    }

    private static String envelope(String method, String namespace, String fields) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ns1=\""
                + namespace + "\"><soap:Body><ns1:" + method + "Response><ns1:response>" + fields + "</ns1:response></ns1:" + method
                + "Response></soap:Body></soap:Envelope>";
    }
}
