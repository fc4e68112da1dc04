/*
 * Pairs a host name with a port, checking the port range and turning an "xn--" host into its
 * Unicode form when the object is built. Equality and hashing use a lower-cased copy of the host
 * plus the port, so hosts that differ only in case compare equal. appendHostPort turns any
 * Identified value back into text. It re-encodes non-ASCII hosts with IDN, puts brackets around
 * IPv6 literals and leaves out the port when it is -1. toString delegates to it.
 */
package unnamed;

import java.io.Serializable;
import java.net.IDN;
import java.util.Locale;

public final class HostPort implements Identified, Serializable {
    public final int port;
    public final String host;
    public final String normalizedHost;

    public HostPort(String host, int port) {
        // -1 is accepted and means the scheme's default port; values such as 70000 or -2 throw
        // IllegalArgumentException.
        if (port < -1 || port > 65535) {
            throw new IllegalArgumentException(String.format(
                    "%s: %d is out of range [%d, %d]",
                    "Port number(Use -1 to specify the scheme default port)", port, -1, 65535));
        }


        if (host.length() >= 4) {
            char c0 = host.charAt(0);
            char c1 = host.charAt(1);
            char c2 = host.charAt(2);
            char c3 = host.charAt(3);

            // Checks the "xn--" prefix case-insensitively, character by character; for example
            // "XN--abc" is decoded with IDN.toUnicode, so host stores the Unicode form.
            boolean isXn = (c0 == 'x' || c0 == 'X') && ((c1 == 'n' || c1 == 'N')) && c2 == '-' && c3 == '-';
            if (isXn) {
                host = IDN.toUnicode(host);
            }
        }

        this.host = host;
        this.port = port;
        // Locale.ROOT keeps lower-casing independent of the default locale, so equals and hashCode
        // give the same results on every device.
        this.normalizedHost = host == null ? null : host.toLowerCase(Locale.ROOT);
    }

    public static void appendHostPort(StringBuilder builder, Identified hostPort) {
        final String host = hostPort.getLabel();
        // Reads the host through getLabel, so any Identified implementation can be rendered, not
        // only HostPort.
        if (!HostValidator.isIPv6Address(host)) {
            boolean needsEncoding = false;
            for(int i = 0, c = host.length(); i < c; i++) {
                // Any char above 127 means the label is not plain ASCII, and IDN.toASCII must
                // convert it to its xn-- form.
                if(host.charAt(i) > 127) {
                    needsEncoding = true;
                    break;
                }
            }

            if(needsEncoding) {
                builder.append(IDN.toASCII(host));
            }
            else {
                builder.append(host);
            }
        } else {
            // IPv6 literals are wrapped in brackets so the colon before the port stays
            // unambiguous, as in [::1]:8080.
            builder.append('[');
            builder.append(host);
            builder.append(']');
        }
        final int port = hostPort.getId();
        // -1 stands for the default port, so no ":port" suffix is written.
        if (port != -1) {
            builder.append(":");
            builder.append(port);
        }
    }

    @Override
    public int getId() {
        return this.port;
    }

    @Override
    public String getLabel() {
        return this.host;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof HostPort) {
            final HostPort that = (HostPort) obj;
            // Compares the lower-cased host, so example.COM:80 equals example.com:80; the original
            // host spelling is ignored.
            return this.normalizedHost.equals(that.normalizedHost) && this.port == that.port;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Combines normalizedHost and port, the same two values equals compares, so equal objects
        // get equal hashes.
        int hash = 17;
        hash = HashUtils.hash(hash, this.normalizedHost);
        hash = hash * 37 + this.port;
        return hash;
    }

    @Override
    public String toString() {
        final StringBuilder buffer = new StringBuilder();
        appendHostPort(buffer, this);
        return buffer.toString();
    }

}
