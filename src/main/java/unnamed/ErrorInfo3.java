/*
 * Value object that pairs a status code, defaulting to GENERIC_ERROR, with an error code, and
 * gives it value equality and hashing.
 */
package unnamed;

import java.util.Objects;

public final class ErrorInfo3 extends ResultBase {
    public final String statusCode;
    public final ErrorCode2 errorCode;

    public ErrorInfo3(final ErrorCode2 errorCode) {
        this("GENERIC_ERROR", errorCode);
    }

    public ErrorInfo3(final String statusCode, final ErrorCode2 errorCode) {
        // statusCode must not be null because hashCode calls its hashCode directly. errorCode may
        // be null, and then it hashes as 0.
        Objects.requireNonNull(statusCode);
        this.statusCode = statusCode;
        this.errorCode = errorCode;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof ErrorInfo3)) {
            return false;
        }

        final ErrorInfo3 other = (ErrorInfo3)o;

        if (!EqualityUtils.areEqual(this.statusCode, other.statusCode)) {
            return false;
        }

        // Error codes match by reference, not through equals.
        return this.errorCode == other.errorCode;
    }

    @Override
    public int hashCode() {
        final int result = this.statusCode.hashCode() * 31;
        final ErrorCode2 errorCode = this.errorCode;
        return result + (errorCode == null ? 0 : errorCode.hashCode());
    }

    @Override
    public String toString() {
        return "Error(statusCode=" + this.statusCode + ", errorCode=" + this.errorCode + ")";
    }
}
