/*
 * Stand-in for the HP POS SDK's JavaPOS scanner service client: what its service connection holds for each call of the service (the SDK is not served by any
 * registry; R8 left it under this name). No HP scanner service behind it.
 */
package unnamed;

public interface ServiceHandler {
}
