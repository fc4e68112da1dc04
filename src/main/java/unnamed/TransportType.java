/*
 * Names two transport kinds, NETWORK and USB, with no fields or methods.
 */
package unnamed;

public enum TransportType {
  NETWORK,
  USB;
}
