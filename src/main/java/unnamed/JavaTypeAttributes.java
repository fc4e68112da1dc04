/*
 * Holds an immutable set of attributes for a use of a Java type: usage, flexibility, raw flag,
 * annotation-parameter flag, visited type parameters and default type. copy builds a new instance,
 * where each set mask bit keeps self's value instead of the argument. withFlexibility uses this to
 * change only the flexibility. equals and hashCode leave out visitedTypeParameters, so two
 * instances that differ only there are equal.
 */
package unnamed;

import java.util.Set;

public final class JavaTypeAttributes {

    public final boolean isRaw;
    public final boolean isForAnnotationParameter;
    public final AnnotatedType defaultType;
    public final Set visitedTypeParameters;
    public final TypeUsage howThisTypeIsUsed;

    public final TypeFlexibility flexibility;

    /**
     * Mask bit 2 keeps the flexibility, 4 keeps isRaw, 16 keeps visitedTypeParameters and 32 keeps
     * defaultType. Usage and isForAnnotationParameter always come from self.
     */
    public static JavaTypeAttributes copy(JavaTypeAttributes self, TypeFlexibility flexibility, boolean isRaw, Set visitedTypeParameters, AnnotatedType defaultType, int mask) {
        TypeUsage howThisTypeIsUsed = self.howThisTypeIsUsed;
        TypeFlexibility flexibility2;
        boolean isRaw2;
        Set visitedTypeParameters2;
        AnnotatedType defaultType2;
        if ((mask & 2) != 0) {
            flexibility2 = self.flexibility;
        } else {
            flexibility2 = flexibility;
        }
        if ((mask & 4) != 0) {
            isRaw2 = self.isRaw;
        } else {
            isRaw2 = isRaw;
        }

        boolean isForAnnotationParameter = self.isForAnnotationParameter;

        if ((mask & 16) != 0) {
            visitedTypeParameters2 = self.visitedTypeParameters;
        } else {
            visitedTypeParameters2 = visitedTypeParameters;
        }
        if ((mask & 32) != 0) {
            defaultType2 = self.defaultType;
        } else {
            defaultType2 = defaultType;
        }
        self.getClass();
        howThisTypeIsUsed.getClass();
        flexibility2.getClass();
        return new JavaTypeAttributes(howThisTypeIsUsed, flexibility2, isRaw2, isForAnnotationParameter, visitedTypeParameters2, defaultType2);
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof JavaTypeAttributes)) {
            return false;
        }
        JavaTypeAttributes rhs = (JavaTypeAttributes) o;
        return StringUtils3.areEqual(rhs.defaultType, this.defaultType) && rhs.howThisTypeIsUsed == this.howThisTypeIsUsed && rhs.flexibility == this.flexibility && rhs.isRaw == this.isRaw && rhs.isForAnnotationParameter == this.isForAnnotationParameter;
    }

    public final JavaTypeAttributes withFlexibility(TypeFlexibility flexibility) {
        flexibility.getClass();
        // 61 is 32+16+8+4+1 with bit 2 clear, so only flexibility is taken from the argument, and
        // the false and null arguments are ignored.
        return copy(this, flexibility, false, null, null, 61);
    }

    @Override
    public final int hashCode() {
        KotlinType kotlinType = this.defaultType;
        int hash;
        if (kotlinType != null) {
            hash = kotlinType.hashCode();
        } else {
            hash = 0;
        }
        int i = hash * 31;
        int i1 = this.howThisTypeIsUsed.hashCode() + i + hash;
        int i2 = this.flexibility.hashCode() + i1 * 31 + i1;
        int i3 = i2 * 31 + (this.isRaw ? 1 : 0) + i2;
        return i3 * 31 + (this.isForAnnotationParameter ? 1 : 0) + i3;
    }


    /**
     * Flag bit 4 forces isRaw to false, bit 8 forces isForAnnotationParameter to false and bit 16
     * forces the visited set to null. Flexibility always starts as INFLEXIBLE and there is no
     * default type.
     */
    public JavaTypeAttributes(TypeUsage that, boolean isRaw, boolean isForAnnotationParameter, Set visitedTypeParameters, int flags) {
        this(that, TypeFlexibility.INFLEXIBLE, (flags & 4) == 0 ? isRaw : false,
                (flags & 8) == 0 ? isForAnnotationParameter : false, (flags & 16) == 0 ? visitedTypeParameters : null, null);
    }

    @Override
    public String toString() {
        return "JavaTypeAttributes(howThisTypeIsUsed=" + this.howThisTypeIsUsed + ", flexibility=" + this.flexibility + ", isRaw=" + this.isRaw + ", isForAnnotationParameter=" + this.isForAnnotationParameter + ", visitedTypeParameters=" + this.visitedTypeParameters + ", defaultType=" + this.defaultType + ")";
    }

    /**
     * Usage and flexibility must be non-null; the getClass calls throw a NullPointerException if
     * either is null.
     */
    public JavaTypeAttributes(TypeUsage howThisTypeIsUsed, TypeFlexibility flexibility, boolean isRaw, boolean isForAnnotationParameter, Set visitedTypeParameters, AnnotatedType defaultType) {
        howThisTypeIsUsed.getClass();
        flexibility.getClass();
        this.howThisTypeIsUsed = howThisTypeIsUsed;
        this.flexibility = flexibility;
        this.isRaw = isRaw;
        this.isForAnnotationParameter = isForAnnotationParameter;
        this.visitedTypeParameters = visitedTypeParameters;
        this.defaultType = defaultType;
    }

}
