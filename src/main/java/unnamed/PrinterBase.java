package unnamed;

import androidx.collection.SimpleArrayMap;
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

public abstract class PrinterBase implements Converter, PrinterSender {
    public Object secondary;
    public Object primary;

    public PrinterBase(StoreOrderSheet storeOrderSheet) {
        this.secondary = storeOrderSheet;
    }

    public PrinterBase(Context context, Class cls) {
        this.primary = context;
        this.secondary = cls;
    }

    public PrinterBase(ScanImage scanImage) {
        this.primary = scanImage;
        this.secondary = new DesignationColumns(scanImage);
    }

    public PrinterBase(Context context, int i) {
        // Mode 3 keeps only the context; every other mode keeps the context in secondary and the
        // database provider in primary.
        switch (i) {
            case 3:
                this.primary = context;
                return;
            default:
                this.secondary = context;
                this.primary = DatabaseProvider.getDatabase(context);
                return;
        }
    }

    public PrinterBase(PrinterConnection printerConnection) {
        this.secondary = null;
        this.primary = printerConnection;
    }

    public static String valueToString(double d) {
        // Scales by 100 and truncates to four digits padded with zeros, e.g. 12.345 gives "1234"
        // and 0.5 gives "0050".
        return String.format(Locale.getDefault(), "%04d", Integer.valueOf((int) (d * 100.0d)));
    }

    public static String formattedValueToDigits(double d) {
        // Formats with two decimals and drops separators, so a value shown as 1,234.50 becomes
        // "123450".
        return NumberFormatter.format(d, 2).replace(".", "").replace(",", "");
    }

    public abstract String decodeBarcode() throws FormatException, NotFoundException;

    public abstract PrinterInfo getPrinterInfo();

    public abstract PrinterStatus getPrinterStatus() throws ConnectionException;

    public abstract ReflectionSupport getSupportInfo();

    public MenuItem wrapMenuItem(MenuItem menuItem) {
        if (menuItem instanceof CompatMenuItem) {
            CompatMenuItem compatMenuItem = (CompatMenuItem) menuItem;
            // secondary holds the cache of wrappers, created lazily so each CompatMenuItem always
            // gets the same MenuItemWrapper.
            if (((SimpleArrayMap) this.secondary) == null) {
                this.secondary = new SimpleArrayMap(0);
            }
            menuItem = (MenuItem) ((SimpleArrayMap) this.secondary).get(compatMenuItem);
            if (menuItem == null) {
                menuItem = new MenuItemWrapper((Context) this.primary, compatMenuItem);
                ((SimpleArrayMap) this.secondary).put(compatMenuItem, menuItem);
            }
        }
        return menuItem;
    }

    @Override
    public void sendData(PrintJob printJob, int i) throws ConnectionException {
        ((DialogUtils) this.secondary).sendData(printJob, i);
    }

    public void registerReceiver() {
        // Any earlier receiver is removed first so registering twice never leaves two live
        // receivers; an empty filter leaves none registered.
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
            try {
                ((StoreOrderSheet) this.secondary).context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException unused) {
            }
            this.primary = null;
        }
    }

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

    public String queryLastValue(String str, String str2, int i, String str3, String str4) {
        String strM;
        if (str4 == null) {
            // Picks the row with the largest str2 value strictly below i, optionally also matching
            // the extra condition; no row or a null value yields "".
            strM = str2 + "<" + i;
        } else {
            strM = str2 + "<" + i + " AND (" + str4 + ")";
        }
        String strM2 = ColumnHelper.appendAll(SqlBuilder.concat("SELECT ", str3, "  FROM ", str, " WHERE "), strM, " ORDER BY ", str2, " DESC  LIMIT 1");
        Cursor cursorRawQuery = ((SQLiteDatabase) this.primary).rawQuery(strM2, null);
        String string = cursorRawQuery.moveToFirst() ? cursorRawQuery.getString(cursorRawQuery.getColumnIndex(str3)) : "";
        cursorRawQuery.close();
        return string != null ? string : "";
    }

    public abstract void reset();

    public String signData(String str) throws IOException, InvalidKeyException, NoSuchAlgorithmException, SignatureException {
        KeyPair keyPairN = KeyPairStore.loadKeyPair((Context) this.secondary, getSupportInfo());
        byte[] bytes = str.getBytes();
        PrivateKey privateKey = keyPairN.getPrivate();
        Signature signature = Signature.getInstance(getAlgorithm());
        signature.initSign(privateKey);
        signature.update(bytes);
        // Flag 10 combines NO_WRAP and URL_SAFE, giving a single-line URL-safe Base64 signature.
        return new String(Base64.encode(signature.sign(), 10));
    }

    public abstract String getAlgorithm();

    public abstract IntentFilter getIntentFilter();
}
