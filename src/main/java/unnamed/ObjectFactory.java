package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.google.gson.internal.ObjectConstructor;
import com.itextpdf.text.exceptions.IllegalPdfSyntaxException;
import com.nimbusds.jose.shaded.gson.internal.ConstructorConstructor;
import com.sun.pdfview.PDFParseException;

import fr.fendato.android.splio.repository.SplioRepository;

import java.util.List;
import java.util.TreeMap;

import kotlin.NoWhenBranchMatchedException;

/**
 * One class fills several single-method interfaces; kind picks the behaviour of construct.
 */
public final class ObjectFactory implements ObjectConstructor, com.nimbusds.jose.shaded.gson.internal.ObjectConstructor,
        VersionExtractor, FailureListener, ResultMapper, InstanceProvider {
    public final int kind;

    public ObjectFactory(int kind) {
        this.kind = kind;
    }

    public static void throwUnsupported() {
        throw new UnsupportedOperationException();
    }

    /**
     * The message puts actual before expected, with no separator between them.
     */
    public static void throwIllegalArgument(Object expected, String actual) {
        throw new IllegalArgumentException(actual + expected);
    }

    public static void throwNumberFormat(Object value, String prefix, Object suffix) {
        throw new NumberFormatException(prefix + value + suffix);
    }

    /**
     * The checked parse exception is rethrown unchecked, so callers need no throws clause.
     */
    public static void throwPdfParse(String type) {
        try {
            throw new PDFParseException(type);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static void throwIllegalArgumentDetailed(String label, Object value1, Object value2, Object value3) {
        throw new IllegalArgumentException(label + value1 + value2 + value3);
    }

    public static void throwFormatted(String format, Object[] args) {
        throw new IllegalArgumentException(String.format(format, args));
    }

    public static void throwNoWhenBranch() {
        throw new NoWhenBranchMatchedException();
    }

    public static void throwPdfSyntax(String reason) {
        throw new IllegalPdfSyntaxException(reason);
    }

    public static void throwRuntime(String reason) {
        throw new RuntimeException(reason);
    }

    @Override
    public final void onFailure(Exception exc) {
    }

    @Override
    public final String getTargetSdkVersion(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // Returns an empty string instead of failing when the context has no application info.
        return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
    }

    @Override
    public final Object apply(Object any) {
        // Throws ClassCastException if the argument is not a List.
        return SplioRepository.toIterable((List) any);
    }

    @Override
    public final Object construct() {
        // Kind 1 yields a sorted TreeMap; every other kind falls back to the shared constructor.
        switch (this.kind) {
            case 1:
                return new TreeMap();
            default:
                return ConstructorConstructor.m();
        }
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
