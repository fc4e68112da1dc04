/*
 * Holds a numeric reader error code; the audio reader wrapper builds one with GENERAL_ERROR, value
 * 1, for every failed message.
 */
package com.fenvevo.readerlib.model;

public class ChipSigReaderError implements ReaderError {

  public static final int GENERAL_ERROR = 1;

  int mErrorCode;

  public ChipSigReaderError(int errorCode) {
    mErrorCode = errorCode;
  }

  @Override
  public int getErrorCode() {
    return mErrorCode;
  }

  @Override
  public String toString() {
    return "ChipSigReaderResponseStatus{" +
        "mErrorCode=" + mErrorCode +
        '}';
  }
}
