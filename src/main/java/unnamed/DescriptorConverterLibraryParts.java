/*
 * Converts between JVM type descriptor strings and JvmType values in both directions, decodes
 * base64 image data URLs and hex strings into byte buffers, and wraps strings with their UTF-8
 * bytes. The largest part, areEquivalent, decides whether two declaration nodes match. It checks
 * names and owners, recursing on the owners. Declarations are also checked for overriding in both
 * directions, and parameters by index through areEquivalentIndexed. The remaining instance methods
 * are small adapters: a file opener and closer for ParcelFileDescriptor, 1-based parameter labels,
 * stubs that never report a default method, and a continuation that always yields a completed true
 * task.
 */
package unnamed;

import android.os.ParcelFileDescriptor;
import android.util.Base64;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Objects;
import kotlin.reflect.jvm.internal.impl.load.kotlin.JvmType;
import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmPrimitiveType;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ErrorReporter;

/**
 * Library code that R8 had merged into DescriptorConverter: kotlin-reflect's JVM type descriptors and
 * descriptor equivalence, Glide's data-URL and file loaders, okio byte strings, retrofit's default
 * method handler and a Tasks continuation. Nothing in the app calls it (the app uses the real
 * libraries); like the other library copies in this package it stays out of the build
 * (build/excluded-sources.txt).
 */
public final class DescriptorConverterLibraryParts {
    /**
     * Shared instances, one per constructor kind; kinds 0 to 4 and 6 have one here, kind 5 has
     * none.
     */
    public static final DescriptorConverter KIND_ZERO = new DescriptorConverter(0);
    public static final DescriptorConverter KIND_ONE = new DescriptorConverter(1);
    public static final DescriptorConverter KIND_TWO = new DescriptorConverter(2);
    public static final DescriptorConverter KIND_THREE = new DescriptorConverter(3);
    public static final DescriptorConverter KIND_FOUR = new DescriptorConverter(4);
    public static final DescriptorConverter KIND_SIX = new DescriptorConverter(6);
    /**
     * Only the first character of the signature chooses the result, so an empty string fails at
     * charAt. Example: "[[J" gives an Array of an Array of the primitive whose descriptor starts
     * with 'J'.
     */
    public static JvmType parseTypeDescriptor(String signature) {
        char descriptor = signature.charAt(0);

        JvmPrimitiveType maybePrimitive = null;
        // The primitives are scanned in values() order and the first whose descriptor begins with
        // that character wins.
        for (JvmPrimitiveType primitive : JvmPrimitiveType.values()) {
            if (primitive.getDesc().charAt(0) == descriptor) {
                maybePrimitive = primitive;
                break;
            }
        }
        if (maybePrimitive != null)
            return new JvmType.Primitive(maybePrimitive);
        else if (descriptor == 'V')
            return new JvmType.Primitive(null);
        else if (descriptor == '[')
            return new JvmType.Array(parseTypeDescriptor(signature.substring(1)));
        else {
            if (descriptor == 'L') {
                StringSearch.endsWith(signature, ';');
            }
            // Any other first character, 'L' or not, is taken as an object type built from
            // ColumnBuilder.slice of the signature.
            return new JvmType.Object(ColumnBuilder.slice(1, 1, signature));
        }
    }

    public static ByteArrayInputStream decodeDataUrl(String dataUrl) {
        if (dataUrl.startsWith("data:image")) {
            // The separator searched for is the one the error message below calls a comma; only
            // its first occurrence counts.
            int comma = dataUrl.indexOf(44);
            if (comma != -1) {
                // Only the header before the comma is checked for ";base64", so
                // "data:image/png;base64,..." passes and everything after the comma is decoded.
                if (dataUrl.substring(0, comma).endsWith(";base64")) {
                    // Flag 0 is Android's default Base64 decoding.
                    byte[] decodedBytes = Base64.decode(dataUrl.substring(comma + 1), 0);
                    return new ByteArrayInputStream(decodedBytes);
                } else {
                    ThrowHelper.throwIllegalArgument("Not a base64 image data URL.");
                    return null;
                }
            } else {
                ThrowHelper.throwIllegalArgument("Missing comma in data URL.");
                return null;
            }
        } else {
            ThrowHelper.throwIllegalArgument("Not a valid image data URL.");
            return null;
        }
    }

    /**
     * Two characters make one byte: the first is shifted four bits up and added to the second. A
     * 6-character string gives 3 bytes. An odd length goes to ErrorReporter and yields null.
     */
    public static EmptyBuffer decodeHex(String id) {
        if (id.length() % 2 == 0) {
            byte[] bytes = new byte[id.length() / 2];
            for (int index = 0; index < bytes.length; index++) {
                int high = ViewUtils2.hexValue(id.charAt(index * 2)) << 4;
                int low = ViewUtils2.hexValue(id.charAt((index * 2) + 1));
                bytes[index] = (byte) (low + high);
            }
            return new EmptyBuffer(bytes);
        } else {
            ErrorReporter.report("Unexpected hex string: ".concat(id));
            return null;
        }
    }

    /**
     * The buffer keeps the source string in text next to its UTF-8 bytes.
     */
    public static EmptyBuffer encodeString(String s) {
        EmptyBuffer buffer = new EmptyBuffer(Objects.requireNonNull(s.getBytes(DefaultCharsets.UTF_8)));
        buffer.text = s;
        return buffer;
    }

    /**
     * Fake overrides are followed through their first overridden declaration until a real one is
     * reached. If a fake override has no overridden declaration, the result is null.
     */
    public static SourceFile getOriginalSource(ContainingDeclaration descriptor) {
        ContainingDeclaration root = descriptor;
        // Walk fake overrides up to the declaration they were copied from
        while (root instanceof ErrorInfo2 && ((ErrorInfo2) root).getKind() == DeclarationKind.FAKE_OVERRIDE) {
            root = (ErrorInfo2) CollectionHelpers.firstOrNull((Iterable) ((ErrorInfo2) root).overridden());
            if (root == null) {
                return null;
            }
        }
        return root.getSource();
    }

    /**
     * Inverse of parseTypeDescriptor. An Array over an Object with internal name
     * "java/lang/String" gives "[Ljava/lang/String;". A primitive with no type, or with a null
     * descriptor, gives "V".
     */
    public static String toDescriptor(JvmType type) {
        if (type instanceof JvmType.Array) {
            return "[".concat(toDescriptor(((JvmType.Array) type).getElementType()));
        } else if (type instanceof JvmType.Primitive) {
            JvmPrimitiveType primitiveType = ((JvmType.Primitive) type).getJvmPrimitiveType();
            if (primitiveType == null) {
                return "V";
            }
            String descriptor = primitiveType.getDesc();
            return descriptor != null ? descriptor : "V";
        } else if (type instanceof JvmType.Object) {
            return TextBuilders.appendToString(new StringBuilder("L"), ((JvmType.Object) type).getInternalName(), ';');
        } else {
            BranchErrors.throwNoWhenBranch();
            return null;
        }
    }

    public Class getType() {
        return ParcelFileDescriptor.class;
    }

    /**
     * Dispatches on the kinds of both nodes. Pairs of different kinds fall through to plain
     * equality in the last branch.
     */
    public boolean areEquivalent(NamedTypeNode first, NamedTypeNode second, boolean allowErrors) {
        if (first instanceof ClassTypeNode && second instanceof ClassTypeNode) {
            return StringUtils2.areEqual(((ClassTypeNode) first).typeIdentity(), ((ClassTypeNode) second).typeIdentity());
        } else if ((first instanceof Parameter2) && (second instanceof Parameter2)) {
            return areEquivalentIndexed((Parameter2) first, (Parameter2) second, allowErrors, StrictEquality.INSTANCE);
        } else if ((first instanceof ContainingDeclaration) && (second instanceof ContainingDeclaration)) {
            ContainingDeclaration d1 = (ContainingDeclaration) first;
            ContainingDeclaration d2 = (ContainingDeclaration) second;
            // Declarations equal by equals match at once; after that, differing names rule a match
            // out.
            if (d1.equals(d2)) {
                return true;
            } else {
                boolean nameEquals = StringUtils2.areEqual(d1.getName(), d2.getName());
                if (!nameEquals) {
                    return false;
                } else {
                    // When both are member declarations, their markers must be identical;
                    // otherwise this check passes.
                    boolean companionRelation =
                            (!(d1 instanceof MemberDeclaration)
                                    || !(d2 instanceof MemberDeclaration)
                                    || ((MemberDeclaration) d1).getMarker() == ((MemberDeclaration) d2).getMarker());
                    if (!companionRelation) {
                        return false;
                    } else {
                        boolean nameMatch = StringUtils2.areEqual(d1.unwrapped(), d2.unwrapped());
                        if (nameMatch && (!allowErrors || !StringUtils2.areEqual(getOriginalSource(d1), getOriginalSource(d2)))) {
                            return false;
                        } else if (!DeclarationChecks.isLocal(d1) && !DeclarationChecks.isLocal(d2)) {
                            NamedTypeNode owner1 = d1.unwrapped();
                            NamedTypeNode owner2 = d2.unwrapped();
                            // An owner that is an ErrorInfo2 rules the pair out; otherwise the
                            // owners must themselves be equivalent, by recursion.
                            boolean baseErrors =
                                    (!(owner1 instanceof ErrorInfo2) && !(owner2 instanceof ErrorInfo2))
                                            ? areEquivalent(owner1, owner2, allowErrors)
                                            : false;
                            if (baseErrors) {
                                // Each declaration must be OVERRIDABLE by the other, checked both
                                // ways with the same checker.
                                EquivalenceConfig adapter = new EquivalenceConfig(d1, d2, allowErrors);
                                OverrideChecker helper = new OverrideChecker(adapter);
                                OverridePolicy policy1 = helper.checkOverride(d1, d2, null, true).getResult();
                                return (policy1 == OverridePolicy.OVERRIDABLE
                                        && helper.checkOverride(d2, d1, null, true).getResult() == OverridePolicy.OVERRIDABLE);
                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    }
                }
            }
        } else if (first instanceof AliasedNode && second instanceof AliasedNode) {
            // Aliased nodes match when their targets are equal.
            return StringUtils2.areEqual(((AliasedNodeImpl) ((AliasedNode) first)).target, ((AliasedNodeImpl) ((AliasedNode) second)).target);
        } else {
            return StringUtils2.areEqual(first, second);
        }
    }

    /**
     * Yields the declarations overridden by the declaration's original, not by the declaration
     * itself.
     */
    public Iterable getIterable(Object obj) {
        ErrorInfo2 declaration = (ErrorInfo2) obj;
        PropertyRef[] properties = PropertyHolder.properties;
        return (Iterable) declaration.original().overridden();
    }

    /**
     * Parameters equal by equals match at once. Otherwise their owners must be equivalent and
     * their indexes the same.
     */
    public boolean areEquivalentIndexed(Parameter2 n1, Parameter2 n2, boolean allowErrors, BinaryFunction equivalentTypes) {
        boolean result;
        if (n1.equals(n2)) {
            result = true;
        } else {
            result = StringUtils2.areEqual(n1.unwrapped(), n2.unwrapped());
            if (result) {
                result = false;
            } else {
                NamedTypeNode owner1;
                NamedTypeNode owner2;
                byte ownerIsError;
                compare:
                {
                    owner1 = n1.unwrapped();
                    owner2 = n2.unwrapped();
                    if (!(owner1 instanceof ErrorInfo2) && !(owner2 instanceof ErrorInfo2)) {
                        ownerIsError = 0;
                    } else {
                        ownerIsError = 1;
                    }

                    // If either owner is an ErrorInfo2, the supplied comparison decides;
                    // areEquivalent passes StrictEquality here. Otherwise the owners are compared
                    // recursively.
                    if (ownerIsError != 0) {
                        result = ((Boolean) equivalentTypes.invoke(owner1, owner2)).booleanValue();
                    } else {
                        result = areEquivalent(owner1, owner2, allowErrors);
                    }

                    if (result && n1.getIndex() == n2.getIndex()) {
                        result = true;
                        break compare;
                    }

                    result = false;
                }
            }
        }

        return result;
    }

    /**
     * Kind 0 returns its argument cast to BaseSource. Every other kind returns the byte from
     * ByteContent.string(), boxed.
     */
    public Object apply(Object o) {
        switch (this.kind) {
            case 0:
                return (BaseSource) o;
            default:
                byte z = ((ByteContent) o).string();
                return Byte.valueOf(z);
        }
    }

    /**
     * The mode constant is passed as it stands; write below closes the descriptor that read
     * opened.
     */
    public Object read(File file) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file, 268435456);
    }

    public void write(Object data) throws IOException {
        ((ParcelFileDescriptor) data).close();
    }

    /**
     * Labels count from one, so index 0 gives "parameter #1".
     */
    public String parameterLabel(Method method, int index) {
        return "parameter #" + (index + 1);
    }

    /**
     * isDefaultMethod always answers false; reaching this method ends in an AssertionError.
     */
    public Object invokeDefault(Method method, Class declaringInterface, Object proxy, Object[] args) throws Throwable {
        throw new AssertionError();
    }

    public boolean isDefaultMethod(Method method) {
        return false;
    }

    /**
     * The input is ignored; the result is always a completed task holding true.
     */
    public Task then(Object o) {
        return Tasks.forResult(true);
    }
}
