/*
 * Checks that a TLS peer's first certificate names the host being connected to. verify accepts
 * only ASCII host names and passes the certificate to verifyHostname. When
 * PublicSuffixes.matchesSuffix accepts the host, it is compared after normalizing with the
 * certificate's IP address entries (type 7). Other hosts are compared with its DNS name entries
 * (type 2), ignoring case and allowing a left-most '*' label. getSubjectAltNames pulls the names
 * of one type out of the certificate, and isSingleByteEncoded decides what counts as ASCII.
 */
package unnamed;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class CertificateHostnameVerifier implements HostnameVerifier {

    public static final CertificateHostnameVerifier INSTANCE = new CertificateHostnameVerifier();



    public static boolean verifyHostname(String host, X509Certificate certificate) {
        host.getClass();
        if (PublicSuffixes.INSTANCE.matchesSuffix(host)) {
            String normalized = PublicSuffixes.normalizeName(host);
            List<String> list2 = getSubjectAltNames(certificate, 7);
            // A certificate with no entries of this type never matches.
            if (list2 instanceof Collection && list2.isEmpty()) {
                return false;
            }
            Iterator iterator = list2.iterator();
            // The loop ends with false when the entries run out. An equal normalized entry leaves
            // the loop and reaches the final return true.
            do {
                if (!iterator.hasNext()) {
                    return false;
                }
            } while (!StringUtils3.areEqual(normalized, PublicSuffixes.normalizeName((String) iterator.next())));
        } else {
            // Locale.US is used so that ASCII letters fold the same way whatever the device locale
            // is.
            if (isSingleByteEncoded(host)) {
                Locale locale = Locale.US;
                locale.getClass();
                host = host.toLowerCase(locale);
                host.getClass();
            }

            List<String> list = getSubjectAltNames(certificate, 2);
            if (list instanceof Collection && list.isEmpty()) {
                return false;
            }
            for (String next : list) {
                // A name that is empty, starts with '.' or ends with ".." is skipped, on either
                // side, and the next entry is tried.
                if (host.length() != 0 && !StringSearch.startsWith(host, ".", false) && !host.endsWith("..") && next != null
                        && next.length() != 0 && !StringSearch.startsWith(next, ".", false) && !next.endsWith("..")) {
                    String absoluteHost;
                    // Both names end with a dot before comparing, so "example.com" and
                    // "example.com." are treated alike.
                    if (!host.endsWith(".")) {
                        absoluteHost = host.concat(".");
                    } else {
                        absoluteHost = host;
                    }
                    if (!next.endsWith(".")) {
                        next = next.concat(".");
                    }
                    if (isSingleByteEncoded(next)) {
                        Locale locale = Locale.US;
                        locale.getClass();
                        next = next.toLowerCase(locale);
                        next.getClass();
                    }
                    // A name without '*' must equal the host exactly.
                    if (!TextSearch.contains(next, "*", false)) {
                        if (absoluteHost.equals(next)) {
                            return true;
                        }
                        continue;
                    }
                    // Wildcard only allowed as the whole left-most label
                    if (StringSearch.startsWith(next, "*.", false) && TextSearch.indexOfChar(next, '*', 1, 4) == -1
                            && absoluteHost.length() >= next.length() && !"*.".equals(next)) {
                        // For pattern "*.example.com." and host "a.example.com.", the suffix
                        // ".example.com." matches and the 1-character prefix "a" is what '*'
                        // covers. The indexOfCharInRange test on that prefix then decides the
                        // match.
                        String substring = next.substring(1);
                        if (absoluteHost.endsWith(substring)) {
                            int length = absoluteHost.length() - substring.length();
                            if (length <= 0) {
                                return true;
                            }
                            int i = length - 1;
                            if (TextSearch.indexOfCharInRange(absoluteHost, i, 4, '.') == -1) {
                                return true;
                            }
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    // True when the UTF-8 byte length equals the character count, i.e. the text is plain ASCII
    public static boolean isSingleByteEncoded(String str) {
        // Counts the UTF-8 bytes of every char: one below 0x80, two below 0x800, four for a valid
        // surrogate pair, one for an unpaired surrogate and three otherwise. For "é" that is 1
        // char but 2 bytes, so the result is false, and an unpaired surrogate alone counts as one
        // byte and passes.
        int length = str.length();
        int endIndex = str.length();
        if (endIndex >= 0) {
            if (endIndex > str.length()) {
                String message = MessageBuilders.startMessage(endIndex, "endIndex > string.length: ", " > ").append(str.length()).toString();
                throw new IllegalArgumentException(message.toString());
            }
            long byteCount = 0L;
            int i = 0;
            while (i < endIndex) {
                char charAt = str.charAt(i);
                if (charAt < '\u0080') {
                    byteCount += 1L;
                } else {
                    long charBytes;
                    if (charAt < '\u0800') {
                        charBytes = 2L;
                    } else {
                        if (charAt >= '\ud800' && charAt <= '\udfff') {
                            int nextIndex = i + 1;
                            char lowSurrogate;
                            if (nextIndex < endIndex) {
                                lowSurrogate = str.charAt(nextIndex);
                            } else {
                                lowSurrogate = '\0';
                            }
                            if (charAt <= '\udbff' && lowSurrogate >= '\udc00' && lowSurrogate <= '\udfff') {
                                byteCount += 4L;
                                i += 2;
                                continue;
                            }
                            byteCount += 1L;
                            i = nextIndex;
                            continue;
                        }
                        charBytes = 3L;
                    }
                    byteCount += charBytes;
                }
                i++;
            }
            return length == (int) byteCount;
        }
        ErrorHelper.illegalArgument(MessageFormats.intMessage(endIndex, "endIndex < beginIndex: ", " < 0"));
        return false;
    }

    /**
     * Each entry is a list whose first element is the numeric name type and whose second is the
     * name. Entries of other types and null names are dropped, and a certificate without names or
     * with unparsable names gives an empty list.
     */
    public static List getSubjectAltNames(X509Certificate certificate, int type) {
        try {
            Collection subjectAlternativeNames = certificate.getSubjectAlternativeNames();
            if (subjectAlternativeNames != null) {
                ArrayList arrayList = new ArrayList();
                for (List entry : (Collection<List>) subjectAlternativeNames) {
                    if (entry != null && entry.size() >= 2 && StringUtils3.areEqual(entry.get(0), type)) {
                        Object name = entry.get(1);
                        if (name == null) {
                            continue;
                        }
                        arrayList.add((String) name);
                    }
                }
                return arrayList;
            }
        } catch (CertificateParsingException e) {
        }
        return EmptyCollections.EMPTY_LIST;
    }

    @Override
    public final boolean verify(String host, SSLSession session) {
        host.getClass();
        session.getClass();
        // A non-ASCII host is rejected before any certificate is read. Only the first peer
        // certificate is checked, and an SSLException while reading it counts as a mismatch.
        if(isSingleByteEncoded(host)) {
            try {
                Certificate certificate = session.getPeerCertificates()[0];
                certificate.getClass();
                return verifyHostname(host, (X509Certificate) certificate);
            } catch (SSLException e) {
                return false;
            }
        }
        return false;
    }
}
