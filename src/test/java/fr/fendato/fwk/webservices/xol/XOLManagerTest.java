/*
 * Tests XOLManager against a MockWebServer on 127.0.0.1. The responses are queued in the order the
 * manager sends its requests: first the authentication on /api/Compte, then the article lookup.
 * The first test checks the JSON mapping, the recorded paths and the Basic header on both
 * requests. The second answers both requests with 401 and expects isAuthentifcated to be false and
 * getArticleWs to throw.
 */
package fr.fendato.fwk.webservices.xol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.fendato.fwk.webservices.xol.objects.DescriptifAvecCaracteristiquesAvecMedias;
import fr.fendato.fwk.webservices.xol.objects.WSArticle;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// the app's Application class is not in the build yet
@Config(application = android.app.Application.class)
public class XOLManagerTest {

    private MockWebServer server;
    private String base;

    @Before
    public void start() throws Exception {
        server = new MockWebServer();
        // Port 0 picks a free port; base is built from the port actually bound.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        base = "http://127.0.0.1:" + server.getPort();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void articleMappedFromTheServersJson() throws Exception {
        // Answers the /api/Compte request; a 200 with an empty object is enough for
        // isAuthentifcated to be true.
        server.enqueue(new MockResponse().setResponseCode(200).setBody("{}"));
        // The article answer is a JSON array of one element, which getArticleWs returns as a
        // single WSArticle.
        server.enqueue(new MockResponse().setResponseCode(200).setBody(
                "[{\"identifiant\":7,\"numeroExterne\":\"1234\",\"cleQRCode\":\"QR7\","
                        + "\"descriptif\":{\"genre\":\"Rosa\",\"premiereImage\":\"http://img/7.jpg\","
                        + "\"descriptionCourte\":[{\"traduction\":\"Rosier grimpant\"}]}}]"));

        XOLManager manager = new XOLManager(base, "user", "secret");
        assertTrue(manager.isAuthentifcated());
        // 400 and 300 are sent as largeurMax and hauteurMax in the query, as the recorded path
        // shows.
        WSArticle article = manager.getArticleWs("1234", 400, 300);

        assertEquals(7, article.getIdentifiant());
        assertEquals("QR7", article.getCleQRCode());
        DescriptifAvecCaracteristiquesAvecMedias descriptif = article.getDescriptif();
        assertEquals("Rosa", descriptif.getGenre());
        assertEquals("http://img/7.jpg", descriptif.getPremiereImage());
        assertEquals("Rosier grimpant", descriptif.getDescriptionCourte().get(0).getTraduction());

        // takeRequest returns the requests in the order they arrived, so authentication comes
        // first.
        RecordedRequest auth = server.takeRequest();
        assertEquals("GET", auth.getMethod());
        assertEquals("/api/Compte", auth.getPath());
        // "user:secret" in Base64
        assertEquals("Basic dXNlcjpzZWNyZXQ=", auth.getHeader("Authorization"));
        RecordedRequest articles = server.takeRequest();
        assertEquals("/api/Article?numeroExterne=1234&largeurMax=400&hauteurMax=300", articles.getPath());
        // The same Basic header is sent again on the article request.
        assertEquals("Basic dXNlcjpzZWNyZXQ=", articles.getHeader("Authorization"));
    }

    @Test
    public void refusedAuthenticationIsReportedAndArticleRequestFails() throws Exception {
        // One 401 for the authentication request and one for the article request.
        server.enqueue(new MockResponse().setResponseCode(401));
        server.enqueue(new MockResponse().setResponseCode(401));

        XOLManager manager = new XOLManager(base, "user", "wrong");
        assertFalse(manager.isAuthentifcated());
        try {
            manager.getArticleWs("1234", 400, 300);
            fail("a 401 answer must fail");
        } catch (Exception e) {
            // The exception's message must carry the 401 status.
            assertTrue(e.getMessage(), e.getMessage().contains("401"));
        }
    }
}
