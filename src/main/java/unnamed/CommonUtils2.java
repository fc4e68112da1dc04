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

import androidx.credentials.exceptions.CreateCredentialCustomException;
import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.exceptions.publickeycredential.CreatePublicKeyCredentialDomException;
import androidx.credentials.internal.FrameworkClassParsingException;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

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
import java.util.concurrent.atomic.AtomicBoolean;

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
     * Returns attributes with the annotation attribute replaced by one that holds kClass. Returns
     * the input unchanged when it already holds kClass.
     */
    public static final AttributeSet withoutElement(AttributeSet attributes, AnnotationHolder kClass) {
        attributes.getClass();
        if (AttributeAccess.annotationsOf(attributes) == kClass) {
            return attributes;
        }
        AnnotationAttribute dispose = (AnnotationAttribute) AttributeAccess.annotationsDelegate.getValue(attributes, AttributeAccess.properties[0]);
        if (dispose != null) {
            AttributeSet annotations;
            if (!attributes.isEmpty()) {
                Iterable entries = attributes.entries;
                ArrayList destination = new ArrayList<>();
                for (Object element : entries) {
                    AnnotationAttribute it = (AnnotationAttribute) element;
                    if (!StringUtils2.isEqual(it, dispose)) {
                        destination.add(element);
                    }
                }
                // A new set is built only when the filter removed something; otherwise the same
                // instance is kept.
                if (destination.size() != attributes.entries.count()) {
                    AttributeSet.registry.getClass();
                    annotations = AttributeRegistry.create(destination);
                } else {
                    annotations = attributes;
                }
            } else {
                annotations = attributes;
            }
            if (annotations != null) {
                attributes = annotations;
            }
        }
        // An empty kClass adds nothing, so the result is just the input with the old annotation
        // entry removed.
        if (kClass.iterator().hasNext() || !kClass.isEmpty()) {
            AnnotationAttribute removeUserData = new AnnotationAttribute(kClass);
            int u = AttributeSet.registry.indexOf(ReflectionHelper.factory.classOf(AnnotationAttribute.class));
            // Adds the new entry only when no annotation slot is present after the removal above.
            if (attributes.entries.get(u) == null) {
                if (attributes.isEmpty()) {
                    return new AttributeSet(BaseFormatter.listOf(removeUserData));
                }
                return AttributeRegistry.create(CollectionHelpers.plus((Collection) CollectionHelpers.toList(attributes), removeUserData));
            }
        }
        return attributes;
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

    /**
     * Resolves a fully qualified name to a class. It first tries a top-level class in the parent
     * package; failing that, it resolves the parent as a class and looks among its inner classes.
     * The recursion ends at the root name, which yields null.
     */
    public static final ClassDeclaration findSupertype(ItemRepository repository, QualifiedName fqName, LookupSource location) {
        repository.getClass();
        fqName.getClass();
        location.getClass();
        if (!fqName.isRoot()) {
            PackageScope owner = repository.getPackage(fqName.parent()).memberScope;
            SimpleName name = fqName.shortName();
            name.getClass();
            Classifier classifier = owner.findClassifier(name, location);
            ClassDeclaration otherClass;
            if (classifier instanceof ClassDeclaration) {
                otherClass = (ClassDeclaration) classifier;
            } else {
                otherClass = null;
            }
            if (otherClass != null) {
                return otherClass;
            }
            ClassDeclaration superClaz = findSupertype(repository, fqName.parent(), location);
            InnerScope innerScope;
            Classifier innerClassifier;
            if (superClaz != null && (innerScope = superClaz.innerClassesScope()) != null) {
                SimpleName name2 = fqName.shortName();
                name2.getClass();
                innerClassifier = innerScope.lookupClassifier(name2, location);
            } else {
                innerClassifier = null;
            }
            if (innerClassifier instanceof ClassDeclaration) {
                return (ClassDeclaration) innerClassifier;
            }
        }
        return null;
    }

    /**
     * An empty target set maps to the shared empty attribute set instead of a one-entry set.
     */
    public static final AttributeSet fromTargets(AnnotationHolder targets) {
        targets.getClass();
        if (targets.isEmpty()) {
            AttributeSet.registry.getClass();
            return AttributeSet.EMPTY;
        }
        AttributeRegistry registry = AttributeSet.registry;
        List it = BaseFormatter.listOf(new AnnotationAttribute(targets));
        registry.getClass();
        return AttributeRegistry.create(it);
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

    public static void checkComponentNotNull(Object that) {
        if (that != null) {
            return;
        }
        NullChecks.fail("Cannot return null from a non-@Nullable component method");
    }

    public static void checkProvidesNotNull(Object that) {
        if (that != null) {
            return;
        }
        NullChecks.fail("Cannot return null from a non-@Nullable @Provides method");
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
     * Returns the shared empty list for size 0, and a fresh single-element list for size 1. Larger
     * lists are trimmed in place and the same instance is returned.
     */
    public static final List trimList(ArrayList list) {
        list.getClass();
        int size = list.size();
        if (size != 0) {
            if (size != 1) {
                list.trimToSize();
                return list;
            }
            return BaseFormatter.listOf(CollectionHelpers.first(list));
        }
        return EmptyCollections.EMPTY;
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
     * Maps a DOM-exception type string to the matching public key credential exception. An
     * unrecognised type falls through to a custom exception that carries the original type and
     * message.
     */
    public static CreateCredentialException createCredentialException(String cred1, String str) {
        try {
            CreatePublicKeyCredentialDomException domError = new CreatePublicKeyCredentialDomException(new AttributeDomError(2), null);
            Exception exception;
            if (cred1.equals("androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_ABORT_ERROR")) {
                exception = DomExceptionFactory.create(new AbortOrReadDomError(0), str, domError);
            } else if (cred1.equals("androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_CONSTRAINT_ERROR")) {
                exception = DomExceptionFactory.create(new ConstraintDomError(0), str, domError);
            } else if (cred1.equals("androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_DATA_CLONE_ERROR")) {
                exception = DomExceptionFactory.create(new ConstraintDomError(1), str, domError);
            } else if (cred1.equals("androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_DATA_ERROR")) {
                exception = DomExceptionFactory.create(new StateDomError(0), str, domError);
            } else if (cred1.equals("androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_ENCODING_ERROR")) {
                exception = DomExceptionFactory.create(new EncodingDomError(0), str, domError);
            } else if (cred1.equals("androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_HIERARCHY_REQUEST_ERROR")) {
                exception = DomExceptionFactory.create(new RequestDomError(0), str, domError);
            } else if (cred1.equals("androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_IN_USE_ATTRIBUTE_ERROR")) {
                exception = DomExceptionFactory.create(new AttributeDomError(0), str, domError);
            } else if (cred1.equals("androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_INVALID_CHARACTER_ERROR")) {
                exception = DomExceptionFactory.create(new ConstraintDomError(2), str, domError);
            } else if (cred1.equals("androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_INVALID_MODIFICATION_ERROR")) {
                exception = DomExceptionFactory.create(new InvalidModificationDomError(), str, domError);
            } else if (cred1.equals("androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_INVALID_NODE_TYPE_ERROR")) {
                exception = DomExceptionFactory.create(new EncodingDomError(1), str, domError);
            } else if (cred1.equals("androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_INVALID_STATE_ERROR")) {
                exception = DomExceptionFactory.create(new StateDomError(1), str, domError);
            } else if (cred1.equals("androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NAMESPACE_ERROR")) {
                exception = DomExceptionFactory.create(new StateDomError(2), str, domError);
            } else if (cred1.equals("androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NETWORK_ERROR")) {
                exception = DomExceptionFactory.create(new RequestDomError(1), str, domError);
            } else if (cred1.equals("androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NO_MODIFICATION_ALLOWED_ERROR")) {
                exception = DomExceptionFactory.create(new AttributeDomError(1), str, domError);
            } else if (cred1.equals("androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NOT_ALLOWED_ERROR")) {
                exception = DomExceptionFactory.create(new StateDomError(3), str, domError);
            } else if (cred1.equals("androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NOT_FOUND_ERROR")) {
                exception = DomExceptionFactory.create(new NotFoundDomError(), str, domError);
            } else if (cred1.equals("androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NOT_READABLE_ERROR")) {
                exception = DomExceptionFactory.create(new AbortOrReadDomError(1), str, domError);
            } else if (cred1.equals("androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NOT_SUPPORTED_ERROR")) {
                exception = DomExceptionFactory.create(new RequestDomError(2), str, domError);
            } else if (cred1.equals("androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_OPERATION_ERROR")) {
                exception = DomExceptionFactory.create(new AbortOrReadDomError(2), str, domError);
            } else if (cred1.equals("androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_OPT_OUT_ERROR")) {
                exception = DomExceptionFactory.create(new EncodingDomError(2), str, domError);
            } else if (cred1.equals("androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_QUOTA_EXCEEDED_ERROR")) {
                exception = DomExceptionFactory.create(new StateDomError(4), str, domError);
            } else if (cred1.equals("androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_READ_ONLY_ERROR")) {
                exception = DomExceptionFactory.create(new AbortOrReadDomError(3), str, domError);
            } else if (cred1.equals("androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_SECURITY_ERROR")) {
                exception = DomExceptionFactory.create(new SecurityDomError(), str, domError);
            } else if (cred1.equals("androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_SYNTAX_ERROR")) {
                exception = DomExceptionFactory.create(new RequestDomError(3), str, domError);
            } else if (cred1.equals("androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_TIMEOUT_ERROR")) {
                exception = DomExceptionFactory.create(new TimeoutDomError(0), str, domError);
            } else if (cred1.equals("androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_TRANSACTION_INACTIVE_ERROR")) {
                exception = DomExceptionFactory.create(new TimeoutDomError(1), str, domError);
            } else if (cred1.equals("androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_UNKNOWN_ERROR")) {
                exception = DomExceptionFactory.create(new AttributeDomError(2), str, domError);
            } else if (cred1.equals("androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_VERSION_ERROR")) {
                exception = DomExceptionFactory.create(new EncodingDomError(3), str, domError);
            } else {
                if (!cred1.equals("androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_WRONG_DOCUMENT_ERROR")) {
                    // Thrown only so the catch below can turn it into the custom-exception
                    // fallback.
                    throw new FrameworkClassParsingException();
                }
                exception = DomExceptionFactory.create(new WrongDocumentDomError(), str, domError);
            }
            return (CreateCredentialException) exception;
        } catch (FrameworkClassParsingException e) {
            return new CreateCredentialCustomException(cred1, str);
        }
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

    /**
     * Returns the field signature when findPublic is set. Otherwise, when findProtected is set and
     * bit 2 marks a method signature as present, it returns name plus descriptor. In every other
     * case it returns null.
     */
    public static final SignatureValue findStringAttribute(SignatureMessage proto, NameTable nameTable, TypeTable nameResolver, boolean findPublic, boolean findProtected, boolean findPrivate) {
        proto.getClass();
        nameTable.getClass();
        ProtoExtension extension = ProtoExtensions.propertySignature;
        extension.getClass();
        PropertySignatureProto signature = (PropertySignatureProto) EventLogger2.getExtension(proto, extension);
        if (signature != null) {
            if (findPublic) {
                ProtoExtensionRegistry registry = ProtoSignatureUtil.extensionRegistry;
                FieldSignatureInfo fieldSignature = ProtoSignatureUtil.fieldSignature(proto, nameTable, nameResolver, findPrivate);
                if (fieldSignature != null) {
                    return ExportHelper.fromSignature(fieldSignature);
                }
            } else if (findProtected && (signature.presentFields & 2) == 2) {
                MethodSignatureProto method = signature.methodSignature;
                method.getClass();
                String name = nameTable.getString(method.nameIndex);
                String desc = nameTable.getString(method.descIndex);
                return new SignatureValue(name.concat(desc));
            }
        }
        return null;
    }

    public static SignatureValue findStringAttributeDefault(SignatureMessage proto, NameTable indexed, TypeTable nameResolver, int i) {
        // Bits 8 and 16 of i turn off the first two lookups when set; findPrivate is always true
        // here.
        return findStringAttribute(proto, indexed, nameResolver, (i & 8) == 0, (i & 16) == 0, true);
    }

    /**
     * Walks up the containers to the declaration that sits directly inside a package. Returns null
     * for packages, for top-level nodes, and when that declaration is not a classifier.
     */
    public static final Classifier findOwnerClass(DeclarationNode owner) {
        DeclarationNode potentialClaz = owner.container();
        if (potentialClaz != null && !(owner instanceof PackageNode)) {
            if (!(potentialClaz.container() instanceof PackageNode)) {
                return findOwnerClass(potentialClaz);
            }
            if (potentialClaz instanceof Classifier) {
                return (Classifier) potentialClaz;
            }
        }
        return null;
    }

    public static void logInfo(String message) {
        int level = StringUtils3.logLevel;
        if (level <= 4 && level <= 4) {
            Log.i("Tillbox", formatLogMessage(message));
        }
    }

    /**
     * Completes with whichever of the two tasks finishes first. Both continuations share one
     * completion source, one flag and one cancellation source, so only one result is set. Both run
     * on the shared executor.
     */
    public static Task firstOf(Task task1, Task task2) {
        CancellationTokenSource cancellationTokenSource = new CancellationTokenSource();
        TaskCompletionSource mergedTaskCompletionSource = new TaskCompletionSource(cancellationTokenSource.getToken());
        AtomicBoolean done = new AtomicBoolean(false);
        FirstResultContinuation mergedContinuation = new FirstResultContinuation(mergedTaskCompletionSource, done, cancellationTokenSource);
        TaskExecutor taskExecutor = CommonUtils2.executor;
        task1.continueWithTask(taskExecutor, mergedContinuation);
        task2.continueWithTask(taskExecutor, mergedContinuation);
        return mergedTaskCompletionSource.getTask();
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
