/*
 * Immutable value holding a token string, its expiration timestamp and a ResultStatus2 code.
 * equals and hashCode both cover all three fields, and a null token or code equals only null, so
 * equal objects hash alike.
 */
package unnamed;

public final class TokenResult {
    public final String token;
    public final long tokenExpirationTimestamp;
    public final ResultStatus2 responseCode;

    public TokenResult(String token, long tokenExpirationTimestamp, ResultStatus2 responseCode) {
        this.token = token;
        this.tokenExpirationTimestamp = tokenExpirationTimestamp;
        this.responseCode = responseCode;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof TokenResult) {
            TokenResult other = (TokenResult) o;
            String otherToken = other.token;
            String token = this.token;
            if ((token == null ? otherToken == null : token.equals(otherToken))
                    && tokenExpirationTimestamp == other.tokenExpirationTimestamp) {
                ResultStatus2 otherCode = other.responseCode;
                ResultStatus2 code = this.responseCode;
                if (code == null ? otherCode == null : code.equals(otherCode)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        String token = this.token;
        // Each field is mixed in with multiplier 1000003 in wrapping int arithmetic; a null token
        // starts from 1000003*1000003.
        int h = ((token == null ? 0 : token.hashCode()) ^ 1000003) * 1000003;
        long timestamp = this.tokenExpirationTimestamp;
        ResultStatus2 code = this.responseCode;
        // The long timestamp is folded to an int by xoring its high and low halves, so timestamp 0
        // contributes 0.
        return (h ^ (int) (timestamp >>> 32 ^ timestamp)) * 1000003 ^ (code != null ? code.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "TokenResult{token=" + token + ", tokenExpirationTimestamp=" + tokenExpirationTimestamp
                + ", responseCode=" + responseCode + "}";
    }
}
