/*
 * A Binder stub that receives scan-data callbacks under its listener interface descriptor and
 * forwards them to the barcode readers registered on the callback. On transaction code 1 it
 * unmarshals a ScanDataEvent, then works through each listener in scanner.listeners. For each, it
 * reads the pending bytes from that reader's device through the scanner service, decodes them with
 * TextEncoding.charset, and hands the text to the reader.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alrotra.fwk.barcodereader.core.hpscanner.HpBarcodeReader;

import java.nio.charset.Charset;
import java.util.Vector;

public final class DataListenerStub extends Binder implements IInterface
{
    public final Callback scanner;

    public DataListenerStub(Callback callback) {
        scanner = callback;
        // Registering the descriptor is what enforceInterface below checks incoming parcels
        // against.
        attachInterface(this, "com.hp.android.possdk.IDataListener");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
        throws RemoteException
    {
        switch(i) {
            default:
                return super.onTransact(i, parcel, parcel1, j);

            case 1: // '\001'
                // Rejects parcels written for a different interface before any data is read.
                parcel.enforceInterface("com.hp.android.possdk.IDataListener");
                ScanDataEvent barcodeEvent = null;
                if(parcel.readInt() != 0)
                    barcodeEvent = ScanDataEvent.CREATOR.createFromParcel(parcel);
                Vector vector = scanner.listeners;
                int k = barcodeEvent.eventCode;
                new DataEventHolder(this);
                for(int l = 0; l < vector.size(); l++)
                {
                    HpBarcodeReader reader = ((BarcodeReaderListener)vector.elementAt(l)).reader;
                    Callback device = reader.scanner;
                    try
                    {
                        // Errors raised in this block, such as a device that is not open, are
                        // caught per reader and passed to its onError, so the loop goes on to the
                        // next listener.
                        if(!device.opened)
                            throw ScannerExceptions.notOpened();
                        byte[] data;
                        try
                        {
                            ScannerService service = device.getService();
                            int handle = device.deviceHandle;
                            data = ((ScannerServiceProxy)service).readData(handle);
                        }
                        catch(RemoteException | SecurityException e)
                        {
                            // Remote and security failures are wrapped with their cause, and any
                            // other read failure becomes a generic read error.
                            throw ScannerExceptions.fromRemote(e);
                        }
                        catch(Exception e)
                        {
                            throw ScannerExceptions.readFailed();
                        }
                        Charset charset = TextEncoding.charset;
                        reader.onDataReceived(new String(data, charset));
                        // After delivery the device input is cleared, then the device is enabled
                        // again.
                        device.clearInput();
                        device.setEnabled(true);
                    }
                    catch(Exception e)
                    {
                        reader.onError(e);
                    }
                }

                return true;

            // For this transaction code the descriptor string is written into the reply.
            case 1598968902: 
                parcel1.writeString("com.hp.android.possdk.IDataListener");
                break;
        }
        return true;
    }
}
