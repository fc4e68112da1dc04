/*
 * Static helpers whose only shared state is the public static fields. Lookups return null when
 * nothing matches, and malformed input makes them throw. findFileHeader retries a zip entry name
 * in up to three spellings through findFileHeaderExact. parseTlvList walks a byte array by calling
 * parseTlv repeatedly; each call returns the offset after the object it read and recurses into
 * constructed values. resolveOrCompute tries resolveClassOrNull, which rests on resolveClassifier,
 * before asking the holder to build the class. awaitTask and readBuiltInsMetadata pass any
 * throwable to sneakyThrow and throw what it returns.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.gms.tasks.Task;
import com.fenvevo.reader.core.pinplus.model.CardReaderParseErrorException;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CancellationException;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import kotlin.reflect.jvm.internal.impl.protobuf.UninitializedMessageException;

/**
 * Library code that R8 had merged into EventLogger2: kotlinx.coroutines (continuations, channels,
 * jobs), kotlin-reflect class and metadata resolution, protobuf field access, zip file headers,
 * BER-TLV parsing, navigation names. The app calls none of it (only other library copies, which
 * stay out of the build too); it stays out of the build (build/excluded-sources.txt).
 */
public final class EventLogger2LibraryParts {
    /**
     * Private, so no instance is ever made; every member here is static.
     */
    private EventLogger2LibraryParts() {
    }

    public static in4 sharedInstance;

    /**
     * Holds no element, so this one array can be handed out wherever an empty array of p21 is
     * needed.
     */
    public static final p21[] EMPTY_CONTINUATIONS = new p21[0];

    public static final t44 UNDEFINED_MARKER = new t44("UNDEFINED", 17);

    public static final t44 REUSABLE_CLAIMED_MARKER = new t44("REUSABLE_CLAIMED", 17);

    public static final t44 NONE_MARKER = new t44("NONE", 17);

    public static final t44 PENDING_MARKER = new t44("PENDING", 17);

    /**
     * type.getClass() fails with NullPointerException on null before anything else runs. An fb6
     * yields its j(); any other type yields null, which attachJob reads as "nothing to attach".
     */
    public static final as3 findJob(as3 type) {
        type.getClass();
        if (type instanceof fb6) {
            return ((fb6) type).j();
        }
        return null;
    }

    /**
     * l(field) is asked first; when it reports the field absent the result is null without k being
     * called.
     */
    public static final Object getFieldIfSet(e43 message, g43 field) {
        message.getClass();
        field.getClass();
        if (message.l(field)) {
            return message.k(field);
        }
        return null;
    }

    /**
     * The descriptor's c flag must be set, else throwIllegalArgument fires. An index at or past
     * the stored list's size returns null instead of throwing; for a three-element list, index 2
     * gives field.a(list.get(2)) and index 3 gives null.
     */
    public static final Object getRepeatedFieldAt(e43 message, g43 field, int index) {
        message.getClass();
        field.getClass();
        message.o(field);
        ol2 extensions = message.a;
        f43 descriptor = field.d;
        extensions.getClass();
        ro5 fields = extensions.a;
        if (descriptor.c) {
            Object repeated = fields.get(descriptor);
            // A descriptor with no list stored counts as size 0, so any index from 0 up returns
            // null.
            if (index < (repeated == null ? 0 : ((List) repeated).size())) {
                message.o(field);
                if (descriptor.c) {
                    Object value = fields.get(descriptor);
                    if (value == null) {
                        throw new IndexOutOfBoundsException();
                    }
                    return field.a(((List) value).get(index));
                }
                ThrowHelper.throwIllegalArgument("getRepeatedField() can only be called on repeated fields.");
                return null;
            }
            return null;
        }
        ThrowHelper.throwIllegalArgument("getRepeatedField() can only be called on repeated fields.");
        return null;
    }

    /**
     * Each spelling is tried only if the one before found nothing. For "a/b\\c" the lookups are
     * "a/b\\c" as given, then "a/b/c" with backslashes turned to slashes, then "a\\b\\c" with
     * every slash turned to a backslash.
     */
    public static vl2 findFileHeader(kp6 kp, String s) {
        vl2 fileHeaderExact = findFileHeaderExact(kp, s);
        if (fileHeaderExact == null) {
            // The regex "\\\\" matches a single backslash, and the replacement "/" is a plain
            // slash.
            String forwardSlashed = s.replaceAll("\\\\", "/");
            vl2 forwardSlashedHeader = findFileHeaderExact(kp, forwardSlashed);
            if (forwardSlashedHeader == null) {
                return findFileHeaderExact(kp, forwardSlashed.replaceAll("/", "\\\\"));
            }
            return forwardSlashedHeader;
        }
        return fileHeaderExact;
    }

    /**
     * A null model, central directory or header list throws through throwZipException, as does a
     * name that jo6.r0 rejects. An empty header list returns null.
     */
    public static vl2 findFileHeaderExact(kp6 kp, String s) {
        if (kp == null) {
            ThrowHelper.throwZipException("zip model is null, cannot determine file header with exact match for fileName: " + s);
            return null;
        }
        if (!jo6.r0(s)) {
            ThrowHelper.throwZipException("file name is null, cannot determine file header with exact match for fileName: " + s);
            return null;
        }
        rp0 centralDirectory = kp.b;
        if (centralDirectory == null) {
            ThrowHelper.throwZipException("central directory is null, cannot determine file header with exact match for fileName: " + s);
            return null;
        }
        ArrayList fileHeaders = centralDirectory.a;
        if (fileHeaders == null) {
            ThrowHelper.throwZipException("file Headers are null, cannot determine file header with exact match for fileName: " + s);
            return null;
        }
        if (fileHeaders.size() == 0) {
            return null;
        }
        // Headers are scanned in list order, and the comparison is String.equals, so case matters.
        // If two headers carry the same name, the first one wins.
        for (vl2 fileHeader : (ArrayList<vl2>) kp.b.a) {
            String fileName = fileHeader.p;
            if (jo6.r0(fileName) && s.equals(fileName)) {
                return fileHeader;
            }
        }
        return null;
    }

    /**
     * if4.b caches names by class, so the annotation is read only on the first call for a given
     * class.
     */
    public static String getNavigatorName(Class navigatorClass) {
        LinkedHashMap annotationNames = if4.b;
        String name = (String) annotationNames.get(navigatorClass);
        if (name == null) {
            gf4 annotation = (gf4) navigatorClass.getAnnotation(gf4.class);
            name = annotation != null ? annotation.value() : null;

            // A missing gf4 annotation and an empty value are rejected alike, and neither is
            // cached, so a later call checks the class again.
            if (name == null || name.length() <= 0) {
                Preconditions.throwIllegalArgument("No @Navigator.Name annotation found for " + navigatorClass.getSimpleName());
                return null;
            }
            annotationNames.put(navigatorClass, name);
        }
        name.getClass();
        return name;
    }

    /**
     * o53.a marks "not found"; it is logged through LogUtils.fail and mapped to null. Any other
     * object is cast to rh5.
     */
    public static final rh5 asSegmentOrNull(Object obj) {
        if (obj == o53.a) {
            LogUtils.fail("Does not contain segment");
            return null;
        }
        return (rh5) obj;
    }

    /**
     * When origin is not an fb6, findJob yields null, and attachJob then returns type with only
     * its fb6 wrappers removed.
     */
    public static final sd6 wrapWithJob(sd6 type, as3 origin) {
        type.getClass();
        origin.getClass();
        return attachJob(type, findJob(origin));
    }

    /**
     * The comparison is by identity with the same o53.a object that asSegmentOrNull checks.
     */
    public static final boolean isNotFound(Object obj) {
        return obj == o53.a;
    }

    /**
     * The type is first unwrapped with l0(). It counts as an error when it is an xe2 itself, or an
     * so2 whose p0() is an xe2.
     */
    public static final boolean isError(as3 type) {
        type.getClass();
        sd6 unwrapped = type.l0();
        return (unwrapped instanceof xe2) || ((unwrapped instanceof so2) && (((so2) unwrapped).p0() instanceof xe2));
    }

    /**
     * i is the offset to start from. A null or empty array, or an i past the end, throws "no
     * input!". When i equals the length, the loop never runs and an empty vector comes back.
     */
    public static Vector parseTlvList(int i, byte[] bArr) {
        if (bArr != null && bArr.length != 0 && i <= bArr.length) {
            int length = bArr.length - i;
            if (bArr.length == 0 || i > bArr.length || i + length > bArr.length) {
                throw new CardReaderParseErrorException("no input!");
            }
            Vector vector = new Vector();
            // Each parseTlv call returns the offset just past the object it added, so the vector
            // collects the top-level objects in order. For example, {0x5A, 0x02, 0x12, 0x34} read
            // from 0 gives one node, and the returned offset is 4.
            while (i < bArr.length) {
                i = parseTlv(vector, bArr, i);
            }
            return vector;
        }
        throw new CardReaderParseErrorException("no input!");
    }

    /**
     * All four arguments are null-checked first. lookupLocation.getLocation() is reached only when
     * visibility is not dr.d.
     */
    public static final void checkVisibility(dr visibility, ng4 lookupLocation, nn4 baseOperation, wc4 name) {
        visibility.getClass();
        lookupLocation.getClass();
        baseOperation.getClass();
        name.getClass();
        ((on4) baseOperation).e.b();
        name.b().getClass();
        if (visibility == dr.d) {
            return;
        }
        lookupLocation.getLocation();
    }

    /**
     * A k62 is resumed through its dispatcher and delegate; any other continuation is resumed
     * directly. A failure extracted by dc5.a is wrapped as nx0(false, failure), and a plain value
     * is stored unchanged.
     */
    public static final void resumeCancellable(p21 continuation, Object obj) {
        if (continuation instanceof k62) {
            k62 dispatched = (k62) continuation;
            p31 dispatcher = dispatched.d;
            p21 delegate = dispatched.e;
            Throwable failure = dc5.a(obj);
            Object state = failure == null ? obj : new nx0(false, failure);
            // When the dispatcher's n(context) says dispatch is needed, the state and mode 1 are
            // stored on the k62 and it is handed to dispatcher.h. The caller then returns without
            // running it.
            if (dispatcher.n(delegate.getContext())) {
                dispatched.f = state;
                dispatched.c = 1;
                dispatcher.h(delegate.getContext(), dispatched);
                return;
            }
            mf2 eventLoop = h36.a();
            // Once eventLoop.b has reached 4294967296 (2^32), the continuation is appended to the
            // loop's deque, created on first use, instead of running on this thread.
            if (eventLoop.b >= 4294967296L) {
                dispatched.f = state;
                dispatched.c = 1;
                tz queue = eventLoop.d;
                if (queue == null) {
                    queue = new tz();
                    eventLoop.d = queue;
                }
                queue.addLast(dispatched);
                return;
            }
            eventLoop.B(true);
            try {
                ck3 job = (ck3) delegate.getContext().get(pg0.e);
                // A job in the context that is no longer active turns the resume into a failure
                // carrying the job's v() value.
                if (job != null && !job.isActive()) {
                    dispatched.resumeWith(new bc5(((jk3) job).v()));
                } else {
                    Object countOrElement = dispatched.g;
                    k31 context = delegate.getContext();
                    // The context value is swapped in by oe0.P before the delegate runs. In the
                    // finally it is restored with oe0.D, except when an undispatched marker exists
                    // and its a0() is false.
                    Object oldValue = oe0.P(context, countOrElement);
                    lc6 undispatched = oldValue != oe0.f ? zg1.N(delegate, context, oldValue) : null;
                    try {
                        delegate.resumeWith(obj);
                    } finally {
                        if (undispatched == null || undispatched.a0()) {
                            oe0.D(context, oldValue);
                        }
                    }
                }
                // The loop's pending work is run until E() reports nothing left. r(true) follows
                // on the normal path and also before a failure inside i(th) is rethrown.
                while (eventLoop.E()) {
                }
            } catch (Throwable th) {
                try {
                    dispatched.i(th);
                } catch (Throwable th2) {
                    eventLoop.r(true);
                    throw th2;
                }
            }
            eventLoop.r(true);
        } else {
            continuation.resumeWith(obj);
        }
    }

    /**
     * Bit 1 of i2 resets the capacity to 0 and bit 2 resets the overflow to SUSPEND. For example,
     * createChannel(7, 3, x) behaves as createChannel(0, 0, SUSPEND) and returns ag0(0).
     */
    public static ag0 createChannel(int i, int i2, yf0 bufferOverflow) {
        if ((i2 & 1) != 0) {
            i = 0;
        }
        if ((i2 & 2) != 0) {
            bufferOverflow = yf0.SUSPEND;
        }
        // Capacity -2 with SUSPEND builds ag0 from fq0.b; with any other overflow it becomes
        // nz0(1, overflow).
        if (i == -2) {
            if (bufferOverflow == yf0.SUSPEND) {
                gq0.i.getClass();
                return new ag0(fq0.b);
            }
            return new nz0(1, bufferOverflow);
        }
        // Integer.MAX_VALUE always gives ag0(MAX_VALUE), whatever the overflow. Other capacities
        // give ag0(i) under SUSPEND and nz0(i, overflow) otherwise; for example, 5 with SUSPEND
        // gives ag0(5).
        if (i != -1) {
            if (i != 0) {
                return i != Integer.MAX_VALUE ? bufferOverflow == yf0.SUSPEND ? new ag0(i) : new nz0(i, bufferOverflow) : new ag0(Integer.MAX_VALUE);
            }
            return bufferOverflow == yf0.SUSPEND ? new ag0(0) : new nz0(1, bufferOverflow);
        } else if (bufferOverflow == yf0.SUSPEND) {
            return new nz0(1, yf0.DROP_OLDEST);
        } else {
            ThrowHelper.throwIllegalArgument("CONFLATED capacity cannot be used with non-default onBufferOverflow");
            return null;
        }
    }

    /**
     * fb6 wrappers are peeled off recursively through F() before anything is attached. A null
     * enhancement, or one equal to the type, returns the type unchanged.
     */
    public static final sd6 attachJob(sd6 type, as3 enhancement) {
        type.getClass();
        if (type instanceof fb6) {
            return attachJob(((fb6) type).F(), enhancement);
        }
        if (enhancement == null || enhancement.equals(type)) {
            return type;
        }
        if (type instanceof zm5) {
            return new dn5((zm5) type, enhancement);
        }
        if (type instanceof so2) {
            return new vo2((so2) type, enhancement);
        }
        // Only zm5 and so2 can be wrapped; any other type ends in throwNoWhenBranch.
        ObjectFactory.throwNoWhenBranch();
        return null;
    }

    /**
     * A task that has already completed is answered at once. Its exception is checked before
     * cancellation, and a cancelled task with no exception throws CancellationException.
     */
    public static final Object awaitTask(Task task, kf3 suspendContinuation) {
        try {
            if (!task.isComplete()) {
                // For a pending task, an fn0 built over the continuation is set up with w(). A
                // completion listener running on o52.a is added, and u() gives the value returned.
                fn0 cancellableContinuation = new fn0(1, pf6.r(suspendContinuation));
                cancellableContinuation.w();
                task.addOnCompleteListener(o52.a, new ExportCallback3LibraryParts(cancellableContinuation, 26));
                Object result = cancellableContinuation.u();
                x31 suspended = x31.COROUTINE_SUSPENDED;

                return result;
            }
            Exception exception = task.getException();
            if (exception != null) {
                throw exception;
            }
            if (!task.isCanceled()) {
                Object result = task.getResult();

                return result;
            }
            throw new CancellationException("Task " + task + " was cancelled normally.");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Bit 2 of i clears resolvedLocation. Without a location, the context's existing b resolver is
     * reused; with one, a new au3 built from the context, marker and location replaces it.
     */
    public static hc0 copyWithSettings(hc0 componentContext, lt0 signatureSpecMarker, j75 resolvedLocation, int i) {
        if ((i & 2) != 0) {
            resolvedLocation = null;
        }
        componentContext.getClass();
        us3 annotationsLazy = h91.M(lu3.NONE, new c21(0, componentContext, signatureSpecMarker));
        gj3 delegate = (gj3) componentContext.a;
        ka6 typeParameterResolver = resolvedLocation != null ? new au3(componentContext, signatureSpecMarker, resolvedLocation, 0) : (ka6) componentContext.b;
        return new hc0(delegate, typeParameterResolver, annotationsLazy);
    }

    /**
     * Empty annotations return the same context object. Otherwise a new hc0 keeps a and b and
     * takes a third value built from a d21 over the context and annotations.
     */
    public static final hc0 withLazyIfNotEmpty(hc0 componentContext, tu annotations) {
        componentContext.getClass();
        annotations.getClass();
        if (annotations.isEmpty()) {
            return componentContext;
        }
        return new hc0((gj3) componentContext.a, (ka6) componentContext.b, h91.M(lu3.NONE, new d21(0, componentContext, annotations)));
    }

    public static eh0 readBuiltInsMetadata(qr2 fqName, q24 moduleContext, pa4 itemRepository, InputStream inputStream) {
        try {
            fqName.getClass();
            itemRepository.getClass();
            yg0 actualVersion;
            yg0 expectedVersion;
            ez4 builtIns;
            try {
                actualVersion = nw0.N(inputStream);
                expectedVersion = yg0.f;
                int actualMinor = actualVersion.c;
                expectedVersion.getClass();
                int expectedMinor = expectedVersion.c;
                int actualMajor = actualVersion.b;
                int expectedMajor = expectedVersion.b;
                // Versions are compared as major b and minor c. With expected 1.4, actual 1.2
                // passes, while 1.5 and 0.4 fail; with expected major 0, actual must be 0 with an
                // equal minor.
                if (actualMajor == 0 ? expectedMajor == 0 && actualMinor == expectedMinor : actualMajor == expectedMajor && actualMinor <= expectedMinor) {
                    si2 extensionRegistry = new si2();
                    // The extension registry is filled by fh0.a before ez4.p parses the stream
                    // with it.
                    fh0.a(extensionRegistry);
                    wx4 parser = ez4.p;
                    parser.getClass();
                    dv0 codedReader = new dv0(inputStream);
                    a2 message = (a2) parser.b(codedReader, extensionRegistry);
                    try {
                        if (false) {
                            throw (InvalidProtocolBufferException) null;
                        }
                        codedReader.a(0);
                    } catch (InvalidProtocolBufferException e) {
                        e.a = message;
                        throw e;
                    }
                    // A parsed message whose b() is false is rejected as
                    // InvalidProtocolBufferException, with the message attached to the exception's
                    // a field.
                    if (!message.b()) {
                        Throwable uninitializedMessageException = new UninitializedMessageException();
                        InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(uninitializedMessageException.getMessage());
                        invalidProtocolBufferException.a = message;
                        throw invalidProtocolBufferException;
                    }
                    builtIns = (ez4) message;
                } else {
                    builtIns = null;
                }
            } catch (Throwable e) {
                // On any failure, o53.q receives the stream and the throwable before the throwable
                // propagates.
                try {
                    throw e;
                } finally {
                    o53.q(inputStream, e);
                }
            }
            inputStream.close();
            // An unsupported version leaves builtIns null. The stream is still closed first, then
            // the error names both the expected and the actual version.
            if (builtIns == null) {
                throw new UnsupportedOperationException("Kotlin built-in definition format version is not supported: expected "
                        + expectedVersion + ", actual " + actualVersion + ". Please update Kotlin");
            }
            return new eh0(fqName, moduleContext, itemRepository, builtIns, actualVersion);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * An explicit charset wins. Otherwise z selects qg3.b, and failing that Cp437 is used. If the
     * runtime lacks Cp437, the platform default charset decodes the bytes.
     */
    public static String decodeBytes(byte[] bArr, boolean z, Charset charset) {
        if (charset != null) {
            return new String(bArr, charset);
        }
        if (z) {
            return new String(bArr, qg3.b);
        }
        try {
            return new String(bArr, "Cp437");
        } catch (UnsupportedEncodingException e) {
            return new String(bArr);
        }
    }

    /**
     * Returns the offset just past the object it appended. A tag whose low five bits are all set
     * continues over following bytes while their high bit is set; for 9F 36, offset stops at 1, so
     * tagLength is 2.
     */
    public static int parseTlv(Vector vector, byte[] bArr, int i) {
        if (bArr != null) {
            int tagLength;
            try {
                // multi-byte tag: continuation bytes carry the high bit
                if ((bArr[i] & 0x1f) == 31) {
                    int offset;
                    for (offset = 1; (bArr[i + offset] & 0x80) != 0; offset++) {
                    }
                    tagLength = offset + 1;
                } else {
                    tagLength = 1;
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                // Running off the array while reading a multi-byte tag becomes a
                // CardReaderParseErrorException carrying the original message.
                throw new CardReaderParseErrorException(e.getMessage());
            }
            byte[] tag = Arrays.copyOfRange(bArr, i, tagLength + i);
            int lengthOffset = i + tag.length;
            byte[] lengthBytes;
            // A length byte with its high bit clear is the length itself. Otherwise its low four
            // bits count the length bytes that follow. When the length field starts at the final
            // byte, that byte alone is read.
            if (lengthOffset < bArr.length - 1) {
                byte[] remaining = Arrays.copyOfRange(bArr, lengthOffset, bArr.length - 1);
                byte firstLengthByte = remaining[0];
                lengthBytes = Arrays.copyOfRange(remaining, 0, (firstLengthByte & 0x80) == 0 ? 1 : (firstLengthByte & 0xf) + 1);
            } else {
                lengthBytes = new byte[]{bArr[lengthOffset]};
            }
            int valueLength;
            if (lengthBytes.length == 1) {
                valueLength = lengthBytes[0];
            } else {
                // Length bytes are combined big-endian, and a negative byte is restored to
                // 128–255. For 0x81 0xC8, byteCount is 1, and 0xC8 gives 0x48 + 128 = 200.
                int byteCount = lengthBytes[0] & 0xf;
                valueLength = 0;
                int index = 0;
                while (index < byteCount) {
                    int shifted = valueLength << 8;
                    index++;
                    byte lengthByte = lengthBytes[index];
                    if (lengthByte < 0) {
                        valueLength = shifted + ((lengthByte & 0x7f) + 128);
                        continue;
                    }
                    valueLength = shifted + lengthByte;
                }
            }
            // A length larger than the bytes left from the length field onward throws before any
            // value is copied.
            if (valueLength > bArr.length - lengthOffset) {
                throw new CardReaderParseErrorException("Length value too high");
            }
            byte lengthHeader = bArr[lengthOffset];
            // The value starts after the length header: one byte when its high bit is clear,
            // otherwise one byte plus the count in its low four bits.
            int valueOffset = ((lengthHeader & 0x80) == 0 ? 1 : (lengthHeader & 0xf) + 1) + lengthOffset;
            byte[] value;
            // A zero length leaves the value null. The node then gets no children, or a null
            // payload.
            if (valueLength > 0) {
                value = Arrays.copyOfRange(bArr, valueOffset, valueOffset + valueLength);
            } else {
                value = null;
            }
            g11 node;
            // constructed tag: the value holds nested TLV objects
            if ((tag[0] & 0x20) == 32) {
                Vector children;
                if (value != null) {
                    children = new Vector();
                    // Nested objects are parsed from offset 0 of the value alone, each call
                    // advancing position past the child it added.
                    for (int position = 0; position < value.length; position = parseTlv(children, value, position)) {
                    }
                } else {
                    children = null;
                }
                // A constructed node is g11(0) with a Vector of children in c; a primitive one is
                // g11(1) with a copy of the value bytes in c. Both hold a copy of the tag in a.
                node = new g11(0);
                node.c = null;
                node.a = (byte[]) tag.clone();
                if (children != null) {
                    if ((Vector) node.c == null) {
                        node.c = new Vector();
                    }
                    ((Vector) node.c).addAll(children);
                }
            } else {
                node = new g11(1);
                node.c = null;
                node.a = (byte[]) tag.clone();
                if (value != null) {
                    node.c = (byte[]) value.clone();
                } else {
                    node.c = null;
                }
            }
            vector.add(node);
            return valueOffset + valueLength;
        }
        ThrowHelper.throwIllegalArgument("null");
        return 0;
    }

    /**
     * Anything resolveClassifier finds that is not an na4, and a null, both come back as null.
     */
    public static final na4 resolveClassOrNull(pa4 itemRepository, et0 propertyKey) {
        itemRepository.getClass();
        propertyKey.getClass();
        tt0 classifier = resolveClassifier(itemRepository, propertyKey);
        if (classifier instanceof na4) {
            return (na4) classifier;
        }
        return null;
    }

    public static final tt0 resolveClassifier(pa4 itemRepository, et0 propertyKey) {
        itemRepository.getClass();
        propertyKey.getClass();
        // When itemRepository.X(BaseFormatter.c) is non-null, k11.b() is called and null is
        // returned without any lookup.
        if (itemRepository.X(BaseFormatter.c) != null) {
            k11.b();
            return null;
        }
        qr2 packageName = propertyKey.g();
        packageName.getClass();
        cu3 packageView = itemRepository.Y(packageName);
        List list = propertyKey.h().a.e();
        u2 scope = packageView.g;
        Object first = pv0.e0(list);
        first.getClass();
        // The element pv0.e0 takes from the name segments is looked up in the package view's
        // scope. The loop then resolves the segments from index 1 on, each inside the member scope
        // of the class found before it.
        tt0 classifier = scope.e((wc4) first, ng4.FROM_DESERIALIZATION);
        if (classifier == null) {
            return null;
        }
        // For segments [Outer, Inner], Outer comes from the package scope and Inner from Outer's
        // l0() scope. A missing name, or a non-na4 result at any step, returns null.
        for (wc4 name : (List<wc4>) list.subList(1, list.size())) {
            if (!(classifier instanceof na4)) {
                return null;
            }
            x74 memberScope = ((na4) classifier).l0();
            name.getClass();
            tt0 contributed = memberScope.e(name, ng4.FROM_DESERIALIZATION);
            if (contributed instanceof na4) {
                classifier = (na4) contributed;
            } else {
                classifier = null;
            }
            if (classifier == null) {
                return null;
            }
        }
        return classifier;
    }

    /**
     * An existing class is returned as found. Only when resolution fails does classLoaderHolder.a
     * get the key together with the sequence built by ei5.R, mapped through g76 with wn.d and
     * collected by ei5.U.
     */
    public static final na4 resolveOrCompute(pa4 itemRepository, et0 propertyKey, ar1 classLoaderHolder) {
        itemRepository.getClass();
        propertyKey.getClass();
        classLoaderHolder.getClass();
        na4 resolved = resolveClassOrNull(itemRepository, propertyKey);
        if (resolved != null) {
            return resolved;
        }
        ci5 sequence = ei5.R(ym2.a, propertyKey);
        wn mapper = wn.d;
        return classLoaderHolder.a(propertyKey, ei5.U(new g76(sequence, mapper)));
    }
}
