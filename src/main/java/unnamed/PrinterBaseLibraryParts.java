/*
 * Holds two untyped slots, primary and secondary, whose contents depend on the constructor used.
 * Each concrete method casts them to the types it needs, so a method works only on an instance
 * built by the matching constructor and otherwise throws ClassCastException. Menu item wrapping
 * keeps a Context in primary and a wrapper cache in secondary. The receiver pair keeps a
 * StoreOrderSheet in secondary and the live receiver in primary. newCall reads a Context and a
 * Class, and the remaining members are left abstract for subclasses.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Base64;
import android.view.MenuItem;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.zebra.sdk.comm.ConnectionException;

import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Locale;

/**
 * The library code R8 had merged into PrinterBase, kept apart from the till's signed records: the
 * appcompat menu item wrappers and night-mode receiver, a Glide file loader factory, a zxing decode and
 * the label printer's (Zebra) status and sending. It stays out of the build like the other library
 * copies; its callers are to be pointed at the libraries.
 */
public abstract class PrinterBaseLibraryParts implements Converter, PrinterSender {
    public Object secondary;
    public Object primary;

    public PrinterBaseLibraryParts(StoreOrderSheet storeOrderSheet) {
        this.secondary = storeOrderSheet;
    }

    public PrinterBaseLibraryParts(Context context, Class cls) {
        this.primary = context;
        this.secondary = cls;
    }

    public PrinterBaseLibraryParts(ScanImage scanImage) {
        this.primary = scanImage;
        this.secondary = new DesignationColumns(scanImage);
    }

    public PrinterBaseLibraryParts(PrinterConnection printerConnection) {
        this.secondary = null;
        this.primary = printerConnection;
    }

    public abstract String decodeBarcode() throws FormatException, NotFoundException;

    public abstract PrinterInfo getPrinterInfo();

    public abstract PrinterStatus getPrinterStatus() throws ConnectionException;

    /**
     * Only CompatMenuItem instances are wrapped. The IndexedMap cache is created on first use and
     * holds one wrapper per item, so repeated calls for the same item return the same wrapper; any
     * other MenuItem comes back unchanged.
     */
    public MenuItem wrapMenuItem(MenuItem menuItem) {
        if (menuItem instanceof CompatMenuItem) {
            CompatMenuItem compatMenuItem = (CompatMenuItem) menuItem;
            if (((IndexedMap) this.secondary) == null) {
                this.secondary = new IndexedMap(0);
            }
            menuItem = (MenuItem) ((IndexedMap) this.secondary).get(compatMenuItem);
            if (menuItem == null) {
                menuItem = new MenuItemWrapper((Context) this.primary, compatMenuItem);
                ((IndexedMap) this.secondary).put(compatMenuItem, menuItem);
            }
        }
        return menuItem;
    }

    /**
     * Passes the job straight on, so secondary must hold a DialogUtils.
     */
    @Override
    public void sendData(PrintJob printJob, int i) throws ConnectionException {
        ((DialogUtils) this.secondary).sendData(printJob, i);
    }

    /**
     * Unregistering first leaves at most one receiver registered by this instance, and an empty
     * filter returns after that step with none registered. The receiver is created lazily into
     * primary and reused until unregisterReceiver clears it.
     */
    public void registerReceiver() {
        unregisterReceiver();
        IntentFilter intentFilter = getIntentFilter();
        if (intentFilter.countActions() == 0) {
            return;
        }
        if (((FilterReceiver) this.primary) == null) {
            this.primary = new FilterReceiver(this, 1);
        }
        ((StoreOrderSheet) this.secondary).context.registerReceiver((FilterReceiver) this.primary, intentFilter);
    }

    public void unregisterReceiver() {
        FilterReceiver receiver = (FilterReceiver) this.primary;
        if (receiver != null) {
            // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is
            // not registered; ignoring it lets the slot be cleared anyway.
            try {
                ((StoreOrderSheet) this.secondary).context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException unused) {
            }
            // With the slot cleared, the next registerReceiver builds a fresh receiver.
            this.primary = null;
        }
    }

    /**
     * Asks the registry for a File-model and a Uri-model loader of the same resource class and
     * combines them with the Context in one FileUriLoader.
     */
    @Override
    public ResourceDecoder newCall(LoaderRegistry loaderRegistry) {
        Class cls = (Class) this.secondary;
        return new FileUriLoader((Context) this.primary, loaderRegistry.build(File.class, cls), loaderRegistry.build(Uri.class, cls), cls);
    }

    public abstract int getMode();

    public abstract String readFieldText(FieldSource fieldSource, String str);

    public abstract String readLabel(LabelSource labelSource, String str);

    public abstract String readUserText(UserSource userSource, String str);

    public abstract String readValue(ValueSource valueSource, String str);

    public abstract String readZoneText(ZoneSource zoneSource, String str);

    public abstract void reset();

    public abstract IntentFilter getIntentFilter();
}
