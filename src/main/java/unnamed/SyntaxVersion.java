package unnamed;

/**
 * Enumerates the three syntax kinds: proto2, proto3 and editions.
 */
public enum SyntaxVersion {
PROTO2,
   PROTO3,
   EDITIONS
}
