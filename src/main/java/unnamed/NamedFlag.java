/*
 * Named value with an int flag word; identity for equality and hashing comes from the name alone.
 */
package unnamed;

import java.util.Objects;

public final class NamedFlag {
    public final int flags;
    public final String name;
    public final String value;

    public String cachedLabel;

    public NamedFlag(String name, String value, int flags) {
        this.name = name;
        this.value = value;
        this.flags = flags;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean isDefault() {
        // True only when no flag bit is set; for example, flags 0 gives true and flags 4 gives
        // false.
        return this.flags == 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof NamedFlag)) {
            return false;
        }
        NamedFlag flag = (NamedFlag) other;
        // Two flags with the same name are equal even when values differ; hashCode is
        // overridden to match.
        return this == flag || Objects.equals(this.name, flag.name);
    }

    @Override
    public final int hashCode() {
        // Hashes the name only, matching equals; a null name hashes to 0.
        return Objects.hashCode(this.name);
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
