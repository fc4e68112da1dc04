// Stand-in for the Splio API behind Vision 360 (SplioApi, at the preference pref_splio_url), on 127.0.0.1: it grants
// its token for the API key it holds (401 for another key) and, to a call bearing that token (401 without), answers
// from the contacts, loyalty members, orders, reward attributions and activities it is given, looked up by the ids the
// call names (a contact's rewards are those of its loyalty cards, its orders those after the date of the filter sent,
// a page of the size asked); a burn marks the contact's available rewards of the card sent burnt. It records each call.
package fr.fendato.android.splio.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The handler records each call and splits the raw query into URL-decoded pairs. It then checks
 * the API key on /authenticate, or the bearer token on any other path, and passes the method and
 * path to answer. That method matches them against fixed patterns and reads the held lists through
 * select, first, cards and page. Any RuntimeException while answering, such as malformed JSON or a
 * filter operator other than after, gives status 400. A null answer gives 404 with no body, and so
 * does a burn that finds no available reward. Order filters compare the held value and the filter
 * value as plain strings.
 */
public final class SplioServer {

    /** Each call, as "METHOD path authorization", oldest first. */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    private final Map<String, List<JsonObject>> held = new HashMap<>();
    private final String apiKey;
    private final String token;
    private final HttpServer server;

    public SplioServer(String apiKey, String token, int port) throws IOException {
        this.apiKey = apiKey;
        this.token = token;
        for (String kind : new String[]{"contacts", "members", "orders", "rewards", "activities"}) {
            held.put(kind, new CopyOnWriteArrayList<>());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Holds one JSON object of a kind: contacts (contact_id, loyalty cards), members (card_code), orders (contact_id,
     * external_id, ordered_at), rewards (card_code, status), activities (id_contact). */
    public void hold(String kind, String json) {
        held.get(kind).add(JsonParser.parseString(json).getAsJsonObject());
    }

    private void handle(HttpExchange call) throws IOException {
        String path = call.getRequestURI().getPath();
        String authorization = call.getRequestHeaders().getFirst("authorization");
        calls.add(call.getRequestMethod() + " " + path + " " + authorization);
        Map<String, String> query = new HashMap<>();
        if (call.getRequestURI().getRawQuery() != null) {
            for (String pair : call.getRequestURI().getRawQuery().split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(parts[0], URLDecoder.decode(parts.length > 1 ? parts[1] : "", StandardCharsets.UTF_8));
            }
        }
        String body = new String(call.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonElement answer = null;
        int status = 200;
        try {
            if (path.equals("/authenticate")) {
                if (new JsonPrimitive(apiKey).equals(JsonParser.parseString(body).getAsJsonObject().get("api_key"))) {
                    JsonObject granted = new JsonObject();
                    granted.addProperty("token", token);
                    answer = granted;
                } else {
                    status = 401;
                }
            } else if (!("Bearer " + token).equals(authorization)) {
                status = 401;
            } else {
                answer = answer(call.getRequestMethod() + " " + path, query, body);
                if (answer == null) status = 404;
            }
        } catch (RuntimeException e) {
            status = 400;
        }
        byte[] bytes = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        call.getResponseHeaders().set("Content-Type", "application/json");
        call.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        call.getResponseBody().write(bytes);
        call.close();
    }

    /** The answer to an authorised call, null for an id it doesn't hold. */
    private JsonElement answer(String request, Map<String, String> query, String body) {
        Matcher m;
        if ((m = Pattern.compile("GET /data/contacts/([^/]+)").matcher(request)).matches()) {
            return first("contacts", "contact_id", m.group(1));
        } else if ((m = Pattern.compile("GET /loyalty/members/([^/]+)").matcher(request)).matches()) {
            return first("members", "card_code", m.group(1));
        } else if ((m = Pattern.compile("GET /data/v1/orders/([^/]+)").matcher(request)).matches()) {
            return first("orders", "external_id", m.group(1));
        } else if ((m = Pattern.compile("GET /data/contacts/([^/]+)/orders").matcher(request)).matches()) {
            String contact = m.group(1);
            List<JsonObject> orders = select("orders", o -> contact.equals(text(o, "contact_id")));
            if (query.containsKey("fields")) {
                for (JsonElement filter : JsonParser.parseString(query.get("fields")).getAsJsonArray()) {
                    JsonObject f = filter.getAsJsonObject();
                    if (!"after".equals(text(f, "operator"))) throw new IllegalArgumentException(text(f, "operator"));
                    orders.removeIf(o -> text(o, text(f, "key")) == null || text(o, text(f, "key")).compareTo(text(f, "value")) <= 0);
                }
            }
            return page(orders, query);
        } else if ((m = Pattern.compile("GET /data/contacts/([^/]+)/activities").matcher(request)).matches()) {
            String contact = m.group(1);
            return page(select("activities", a -> contact.equals(text(a, "id_contact"))), query);
        } else if ((m = Pattern.compile("GET /loyalty/v1/contacts/([^/]+)/rewards").matcher(request)).matches()) {
            List<String> cards = cards(m.group(1));
            return cards == null ? null : page(select("rewards", r -> cards.contains(text(r, "card_code"))), query);
        } else if ((m = Pattern.compile("POST /loyalty/reward-attributions/([^/]+)/burn").matcher(request)).matches()) {
            List<String> cards = cards(m.group(1));
            String card = text(JsonParser.parseString(body).getAsJsonObject(), "card_code");
            if (cards == null || !cards.contains(card)) return null;
            JsonArray burnt = new JsonArray();
            for (JsonObject reward : select("rewards", r -> card.equals(text(r, "card_code")) && "available".equals(text(r, "status")))) {
                reward.addProperty("status", "burnt");
                reward.addProperty("burned_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
                burnt.add(reward);
            }
            return burnt.size() == 0 ? null : burnt;
        }
        return null;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private List<JsonObject> select(String kind, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject object : held.get(kind)) {
            if (test.test(object)) found.add(object);
        }
        return found;
    }

    private JsonObject first(String kind, String idName, String id) {
        List<JsonObject> found = select(kind, o -> id.equals(text(o, idName)));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The card codes of a contact's loyalty, null for a contact it doesn't hold. */
    private List<String> cards(String contact) {
        JsonObject found = first("contacts", "contact_id", contact);
        if (found == null) return null;
        List<String> cards = new ArrayList<>();
        if (found.has("loyalty")) {
            for (JsonElement loyalty : found.getAsJsonArray("loyalty")) cards.add(text(loyalty.getAsJsonObject(), "card_code"));
        }
        return cards;
    }

    /** The page asked (per_page, page_number from 1) of the elements. */
    private static JsonObject page(List<JsonObject> elements, Map<String, String> query) {
        int perPage = Integer.parseInt(query.getOrDefault("per_page", "10"));
        int number = Integer.parseInt(query.getOrDefault("page_number", "1"));
        JsonArray shown = new JsonArray();
        for (JsonObject element : elements.subList(Math.min(elements.size(), (number - 1) * perPage),
                Math.min(elements.size(), number * perPage))) {
            shown.add(element);
        }
        JsonObject page = new JsonObject();
        page.addProperty("count_element", elements.size());
        page.addProperty("current_page", number);
        page.addProperty("per_page", perPage);
        page.add("elements", shown);
        return page;
    }
}
