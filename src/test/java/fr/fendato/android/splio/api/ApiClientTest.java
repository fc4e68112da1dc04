/*
 * Checks the Splio client from ApiClient against a local SplioServer: it gets a token by posting
 * the API key, then reads a contact with that token as a bearer header and maps the JSON, nested
 * lists included, onto Contact. The server URL reaches the client only through the default
 * preferences, so it must be stored before getInstance is called. Each test starts its own server,
 * and the teardown clears the client's cached proxy.
 */
package fr.fendato.android.splio.api;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import fr.fendato.android.ND2.R;
import fr.fendato.android.splio.entities.Contact;
import fr.fendato.android.splio.entities.Token;
import java.util.HashMap;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// the app's Application class is not in the build yet
@Config(application = android.app.Application.class)
public class ApiClientTest {

    private SplioServer server;

    @Before
    public void start() throws Exception {
        // Set up with the key K1 and the token T-123; the test posts K1 and expects T-123 back.
        server = new SplioServer("K1", "T-123", 0);
    }

    @After
    public void stop() throws Exception {
        server.stop();
        // ApiClient keeps its proxy, with this server's URL, in a static field that outlives the test
        java.lang.reflect.Field cached = ApiClient.class.getDeclaredField("splioApi");
        cached.setAccessible(true);
        // Nulling the static field, once the server has stopped, keeps the next test from reusing
        // a proxy aimed at this stopped server.
        cached.set(null, null);
    }

    @Test
    public void contactReadFromTheServersJsonAfterTheToken() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes the URL at once, so it is already stored when getInstance runs below.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.pref_splio_url), server.url())
                .commit();
        // The held contact carries a custom field and a loyalty card, so the mapping of the nested
        // lists is checked too.
        server.hold("contacts",
                "{\"contact_id\":\"C42\",\"id\":42,\"firstname\":\"Anne\",\"lastname\":\"Martin\","
                        + "\"custom_fields\":[{\"id\":3,\"name\":\"ville\",\"value\":\"Angers\"}],"
                        + "\"loyalty\":[{\"card_code\":\"CARD-9\",\"id_program\":\"P1\"}]}");

        SplioApi api = ApiClient.getInstance(context);
        // blockingFirst waits for the observable's first item, which makes each call synchronous
        // within the test.
        Token token = api.getToken("{\"api_key\":\"K1\"}").blockingFirst();
        assertEquals("T-123", token.getToken());
        HashMap<String, String> headers = new HashMap<>();
        // The contact call is sent with the token from the first call as a bearer header, which
        // the recorded calls check at the end.
        headers.put("authorization", "Bearer " + token.getToken());
        Contact contact = api.getContact(headers, "C42").blockingFirst();

        assertEquals("C42", contact.getContact_id());
        assertEquals(42, contact.getId());
        assertEquals("Angers", contact.getCustom_fields().get(0).getValue());
        assertEquals("CARD-9", contact.getLoyalty().get(0).getCard_code());

        // the String body goes out as it is, not as a JSON string: the server reads the key in it for the token
        assertEquals("[POST /authenticate null, GET /data/contacts/C42 Bearer T-123]", server.calls.toString());
    }
}
