/*
 * Static helpers that build a message by concatenation and throw one specific exception, so a
 * caller can fail in a single call. The instance methods serve several interfaces at once: device
 * type detection from system features, object construction through ConstructorConstructor, and
 * component creation chosen by kind.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.itextpdf.xmp.XMPException;
import com.nimbusds.jose.shaded.gson.internal.ConstructorConstructor;
import com.nimbusds.jose.shaded.gson.internal.ObjectConstructor;
import com.squareup.moshi.JsonDataException;
import com.sun.pdfview.PDFParseException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.ScheduledExecutorService;

import net.sourceforge.jeval.function.FunctionException;

public final class Logger3 implements ObjectConstructor, Function5, ContextExtractor, ComponentFactory {

    public final int kind;

    public Logger3(int kind) {
        this.kind = kind;
    }

    /**
     * XMPException takes the message first and the code second, the reverse of this method's
     * parameters.
     */
    public static void throwXmp(int code, String message) throws XMPException {
        throw new XMPException(message, code);
    }

    public static void throwRemote(RemoteException e) {
        throw new RuntimeRemoteException(e);
    }

    public static void throwIllegalArgument(Object prefix, Object name) {
        // String concatenation turns a null prefix or name into the text "null" instead of
        // failing.
        String message = "" + prefix + name;
        throw new IllegalArgumentException(message);
    }

    public static void throwIo(Object name, String prefix) throws IOException {
        // StringBuilder(String) throws NullPointerException for a null prefix, so that error
        // replaces the IOException.
        String message = new StringBuilder(prefix).append(name).toString();
        throw new IOException(message);
    }

    public static void throwIllegalArgumentWithMessage(Object type, String message, Object typeName) {
        // The message reads as message, then type, then typeName.
        throw new IllegalArgumentException(new StringBuilder(message).append(type).append(typeName).toString());
    }

    public static void throwJsonData(String prefix, Object suffix_1, Object suffix_2, Object name) {
        // The parts join with no separators, so callers must put spaces or punctuation into the
        // pieces they pass.
        String message = new StringBuilder(prefix).append(suffix_1).append(suffix_2).append(name).toString();
        throw new JsonDataException(message);
    }

    public static void throwFunction(String message, Throwable cause) throws FunctionException {
        throw new FunctionException(message, cause);
    }

    public static void throwIllegalState(Object prefix, Object name) {
        String message = "" + prefix + name;
        throw new IllegalStateException(message);
    }

    public static void throwAssertion(Object suffix, String prefix) {
        // AssertionError is an Error, so catch blocks that only catch Exception do not stop it.
        throw new AssertionError(new StringBuilder(prefix).append(suffix).toString());
    }

    public static void throwWithMessage(Object suffix, String prefix) {
        String message = new StringBuilder(prefix).append(suffix).toString();
        throw new MessageException(message);
    }

    public static void throwPdfParse(Object name, String message) throws PDFParseException {
        throw new PDFParseException(new StringBuilder(message).append(name).toString());
    }

    public static void throwFileNotFound(Object name, String prefix) throws FileNotFoundException {
        throw new FileNotFoundException(new StringBuilder(prefix).append(name).toString());
    }

    @Override
    public String extract(Context context) {
        if(context.getPackageManager().hasSystemFeature("android.hardware.type.television"))
            return "tv";
        if(context.getPackageManager().hasSystemFeature("android.hardware.type.watch"))
            return "watch";
        if(context.getPackageManager().hasSystemFeature("android.hardware.type.automotive"))
            return "auto";
        if(context.getPackageManager().hasSystemFeature("android.hardware.type.embedded"))
            return "embedded";
        return "";
    }

    @Override
    public Object construct() {
        return ConstructorConstructor.p();
    }

    @Override
    public void accept(ValueSupplier initializer) {
        // Calls get and then throws ClassCastException in every case; getClass makes a null result
        // fail with NullPointerException before that.
        initializer
            .get()
            .getClass();
        throw new ClassCastException();
    }

    @Override
    public Object create(RequestData2 cmp) {
        // Kind 2 returns the ScheduledExecutorService read from ExecutorsRegistrar.c, and any
        // other kind hands cmp to TransportRegistrar.
        switch(kind) {
            case 2:
                return (ScheduledExecutorService) ExecutorsRegistrar.c.get();
            default:
                return TransportRegistrar.c(cmp);
        }
    }
}
