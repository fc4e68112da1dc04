package unnamed;

import android.util.Log;
import com.nimbusds.jose.shaded.gson.internal.ConstructorConstructor;
import com.nimbusds.jose.shaded.gson.internal.ObjectConstructor;
import java.io.IOException;
import java.util.TreeSet;
import javax.mail.internet.ParseException;

/**
 * Library code that R8 had merged into Preconditions: the shaded and plain Gson object constructors
 * (a TreeSet, or the constructor's own default). Nothing in the app makes an instance; like the other
 * library copies in this package it stays out of the build (build/excluded-sources.txt).
 */
public final class PreconditionsLibraryParts {
    private final int kind;

    public Preconditions(int n)
    {
        this.kind = n;
    }

    @Override
    public Object construct() {
        // kind 1 delegates to ConstructorConstructor.s(). Every other kind returns a new empty
        // TreeSet, which needs mutually comparable elements.
        switch (kind) {
            case 1:
                return ConstructorConstructor.s();
            default:
                return new TreeSet<Object>();
        }
    }
}
