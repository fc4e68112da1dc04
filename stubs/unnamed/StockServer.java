// Stand-in for the GestCom stock API's mobile stock movements (MvtStockMobil) that the order list's stock button sends
// to (StockApiClient, at the setting gestcom_api_url), on 127.0.0.1: to a call bearing its token (401 without) it
// records each movement posted, numbering it (Msmnomvtstockmobil) in its answer, lists those matching an OData filter
// of "eq" terms joined by "and", and deletes those of the numbers sent.
package unnamed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StockServer {

    /** The movements it holds, oldest first. */
    public final List<Map<String, Object>> movements = new CopyOnWriteArrayList<>();
    private final String token;
    private final HttpServer server;
    private int last;

    public StockServer(String token, int port) throws IOException {
        this.token = token;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/MvtStockMobil", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange call) throws IOException {
        Gson gson = new Gson();
        String body = new String(call.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String answer = "";
        int status = 200;
        if (!("Bearer " + token).equals(call.getRequestHeaders().getFirst("Authorization"))) {
            status = 401;
        } else if (call.getRequestMethod().equals("GET")) {
            List<Map<String, Object>> found = new ArrayList<>(movements);
            String query = call.getRequestURI().getRawQuery();
            Matcher term = Pattern.compile("(\\w+) eq ('[^']*'|[-\\d.]+)")
                    .matcher(query == null ? "" : URLDecoder.decode(query, StandardCharsets.UTF_8));
            while (term.find()) {
                String name = term.group(1);
                String value = term.group(2);
                found.removeIf(m -> value.startsWith("'") ? !value.equals("'" + m.get(name) + "'")
                        : !(m.get(name) instanceof Number) || ((Number) m.get(name)).doubleValue() != Double.parseDouble(value));
            }
            answer = gson.toJson(Map.of("value", found));
        } else if (call.getRequestMethod().equals("POST")) {
            List<Map<String, Object>> posted = gson.fromJson(body, new TypeToken<List<Map<String, Object>>>() {}.getType());
            for (Map<String, Object> m : posted) {
                m.put("Msmnomvtstockmobil", ++last);
                movements.add(m);
            }
            answer = gson.toJson(Map.of("Successful", posted, "Failed", List.of()));
        } else if (call.getRequestMethod().equals("DELETE")) {
            List<Integer> ids = gson.fromJson(body, new TypeToken<List<Integer>>() {}.getType());
            movements.removeIf(m -> ids.contains(((Number) m.get("Msmnomvtstockmobil")).intValue()));
        } else {
            status = 405;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        call.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        call.getResponseBody().write(bytes);
        call.close();
    }
}
