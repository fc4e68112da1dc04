/*
 * Static helpers used across the app: leveled logging to Android's Log, bitmap downscaling that
 * keeps the aspect ratio, a main-thread check, null-safe equality, unwrapping of Hilt component
 * holders and reflective lookup of the WebView provider factory. Each logger compares the shared
 * StringUtils3.logLevel with its own threshold, and formatLogMessage reads the frame at
 * StringUtils3.stackIndex, so changing either value affects every log call. Subclasses carry a
 * classId and supply describe(), which toString returns for one id.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;

import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.internal.GeneratedComponentManager;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The app's logger (tag Tillbox), bitmap scaling, cache folder and Hilt component lookup. (The
 * kotlin-reflect, OkHttp, emoji2 font-metadata and resource-closing internals merged in here are
 * the libraries' own.)
 */
public abstract class CommonUtils2 {
    public static final int DEFAULT_ID;
    /**
     * A single TaskExecutor created once during class initialization and shared by every caller.
     */
    public static final TaskExecutor executor;

    static {
        DEFAULT_ID = 0;
        executor = new TaskExecutor();
    }

    public final int classId;

    public CommonUtils2(int classId) {
        this.classId = classId;
    }

    /**
     * Height comes before width in the arguments, and a limit of zero, a negative limit or one
     * above the bitmap's own size means no limit on that side.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxHeight, int maxWidth) {
        if (maxHeight <= 0 || maxHeight > bitmap.getHeight()) {
            maxHeight = bitmap.getHeight();
        }
        if (maxWidth <= 0 || maxWidth > bitmap.getWidth()) {
            maxWidth = bitmap.getWidth();
        }
        // This is false only when the bitmap has a zero height or width, and then the bitmap is
        // returned unscaled.
        if (maxHeight > 0 && maxWidth > 0) {
            float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
            // The side that would stretch the image is shrunk. For example, a 400x200 bitmap with
            // both limits at 100 gives a ratio of 2. Since 100/100 is not above 2, the height
            // becomes 100/2 = 50 and the result is 100x50.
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
        // Reached only off the main looper, when the message is passed to
        // ExceptionUtils.illegalState.
        ExceptionUtils.illegalState("Must be called from the main thread.");
    }

    public static void logWarning(String message) {
        int level = StringUtils3.logLevel;
        // A message is written only when the configured level is at or below this call's
        // threshold. Raising logLevel silences the lower-threshold calls first.
        if (level <= 5 && level <= 5) {
            Log.w("Tillbox", formatLogMessage(message));
        }
    }

    /**
     * Recurses through generatedComponent until it reaches Hilt's generated component (as
     * dagger.hilt.EntryPoints.get); any other holder throws.
     */
    public static Object get(Object it) {
        if (it instanceof GeneratedComponent) {
            return it;
        }
        if (!(it instanceof GeneratedComponentManager)) {
            throw new IllegalStateException("Given component holder " + String.valueOf(it.getClass())
                    + " does not implement " + String.valueOf(GeneratedComponent.class) + " or " + String.valueOf(GeneratedComponentManager.class));
        }
        // Managers may wrap further managers, so the recursion unwraps one layer per call until it
        // reaches a GeneratedComponent.
        return get(((GeneratedComponentManager) it).generatedComponent());
    }

    /**
     * Kotlin's joinToString with its defaults (R8's form: null prefix, postfix and transform, 62 the
     * mask of the defaulted arguments): no prefix or postfix, no limit.
     */
    public static String joinToString(Iterable items, String separator, String prefix, String postfix, kotlin.jvm.functions.Function1 transform, int mask) {
        // A limit of -1 means no truncation, so the "..." marker never appears. Null prefix and
        // postfix become empty strings.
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

    public static void logErrorFormatted(String message, Object... args) {
        // The level is checked before String.format, so no formatting work is done when error
        // logging is off.
        if (StringUtils3.logLevel <= 6) {
            String message2 = String.format(message, args);
            if (StringUtils3.logLevel <= 6) {
                Log.e("Tillbox", formatLogMessage(message2));
            }
        }
    }

    public static boolean equalsNullSafe(Object o1, Object o2) {
        if (o1 == o2) {
            return true;
        }
        // With o1 null and o2 non-null, the result is false. Otherwise equality is left to
        // o1.equals.
        if (o1 == null) {
            return false;
        }
        return o1.equals(o2);
    }

    public static InvocationHandler getWebViewProviderFactory() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ClassLoader cl;
        // From Android P, the loader is available through a public API. Older releases reach the
        // hidden static WebView.getFactory by reflection and take the class loader of the provider
        // it returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            cl = WebView.getWebViewClassLoader();
        } else {
            Object factoryProvider;
            try {
                Method getFactoryMethod = WebView.class.getDeclaredMethod("getFactory", new Class[0]);
                getFactoryMethod.setAccessible(true);
                factoryProvider = getFactoryMethod.invoke(null, new Object[0]);
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            cl = factoryProvider.getClass().getClassLoader();
        }
        // The class is loaded without initialization through the WebView provider's loader, and
        // its static createWebViewProviderFactory result is cast to an InvocationHandler.
        Class<?> supportLibGlueBoundaryInterface = Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, cl);
        return (InvocationHandler) supportLibGlueBoundaryInterface.getDeclaredMethod("createWebViewProviderFactory", new Class[0]).invoke(null, new Object[0]);
    }

    public static String formatLogMessage(String message) {
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        String simpleClassName = "SourceFile";
        if (Thread.currentThread().getStackTrace().length > StringUtils3.stackIndex) {
            String findSrcFileName = Thread.currentThread().getStackTrace()[StringUtils3.stackIndex].getFileName();
            simpleClassName = findSrcFileName != null ? findSrcFileName : Thread.currentThread().getStackTrace()[StringUtils3.stackIndex].getClassName().substring(Thread.currentThread().getStackTrace()[StringUtils3.stackIndex].getClassName().lastIndexOf(".") + 1);
        }
        return sb.append(simpleClassName).append(":").append(Thread.currentThread().getStackTrace().length > StringUtils3.stackIndex ? Thread.currentThread().getStackTrace()[StringUtils3.stackIndex].getLineNumber() : 0).append(")").append("@").append(Thread.currentThread().getName()).append(" | ").append(message).toString();
    }

    public static void logInfo(String message) {
        int level = StringUtils3.logLevel;
        if (level <= 4 && level <= 4) {
            Log.i("Tillbox", formatLogMessage(message));
        }
    }

    public abstract String describe();

    @Override
    public String toString() {
        // Only classId 13 uses the subclass's describe(), and every other id keeps Object's
        // default form.
        switch (this.classId) {
            case 13:
                return describe();
            default:
                return super.toString();
        }
    }

    /**
     * Because the cast to T is erased, any Throwable, including a checked one, is thrown without
     * being declared. The RuntimeException return type lets callers write "throw rethrow(e)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
