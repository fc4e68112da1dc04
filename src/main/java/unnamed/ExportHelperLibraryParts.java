/*
 * Static helpers that share no instance state: they assemble a Glide Registry, parse an HTTP
 * status line for OkHttp, walk and extend a kotlinx.coroutines segment list, build and scope
 * coroutines, and answer kotlin-reflect lookups on signatures, annotation parameters and primitive
 * classes. Most methods stand alone, but collectMembersFrom and collectMembersReversed both
 * forward to collectMembers, and findSegmentInternal returns the CLOSED marker that callers
 * compare by identity. Several methods check their reference arguments one by one before doing any
 * work, calling reportNull and then throw null, so no partial result is built for a null argument.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.Trace;
import kotlin.coroutines.CoroutineContext;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.util.Log;
import android.view.View;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Library code that R8 had merged into ExportHelper: Glide's registry set-up, okhttp's status-line
 * parser, kotlinx.coroutines segments and continuations, kotlin-reflect signatures and member
 * lookups, the coroutine scope builder and the collections' index check. Nothing in the app calls it
 * (the app uses the real libraries); like the other library copies in this package it stays out of
 * the build (build/excluded-sources.txt).
 */
public final class ExportHelperLibraryParts {
    /**
     * The private constructor and the lack of instance fields mean every member is reached
     * statically.
     */
    private ExportHelperLibraryParts() {
    }

    /**
     * Marker returned by findSegmentInternal when the list reports it is closed; callers must
     * compare against this exact instance, since a second Symbol with the same name would not
     * match.
     */
    public static final Symbol CLOSED = new Symbol("CLOSED", 17);

    /**
     * Forward-order entry point: it checks name, currentClass, callback and groupingUtils but not
     * the two member collections, and hands them to collectMembers in the order given, with
     * reversedArgs false.
     */
    public static LinkedHashSet collectMembersFrom(ResultCallback9 callback, TypeDescriptor currentClass, Name name, GroupingUtils groupingUtils, AbstractCollection membersFromCurrent, Collection membersFromSupertypes) {
        // Each guard calls reportNull with its own index and then throw null, so even if
        // reportNull returns, a NullPointerException is raised before any member is collected.
        if (name == null) {
            reportNull(0);
            throw null;
        }
        if (currentClass == null) {
            reportNull(3);
            throw null;
        }
        if (callback == null) {
            reportNull(4);
            throw null;
        }
        if (groupingUtils == null) {
            reportNull(5);
            throw null;
        }
        return collectMembers(name, membersFromCurrent, membersFromSupertypes, currentClass, callback, groupingUtils, false);
    }

    /**
     * Mirror of collectMembersFrom that also requires membersFromSupertypes to be non-null,
     * because that collection becomes the first one passed on.
     */
    public static LinkedHashSet collectMembersReversed(ResultCallback9 callback, TypeDescriptor currentClass, Name name, GroupingUtils groupingUtils, AbstractCollection membersFromCurrent, Collection membersFromSupertypes) {
        if (name == null) {
            reportNull(6);
            throw null;
        }
        if (membersFromSupertypes == null) {
            reportNull(7);
            throw null;
        }
        if (currentClass == null) {
            reportNull(9);
            throw null;
        }
        if (callback == null) {
            reportNull(10);
            throw null;
        }
        if (groupingUtils == null) {
            reportNull(11);
            throw null;
        }
        // The two collections are swapped here and reversedArgs is true, so the MemberCollector is
        // told that the first group now holds the supertype members.
        return collectMembers(name, membersFromSupertypes, membersFromCurrent, currentClass, callback, groupingUtils, true);
    }

    /**
     * Shared worker for both entry points; membersFromCurrent must be non-null here, while the
     * second collection is not checked.
     */
    public static LinkedHashSet collectMembers(Name name, Collection membersFromCurrent, Collection membersFromSupertypes, TypeDescriptor currentClass, ResultCallback9 callback, GroupingUtils groupingUtils, boolean reversedArgs) {
        if (name == null) {
            reportNull(12);
            throw null;
        }
        if (membersFromCurrent == null) {
            reportNull(13);
            throw null;
        }
        if (currentClass == null) {
            reportNull(15);
            throw null;
        }
        if (callback == null) {
            reportNull(16);
            throw null;
        }
        if (groupingUtils == null) {
            reportNull(17);
            throw null;
        }
        // A LinkedHashSet keeps members in the order the collector adds them and drops an entry
        // added twice.
        LinkedHashSet result = new LinkedHashSet<>();
        // The result set is filled only through the MemberCollector built from the callback and
        // the reversal flag; whatever it adds while groupMembers runs is what this method returns.
        groupingUtils.groupMembers(name, membersFromCurrent, membersFromSupertypes, currentClass, new MemberCollector(callback, result, reversedArgs));
        return result;
    }

    /**
     * Builds one Registry in a fixed order; Glide consults appended parsers, decoders and loaders
     * in the order they were appended, so moving a line changes which component is tried first for
     * a given source and target class.
     */
    public static Registry buildGlideRegistry(com.bumptech.glide.a glide, ArrayList list) {
        BitmapPool bitmapPool = glide.b;
        ArrayPool arrayPool = glide.e;
        GlideContext glideContext = glide.d;
        Context applicationContext = glideContext.getApplicationContext();
        GlideExperiments experiments = glideContext.h;
        Registry registry = new Registry();
        Class byteArrayClass = byte[].class;
        DefaultImageHeaderParser headerParser = new DefaultImageHeaderParser();
        // The header parser list is changed only while holding its own lock, matching how the
        // registry guards that list.
        ImageHeaderParserRegistry parserRegistry = registry.headerParserRegistry;
        synchronized (parserRegistry) {
            parserRegistry.parsers.add(headerParser);
        }
        int sdk = Build.VERSION.SDK_INT;
        // From API level 27 an EXIF parser is added after the default parser, so both are in the
        // list handed to the decoders below.
        if (sdk >= 27) {
            ExifImageHeaderParser exifParser = new ExifImageHeaderParser();
            ImageHeaderParserRegistry exifRegistry = registry.headerParserRegistry;
            synchronized (exifRegistry) {
                exifRegistry.parsers.add(exifParser);
            }
        }
        Resources resources = applicationContext.getResources();
        ArrayList headerParsers = registry.getImageHeaderParsers();
        ByteBufferGifDecoder byteBufferGifDecoder = new ByteBufferGifDecoder(applicationContext, headerParsers, bitmapPool, arrayPool);
        VideoDecoder parcelVideoDecoder = new VideoDecoder(bitmapPool, new CodecFactory(14));
        Downsampler downsampler = new Downsampler(registry.getImageHeaderParsers(), resources.getDisplayMetrics(), bitmapPool, arrayPool);
        ResourceDecoder byteBufferBitmapDecoder;
        ResourceDecoder streamBitmapDecoder;
        // On API level 28 and up, and only when the experiments map holds ImageDecoderFlag,
        // bitmaps come from the image-decoder classes; otherwise both sources share the one
        // Downsampler, once through DecoderAdapter and once through StreamBitmapDecoder.
        if (sdk >= 28 && ((Map) experiments.flags).containsKey(ImageDecoderFlag.class)) {
            streamBitmapDecoder = new StreamBitmapImageDecoder();
            byteBufferBitmapDecoder = new ByteBufferBitmapImageDecoder();
        } else {
            byteBufferBitmapDecoder = new DecoderAdapter(downsampler, 1);
            streamBitmapDecoder = new StreamBitmapDecoder(downsampler, arrayPool);
        }
        // Animated decoders for streams and byte buffers are appended before the GIF decoders
        // further down, so on API level 28 and up they come first for Drawable targets.
        if (sdk >= 28) {
            registry.appendDecoder("Animation", InputStream.class, Drawable.class, new DecoderAdapter(new AnimatedImageDecoder(headerParsers, arrayPool), 0));
            registry.appendDecoder("Animation", ByteBuffer.class, Drawable.class, new SourceDecoderAdapter(new AnimatedImageDecoder(headerParsers, arrayPool), 0));
        }
        ResourceDrawableDecoder resourceDrawableDecoder = new ResourceDrawableDecoder(applicationContext);
        BitmapEncoder bitmapEncoder = new BitmapEncoder(arrayPool);
        BitmapBytesTranscoder bitmapBytesTranscoder = new BitmapBytesTranscoder(0);
        GifDrawableBytesTranscoder gifBytesTranscoder = new GifDrawableBytesTranscoder(13);
        ContentResolver contentResolver = applicationContext.getContentResolver();
        registry.appendEncoder(ByteBuffer.class, new CodecFactory(3));
        registry.appendEncoder(InputStream.class, new StreamEncoder(arrayPool));
        registry.appendDecoder("Bitmap", ByteBuffer.class, Bitmap.class, byteBufferBitmapDecoder);
        registry.appendDecoder("Bitmap", InputStream.class, Bitmap.class, streamBitmapDecoder);
        // On a device whose build fingerprint is exactly robolectric, the ParcelFileDescriptor
        // bitmap decoder and the second rewinder are left out; every other fingerprint registers
        // both.
        String fingerprint = Build.FINGERPRINT;
        if (!"robolectric".equals(fingerprint)) {
            registry.appendDecoder("Bitmap", ParcelFileDescriptor.class, Bitmap.class, new ParcelFileDescriptorBitmapDecoder(downsampler));
        }
        registry.appendDecoder("Bitmap", AssetFileDescriptor.class, Bitmap.class, new VideoDecoder(bitmapPool, new LoaderFactory(17)));
        registry.appendDecoder("Bitmap", ParcelFileDescriptor.class, Bitmap.class, parcelVideoDecoder);
        // The same unit factory instance serves every identity mapping below (Bitmap,
        // GifFrameDecoder, File, Uri, Drawable), passing the model through unchanged.
        UnitModelLoaderFactory unitFactory = UnitModelLoaderFactory.INSTANCE;
        registry.appendModelLoader(Bitmap.class, Bitmap.class, unitFactory);
        registry.appendDecoder("Bitmap", Bitmap.class, Bitmap.class, new UnitBitmapDecoder());
        registry.appendResourceEncoder(Bitmap.class, bitmapEncoder);
        registry.appendDecoder("BitmapDrawable", ByteBuffer.class, BitmapDrawable.class, new BitmapDrawableDecoder(resources, byteBufferBitmapDecoder));
        registry.appendDecoder("BitmapDrawable", InputStream.class, BitmapDrawable.class, new BitmapDrawableDecoder(resources, streamBitmapDecoder));
        registry.appendDecoder("BitmapDrawable", ParcelFileDescriptor.class, BitmapDrawable.class, new BitmapDrawableDecoder(resources, parcelVideoDecoder));
        BitmapDrawableEncoder bitmapDrawableEncoder = new BitmapDrawableEncoder();
        // The drawable encoder is wired by field assignment to reuse the pool and the Bitmap
        // encoder registered just above, so both resource types encode through one encoder.
        bitmapDrawableEncoder.bitmapPool = bitmapPool;
        bitmapDrawableEncoder.encoder = bitmapEncoder;
        registry.appendResourceEncoder(BitmapDrawable.class, bitmapDrawableEncoder);
        registry.appendDecoder("Animation", InputStream.class, GifDrawable.class, new StreamGifDecoder(headerParsers, byteBufferGifDecoder, arrayPool));
        registry.appendDecoder("Animation", ByteBuffer.class, GifDrawable.class, byteBufferGifDecoder);
        registry.appendResourceEncoder(GifDrawable.class, new EncoderFactory(11));
        registry.appendModelLoader(GifFrameDecoder.class, GifFrameDecoder.class, unitFactory);
        registry.appendDecoder("Bitmap", GifFrameDecoder.class, Bitmap.class, new SourceDecoderAdapter(bitmapPool, 1));
        registry.appendDecoder("legacy_append", Uri.class, Drawable.class, resourceDrawableDecoder);
        registry.appendDecoder("legacy_append", Uri.class, Bitmap.class, new BitmapDrawableDecoder(resourceDrawableDecoder, bitmapPool));
        registry.registerRewinder(new RewinderFactory(0));
        registry.appendModelLoader(File.class, ByteBuffer.class, new ModelLoaderFactory(6));
        registry.appendModelLoader(File.class, InputStream.class, new FileStreamLoaderFactory(new OpenerFactory(10)));
        registry.appendDecoder("legacy_append", File.class, File.class, new FileDecoder());
        registry.appendModelLoader(File.class, ParcelFileDescriptor.class, new FileDescriptorLoaderFactory(new CoroutineStarter(12)));
        registry.appendModelLoader(File.class, File.class, unitFactory);
        registry.registerRewinder(new InputStreamRewinderFactory(arrayPool));
        if (!"robolectric".equals(fingerprint)) {
            registry.registerRewinder(new RewinderFactory(1));
        }
        ResourceComponent resourceStreamFactory = new ResourceComponent(applicationContext, 6);
        AssetLoaderFactory resourceAssetFactory = new AssetLoaderFactory(applicationContext, 1);
        DrawableLoaderFactory resourceDrawableFactory = new DrawableLoaderFactory(applicationContext, 7);
        // Each resource loader is registered under both int.class and Integer.class, so a lookup
        // by either the primitive or the boxed class finds the same factory.
        Class<Integer> intClass = int.class;
        registry.appendModelLoader(intClass, InputStream.class, resourceStreamFactory);
        registry.appendModelLoader(Integer.class, InputStream.class, resourceStreamFactory);
        registry.appendModelLoader(intClass, AssetFileDescriptor.class, resourceAssetFactory);
        registry.appendModelLoader(Integer.class, AssetFileDescriptor.class, resourceAssetFactory);
        registry.appendModelLoader(intClass, Drawable.class, resourceDrawableFactory);
        registry.appendModelLoader(Integer.class, Drawable.class, resourceDrawableFactory);
        registry.appendModelLoader(Uri.class, InputStream.class, new UriLoaderFactory(applicationContext, false));
        registry.appendModelLoader(Uri.class, AssetFileDescriptor.class, new UriAssetLoaderFactory(applicationContext, 1));
        ResourceUriLoaderFactory resourceUriFactory = new ResourceUriLoaderFactory(resources, 12);
        ArchiveReader resourceFileDescriptorFactory = new ArchiveReader(resources, 20);
        ResourceStreamLoaderFactory resourceStreamLoaderFactory = new ResourceStreamLoaderFactory(resources, 17);
        registry.appendModelLoader(Integer.class, Uri.class, resourceUriFactory);
        registry.appendModelLoader(intClass, Uri.class, resourceUriFactory);
        registry.appendModelLoader(Integer.class, AssetFileDescriptor.class, resourceFileDescriptorFactory);
        registry.appendModelLoader(intClass, AssetFileDescriptor.class, resourceFileDescriptorFactory);
        registry.appendModelLoader(Integer.class, InputStream.class, resourceStreamLoaderFactory);
        registry.appendModelLoader(intClass, InputStream.class, resourceStreamLoaderFactory);
        registry.appendModelLoader(String.class, InputStream.class, new DrawableLoaderFactory());
        registry.appendModelLoader(Uri.class, InputStream.class, new DrawableLoaderFactory());
        registry.appendModelLoader(String.class, InputStream.class, new LoaderFactory(16));
        registry.appendModelLoader(String.class, ParcelFileDescriptor.class, new StringFileDescriptorLoaderFactory(23));
        registry.appendModelLoader(String.class, AssetFileDescriptor.class, new StringAssetLoaderFactory(20));
        registry.appendModelLoader(Uri.class, InputStream.class, new AssetUriLoaderFactory(applicationContext.getAssets(), 2));
        registry.appendModelLoader(Uri.class, AssetFileDescriptor.class, new AssetFileDescriptorLoaderFactory(applicationContext.getAssets(), 2));
        registry.appendModelLoader(Uri.class, InputStream.class, new AssetUriLoaderFactory(applicationContext, 11));
        registry.appendModelLoader(Uri.class, InputStream.class, new StreamEncoder(applicationContext));
        // The MediaStore stream and descriptor loaders exist only on API level 29 and up, and they
        // sit ahead of the generic content resolver loaders appended after them.
        if (sdk >= 29) {
            registry.appendModelLoader(Uri.class, InputStream.class, new MediaStoreStreamLoaderFactory(applicationContext, InputStream.class));
            registry.appendModelLoader(Uri.class, ParcelFileDescriptor.class, new MediaStoreFileDescriptorLoaderFactory(applicationContext, ParcelFileDescriptor.class));
        }
        // One experiments lookup decides the flag for all three content resolver loaders, so they
        // always agree.
        boolean formatterFlag = ((Map) experiments.flags).containsKey(BaseFormatter.class);
        registry.appendModelLoader(Uri.class, InputStream.class, new ContentStreamLoaderFactory(contentResolver, formatterFlag));
        registry.appendModelLoader(Uri.class, ParcelFileDescriptor.class, new ContentFileDescriptorLoaderFactory(contentResolver, formatterFlag));
        registry.appendModelLoader(Uri.class, AssetFileDescriptor.class, new ContentAssetLoaderFactory(contentResolver, formatterFlag));
        registry.appendModelLoader(Uri.class, InputStream.class, new OpenerFactory(18));
        registry.appendModelLoader(URL.class, InputStream.class, new ModelLoaderFactory(21));
        registry.appendModelLoader(Uri.class, File.class, new MediaStoreFileLoaderFactory(applicationContext));
        registry.appendModelLoader(GlideUrl.class, InputStream.class, new AssetUriLoaderFactory());
        registry.appendModelLoader(byteArrayClass, ByteBuffer.class, new EncoderFactory(7));
        registry.appendModelLoader(byteArrayClass, InputStream.class, new LoaderFactory(4));
        registry.appendModelLoader(Uri.class, Uri.class, unitFactory);
        registry.appendModelLoader(Drawable.class, Drawable.class, unitFactory);
        registry.appendDecoder("legacy_append", Drawable.class, Drawable.class, new UnitDrawableDecoder());
        registry.registerTranscoder(Bitmap.class, BitmapDrawable.class, new ResourceComponent(resources, 2));
        registry.registerTranscoder(Bitmap.class, byteArrayClass, bitmapBytesTranscoder);
        DrawableBytesTranscoder drawableBytesTranscoder = new DrawableBytesTranscoder();
        drawableBytesTranscoder.bitmapPool = bitmapPool;
        drawableBytesTranscoder.bitmapTranscoder = bitmapBytesTranscoder;
        drawableBytesTranscoder.gifTranscoder = gifBytesTranscoder;
        registry.registerTranscoder(Drawable.class, byteArrayClass, drawableBytesTranscoder);
        registry.registerTranscoder(GifDrawable.class, byteArrayClass, gifBytesTranscoder);
        VideoDecoder byteBufferVideoDecoder = new VideoDecoder(bitmapPool, new VideoInitializer(13));
        registry.appendDecoder("legacy_append", ByteBuffer.class, Bitmap.class, byteBufferVideoDecoder);
        registry.appendDecoder("legacy_append", ByteBuffer.class, BitmapDrawable.class, new BitmapDrawableDecoder(resources, byteBufferVideoDecoder));
        // The extra list must be empty: if it has any element, the exception built from its
        // iterator is thrown and no registry is returned.
        Iterator iterator = list.iterator();
        if (iterator.hasNext()) {
            throw MessageFormatter.buildRemoveError(iterator);
        }
        return registry;
    }

    /**
     * Binary search over pVar.keys for key + 1, returning an index in every case; with keys [2, 5,
     * 9] and key 5 the target is 6, which is missing, so it returns 2, the number of keys not
     * greater than 5, while key 4 finds 5 at index 1. The keys must be sorted ascending for this
     * to hold.
     */
    public static final int binarySearchIndex(SortedIndex pVar, int key) {
        int mid;
        int[] keys = pVar.keys;
        // Searching for key + 1 turns the lookup into the first key above key; for key
        // Integer.MAX_VALUE the sum wraps to Integer.MIN_VALUE, so the result is 0 unless that
        // value is itself present.
        int target = key + 1;
        int lo = 0;
        // The upper bound is taken from values.length, so the search covers indexes 0 through
        // values.length - 1 of keys.
        int hi = pVar.values.length - 1;
        while (true) {
            if (lo <= hi) {
                // The unsigned shift keeps the midpoint correct even when lo + hi passes
                // Integer.MAX_VALUE.
                mid = (lo + hi) >>> 1;
                int i = keys[mid];
                if (i >= target) {
                    if (i <= target) {
                        break;
                    }
                    hi = mid - 1;
                } else {
                    lo = mid + 1;
                }
            } else {
                // A miss is encoded as -(insertion point) - 1, always negative, and the complement
                // below turns it back into the insertion point lo.
                mid = (-lo) - 1;
                break;
            }
        }
        if (mid >= 0) {
            return mid;
        }
        return ~mid;
    }

    // Walks the segment list from start to the segment with the given id, creating missing segments.
    public static final Object findSegmentInternal(Segment start, long id, Function2 createNewSegment) {
        // The loop stops only at a segment that is not removed and whose id is at least the
        // requested id, so the result can have a larger id than asked for when segments in between
        // were removed.
        while (start.id < id || start.isRemoved()) {
            Object next = start.nextOrClosed();
            Symbol closed = CLOSED;
            // Once the list is closed no segment is created; the CLOSED marker is returned instead
            // of a segment and callers must test for it.
            if (next == closed) {
                return closed;
            }
            Segment nextSegment = (Segment) (ConcurrentLinkedListNode) next;
            // A missing next segment is created with the id right after start; if trySetNext
            // fails, another writer linked a segment first, so the loop reads next again rather
            // than using the one just made.
            if (nextSegment == null) {
                nextSegment = (Segment) createNewSegment.invoke(start.id + 1L, start);
                if (!start.trySetNext(nextSegment)) {
                    continue;
                }
                // After linking, a start that has meanwhile been removed gets remove called again
                // so it can be unlinked now that it has a successor.
                if (start.isRemoved()) {
                    start.remove();
                }
            }
            start = nextSegment;
        }
        return start;
    }

    /**
     * Turns a JVM member signature into one lookup key: a method yields name and descriptor joined
     * directly, such as foo(I)V, and a field yields them joined by #, such as count#I.
     */
    public static MemberSignature toMemberSignature(JvmMemberSignature signature) {
        if (signature instanceof MethodSignature) {
            MethodSignature method = (MethodSignature) signature;
            String name = method.name;
            String desc = method.desc;
            return new MemberSignature(name.concat(desc));
        }
        if (signature instanceof FieldSignature) {
            FieldSignature field = (FieldSignature) signature;
            String name = field.name;
            String desc = field.desc;
            return new MemberSignature(name + "#" + desc);
        }
        // Any other signature kind goes to noBranchMatched; null is returned only if that call
        // comes back.
        WhenErrors.noBranchMatched();
        return null;
    }

    /**
     * Finds an annotation parameter by matching the name against the value parameters of the
     * annotation class's constructor.
     */
    public static ValueParameterDescriptor getAnnotationParameterByName(Name name, TypeDescriptor annotationClass) {
        if (name == null) {
            reportNull(19);
            throw null;
        }
        if (annotationClass == null) {
            reportNull(20);
            throw null;
        }
        Collection constructors = annotationClass.getConstructors();
        // Exactly one constructor is required; with none or several the lookup gives null instead
        // of choosing one.
        if (constructors.size() != 1) {
            return null;
        }
        for (ValueParameterDescriptor parameter : (List<ValueParameterDescriptor>) ((ConstructorDescriptor) constructors.iterator().next()).getValueParameters()) {
            if (parameter.getName().equals(name)) {
                return parameter;
            }
        }
        return null;
    }

    /**
     * Maps a class reference to its Java primitive class: Integer gives int.class, Void gives
     * void.class, a class that is already primitive is returned as it is, and any other class,
     * such as String, gives null.
     */
    public static final Class javaPrimitiveType(KClass kClass) {
        Class type = ((ClassReference) kClass).getJClass();
        if (type.isPrimitive()) {
            return type;
        }
        // Matching is by the wrapper's full class name, so only the nine java.lang wrappers listed
        // here are converted.
        switch (type.getName()) {
            case "java.lang.Integer":
                return int.class;
            case "java.lang.Float":
                return float.class;
            case "java.lang.Short":
                return short.class;
            case "java.lang.Character":
                return char.class;
            case "java.lang.Boolean":
                return boolean.class;
            case "java.lang.Byte":
                return byte.class;
            case "java.lang.Long":
                return long.class;
            case "java.lang.Void":
                return void.class;
            case "java.lang.Double":
                return double.class;
            default:
                break;
        }
        return null;
    }

    /**
     * Returns a cancellable continuation for delegate, reusing the one held by a
     * DispatchedContinuation when it can be reset, and otherwise building a new one with a first
     * argument of 1 or 2 depending on the branch.
     */
    public static final CancellableContinuationImpl getOrCreateCancellableContinuation(Continuation delegate) {
        if (!(delegate instanceof DispatchedContinuation)) {
            return new CancellableContinuationImpl(1, delegate);
        }
        // A claimed continuation is used only if resetStateReusable succeeds; on failure it is
        // dropped and a new one is built below.
        CancellableContinuationImpl reusable = ((DispatchedContinuation) delegate).claimReusableCancellableContinuation();
        if (reusable != null) {
            if (!reusable.resetStateReusable()) {
                reusable = null;
            }
            if (reusable != null) {
                return reusable;
            }
        }
        return new CancellableContinuationImpl(2, delegate);
    }

    /**
     * Prints length elements of array starting at offset, such as [b, c] for array [a, b, c, d]
     * with offset 1 and length 2; a length of 0 gives [].
     */
    public static final String collectionToString(Object[] array, int offset, int length, BackingCollection thisCollection) {
        // The capacity estimate of three characters per element plus the brackets only sizes the
        // builder; longer text still fits because StringBuilder grows.
        StringBuilder builder = new StringBuilder(length * 3 + 2);
        builder.append("[");
        for (int i = 0; i < length; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            Object element = array[offset + i];
            // An element that is the collection itself is printed as (this Collection) instead of
            // being appended, because appending it would call its own toString again without end.
            if (element == thisCollection) {
                builder.append("(this Collection)");
            } else {
                builder.append(element);
            }
        }
        return builder.append("]").toString();
    }

    /**
     * Parses a status line into protocol, code and message; for HTTP/1.1 200 OK the code is read
     * from 9 to 12, giving 200, and the text after the following space gives OK. Every malformed
     * form throws ProtocolException carrying the whole line.
     */
    public static StatusLine parseStatusLine(String statusLine) throws ProtocolException {
        int codeStart;
        Protocol protocol;
        if (StringExtensions.startsWith(statusLine, "HTTP/1.", false)) {
            int length = statusLine.length();
            codeStart = 9;
            // An HTTP/1.x line needs at least nine characters with a space at index 8, and the
            // digit at index 7 picks HTTP_1_0 for 0 or HTTP_1_1 for 1; any other digit is
            // rejected.
            if (length < 9 || statusLine.charAt(8) != ' ') {
                throw new ProtocolException("Unexpected status line: ".concat(statusLine));
            }
            // Subtracting 48, the code of the character 0, turns the version digit into its
            // numeric value.
            int minorVersion = statusLine.charAt(7) - 48;
            if (minorVersion != 0) {
                if (minorVersion != 1) {
                    throw new ProtocolException("Unexpected status line: ".concat(statusLine));
                }
                protocol = Protocol.HTTP_1_1;
            } else {
                protocol = Protocol.HTTP_1_0;
            }
        } else if (StringExtensions.startsWith(statusLine, "ICY ", false)) {
            protocol = Protocol.HTTP_1_0;
            codeStart = 4;
        } else {
            // Lines starting with ICY are read as HTTP/1.0 with the code at index 4, and lines
            // starting with SOURCETABLE as HTTP/1.1 with the code at index 12; any other start is
            // rejected.
            if (!StringExtensions.startsWith(statusLine, "SOURCETABLE ", false)) {
                throw new ProtocolException("Unexpected status line: ".concat(statusLine));
            }
            protocol = Protocol.HTTP_1_1;
            codeStart = 12;
        }
        int length = statusLine.length();
        // The code is always exactly three characters from codeStart, so a line that ends before
        // codeEnd is rejected.
        int codeEnd = codeStart + 3;
        if (length < codeEnd) {
            throw new ProtocolException("Unexpected status line: ".concat(statusLine));
        }
        // A non-numeric code such as abc makes toIntOrNull give null, which is rejected rather
        // than defaulted.
        Integer code = StringExtensions.toIntOrNull(statusLine.substring(codeStart, codeEnd));
        if (code == null) {
            throw new ProtocolException("Unexpected status line: ".concat(statusLine));
        }
        int intValue = code;
        String message;
        // A line that ends right after the code gets an empty message; otherwise the next
        // character must be a space and the message starts one past it, at codeStart + 4.
        if (statusLine.length() > codeEnd) {
            if (statusLine.charAt(codeEnd) != ' ') {
                throw new ProtocolException("Unexpected status line: ".concat(statusLine));
            }
            message = statusLine.substring(codeStart + 4);
        } else {
            message = "";
        }
        return new StatusLine(protocol, intValue, message);
    }

    // Runs the block in a scope coroutine bound to the caller's continuation.
    public static final Object coroutineScope(Function2 block, Continuation continuation) {
        // The scope coroutine takes the caller's continuation and that continuation's context, so
        // it runs in the same context as the caller.
        ScopeCoroutine coroutine = new ScopeCoroutine(continuation, continuation.getContext());
        // The block starts at once on the current thread, and its value, or the suspension marker
        // if it suspends, is returned to the caller unchanged.
        Object result = Undispatched.startUndispatchedOrReturn(coroutine, coroutine, block);
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        return result;
    }

    public static final SessionScope createScope(CoroutineContext context) {
        // An ErrorObserver is added only when the context has no element under
        // CoroutineStarter.Key; a context that already has one is used unchanged.
        return new SessionScope(context.get(CoroutineStarter.Key) == null ? context.plus(new ErrorObserver()) : context);
    }

    /**
     * toIndex is an exclusive bound, so it may equal size: toIndex 5 with size 5 passes, while 6
     * with size 5 hands the message parts and both numbers to logRangeError.
     */
    public static final void checkToIndex(int toIndex, int size) {
        if (toIndex <= size) {
            return;
        }
        MessageLogger.logRangeError("toIndex (", toIndex, ") is greater than size (", size);
    }

    /**
     * The message is formatted from the template and argument only when future is null, so a
     * non-null future costs one comparison.
     */
    public static void checkFutureNotNull(ListenableFuture future, String errorMessageTemplate, Object errorMessageArg) {
        if (future != null) {
            return;
        }
        Preconditions.throwNullPointer(ZipUtils.format(errorMessageTemplate, errorMessageArg));
    }
}
