package fr.fendato.android.nd2;

import static fr.fendato.android.StartRunner.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.preference.ListPreference;
import android.widget.ListView;

import com.alrotra.fwk.barcodereader.core.BarcodeReaderBase;
import com.alrotra.fwk.barcodereader.core.camera.CameraBarcodeReader;
import com.alrotra.fwk.barcodereader.core.hpscanner.HpBarcodeReader;
import com.alrotra.fwk.barcodereader.core.socketscan.SocketScanBarcodeReader;
import com.google.zxing.client.android.Intents;
import com.honeywell.scanner.sdk.bt.classicbt.DeviceClassicBTConnection;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import fr.fendato.android.StartRunner;
import unnamed.BarcodeReaderManager;
import unnamed.BarcodeServiceProxy;
import unnamed.BluetoothSession;
import unnamed.SessionManager;
import unnamed.StoreClosureFragment;
import unnamed.StoreSessionDialog;

/**
 * The barcode reader chosen on the settings screen (Act_Parameters, from the home screen's menu) is the
 * session's, and a code its device reads on the till goes to the article search as the keyboard reader's
 * does. The Honeywell scanner SDK loads its native firmware library when its connection class loads: that
 * library is not in the tree, so its package is instrumented, where Robolectric makes loadLibrary a no-op.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", instrumentedPackages = "com.honeywell.scanner")
public class BarcodeReadersFromStartTest {

    private static final String SCANNER = "00:11:22:33:44:55";
    private Thread.UncaughtExceptionHandler handler;
    private final List<Throwable> crashes = new CopyOnWriteArrayList<>();

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
    }

    @After
    public void endReader() {
        // The reader's device links end with the test (the Honeywell connection reads on its own thread).
        SessionManager session = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        if (session.barcodeReaderHolder != null) session.barcodeReaderHolder.reader.release();
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** The till's back office, an article with its barcode, the user the settings' administrator, a Honeywell scanner paired. */
    private static void shop(Application app) {
        SQLiteDatabase db = TillSaleFromStartTest.backOffice(app);
        ContentValues admin = new ContentValues();
        admin.put("SOFLEVEL", 0);
        db.update("SOFTUSER", admin, "SOFNAME = ?", new String[]{"DUPONT"});
        ContentValues search = new ContentValues();
        search.put("SOCPARAM", "ArticleSearchBarCodeArticle");
        search.put("SOCVALUE", "1");
        db.insertOrThrow("PARAMSOC", null, search);
        ContentValues article = new ContentValues();
        article.put("ARTNOARTICLE", 12);
        article.put("ARTSORT", "TERREAU");
        article.put("ARTBARCODE", "3760001000016");
        article.put("ARTFREEARTICLE", 1);
        db.insertOrThrow("ARTICLE", null, article);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice scanner = adapter.getRemoteDevice(SCANNER);
        shadowOf(scanner).setName("Honeywell 8680i");
        shadowOf(scanner).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(scanner));
    }

    /** The settings screen from the home screen's menu, its barcode reader chosen in its list. */
    private static ActivityController<Act_Parameters> chooseReader(ActWelcome welcome, String type) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(welcome).clickMenuItem(R.id.menu_parametrage);
        ActivityController<Act_Parameters> settings = Robolectric.buildActivity(Act_Parameters.class, shadowOf(app).getNextStartedActivity()).setup();
        ListPreference reader = (ListPreference) settings.get().findPreference(app.getString(R.string.pref_BarcodeReader_Key));
        if (reader.getOnPreferenceChangeListener().onPreferenceChange(reader, type)) reader.setValue(type);
        ShadowLooper.idleMainLooper();
        return settings;
    }

    private static BarcodeReaderBase reader() {
        return SessionManager.getInstance(RuntimeEnvironment.getApplication()).barcodeReaderHolder.reader;
    }

    /** The till's home, "Reprendre la caisse" and the user's code: the open session's till again. */
    private Act_StoreOrder takeUpTill(StartRunner runner, ActWelcome welcome) throws Exception {
        StoreClosureFragment home = (StoreClosureFragment) welcome.currentFragment();
        home.onResume();
        home.reopenButton.performClick();
        ShadowLooper.idleMainLooper();
        StoreSessionDialog session = (StoreSessionDialog) home.getParentFragmentManager().findFragmentByTag("ChangeUser Dialog");
        session.codeInput.setText("secret");
        session.confirmButton.performClick();
        Activity screen = runner.follow(1000, 20000);
        assertTrue(screen + " " + dialogMessage() + crashes, screen instanceof Act_StoreOrder);
        return (Act_StoreOrder) screen;
    }

    /** The reader's device reads the code (the camera's scan screen opened from the till's reader button). */
    private static void scan(String type, Act_StoreOrder till, String code) throws Exception {
        switch (type) {
            case "KEYBOARD":
                till.searchView.setQuery(code, true);
                break;
            case "CAMERA":
                till.keyboardButton.performClick();
                Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                Activity camera = Robolectric.buildActivity(CameraBarcodeReader.ActivityContainer.class, open).setup().get();
                Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
                shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, code));
                assertTrue(camera.isFinishing());
                shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
                break;
            case "HONEYWELL":
                ((DeviceClassicBTConnection) BluetoothSession.connection).connection.send(code);
                break;
            case "CIPHERLAB":
                ((BarcodeServiceProxy) BarcodeReaderManager.connection.service).decode(code);
                break;
            case "SOCKETSCAN":
                ((SocketScanBarcodeReader) reader()).socketClient.decode(code);
                break;
            default:
                ((HpBarcodeReader) reader()).scanner.scan(code);
        }
    }

    /**
     * Each reader type chosen on the settings screen (the Honeywell scanner then picked among the paired
     * devices), the till taken up again: a code its device reads puts its article on the ticket.
     */
    @Test
    public void eachReaderChosenInTheSettingsScansOntoTheTicket() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shop(app);
        StartRunner runner = new StartRunner();
        Act_StoreOrder till = TillSaleFromStartTest.openTill(runner, crashes);
        ActWelcome welcome = (ActWelcome) runner.shown.stream().filter(a -> a instanceof ActWelcome).findFirst().get();
        for (String type : new String[]{"KEYBOARD", "CAMERA", "HONEYWELL", "CIPHERLAB", "SOCKETSCAN", "HP"}) {
            till.finish();
            ActivityController<Act_Parameters> settings = chooseReader(welcome, type);
            if (type.equals("HONEYWELL")) {
                // The scanner picked among the paired devices: the reader connects to it.
                ListView devices = ShadowDialog.getLatestDialog().findViewById(R.id.bluedevices_list);
                devices.getAdapter().getView(0, null, devices).performClick();
                StartRunner.idleUntil(() -> reader().isConnected() && !settings.get().progressDialog.isShowing(), 20000);
                assertEquals(SCANNER, android.preference.PreferenceManager.getDefaultSharedPreferences(app)
                        .getString(app.getString(R.string.BADGEREADER_BLUETOOTHADDRESS), null));
            }
            settings.pause().stop().destroy();
            till = takeUpTill(runner, welcome);
            int lines = till.orderController.orderLines.records.size();
            scan(type, till, "3760001000016");
            Act_StoreOrder shown = till;
            StartRunner.idleUntil(() -> shown.orderController.orderLines.records.size() > lines, 10000);
            assertEquals(type + " " + dialogMessage() + ShadowToast.getTextOfLatestToast(), lines + 1, till.orderController.orderLines.records.size());
            assertEquals(12, till.orderController.orderLines.getField("ODLNOARTICLE").asInt());
        }
        for (Throwable e : crashes) e.printStackTrace();
        assertTrue(String.valueOf(crashes), crashes.isEmpty());
    }

    /** A Honeywell reader whose scanner was never picked (no address kept): the settings screen reports it, nothing crashes. */
    @Test
    public void honeywellReaderWithoutAddressReportsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shop(app);
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_BarcodeReader_Key), "HONEYWELL").commit();
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        shadowOf(welcome).clickMenuItem(R.id.menu_parametrage);
        Robolectric.buildActivity(Act_Parameters.class, shadowOf(app).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedToast("Barcode reader error: Scanner's Bluetooth address is invalid ()"));
        assertFalse(reader().isConnected());
        assertTrue(String.valueOf(crashes), crashes.isEmpty());
    }
}
