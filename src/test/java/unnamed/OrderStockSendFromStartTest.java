package unnamed;

import static fr.fendato.android.StartRunner.appLog;
import static fr.fendato.android.StartRunner.dialogMessage;
import static fr.fendato.android.StartRunner.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fr.fendato.android.StartRunner;
import fr.fendato.android.nd2.ActWelcome;

/**
 * From the program's start: the orders button's list (OrderFilterFragment), where an invoiced order shows its stock
 * button (MobilOrder_ExportLotsStock); the button sends the order's stock movements to the stock service of the
 * settings (MultiModeTask mode 1, ExportCallback3.send) and marks the order exported; a refused send leaves it unmarked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class OrderStockSendFromStartTest {

    private Thread.UncaughtExceptionHandler handler;
    private StockService service;

    /**
     * The stock service's movements (MvtStockMobil) on 127.0.0.1: it keeps those posted to it (numbered), lists
     * those of an order (the OData filter's Msmnoordermobil), and refuses a call without its bearer token (401).
     */
    static final class StockService {
        final List<Map<String, Object>> movements = new CopyOnWriteArrayList<>();
        final HttpServer server;
        final String token;

        StockService(String token) throws IOException {
            this.token = token;
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/MvtStockMobil", this::handle);
            server.start();
        }

        String url() {
            return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }

        private void handle(HttpExchange call) throws IOException {
            Gson gson = new Gson();
            String body = new String(call.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String answer = "";
            int status = 200;
            if (!("Bearer " + token).equals(call.getRequestHeaders().getFirst("Authorization"))) {
                status = 401;
            } else if (call.getRequestMethod().equals("GET")) {
                Matcher order = Pattern.compile("Msmnoordermobil eq (\\d+)")
                        .matcher(URLDecoder.decode(call.getRequestURI().getRawQuery(), "UTF-8"));
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> m : movements) {
                    if (order.find(0) && ((Number) m.get("Msmnoordermobil")).intValue() == Integer.parseInt(order.group(1))) found.add(m);
                }
                answer = gson.toJson(Map.of("value", found));
            } else if (call.getRequestMethod().equals("POST")) {
                List<Map<String, Object>> posted = gson.fromJson(body, new TypeToken<List<Map<String, Object>>>() {}.getType());
                for (Map<String, Object> m : posted) {
                    m.put("Msmnomvtstockmobil", movements.size() + 1);
                    movements.add(m);
                }
                answer = gson.toJson(Map.of("Successful", posted, "Failed", List.of()));
            } else {
                status = 405;
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            call.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            call.getResponseBody().write(bytes);
            call.close();
        }
    }

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
    }

    @After
    public void stop() {
        if (service != null) service.server.stop(0);
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** The invoiced order 41 (one line of 4 of the stock-managed article 3, depot MAG), the stock sending on, then the list. */
    private static OrderFilterFragment orderList(Application app) throws Exception {
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        db.execSQL("INSERT INTO ND2PARAM (ND2IDTAB, ND2LOGIN) VALUES ('TAB1', 'DUPONT')");
        db.execSQL("INSERT INTO PARAMSOC (SOCPARAM, SOCVALUE) VALUES ('MobilOrder_ExportLotsStock', '1')");
        db.execSQL("INSERT INTO CUSTOMER (CUSNOCUSTOMER, CUSNAME) VALUES (7, 'MARTIN')");
        db.execSQL("INSERT INTO ARTICLE (ARTNOARTICLE, ARTSTOCKMODE) VALUES (3, 1)");
        ContentValues o = new ContentValues();
        o.put("ORDNOORDER", 41);
        o.put("ORDNOCUSTOMER", 7);
        o.put("ORDSTATUS", 0);
        o.put("ORDINVOICED", 5);
        o.put("ORDMVTSTOCKEXPORTED", 0);
        o.put("ORDND2TYPE", app.getString(2132017849));
        o.put("ORDDEPOT", "MAG");
        o.put("ORDENTRYDATE", "2026-12-14");
        o.put("ORDEFFECTIVEEXPDATE", "2026-12-15");
        db.insertOrThrow("ORDERS", null, o);
        db.execSQL("INSERT INTO ORDERLINE (ODLNOORDER, ODLNOORDERLINE, ODLNOARTICLE, ODLQUANTITYORDER) VALUES (41, 410, 3, 4)");
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(dialogMessage(), welcome.connected);
        welcome.onClickCommandes(null);
        shadowOf(Looper.getMainLooper()).idle();
        OrderFilterFragment list = (OrderFilterFragment) welcome.currentFragment();
        idleUntil(() -> list.orderAdapter.getCount() > 0, 20000);
        return list;
    }

    private static View stockButton(OrderFilterFragment list) {
        return list.orderAdapter.getView(0, null, list.listView).findViewWithTag("BTN_ENVOYER_STOCK");
    }

    private static int exported(Application app) {
        return (int) android.database.DatabaseUtils.longForQuery(DatabaseProvider.getDatabase(app),
                "SELECT ORDMVTSTOCKEXPORTED FROM ORDERS WHERE ORDNOORDER = 41", null);
    }

    @Test
    public void theStockButtonSendsTheInvoicedOrdersMovementsAndMarksItExported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        service = new StockService("jeton");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("gestcom_api_url", service.url()).commit();
        OrderFilterFragment list = orderList(app);
        assertEquals(View.VISIBLE, stockButton(list).getVisibility());

        // Without the service's token the send is refused: the error is shown, the order stays unsent.
        stockButton(list).performClick();
        idleUntil(() -> String.valueOf(dialogMessage()).startsWith("41 : "), 20000);
        assertTrue(dialogMessage() + appLog(), String.valueOf(dialogMessage()).startsWith("41 : "));
        assertEquals(0, exported(app));
        assertTrue(service.movements.isEmpty());
        StartRunner.showingDialog().dismiss();

        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("gestcom_api_token", "jeton").commit();
        stockButton(list).performClick();
        idleUntil(() -> exported(app) == 1 && list.orderAdapter.getCount() > 0 && stockButton(list).getVisibility() == View.GONE, 20000);
        assertEquals(dialogMessage() + appLog(), 1, exported(app));
        assertEquals(1, service.movements.size());
        Map<String, Object> sent = service.movements.get(0);
        assertEquals("41 410 3 4 4 MAG SOR TAB1", String.format("%.0f %.0f %.0f %.0f %.0f %s %s %s", sent.get("Msmnoordermobil"),
                sent.get("Msmnoorderlinemobil"), sent.get("Msmnoarticle"), sent.get("Msmcountquantity"), sent.get("Msmexitqty"),
                sent.get("Msmdepot"), sent.get("Msmtypemouvement"), sent.get("Msmidtab")));
        assertEquals(View.GONE, stockButton(list).getVisibility());
    }
}
