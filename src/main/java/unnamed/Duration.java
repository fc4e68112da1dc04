/*
 * An immutable duration packed into one long, holding the value shifted left by one. The low bit
 * says whether the value counts nanoseconds (0) or milliseconds (1), and two raw values mark
 * positive and negative infinity. compareRaw orders raw values, and convertTo unpacks one into any
 * unit. toString calls convertTo for each component to build text such as "1d 2h 3m 4.5s".
 */
package unnamed;

public final class Duration implements Comparable {
    public static final Packages companion = new Packages(6);
    /**
     * Sentinel raw values; convertTo and toString test equality with them before any unpacking.
     */
    public static final long INFINITE = NumberFormatter.encodeMillis(4611686018427387903L);
    public static final long NEG_INFINITE = NumberFormatter.encodeMillis(-4611686018427387903L);
    public final long rawValue;

    public Duration(long rawValue) {
        this.rawValue = rawValue;
    }

    /**
     * Writes whole, then the fraction left-padded to digits places with trailing zeros dropped. If
     * groupDigits is set or three or more digits remain, the kept length is rounded up to a
     * multiple of three. For example, 1 with 250000 over 6 digits keeps "25" and gives "1.25ms".
     */
    public static final void appendFractional(StringBuilder sb, int whole, int fraction, int digits, String unit, boolean groupDigits) {
        sb.append(whole);
        if (fraction != 0) {
            sb.append('.');
            String padded = StringSearch.padStart(digits, String.valueOf(fraction));
            // length up to and including the last non-zero digit
            int length = 0;
            for (int i4 = padded.length() - 1; i4 >= 0; i4--) {
                if (padded.charAt(i4) != '0') {
                    length = i4 + 1;
                    break;
                }
            }
            if (!groupDigits && length < 3) {
                sb.append((CharSequence) padded, 0, length);
            } else {
                // A kept length of 4 becomes 6 digits here, so "1234" is written as "123400".
                sb.append((CharSequence) padded, 0, ((length + 2) / 3) * 3);
            }
        }
        sb.append(unit);
    }

    public static int compareRaw(long j, long j2) {
        long j3 = j ^ j2;
        // same sign but different units: order by the unit bit
        if (j3 >= 0 && (((int) j3) & 1) != 0) {
            int i = (((int) j) & 1) - (((int) j2) & 1);
            if (j < 0) {
                return -i;
            }
            return i;
        }
        // Otherwise a plain signed comparison of the raw longs decides.
        if (j < j2) {
            return -1;
        }
        return j == j2 ? 0 : 1;
    }

    public static final long convertTo(long j, DurationUnit durationUnit) {
        // Fails fast with NullPointerException on a null unit.
        durationUnit.getClass();
        if (j == INFINITE) {
            return Long.MAX_VALUE;
        }
        if (j == NEG_INFINITE) {
            return Long.MIN_VALUE;
        }
        // lowest bit selects the stored unit: 0 = nanoseconds, 1 = milliseconds
        return durationUnit.getTimeUnit$kotlin_stdlib().convert(j >> 1, ((((int) j) & 1) == 0 ? DurationUnit.NANOSECONDS : DurationUnit.MILLISECONDS).getTimeUnit$kotlin_stdlib());
    }

    public static final boolean isInfiniteRaw(long j) {
        return j == INFINITE || j == NEG_INFINITE;
    }

    @Override
    public final int compareTo(Object obj) {
        return compareRaw(this.rawValue, ((Duration) obj).rawValue);
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof Duration && this.rawValue == ((Duration) obj).rawValue;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.rawValue);
    }

    @Override
    public final String toString() {
        String result;
        long j = this.rawValue;
        if (j == 0) {
            return "0s";
        }
        long j2 = INFINITE;
        long j3 = j;
        boolean z = false;
        if (j3 == j2) {
            result = "Infinity";
        } else if (j3 == NEG_INFINITE) {
            result = "-Infinity";
        } else {
            // The unit bit is kept so the negated magnitude below stays in the same unit.
            int i = ((int) j3) & 1;
            if (j3 < 0) {
                z = true;
            }
            StringBuilder sb = new StringBuilder();
            if (z) {
                sb.append('-');
            }
            if (j3 < 0) {
                long j4 = j3 >> 1;
                int slot = ThreadLocalSlots.DEFAULT_SLOT;
                // Rebuilds the raw magnitude: -5 ms is raw -9, -9 >> 1 is -5, and (5 << 1) + 1
                // gives 11, which is +5 ms.
                j3 = ((-j4) << 1) + i;
            }
            long days = convertTo(j3, DurationUnit.DAYS);
            int hours = isInfiniteRaw(j3) ? 0 : (int) (convertTo(j3, DurationUnit.HOURS) % 24);
            int minutes = isInfiniteRaw(j3) ? 0 : (int) (convertTo(j3, DurationUnit.MINUTES) % 60);
            int seconds = isInfiniteRaw(j3) ? 0 : (int) (convertTo(j3, DurationUnit.SECONDS) % 60);
            // Sub-second part in nanoseconds: milliseconds give (ms % 1000) * 1,000,000, while
            // nanoseconds give ns % 1,000,000,000.
            int nanoseconds = isInfiniteRaw(j3) ? 0 : (int) ((((int) j3) & 1) == 1 ? (j3 >> 1) % 1000 * 1000000 : (j3 >> 1) % 1000000000);
            boolean z2 = days != 0;
            int i2 = hours != 0 ? 1 : 0;
            int i3 = minutes != 0 ? 1 : 0;
            int i4 = (seconds == 0 && nanoseconds == 0) ? 0 : 1;
            int i5 = 0;
            if (z2) {
                sb.append(days);
                sb.append('d');
                i5 = 1;
            }
            // A zero component is still printed between non-zero ones, so 1 day and 5 seconds
            // shows as "1d 0h 0m 5s".
            if (i2 != 0 || (z2 && (i3 != 0 || i4 != 0))) {
                int i6 = i5 + 1;
                if (i5 > 0) {
                    sb.append(' ');
                }
                sb.append(hours);
                sb.append('h');
                i5 = i6;
            }
            if (i3 != 0 || (i4 != 0 && (i2 != 0 || z2))) {
                int i7 = i5 + 1;
                if (i5 > 0) {
                    sb.append(' ');
                }
                sb.append(minutes);
                sb.append('m');
                i5 = i7;
            }
            if (i4 != 0) {
                int i8 = i5 + 1;
                if (i5 > 0) {
                    sb.append(' ');
                }
                // With only a sub-second part, the largest unit with a non-zero whole part is
                // used, so 1,500,000 ns prints as "1.5ms".
                if (seconds != 0 || z2 || i2 != 0 || i3 != 0) {
                    appendFractional(sb, seconds, nanoseconds, 9, "s", false);
                } else if (nanoseconds >= 1000000) {
                    appendFractional(sb, nanoseconds / 1000000, nanoseconds % 1000000, 6, "ms", false);
                } else if (nanoseconds >= 1000) {
                    appendFractional(sb, nanoseconds / 1000, nanoseconds % 1000, 3, "us", false);
                } else {
                    sb.append(nanoseconds);
                    sb.append("ns");
                }
                i5 = i8;
            }
            // A negative value with more than one component is wrapped after the minus sign,
            // giving "-(1h 30m)".
            if (z && i5 > 1) {
                sb.insert(1, '(').append(')');
            }
            result = sb.toString();
        }
        return result;
    }
}
