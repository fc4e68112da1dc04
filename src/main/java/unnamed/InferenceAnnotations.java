/*
 * Holds a fixed set of two FqName values, kotlin.internal.NoInfer and kotlin.internal.Exact.
 */
package unnamed;

import java.util.Set;

public abstract class InferenceAnnotations {
    public static final Set ANNOTATION_NAMES;

    static {
        ANNOTATION_NAMES = ArrayUtils.toSet(new FqName[]{new FqName("kotlin.internal.NoInfer"), new FqName("kotlin.internal.Exact")});
    }
}
