/*
 * Enumerates reader error kinds, each carrying an integer code exposed through getErrorCode.
 */
package com.fenvevo.readerlib.model;

public enum PinPlusReaderError implements ReaderError{

  /**
   * Every constant carries code 3, so getErrorCode cannot tell them apart; only name() and
   * toString() can.
   */
  GENERAL_ERROR(3),
  TRANSPORT_ERROR(3),
  TRANSPORT_DISCONNECTED(3),
  TRANSMISSION_ERROR(3),
  NOT_ALLOWED(3),
  INVALID_SEQUENCE_NUMBER_IN_PROTECTED_MODE(3);

  int mErrorCode;

  PinPlusReaderError(int errorCode) {
    mErrorCode = errorCode;
  }

  @Override
  public final int getErrorCode() {
    return mErrorCode;
  }

  @Override
  public final String toString() {
    return "PinPlusReaderError{" +
        "Name = "+name() +
        " mErrorCode=" + mErrorCode +
        '}';
  }
}
