/*
 * Immutable value of a name, a code and a long address. Two signals are equal only when all three
 * match. The hash mixes all three with the multiplier 1000003.
 */
package unnamed;

public final class Signal extends AbstractSignal {
    public final String name;
    public final String code;
    public final long address;

    public Signal(String str, String str2, long j) {
        this.name = str;
        this.code = str2;
        this.address = j;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof AbstractSignal) {
            // Any AbstractSignal is accepted by the instanceof test and then cast to Signal before
            // its fields are compared.
            Signal signal = (Signal) ((AbstractSignal) obj);
            if (this.name.equals(signal.name) && this.code.equals(signal.code) && this.address == signal.address) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long j = this.address;
        // The address folds to an int by XORing its high and low halves: 2^32 + 2 folds to 1 ^ 2 =
        // 3.
        return ((int) (j ^ (j >>> 32))) ^ ((((this.name.hashCode() ^ 1000003) * 1000003) ^ this.code.hashCode()) * 1000003);
    }

    @Override
    public final String toString() {
        // Prints as Signal{name=a, code=b, address=5}.
        StringBuilder stringBuilder = new StringBuilder("Signal{name=");
        stringBuilder.append(this.name);
        stringBuilder.append(", code=");
        stringBuilder.append(this.code);
        stringBuilder.append(", address=");
        stringBuilder.append(this.address);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
