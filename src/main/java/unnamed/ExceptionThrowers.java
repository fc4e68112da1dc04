/*
 * Gathers static helpers that build and throw exceptions, together with small implementations of
 * several interfaces. The largest of these reads a JSON object into a BinaryImageInfo. Most throw
 * helpers append the given object to a message prefix. The IOException and PDFParseException
 * helpers throw their checked exceptions through rethrowUnchecked, so callers need no throws
 * clause.
 */
package unnamed;

import android.util.Base64;
import android.util.JsonReader;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.server.response.FastParser;
import com.google.gson.JsonIOException;
import com.nimbusds.jose.shaded.gson.internal.ConstructorConstructor;
import com.nimbusds.jose.shaded.gson.internal.ObjectConstructor;
import com.sun.pdfview.PDFParseException;

import fr.fendato.android.nd2.Act_StoreOrder;

import java.io.IOException;
import java.util.NoSuchElementException;

public final class ExceptionThrowers implements ValueFunction, ObjectConstructor, JsonValueReader, EmptyWriter {
    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }

    public static void throwParseException(int i, String str) throws FastParser.ParseException {
        // The int is appended as a single char, not as its decimal digits.
        throw new FastParser.ParseException(new StringBuilder(str).append((char) i).toString());
    }

    public static void throwAlreadyAttached(Fragment fragment, String str) {
        throw new IllegalStateException(new StringBuilder(str).append((Object) fragment.toString()).append(" is already attached to a FragmentManager.").toString());
    }

    public static void throwJsonIOException(Object obj, String str) {
        throw new JsonIOException(new StringBuilder(str).append(obj).toString());
    }

    public static void throwIOException(String str) {
        // The IOException is created, caught and rethrown unchanged through rethrowUnchecked.
        try {
            throw new IOException(str);
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    public static void throwIllegalState(Object obj, String str) {
        String sb = new StringBuilder(str).append(obj).toString();
        throw new IllegalStateException(sb);
    }

    public static void throwException(Object obj, String str) {
        throw new DataException(new StringBuilder(str).append(obj).toString());
    }

    public static void throwPdfParseException(Object obj, String str) {
        try {
            String sb = new StringBuilder(str).append(obj).toString();
            throw new PDFParseException(sb);
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    @Override // unnamed.JsonValueReader
    public Object read(JsonReader jsonReader) throws IOException {
        String str;
        jsonReader.beginObject();
        // Bit 1 marks that baseAddress was read and bit 2 marks that size was read, so a value of
        // 3 means both are present.
        byte b = 0;
        long j = 0;
        long j2 = 0;
        String str2 = null;
        String str3 = null;
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            // 65535 is a sentinel that matches no branch, so unrecognised keys fall through to
            // skipValue.
            char c = 65535;
            // Each switch case is the String hash of a key, and equals guards against hash
            // collisions.
            switch (nextName.hashCode()) {
                case 3373707:
                    if (nextName.equals("name")) {
                        c = 0;
                        break;
                    }
                    break;
                case 3530753:
                    if (nextName.equals("size")) {
                        c = 1;
                        break;
                    }
                    break;
                case 1153765347:
                    if (nextName.equals("baseAddress")) {
                        c = 3;
                        break;
                    }
                    break;
                case 3601339:
                    if (nextName.equals("uuid")) {
                        c = 2;
                        break;
                    }
                    break;
            }
            if (c == 0) {
                str3 = jsonReader.nextString();
                if (str3 == null) {
                    Preconditions.throwNullPointer("Null name");
                    return null;
                }
            } else if (c != 1) {
                if (c != 2) {
                    if (c != 3) {
                        jsonReader.skipValue();
                    } else {
                        j = jsonReader.nextLong();
                        b = (byte) (b | 1);
                    }
                } else {
                    // uuid arrives as Base64 text and is decoded to bytes, then turned into a
                    // UTF-8 string.
                    byte[] decode = Base64.decode(jsonReader.nextString(), 2);
                    str2 = new String(decode, CharsetHolder.UTF8);
                }
            } else {
                j2 = jsonReader.nextLong();
                b = (byte) (b | 2);
            }
        }
        jsonReader.endObject();
        // The object is built only when both bits are set and name was read.
        if (b == 3 && (str = str3) != null) {
            return new BinaryImageInfo(j, j2, str, str2);
        }
        StringBuilder sb = new StringBuilder();
        // Each missing required field adds its name to the message. For example, with only size
        // and name present, b is 2, so only " baseAddress" is added.
        if ((b & 1) == 0) {
            sb.append(" baseAddress");
        }
        if ((b & 2) == 0) {
            sb.append(" size");
        }
        if (str3 == null) {
            sb.append(" name");
        }
        ExceptionUtils.fail(ColumnRegistry.prependTo("Missing required properties:", sb));
        return null;
    }

    @Override // unnamed.ValueFunction
    public Object apply(Object obj) {
        ClientDataSet clientDataSet = (ClientDataSet) obj;
        int i = Act_StoreOrder.NO_FLAGS;
        return clientDataSet;
    }

    @Override // unnamed.EmptyWriter
    public void writeEmpty(Callback4 callback4, Result3 result3) {
        callback4.onStart();
    }

    @Override // com.nimbusds.jose.shaded.gson.internal.ObjectConstructor
    public Object construct() {
        // Delegates object construction to ConstructorConstructor.t().
        return ConstructorConstructor.t();
    }

    /**
     * T is erased at runtime, so the cast does not check anything, and the original Throwable,
     * checked or not, propagates unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }
}
