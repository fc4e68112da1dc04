/*
 * One Function1 class whose invoke picks a behaviour from the label fixed at construction; the
 * eight shared instances cover labels 0 through 7. The behaviours are: unwrapping a
 * ContextWrapper, formatting a map entry, two constant results, prefixing a raw marker, testing
 * for an empty class simple name, and testing whether a member is an erased-name candidate with a
 * known JVM signature.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.Arrays;
import java.util.Map;
import kotlin.jvm.functions.Function1;

public final class ValueConverter extends BaseFunction implements Function1 {
    public final int label;

    /**
     * Label 1 formats a Map.Entry as key=value and prints array values element by element; for
     * example, key ids with int[]{1, 2} gives ids=[1, 2].
     */
    public static final ValueConverter STRINGIFY_ENTRY        = new ValueConverter(1, 1);
    /**
     * Label 0 returns the base context of a ContextWrapper, or null for any other Context.
     */
    public static final ValueConverter UNWRAP_CONTEXT          = new ValueConverter(1, 0);
    /**
     * Label 2 ignores its argument and returns the Integer 0.
     */
    public static final ValueConverter ZERO_FROM_CLASS_ID       = new ValueConverter(1, 2);
    /**
     * Label 3 prepends "(raw) " to its String argument.
     */
    public static final ValueConverter ENTRY_TO_RAW           = new ValueConverter(1, 3);
    /**
     * Label 4 returns true when the Class argument's simple name is empty, as it is for anonymous
     * classes.
     */
    public static final ValueConverter PREFIX_RAW               = new ValueConverter(1, 4);
    /**
     * Label 5 runs the erased-signature check at the end of invoke and returns a Boolean.
     */
    public static final ValueConverter IS_EMPTY_SIMPLE_NAME     = new ValueConverter(1, 5);
    /**
     * Label 6 unboxes the Boolean argument, so a null argument fails, and then returns Unit.
     */
    public static final ValueConverter UNIT_FROM_BOOLEAN        = new ValueConverter(1, 6);
    /**
     * Label 7, and any label not handled earlier, always returns Boolean.FALSE.
     */
    public static final ValueConverter RESOURCES_FALSE          = new ValueConverter(1, 7);

    public ValueConverter(int arity, int index) {
        super(arity);
        this.label = index;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean z = false;
        boolean z2 = true;
        SignatureKind signatureKind = null;
        String signature = null;
        int i = this.label;

        if (i == 0) {
            Context context = (Context) obj;
            return context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
        }
        if (i == 1) {
            Map.Entry entry = (Map.Entry) obj;
            String str = (String) entry.getKey();
            Object value = entry.getValue();
            String str2;
            if (value instanceof boolean[]) {
                str2 = Arrays.toString((boolean[]) value);
            } else if (value instanceof char[]) {
                str2 = Arrays.toString((char[]) value);
            } else if (value instanceof byte[]) {
                str2 = Arrays.toString((byte[]) value);
            } else if (value instanceof short[]) {
                str2 = Arrays.toString((short[]) value);
            } else if (value instanceof int[]) {
                str2 = Arrays.toString((int[]) value);
            } else if (value instanceof float[]) {
                str2 = Arrays.toString((float[]) value);
            } else if (value instanceof long[]) {
                str2 = Arrays.toString((long[]) value);
            } else if (value instanceof double[]) {
                str2 = Arrays.toString((double[]) value);
            } else if (value instanceof Object[]) {
                str2 = Arrays.toString((Object[]) value);
            } else {
                // Values that are not arrays use toString, so a null entry value throws here.
                str2 = value.toString();
            }
            return str + "=" + str2;
        }
        if (i == 2) {
            return 0;
        }
        if (i == 3) {
            String str3 = (String) obj;
            return "(raw) ".concat(str3);
        }
        // Labels 0 to 3 have already returned; the switch covers 4, 6 and the default, while 5
        // breaks out to the signature check below.
        switch (i) {
            case 4:
                z = ((Class) obj).getSimpleName().length() == 0;
                return Boolean.valueOf(z);
            case 5:
                break;
            case 6:
                ((Boolean) obj).booleanValue();
                return Unit.INSTANCE;
            default:
                return Boolean.FALSE;
        }
        ErrorInfo2 errorInfo2 = (ErrorInfo2) obj;
        // Only candidates whose name is among the erased names are examined; every other argument
        // keeps a null kind and so yields false.
        if (DescriptorChecks.isCandidate(errorInfo2) && GenericSignatures.ERASED_NAMES.contains(errorInfo2.getName())) {
            ErrorInfo2 overridden = ClassMapper.firstOverridden(errorInfo2, TypeMapper.CLASS_KEY);
            if (overridden != null) {
                signature = HexEncoder.getJvmSignature(overridden);
            }
            if (signature != null) {
                // Kinds are tried in order: a signature in COLLECTION_SIGNATURES comes first, then
                // a NULL default value marks it generic, else it is non-generic.
                if (GenericSignatures.COLLECTION_SIGNATURES.contains(signature)) {
                    signatureKind = SignatureKind.ONE_COLLECTION_PARAMETER;
                } else if ((DefaultValueKind) MapUtils.lookup(GenericSignatures.DEFAULT_VALUES, signature) == DefaultValueKind.NULL) {
                    signatureKind = SignatureKind.OBJECT_PARAMETER_GENERIC;
                } else {
                    signatureKind = SignatureKind.OBJECT_PARAMETER_NON_GENERIC;
                }
            }
        }
        // The result is true exactly when an overridden member with a JVM signature was found;
        // which kind it received does not matter.
        if (signatureKind == null) {
            z2 = false;
        }
        return z2;
    }
}
