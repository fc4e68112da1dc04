/*
 * Puts a lazily obtained AudioReader behind synchronized methods and tracks power and
 * protected-mode state in local flags. The reader comes from the factory on first use and is kept
 * until close() discards it, so the next call fetches a fresh one. powerOn and powerOff only reach
 * the device when the flags say the state must change. processMessages turns a list of Base64
 * requests into one ReaderResponse each, folding exceptions into error responses instead of
 * throwing.
 */
package com.fenvevo.readerlib.datecs;

import android.util.Base64;

import com.datecs.audioreader.AudioReader;
import com.datecs.audioreader.a_2;
import com.fenvevo.android.logging.Log;
import com.fenvevo.readerlib.model.ChipSigReaderError;
import com.fenvevo.readerlib.model.ReaderResponse;
import com.fenvevo.readerlib.utils.HexUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AudioReaderWrapper {

  private AudioReader       mAudioReader;
  private AudioReaderFactory mAudioReaderFactory;

  private boolean mPoweredOn      = false;
  private boolean mProtectedMode  = false;

  public AudioReaderWrapper(AudioReaderFactory audioReaderFactory) {
    mAudioReaderFactory = audioReaderFactory;
  }

  private AudioReader getAudioReader() {
    // The reader is created on first use and reused until close() sets it back to null; if the
    // factory yields null, the next call asks again.
    if (mAudioReader == null) {
      try {
        if (false) {
          throw (IOException) null;
        }
        mAudioReader = mAudioReaderFactory.getReader();
      } catch (IOException e) {
        Log.e("Exception getting new AudioReader: ", e);
      }
    }

    new StringBuilder().append("audioReader: ").append(mAudioReader);
    return mAudioReader;
  }

  public synchronized byte[] enterProtectedMode() throws IOException {
    byte[] response = getAudioReader().enterProtectedMode();
    // The flag is set only after the device call returns, so a throwing call leaves it false.
    mProtectedMode = true;
    return response;
  }

  public synchronized AudioReader.a_2 getBattery() throws IOException {
    return getAudioReader().getBattery();
  }

  public synchronized AudioReader.l getIdent() throws IOException {
    return getAudioReader().getIdent();
  }

  public synchronized String getSerialNumber() throws IOException {
    return getAudioReader().getSerialNumber();
  }

  public synchronized byte[] getLastSendData() {
    return getAudioReader().getLastSentData();
  }

  public synchronized byte[] getLastRevdData() {
    return getAudioReader().getLastRecvData();
  }

  public synchronized int getLastRetries() {
    return getAudioReader().getLastRetries();
  }

  public synchronized void powerOff() throws IOException {
    try {
      // Both flags are cleared before the device call, so they read off even if powering off
      // fails; on failure close() discards the reader so later calls start with a new one, then
      // the exception is rethrown.
      mProtectedMode = false;
      if (mPoweredOn) {
        mPoweredOn = false;
        getAudioReader().powerOff();
      }
    } catch (IOException e) {
      close();
      throw e;
    }
  }

  public synchronized void powerOn() throws IOException {
    // The flag is set only after powerOn succeeds, so a failed attempt can be retried and repeated
    // calls while on do nothing.
    if (!mPoweredOn) {
      getAudioReader().powerOn();
      mPoweredOn = true;
    }
  }

  public synchronized List<ReaderResponse> processMessages(final List<String> data) {

    List<ReaderResponse> responses = new ArrayList<>();
    for (String requestBase64 : data) {
      new StringBuilder().append(getAudioReader()).append("Processing: request: ").append(requestBase64);
      // A malformed Base64 string makes decode throw IllegalArgumentException, which is not caught
      // here, so the method exits and the responses already collected are lost.
      final byte[] request = Base64.decode(requestBase64, Base64.NO_WRAP);

      byte[] response = null;
      int errorCode = 0;

      try {
        new StringBuilder().append("processMessage(byte[]): ").append(HexUtils.bsToString(request, true));
        response = getAudioReader().processMessage(request);
      } catch (a_2 e) {
        Log.e(e.toString());
        // Only whether the code is nonzero matters: every failure becomes a GENERAL_ERROR response
        // with null bytes, since response was never assigned; any IOException counts as code 1.
        errorCode = e.a();
      } catch (IOException e) {
        Log.e(e.toString());
        errorCode = 1;
      }

      ReaderResponse readerResponse = errorCode == 0
          ? new ReaderResponse(response)
          : new ReaderResponse(response, new ChipSigReaderError(ChipSigReaderError.GENERAL_ERROR));

      responses.add(readerResponse);
    }

    return responses;
  }

  public synchronized AudioReader.c_2 waitForCardAndEMVReset(int timeout) throws IOException {
    return getAudioReader().waitForCardAndEMVReset(timeout);
  }

  public synchronized void close() {
    mPoweredOn = false;
    mProtectedMode = false;
    // Goes through getAudioReader, so calling close with no reader held creates one and closes it
    // at once.
    getAudioReader().close();
    mAudioReader = null;
  }

  public boolean isPoweredOn() {
    new StringBuilder().append("isPoweredOn: ").append(mPoweredOn);
    return mPoweredOn;
  }

  public boolean isProtectedMode() {
    new StringBuilder().append("isProtectedMode: ").append(mProtectedMode);
    return mProtectedMode;
  }
}
