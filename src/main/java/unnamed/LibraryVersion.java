/*
 * Immutable pair of a library name and a version string, with value equality and hashing. The
 * version must not be null.
 */
package unnamed;

public final class LibraryVersion {
    public final String version;
    public final String libraryName;

    /**
     * Only version is null-checked; a null name is stored as is and makes equals and hashCode
     * throw later.
     */
    public LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        if (version != null) {
            this.version = version;
            return;
        }
        throw new NullPointerException("Null version");
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (!(obj instanceof LibraryVersion)) {
                return false;
            }
            LibraryVersion libraryVersion = (LibraryVersion) obj;
            // Both fields are compared with equals, so two instances with the same name and
            // version are equal.
            if (!this.libraryName.equals(libraryVersion.libraryName) || !this.version.equals(libraryVersion.version)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Computes (hash(name) ^ 1000003) * 1000003, then XORs the version's hash. The int
        // arithmetic wraps on overflow.
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
    }

    @Override
    public final String toString() {
        return "LibraryVersion{libraryName=" + this.libraryName + ", version=" + this.version + "}";
    }
}
