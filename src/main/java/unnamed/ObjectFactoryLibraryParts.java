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
 * Library code that R8 had merged into ObjectFactory: Gson's object constructors, Firebase's target-SDK
 * version extractor, a Tasks failure listener, a list-to-iterable mapper and the PDF parsers' exceptions.
 * Nothing in the app calls it (no instance is made); like the other library copies in this package it
 * stays out of the build (build/excluded-sources.txt).
 */
public final class ObjectFactoryLibraryParts {
    public final int kind;

    public ObjectFactoryLibraryParts(int kind) {
        this.kind = kind;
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

    public static void throwPdfSyntax(String reason) {
        throw new IllegalPdfSyntaxException(reason);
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
