package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.alrotra.fwk.barcodereader.core.cipherlab.CipherLabBarcodeReader;

/**
 * Acts only on the service-connected broadcast. It pushes output settings, then scan settings,
 * then enables the scanner, registers, and finally calls g(true).
 */
public final class CipherLabServiceReceiver extends BroadcastReceiver {
    public final CipherLabBarcodeReader reader;

    public CipherLabServiceReceiver(CipherLabBarcodeReader reader) {
        this.reader = reader;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // These calls throw NullPointerException on a null context or intent.
        context.getClass();
        intent.getClass();

        if (StringUtils2.areEqual(intent.getAction(), "com.cipherlab.barcodebaseapi.SERVICE_CONNECTED")) {
            // One record serves both settings calls. The second call overwrites only four fields,
            // and the rest carry over.
            ParcelableRecord eanUpcPrefix = new ParcelableRecord();
            eanUpcPrefix.category = OutputMethod.InputMethod;
            eanUpcPrefix.method = SuffixMode.SuffixData;
            eanUpcPrefix.paymentCode = EnterKey.Return;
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

            if (reader.f != null) {
                ReaderService service = BarcodeReaderManager.service;
                try {
                    ReaderInterface binder = service.binder;
                    String packageName = ReaderService.context.getPackageName();
                    ((ReaderInterfaceProxy) binder).identify(packageName, "1.1.50");
                    int resultIndex = ((ReaderInterfaceProxy) service.binder).applyOutputSettings(eanUpcPrefix);
                    ((ReaderInterfaceProxy) service.binder).identify("", "");
                    // An index outside ResultCode.values() throws ArrayIndexOutOfBoundsException,
                    // which the RemoteException catch does not cover.
                    ResultCode result = ResultCode.values()[resultIndex];
                } catch (RemoteException ex) {
                    ex.printStackTrace();
                    ResultCode result = ResultCode.S_OK;
                }
            }

            eanUpcPrefix.category = OutputMethod.None;
            eanUpcPrefix.method = SuffixMode.Disable;
            eanUpcPrefix.paymentCode = EnterKey.None;
            eanUpcPrefix.amount = eanUpcPrefix.balance = ToggleValue.FALSE;

            if (reader.f != null) {
                ReaderService service = BarcodeReaderManager.service;
                try {
                    ReaderInterface binder = service.binder;
                    String packageName = ReaderService.context.getPackageName();
                    ((ReaderInterfaceProxy) binder).identify(packageName, "1.1.50");
                    int resultIndex = ((ReaderInterfaceProxy) service.binder).applyScanSettings(eanUpcPrefix);
                    ((ReaderInterfaceProxy) service.binder).identify("", "");
                    ResultCode result = ResultCode.values()[resultIndex];
                } catch (RemoteException ex) {
                    ex.printStackTrace();
                    ResultCode result = ResultCode.S_OK;
                }
            }

            // The scanner is enabled only after both settings calls have been attempted.
            if (reader.f != null) {
                BarcodeReaderManager.enableScanner(true);
            }

            BarcodeReaderManager manager = reader.f;
            if (manager != null) {
                manager.register(reader.g);
            }

            // This runs even when reader.f is null.
            reader.g(true);
        }

    }
}
