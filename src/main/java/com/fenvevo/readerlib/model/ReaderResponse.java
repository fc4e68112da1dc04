/*
 * Pairs the raw bytes returned by a card reader with an optional ReaderError. Success means only
 * that no error is attached, and the bytes can be read raw, as Base64 without line breaks, or as
 * hex.
 */
package com.fenvevo.readerlib.model;

import androidx.annotation.Nullable;
import android.util.Base64;

import com.fenvevo.readerlib.utils.HexUtils;

/**
 * Class encapsulating a response from the card reader
 */
public class ReaderResponse {

  private final ReaderError mReaderError;
  private final byte[] mResponse;

  public ReaderResponse(byte[] response) {
    this(response, null);
  }

  public ReaderResponse(byte[] response, @Nullable ReaderError readerError) {
    mResponse = response;
    mReaderError = readerError;
  }

  /**
   * Depends only on the error, so a successful response may still hold null or empty bytes.
   */
  public boolean isSuccessful() {
    return mReaderError == null;
  }

  @Nullable
  public String getBase64String() {
    // Null or empty bytes give null rather than an empty string, so callers must check for null.
    if (mResponse == null || mResponse.length == 0) {
      return null;
    } else {
      try {
        return Base64.encodeToString(mResponse, Base64.NO_WRAP);
      } catch (AssertionError e) {
        new StringBuilder().append("Could not convert response to string: ").append(e.getMessage());
        return null;
      }
    }
  }

  public String getHexString() {
    return HexUtils.bsToString(mResponse);
  }

  public byte[] getBytes() {
    return mResponse;
  }

  public ReaderError getReaderError() {
    return mReaderError;
  }

  @Override
  public String toString() {
    return String.valueOf(new StringBuilder()
            .append("ReaderResponse{")
            .append(", mResponse='").append(mResponse)
            .append("', mReaderError='").append(mReaderError)
            .append('\'')
            .append('}'));
  }
}
