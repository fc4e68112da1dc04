/*
 * Reacts to a single broadcast action by configuring a barcode service through a binder proxy. One
 * settings record is built, sent as output settings, then changed in four fields and sent again as
 * scan settings, so the second call inherits every other field from the first. The binder and
 * package context come from static fields (BarcodeReaderManager.connection,
 * ReaderConnection.context), while the reader instance gates each step through its readerManager
 * and then receives the listener and the connected flag.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.alrotra.fwk.barcodereader.core.cipherlab.CipherLabBarcodeReader;

/**
 * Acts only on the service-connected broadcast. It pushes output settings, then scan settings,
 * then enables the scanner, registers, and finally marks the reader connected.
 */
public final class CipherLabServiceReceiver extends BroadcastReceiver {
    /**
     * Reader whose manager gates the service calls and whose listener and connected state are set
     * once the service is up.
     */
    public final CipherLabBarcodeReader reader;

    public CipherLabServiceReceiver(CipherLabBarcodeReader reader) {
        this.reader = reader;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // getClass() on a null argument throws NullPointerException, so a null context or intent
        // fails here before any work is done.
        context.getClass();
        intent.getClass();

        // Any other action leaves the reader and the service untouched.
        if (StringUtils2.areEqual(intent.getAction(), "com.cipherlab.barcodebaseapi.SERVICE_CONNECTED")) {
            ParcelableRecord eanUpcPrefix = new ParcelableRecord();
            eanUpcPrefix.category = OutputMethod.InputMethod;
            eanUpcPrefix.method = SuffixMode.SuffixData;
            eanUpcPrefix.paymentCode = EnterKey.Return;
            // One FALSE value is shared by every toggle field of the record.
            ToggleValue transactionIndex = ToggleValue.FALSE;
            eanUpcPrefix.amount = transactionIndex;
            eanUpcPrefix.balance = transactionIndex;
            eanUpcPrefix.name = "";
            eanUpcPrefix.description = "";
            eanUpcPrefix.code = '\0';
            eanUpcPrefix.label = "utf-8";
            eanUpcPrefix.total = transactionIndex;
            eanUpcPrefix.reference = "";
            eanUpcPrefix.note = "";
            eanUpcPrefix.quantity = 0;
            eanUpcPrefix.sequence = 0;
            eanUpcPrefix.tax = transactionIndex;
            eanUpcPrefix.version = 0;

            CipherLabBarcodeReader reader = this.reader;

            // Only the manager reference is checked; the connection used below is read from the
            // static BarcodeReaderManager.connection.
            if (reader.readerManager != null) {
                ReaderConnection service = BarcodeReaderManager.connection;
                try {
                    BarcodeService binder = service.service;
                    // Client info is set to this package and a fixed version string before the
                    // call and blanked to empty strings after it.
                    String packageName = ReaderConnection.context.getPackageName();
                    ((BarcodeServiceProxy) binder).setClientInfo(packageName, "1.1.50");
                    int resultIndex = ((BarcodeServiceProxy) service.service).applyOutputSettings(eanUpcPrefix);
                    ((BarcodeServiceProxy) service.service).setClientInfo("", "");
                    // An index outside ReaderResult.values() throws ArrayIndexOutOfBoundsException,
                    // which the RemoteException catch does not cover.
                    ReaderResult result = ReaderResult.values()[resultIndex];
                } catch (RemoteException ex) {
                    // A RemoteException is printed and swallowed, so the scan settings, enable and
                    // connected steps still run.
                    ex.printStackTrace();
                    ReaderResult result = ReaderResult.S_OK;
                }
            }

            // Only these four fields change; the text fields, character, label and counters keep
            // the values sent with the output settings.
            eanUpcPrefix.category = OutputMethod.None;
            eanUpcPrefix.method = SuffixMode.Disable;
            eanUpcPrefix.paymentCode = EnterKey.None;
            eanUpcPrefix.amount = eanUpcPrefix.balance = ToggleValue.FALSE;

            if (reader.readerManager != null) {
                ReaderConnection service = BarcodeReaderManager.connection;
                try {
                    BarcodeService binder = service.service;
                    String packageName = ReaderConnection.context.getPackageName();
                    ((BarcodeServiceProxy) binder).setClientInfo(packageName, "1.1.50");
                    int resultIndex = ((BarcodeServiceProxy) service.service).applyScanSettings(eanUpcPrefix);
                    ((BarcodeServiceProxy) service.service).setClientInfo("", "");
                    ReaderResult result = ReaderResult.values()[resultIndex];
                } catch (RemoteException ex) {
                    ex.printStackTrace();
                    ReaderResult result = ReaderResult.S_OK;
                }
            }

            if (reader.readerManager != null) {
                // setActive is static, so the instance check only decides whether it runs.
                BarcodeReaderManager.setActive(true);
            }

            BarcodeReaderManager manager = reader.readerManager;
            if (manager != null) {
                // From here on, callbacks from the service go to the reader's serviceListener.
                manager.setCallback(reader.serviceListener);
            }

            // This runs even when reader.readerManager is null.
            reader.setConnected(true);
        }

    }
}
