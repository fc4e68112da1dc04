/*
 * Holds a privacy context and an optional product-id origin as one immutable value, with equality,
 * hashing and a text form built from both fields. Equality and hashing treat a null origin as a
 * valid value, but the privacy context must not be null because both methods call methods on it.
 */
package unnamed;

public final class ContextHolder extends ContextInfo {
    public final PrivacyContext privacyContext;
    public final ProductIdOrigin productIdOrigin;

    public ContextHolder(PrivacyContext privacyContext, ProductIdOrigin productIdOrigin) {
        this.privacyContext = privacyContext;
        this.productIdOrigin = productIdOrigin;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ContextInfo)) {
            return false;
        }
        ContextHolder complianceData = (ContextHolder) ((ContextInfo) obj);
        if (!this.privacyContext.equals(complianceData.privacyContext)) {
            return false;
        }
        ProductIdOrigin productIdOrigin = this.productIdOrigin;
        ProductIdOrigin productIdOrigin2 = complianceData.productIdOrigin;
        // Null origins compare equal only to each other; a non-null origin uses its own equals.
        if (productIdOrigin == null) {
            if (productIdOrigin2 != null) {
                return false;
            }
        } else if (!productIdOrigin.equals(productIdOrigin2)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // With a null origin the result is (p ^ 1000003) * 1000003, where p is the context's hash;
        // int overflow simply wraps, and a non-null origin's hash is XORed in.
        int hashCode = (this.privacyContext.hashCode() ^ 1000003) * 1000003;
        ProductIdOrigin productIdOrigin = this.productIdOrigin;
        return (productIdOrigin == null ? 0 : productIdOrigin.hashCode()) ^ hashCode;
    }

    public final String toString() {
        return "ComplianceData{privacyContext=" + this.privacyContext + ", productIdOrigin=" + this.productIdOrigin + "}";
    }
}
