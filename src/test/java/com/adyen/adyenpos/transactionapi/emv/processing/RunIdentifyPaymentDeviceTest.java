package com.adyen.adyenpos.transactionapi.emv.processing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adyen.adyenpos.generic.DevicePreferences;
import com.adyen.adyenpos.transactionapi.emv.xmlmessage.todevice.IdentifyPaymentDeviceResponse;
import com.adyen.library.DeviceInfo;
import com.adyen.library.exceptions.NotYetRegisteredException;
import com.adyen.library.real.LibraryReal;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Boarding a LAN terminal starts with identifyPaymentDevice, a SOAP call over HTTPS to port 8443 of
 * the terminal's address. The terminal is a stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RunIdentifyPaymentDeviceTest {

    /**
     * Holds the generated keystore, and JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpsServer terminal;
    /**
     * Written on the server's handler thread and read on the test thread. It holds the request
     * URI, a space, and the request body as UTF-8.
     */
    private final AtomicReference<String> terminalSaw = new AtomicReference<>();
    /**
     * A test sets this before the call. Null makes the handler send ANSWER; any text is sent as
     * the faultstring. It is volatile because the handler thread reads what the test thread wrote.
     */
    private volatile String fault;

    /**
     * A successful identify answer. The terminal id, brand and API version are the values the
     * first test expects to find in DevicePreferences, the terminal type is the expected device
     * type, and live false is expected back as DEV_OR_TEST_TERMINAL.
     */
    private static final String ANSWER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ns1=\"http://posregister.services.adyen.com\">"
            + "<soap:Body><ns1:identifyPaymentDeviceResponse><ns1:response>"
            + "<ns1:identifyStatus>IdentityProvided</ns1:identifyStatus>"
            + "<ns1:terminalId>M010-401234567</ns1:terminalId>"
            + "<ns1:terminalBrand>Miura</ns1:terminalBrand>"
            + "<ns1:terminalType>M010</ns1:terminalType>"
            + "<ns1:terminalSerialNumber>401234567</ns1:terminalSerialNumber>"
            + "<ns1:terminalApiVersion>adyen-v1_31p2</ns1:terminalApiVersion>"
            + "<ns1:live>false</ns1:live>"
            + "</ns1:response></ns1:identifyPaymentDeviceResponse></soap:Body></soap:Envelope>";

    @Before
    public void startTerminal() throws Exception {
        try {
            LibraryReal.getLib();
        } catch (NotYetRegisteredException e) {
            LibraryReal.registerLib(RuntimeEnvironment.getApplication(), "test");
        }
        File keystore = new File(folder.getRoot(), "terminal.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool",
                "-genkeypair", "-alias", "terminal", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=127.0.0.1",
                "-validity", "1", "-storetype", "PKCS12", "-keystore", keystore.getPath(),
                "-storepass", "terminal", "-keypass", "terminal").redirectErrorStream(true).start();
        // A non-zero exit means no usable keystore, so the test stops here rather than failing
        // later while loading the file.
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keys.load(in, "terminal".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "terminal".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLSv1.2");
        // Only key managers are given, so the server presents its own certificate. Null trust
        // managers and a null random source leave the JDK defaults in place.
        tls.init(kmf.getKeyManagers(), null, null);

        // Backlog 0 lets the system pick the connection queue length.
        terminal = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 8443), 0);
        terminal.setHttpsConfigurator(new HttpsConfigurator(tls));
        // HttpServer matches contexts by path prefix, so the versioned path the library calls
        // (ending in v18, as asserted below) reaches this handler.
        terminal.createContext("/posregister/services/PosRegister/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(body);
            terminalSaw.set(exchange.getRequestURI() + " " + body.toString("UTF-8"));
            byte[] answer = (fault == null ? ANSWER : "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<soap:Body><soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + fault
                    + "</faultstring></soap:Fault></soap:Body></soap:Envelope>").getBytes("UTF-8");
            // The declared length must equal the number of bytes written afterwards. HttpExchange
            // requires the headers to be sent before the body stream is written.
            exchange.sendResponseHeaders(fault == null ? 200 : 500, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        terminal.start();
    }

    @After
    public void stopTerminal() {
        // terminal stays null if setup failed before the server was created, so stop is skipped
        // then. stop(0) closes the server without waiting for open exchanges.
        if (terminal != null) {
            terminal.stop(0);
        }
    }

    @Test
    public void aLanTerminalIsIdentifiedAndItsDetailsStored() {
        // The device id carries the terminal's address. Connection type 1 and registered true are
        // the settings this test uses for a LAN terminal.
        DeviceInfo device = new DeviceInfo();
        device.setDeviceId("127.0.0.1");
        device.setConnectionType((short) 1);
        device.setRegistered(true);

        IdentifyPaymentDeviceResponse response = RunIdentifyPaymentDevice.identifyPaymentDevice(
                device, RuntimeEnvironment.getApplication(), false);

        assertEquals(IdentifyPaymentDeviceResponse.Status.IdentityProvided, response.getStatus());
        assertEquals("M010", response.getDeviceType());
        assertEquals(IdentifyPaymentDeviceResponse.ServerMode.DEV_OR_TEST_TERMINAL, response.getServerMode());
        // The message argument prints what the server received, so a wrong path or operation shows
        // in the failure.
        assertTrue(terminalSaw.get(), terminalSaw.get().startsWith("/posregister/services/PosRegister/v18 "));
        assertTrue(terminalSaw.get(), terminalSaw.get().contains("identifyPaymentDevice"));
        DevicePreferences stored = new DevicePreferences(RuntimeEnvironment.getApplication());
        assertEquals("M010-401234567", stored.getTerminalId());
        assertEquals("Miura", stored.getBrand());
        assertEquals("adyen-v1_31p2", stored.getApiVersion());
    }

    @Test
    public void aTerminalFaultLeavesTheDeviceUnidentified() {
        // Set before the call so that the handler thread answers with a SOAP fault and HTTP 500.
        fault = "Terminal busy";
        DeviceInfo device = new DeviceInfo();
        device.setDeviceId("127.0.0.1");
        device.setConnectionType((short) 1);
        device.setRegistered(true);

        IdentifyPaymentDeviceResponse response = RunIdentifyPaymentDevice.identifyPaymentDevice(
                device, RuntimeEnvironment.getApplication(), false);

        assertEquals(IdentifyPaymentDeviceResponse.Status.Error, response.getStatus());
        assertEquals("Terminal busy", response.faultString);
        // An empty stored terminal id shows that nothing was saved after the fault.
        assertEquals("", new DevicePreferences(RuntimeEnvironment.getApplication()).getTerminalId());
    }
}
