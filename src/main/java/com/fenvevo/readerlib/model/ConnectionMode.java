/*
 * Link types a reader can use, plus a NOT_SET value.
 */
package com.fenvevo.readerlib.model;

public enum ConnectionMode {
  CABLE,
  BLUETOOTH_SMART,
  BLUETOOTH_CLASSIC,
  NOT_SET
}
