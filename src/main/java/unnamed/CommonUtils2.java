package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class CommonUtils2 {
    public static final int DEFAULT_ID;
    public static final TaskExecutor executor;
    public static final SharedHelper sharedHelper;
    public static final BoundedCache cache;
    public final int classId;

    static {
        DEFAULT_ID = 0;
        executor = new TaskExecutor();
        sharedHelper = new SharedHelper();
        BoundedCache cache2 = new BoundedCache(10);
        cache = cache2;
    }

    public CommonUtils2(int classId) {
        this.classId = classId;
    }

    /**
     * Scales the bitmap to fit inside maxWidth by maxHeight while keeping its aspect ratio. It
     * never upscales: zero, negative or too-large bounds fall back to the bitmap's own size. For
     * example, a 400x200 bitmap with a 100x100 bound gives 100x50.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxHeight, int maxWidth) {
        if (maxHeight <= 0 || maxHeight > bitmap.getHeight()) {
            maxHeight = bitmap.getHeight();
        }
        if (maxWidth <= 0 || maxWidth > bitmap.getWidth()) {
            maxWidth = bitmap.getWidth();
        }
        // A zero-sized bitmap leaves both bounds at 0, so it is returned unscaled.
        if (maxHeight > 0 && maxWidth > 0) {
            float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
            // The bound that is tighter against the bitmap's ratio is kept, and the other is
            // derived from it; casting to int truncates.
            if (((float) maxWidth) / ((float) maxHeight) > ratio) {
                maxWidth = (int) (((float) maxHeight) * ratio);
            } else {
                maxHeight = (int) (((float) maxWidth) / ratio);
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, true);
        }
        return bitmap;
    }

    public static void checkMainThread() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            return;
        }
        ExceptionUtils.illegalState("Must be called from the main thread.");
    }

    /**
     * 5 is the Android WARN priority; the message is logged only when the configured level is at
     * or below it.
     */
    public static void logWarning(String message) {
        int level = StringUtils3.logLevel;
        if (level <= 5 && level <= 5) {
            Log.w("Tillbox", formatLogMessage(message));
        }
    }

    /**
     * Closes a resource with try-with-resources semantics. When a cause is given, a close failure
     * is attached to it as suppressed instead of replacing it. Otherwise any Throwable is rethrown
     * unchecked, without wrapping.
     */
    public static final void closeQuietly(CloseableResource reader, Throwable cause) {
        try {
            if (reader != null) {
                if (cause != null) {
                    try {
                        ColumnRegistry.close(reader);
                        return;
                    } catch (Throwable closeError) {
                        ThrowableHelpers.addSuppressed(cause, closeError);
                        return;
                    }
                }
                // Dispatch order matters: a type that matches more than one branch is handled by
                // the first that matches.
                if (reader instanceof AutoCloseable) {
                    reader.close();
                } else if (reader instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) reader;
                    // The common pool is never shut down, because it belongs to the whole process.
                    if (executorService != ForkJoinPool.commonPool()) {
                        boolean terminated = executorService.isTerminated();
                        if (!terminated) {
                            executorService.shutdown();
                            boolean interrupted = false;
                            // Waits without limit. The first interrupt forces shutdownNow, but
                            // waiting still continues until the service terminates.
                            while (!terminated) {
                                try {
                                    terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    if (!interrupted) {
                                        executorService.shutdownNow();
                                        interrupted = true;
                                    }
                                }
                            }
                            // Restores the interrupt flag after the wait, so callers still see the
                            // interrupt.
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (reader instanceof TypedArray) {
                    ((TypedArray) reader).recycle();
                } else if (reader instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) reader).release();
                } else {
                    // Any other type is reported as unsupported and is not closed.
                    if (!((Object) reader instanceof MediaDrm)) {
                        CloseErrors.unsupported();
                        return;
                    }
                    ((MediaDrm) (Object) reader).release();
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Recurses through generatedComponent until it reaches an object that is not a
     * ComponentManager, which then throws. Holders must implement ComponentManager or the call
     * fails at once.
     */
    public static Object get(Object it) {
        if (!(it instanceof ComponentManager)) {
            throw new IllegalStateException("Given component holder " + String.valueOf(it.getClass())
                    + " does not implement " + String.valueOf(ComponentMarker.class) + " or " + String.valueOf(ComponentManager.class));
        }
        return get(((ComponentManager) it).generatedComponent());
    }

    /**
     * Builds the descriptor from the leading "in" type parameters only, with one value parameter
     * per parameter, in order. "T" becomes "instance" and "E" becomes "receiver"; other names are
     * lower-cased with the root locale, so the result does not depend on the device locale.
     */
    public static DescriptorSubstitutor createPrimaryConstructor(FunctionTypeClass continuation, boolean baseScope) {
        continuation.getClass();
        List typeParameters = continuation.typeParameters;
        DescriptorSubstitutor receiver = new DescriptorSubstitutor(continuation, null, DeclarationKind.DECLARATION, baseScope);
        ReceiverParam thisReceiver = continuation.receiverParameter();
        Iterable iterable = (Iterable) typeParameters;
        ArrayList destination = new ArrayList<>();
        // Takes the leading "in" type parameters
        for (Object element : iterable) {
            TypeParam it = (TypeParam) element;
            if (it.variance() != VarianceKind.IN_VARIANCE) {
                break;
            }
            destination.add(element);
        }
        IndexedIterable indexed = CollectionHelpers.withIndex(destination);
        ArrayList valueParameters = new ArrayList<>(CollectionSizes.sizeOrDefault(indexed, 10));
        Iterator iterator = indexed.iterator();
        while (true) {
            IndexedIterator indexedIterator = (IndexedIterator) iterator;
            if (!indexedIterator.source.hasNext()) {
                break;
            }
            IndexedItem item = (IndexedItem) indexedIterator.next();
            int index = item.index;
            TypeParam original = (TypeParam) item.value;
            String nameStr = original.getName().asString();
            nameStr.getClass();
            String name2;
            if (nameStr.equals("T")) {
                name2 = "instance";
            } else if (nameStr.equals("E")) {
                name2 = "receiver";
            } else {
                name2 = nameStr.toLowerCase(Locale.ROOT);
                name2.getClass();
            }
            valueParameters.add(new CopiedPropertyDescriptor(receiver, null, index, Packages.EMPTY, SimpleName.identifier(name2),
                    Objects.requireNonNull(original.defaultType()), false, false, false, null, SourceFile.NONE));
        }
        // The return type is the last type parameter, so typeParameters must not be empty.
        AnnotatedType x = ((TypeParam) CollectionHelpers.last(typeParameters)).defaultType();
        ModalityKind L = ModalityKind.ABSTRACT;
        VisibilityValue visibility = VisibilityValues.DEFAULT;
        EmptyCollections emptyA;
        // The initialized flag is set only after initialize, so nothing sees a half-built
        // descriptor marked ready.
        receiver.initialize(null, thisReceiver, emptyA = EmptyCollections.EMPTY, emptyA, valueParameters, x, L, visibility);
        receiver.initialized = true;
        return receiver;
    }

    /**
     * Encodes with the charset resolved from the content type, and stores the byte length with the
     * body.
     */
    public static ByteBody encodeToBytes(String text, ContentType str) {
        text.getClass();
        ValuePair it = DialogUtils.charsetAndType(str);
        Charset charset = (Charset) it.first;
        ContentType mediaType = (ContentType) it.second;
        byte[] bytes = text.getBytes(charset);
        bytes.getClass();
        int length = bytes.length;
        RangeChecks.checkBounds(bytes.length, 0L, length);
        return new ByteBody(mediaType, length, bytes);
    }

    /**
     * Kotlin's joinToString with its defaults (R8's form: null prefix, postfix and transform, 62 the
     * mask of the defaulted arguments): no prefix or postfix, no limit.
     */
    public static String joinToString(Iterable items, String separator, String prefix, String postfix, kotlin.jvm.functions.Function1 transform, int mask) {
        return kotlin.collections.CollectionsKt.joinToString(items, separator, prefix == null ? "" : prefix,
                postfix == null ? "" : postfix, -1, "...", transform);
    }

    public static void logDebug(String message) {
        int level = StringUtils3.logLevel;
        if (level <= 3 && level <= 3) {
            Log.d("Tillbox", formatLogMessage(message));
        }
    }

    public static void logError(String message) {
        int level = StringUtils3.logLevel;
        if (level <= 6 && level <= 6) {
            Log.e("Tillbox", formatLogMessage(message));
        }
    }

    public static void logErrorWithTag(String tag, String message) {
        int level = StringUtils3.logLevel;
        if (level <= 6 && level <= 6) {
            Log.e(tag, formatLogMessage(message));
        }
    }

    /**
     * The level is checked before formatting, so disabled logging skips String.format.
     */
    public static void logErrorFormatted(String message, Object... args) {
        if (StringUtils3.logLevel <= 6) {
            String message2 = String.format(message, args);
            if (StringUtils3.logLevel <= 6) {
                Log.e("Tillbox", formatLogMessage(message2));
            }
        }
    }

    /**
     * Two nulls are equal; a null first argument is unequal to any non-null value.
     */
    public static boolean equalsNullSafe(Object o1, Object o2) {
        Object obj = o1;
        Object obj2 = o2;
        if (obj == obj2) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        return obj.equals(obj2);
    }

    /**
     * From API 28 the WebView class loader is public. Before that it is reached through the hidden
     * static getFactory method, and any reflection failure is propagated.
     */
    public static InvocationHandler getWebViewProviderFactory() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ClassLoader cl;
        if (Build.VERSION.SDK_INT >= 28) {
            cl = WebView.getWebViewClassLoader();
        } else {
            Object factoryProvider;
            try {
                Method getFactoryMethod = WebView.class.getDeclaredMethod("getFactory", new Class[0]);
                getFactoryMethod.setAccessible(true);
                factoryProvider = getFactoryMethod.invoke(null, new Object[0]);
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                ExceptionUtils.propagate(e);
                return null;
            }
            cl = factoryProvider.getClass().getClassLoader();
        }
        Class<?> supportLibGlueBoundaryInterface = Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, cl);
        return (InvocationHandler) supportLibGlueBoundaryInterface.getDeclaredMethod("createWebViewProviderFactory", new Class[0]).invoke(null, new Object[0]);
    }

    /**
     * Prefers the app's external cache directory only when z is set, storage is mounted and write
     * permission is granted; the value 0 is PERMISSION_GRANTED. It falls back to the internal
     * cache directory, and then to a fixed path built from the package name.
     */
    public static File getCacheDirectory(Context context, boolean z) {
        File appCacheDir;
        String externalStorageState;
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException | IncompatibleClassChangeError e) {
            externalStorageState = "";
        }
        if (!z || !"mounted".equals(externalStorageState) || context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            appCacheDir = null;
        } else {
            File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
            File appCacheDir2 = new File(new File(dataDir, context.getPackageName()), "cache");
            appCacheDir = appCacheDir2;
            if (!appCacheDir2.exists()) {
                if (!appCacheDir2.mkdirs()) {
                    DateUtils.log(5, (Throwable) null, "Unable to create external cache directory");
                    appCacheDir = null;
                } else {
                    try {
                        // The .nomedia file keeps media scanners out of the cache. Failing to
                        // create it is only logged.
                        new File(appCacheDir2, ".nomedia").createNewFile();
                    } catch (IOException e2) {
                        DateUtils.log(4, (Throwable) null, "Can't create \".nomedia\" file in application external cache directory");
                    }
                }
            }
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        if (appCacheDir == null) {
            String appCacheDir3 = "/data/data/" + context.getPackageName() + "/cache/";
            DateUtils.log(5, (Throwable) null, "Can't define system cache directory! '%s' will be used.", appCacheDir3);
            appCacheDir = new File(appCacheDir3);
        }
        return appCacheDir;
    }

    /**
     * Prefixes the message with the source file and line of the caller's stack frame, plus the
     * thread name. The frame index comes from StringUtils3. When the stack is too short, it uses
     * "SourceFile" and 0.
     */
    public static String formatLogMessage(String str) {
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        String simpleClassName = "SourceFile";
        if (Thread.currentThread().getStackTrace().length > StringUtils3.stackIndex.getIndex()) {
            String findSrcFileName = Thread.currentThread().getStackTrace()[StringUtils3.stackIndex.getIndex()].getFileName();
            // Without a file name, it uses the simple class name taken after the last dot.
            simpleClassName = findSrcFileName != null ? findSrcFileName : Thread.currentThread().getStackTrace()[StringUtils3.stackIndex.getIndex()].getClassName().substring(Thread.currentThread().getStackTrace()[StringUtils3.stackIndex.getIndex()].getClassName().lastIndexOf(".") + 1);
        }
        String str2 = simpleClassName;
        return sb.append(str2).append(":").append(Thread.currentThread().getStackTrace().length > StringUtils3.stackIndex.getIndex() ? Thread.currentThread().getStackTrace()[StringUtils3.stackIndex.getIndex()].getLineNumber() : 0).append(")").append("@").append(Thread.currentThread().getName()).append(" | ").append(str).toString();
    }

    public static void logInfo(String message) {
        int level = StringUtils3.logLevel;
        if (level <= 4 && level <= 4) {
            Log.i("Tillbox", formatLogMessage(message));
        }
    }

    /**
     * Reads an OpenType font's table directory from a duplicate of the buffer, so the caller's
     * position and byte order stay untouched. The directory is big-endian, but the payload it
     * finds is read little-endian. Returns null, after reporting, when there are more than 100
     * tables, when no matching table exists, or when no matching record exists.
     */
    public static FlatBufferTable readFontMetadata(MappedByteBuffer buffer) {
        ByteBuffer duplicatedBuffer = buffer.duplicate();
        duplicatedBuffer.order(ByteOrder.BIG_ENDIAN);
        // Skips the 4-byte version field before the 16-bit table count.
        duplicatedBuffer.position(duplicatedBuffer.position() + 4);
        // The table count is unsigned 16-bit, so the mask keeps 0x8000 and above from turning
        // negative; a count of 65535 stays 65535.
        int numTables = duplicatedBuffer.getShort() & 65535;
        if (numTables > 100) {
            ErrorReporter.report("Cannot read metadata.");
            return null;
        }
        // Skips the remaining 6 header bytes, leaving the position on the first 16-byte directory
        // record.
        duplicatedBuffer.position(duplicatedBuffer.position() + 6);
        int tableIndex = 0;
        long targetTableOffset = -1;
        while (true) {
            // Resets the offset when the loop runs out without a match, so the -1 check below
            // still fires even though earlier records set it.
            if (tableIndex >= numTables) {
                targetTableOffset = -1;
                break;
            }
            int tag = duplicatedBuffer.getInt();
            // Each directory record is tag, checksum, offset and length; the checksum and length
            // are skipped.
            duplicatedBuffer.position(duplicatedBuffer.position() + 4);
            // The offset is unsigned 32-bit; widening and masking keeps, for example, 0xFFFFFFF0
            // as 4294967280 instead of -16.
            targetTableOffset = ((long) duplicatedBuffer.getInt()) & 4294967295L;
            duplicatedBuffer.position(duplicatedBuffer.position() + 4);
            // 'meta' table tag
            if (1835365473 == tag) {
                break;
            }
            tableIndex++;
        }
        if (targetTableOffset == -1) {
            ErrorReporter.report("Cannot read metadata.");
            return null;
        }
        // Jumps to the absolute table offset by moving relative to the current position.
        duplicatedBuffer.position(duplicatedBuffer.position() + ((int) (targetTableOffset - ((long) duplicatedBuffer.position()))));
        // Skips 12 bytes of table header before the unsigned 32-bit record count.
        duplicatedBuffer.position(duplicatedBuffer.position() + 12);
        long numRecords = ((long) duplicatedBuffer.getInt()) & 4294967295L;
        int i = 0;
        while (((long) i) < numRecords) {
            int tag2 = duplicatedBuffer.getInt();
            long dataOffset = ((long) duplicatedBuffer.getInt()) & 4294967295L;
            // The third field of each record is read only to advance past it.
            duplicatedBuffer.getInt();
            // 'Emji' or 'emji' metadata record tags
            if (!(1164798569 == tag2 || 1701669481 == tag2)) {
                i++;
            } else {
                // Record data offsets are relative to the start of the table, so the table offset
                // is added back.
                duplicatedBuffer.position((int) (dataOffset + targetTableOffset));
                FlatBufferTable table = new FlatBufferTable();
                // The switch to little-endian is needed before the offsets below are read.
                duplicatedBuffer.order(ByteOrder.LITTLE_ENDIAN);
                // The first int at the payload is the offset of the root table, relative to the
                // payload itself.
                int offset = duplicatedBuffer.getInt(duplicatedBuffer.position());
                int tablePosition = duplicatedBuffer.position() + offset;
                table.buffer = duplicatedBuffer;
                table.position = tablePosition;
                // The int at the table position is subtracted from that position to reach its
                // vtable. For example, with a table at 200 and a stored value of 12, the vtable
                // starts at 188.
                int metadataOffset = tablePosition - duplicatedBuffer.getInt(tablePosition);
                table.vtableStart = metadataOffset;
                table.vtableSize = ((ByteBuffer) table.buffer).getShort(metadataOffset);
                return table;
            }
        }
        ErrorReporter.report("Cannot read metadata.");
        return null;
    }

    public abstract String describe();

    /**
     * Only classId 13 uses describe(); every other id keeps Object's default text.
     */
    @Override
    public String toString() {
        switch (this.classId) {
            case 13:
                return describe();
            default:
                return super.toString();
        }
    }

    /**
     * Rethrows any Throwable, checked ones included, without declaring it, by using an unchecked
     * generic cast. It never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
