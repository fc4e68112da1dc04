/*
 * Immutable value that pairs a delta and a maximum allowed delay, both longs, with a set of flags;
 * equality and hashing both use all three fields.
 */
package unnamed;

import java.util.Set;

public final class ConfigValue {
    public final long delta;
    public final Set flags;
    public final long maxAllowedDelay;

    public ConfigValue(long delta, long maxAllowedDelay, Set flags) {
        this.delta = delta;
        this.maxAllowedDelay = maxAllowedDelay;
        this.flags = flags;
    }

    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof ConfigValue) {
            ConfigValue configValue = (ConfigValue) object;
            if (this.delta == configValue.delta && this.maxAllowedDelay == configValue.maxAllowedDelay && this.flags.equals(configValue.flags)) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        // Each long is folded to an int by XORing its high and low halves, and the parts are then
        // combined in field order by XOR and multiplication by 1000003, so equal values give equal
        // hashes.
        return ((((((int) (delta ^ (delta >>> 32))) ^ 1000003) * 1000003) ^ ((int) (maxAllowedDelay ^ (maxAllowedDelay >>> 32)))) * 1000003) ^ this.flags.hashCode();
    }

    public String toString() {
        return "ConfigValue{delta=" + this.delta + ", maxAllowedDelay=" + this.maxAllowedDelay + ", flags=" + this.flags + "}";
    }
}
