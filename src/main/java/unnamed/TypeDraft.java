/*
 * Mutable holder for a root type reference, a member list, an annotation reference and a label,
 * all public and unset until assigned.
 */
package unnamed;

import java.util.ArrayList;

public final class TypeDraft {
   public RootTypeRef rootType;
   public ArrayList members;
   public AnnotationRef annotation;
   public String label;
}
