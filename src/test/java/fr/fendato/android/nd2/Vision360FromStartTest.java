/*
 * Drives a customer sheet from the program's start and opens its Vision 360 screen against a local
 * SplioServer that records each request as "METHOD path authorization". Before each test the
 * cached API proxy is cleared and a server is filled with one contact, its loyalty member, a
 * reward and an order. openSheet logs in, stores the server URL and a given API key in the default
 * preferences, and opens customer 101 from the customers list. openVision clicks the sheet's
 * button and waits for the 360 screen's progress dialog to close. The tests then check the
 * recorded calls and the helper's record tables.
 */
package fr.fendato.android.nd2;

import static fr.fendato.android.StartRunner.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fr.fendato.android.StartRunner;
import fr.fendato.android.splio.api.ApiClient;
import fr.fendato.android.splio.api.SplioServer;
import unnamed.CursorRecord;
import unnamed.DatabaseProvider;
import unnamed.SearchFragment;

/** From the program's start: a customer's sheet, its Vision 360 button, the loyalty service's data (a local server) on the 360 view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class Vision360FromStartTest {

    /**
     * Default crash handler before freshProcess, restored in stop.
     */
    private Thread.UncaughtExceptionHandler handler;
    /**
     * Local loyalty service for one test, stopped after it; its calls list is what the assertions
     * read.
     */
    private SplioServer server;

    @Before
    public void freshProcess() throws Exception {
        handler = StartRunner.freshProcess();
        // Clearing the cached proxy before and after each test makes ApiClient build a new one for
        // this test's server URL.
        forgetClient();
        server = serve();
    }

    @After
    public void stop() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(handler);
        server.stop();
        forgetClient();
    }

    /** ApiClient keeps its proxy, with a server's URL, in a static field that outlives the process. */
    private static void forgetClient() throws Exception {
        java.lang.reflect.Field cached = ApiClient.class.getDeclaredField("splioApi");
        cached.setAccessible(true);
        // A null receiver is what Field.set takes for a static field, so this empties the cache
        // for the whole class.
        cached.set(null, null);
    }

    /** The loyalty service with its key K1, token T-1, and the contact C42: its card, reward, order, no activity. */
    private static SplioServer serve() throws Exception {
        SplioServer splio = new SplioServer("K1", "T-1", 0);
        // The contact's loyalty card_code CARD-9 ties it to the member and reward records held
        // below.
        splio.hold("contacts", "{\"contact_id\":\"C42\",\"id\":42,\"firstname\":\"Anne\",\"lastname\":\"Martin\","
                + "\"loyalty\":[{\"card_code\":\"CARD-9\",\"id_program\":\"P1\"}]}");
        splio.hold("members", "{\"card_code\":\"CARD-9\",\"id\":1}");
        splio.hold("rewards", "{\"external_id\":\"RA1\",\"card_code\":\"CARD-9\",\"status\":\"available\","
                + "\"earned_at\":\"2026-01-05 10:00:00\",\"reward\":{\"external_id\":\"RW1\",\"name\":\"Bon 10 EUR\"}}");
        // The product's total_line_amount 25.0 and its "famille" custom field Plantes are what the
        // category table is later expected to show.
        splio.hold("orders", "{\"contact_id\":\"C42\",\"external_id\":\"O1\",\"ordered_at\":\"2026-02-10 09:30:00\",\"store\":{\"name\":\"Angers\"},"
                + "\"products\":[{\"external_id\":\"A1\",\"name\":\"Rosier\",\"quantity\":2,\"total_line_amount\":25.0,"
                + "\"custom_fields\":[{\"id\":4,\"name\":\"article\",\"value\":\"A1\"},{\"id\":5,\"name\":\"famille\",\"value\":\"Plantes\"}]}]}");
        return splio;
    }

    /** The back office's customer 101 MARTIN (Splio contact C42), the login, the customers button, the customer's row. */
    private Act_Customer openSheet(String apiKey) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        // The URL and key are written before the program starts, so the sheet reads them; apiKey
        // lets a test pass a blank key.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_splio_url), server.url())
                .putString(app.getString(R.string.pref_api_key), apiKey).commit();
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        ContentValues customer = new ContentValues();
        customer.put("CUSNOCUSTOMER", 101);
        customer.put("CUSTYPE", 0);
        customer.put("CUSNAME", "MARTIN");
        // The code has spaces around it, yet the 360 screen's token is asserted as "C42", so the
        // surrounding blanks are dropped on the way.
        customer.put("CUSCUSTOMERCODE", " C42 ");
        customer.put("CUSNOCUSTOMERLINKEDSUPPLIER", 0);
        db.insertOrThrow("CUSTOMER", null, customer);

        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(String.valueOf(dialogMessage()), welcome.connected);
        welcome.onClickClient(null);
        // The wait also ends as soon as any dialog shows, so an error stops it early instead of
        // running the full 30 seconds; the cast below then fails on that path.
        StartRunner.idleUntil(() -> StartRunner.showingDialog() != null || (welcome.currentFragment() instanceof SearchFragment
                && ((SearchFragment) welcome.currentFragment()).loaded), 30000);
        SearchFragment list = (SearchFragment) welcome.currentFragment();
        // Clicking the first row only records the sheet's intent, since Robolectric does not
        // launch activities by itself.
        list.adapter.getView(0, null, list.listView).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(String.valueOf(dialogMessage()), next);
        // The recorded intent builds the sheet and runs its lifecycle up to visible.
        Act_Customer sheet = Robolectric.buildActivity(Act_Customer.class, next).setup().get();
        // The sheet is returned only once its map refresh task has finished, so no background work
        // is left running while the tests go on.
        StartRunner.idleUntil(() -> sheet.mapRefreshTask != null && sheet.mapRefreshTask.getStatus() == AsyncTask.Status.FINISHED, 30000);
        assertNull(dialogMessage());
        return sheet;
    }

    private ActVision360 openVision(Act_Customer sheet) throws Exception {
        View button = sheet.findViewById(R.id.btn_freemode);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActVision360.class.getName(), next.getComponent().getClassName());
        ActVision360 vision = Robolectric.buildActivity(ActVision360.class, next).setup().get();
        // The 360 screen's loading counts as over when its progress dialog closes, whatever the
        // outcome.
        StartRunner.idleUntil(() -> !vision.progressDialog.isShowing(), 30000);
        assertFalse(vision.progressDialog.isShowing());
        return vision;
    }

    private static String row(CursorRecord record, String... fields) {
        StringBuilder sb = new StringBuilder();
        // Joins the fields' string values with single spaces and no leading space, e.g. fields "a"
        // and "b" give "a b".
        for (String field : fields) sb.append(sb.length() == 0 ? "" : " ").append(record.findField(field).asString());
        return sb.toString();
    }

    /** The sheet's Vision 360 button: the customer's contact read from the service with its token, its rewards and orders on the view. */
    @Test
    public void visionButtonLoadsTheCustomersContactRewardsAndOrders() throws Exception {
        ActVision360 vision = openVision(openSheet("K1"));

        assertNull(dialogMessage());
        assertEquals("MARTIN", vision.getSupportActionBar().getTitle().toString());
        assertEquals(101, vision.pageType);
        assertEquals("C42", vision.token);
        List<String> requests = server.calls;
        // Authentication comes first and carries no bearer; every read after it uses the token T-1
        // it returned.
        assertEquals("POST /authenticate null", requests.get(0));
        assertTrue(requests.toString(), requests.contains("GET /data/contacts/C42 Bearer T-1"));
        // The contact's loyalty card, from the contact's JSON, is asked for its membership.
        assertTrue(requests.toString(), requests.contains("GET /loyalty/members/CARD-9 Bearer T-1"));
        // The contact's activities are the last call made.
        assertEquals("GET /data/contacts/C42/activities Bearer T-1", requests.get(requests.size() - 1));
        assertEquals(1, vision.helper.rewardsData.records.size());
        // The reward's earned_at "2026-01-05 10:00:00" reaches the view as 05/01/2026, day then
        // month then year.
        assertEquals("CARD-9 available 05/01/2026 Bon 10 EUR",
                row(vision.helper.rewardsData.records.get(0), "cardCode", "status", "rewardEarnedAT", "rewardName"));
        assertEquals(1, vision.helper.orderTable.records.size());
        assertEquals("10/02/2026 Angers", row(vision.helper.orderTable.records.get(0), "OrdredAt", "StoreName"));
        // The product line shows its name, a count of 1 and the ordered quantity 2.
        assertEquals("Rosier 1 2", row(vision.helper.productTable.records.get(0), "libelleArticle", "nombre", "quantity"));
        assertEquals("Plantes", row(vision.helper.categoryTable.records.get(0), "libelleCategory"));
        // The category's total is the line amount 25.0, compared with a tolerance of 0.001.
        assertEquals(25.0, vision.helper.categoryTable.records.get(0).findField("MontantTotal").asDouble(), 0.001);
    }

    /** Without the service's key the sheet shows no Vision 360 button; a refused token ends the loading with the wait closed and nothing read. */
    @Test
    public void noKeyHidesTheButtonAndARefusedTokenEndsTheLoading() throws Exception {
        // A key that is only a blank space is enough to hide the button.
        Act_Customer sheet = openSheet(" ");
        assertEquals(View.GONE, sheet.findViewById(R.id.btn_freemode).getVisibility());

        PreferenceManager.getDefaultSharedPreferences(sheet).edit().putString(sheet.getString(R.string.pref_api_key), "BAD").commit();
        // The button is made visible by hand, with a wrong key now stored, so that the
        // refused-token path can be reached.
        sheet.findViewById(R.id.btn_freemode).setVisibility(View.VISIBLE);
        ActVision360 vision = openVision(sheet);
        // Only the authentication request was made, so no data call follows a refused token.
        assertEquals("[POST /authenticate null]", server.calls.toString());
        assertEquals(0, vision.helper.rewardsData.records.size());
        assertEquals(0, vision.helper.orderTable.records.size());
    }
}
