/*
 * Value key of three Class references, compared field by field, for use in hash-based collections.
 * first and second must be non-null before equals or hashCode is called; third may be null.
 */
package unnamed;

public final class MultiClassKey
{
    public Class first;
    public Class second;
    public Class third;
    
    public MultiClassKey() {
    }
    
    public MultiClassKey(final Class first, final Class second, final Class third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (MultiClassKey.class != o.getClass()) {
            return false;
        }
        final MultiClassKey multiClassKey = (MultiClassKey)o;
        if (!this.first.equals(multiClassKey.first)) {
            return false;
        }
        if (!this.second.equals(multiClassKey.second)) {
            return false;
        }
        // third is the only field compared through EventLogger2.equalsNullSafe instead of its own
        // equals, so a null third raises no exception here.
        if (!EventLogger2.equalsNullSafe(this.third, multiClassKey.third)) {
            return false;
        }
        return true;
    }
    
    @Override
    public final int hashCode() {
        // Example: a first hash of 5, a second hash of 7 and a null third give 31 * (31 * 5 + 7) +
        // 0 = 5022.
        final int n = 31 * this.first.hashCode() + this.second.hashCode();
        final int n2 = 31 * n;
        final Class third = this.third;
        int hashCode;
        if (third != null) {
            hashCode = third.hashCode();
        }
        else {
            hashCode = 0;
        }
        return n2 + hashCode;
    }
    
    @Override
    public final String toString() {
        return "MultiClassKey{first=" + this.first + ", second=" + this.second + '}';
    }
}
