/*
 * Identifies which audio reader is attached and builds the matching CardReaderDevice.
 * getConnectedDevice powers the wrapper on, reads the ident, picks a device class from the ident
 * type, and copies name, version, serial number and battery level onto it. Whatever happens, it
 * then powers off and closes the wrapper. Failures return null; an ArrayIndexOutOfBoundsException
 * also sends the reader's last exchanged data to the backend log through sendExceptionToLogger.
 */
package com.fenvevo.readerlib.datecs;

import android.content.Context;

import com.datecs.audioreader.AudioReader;
import com.datecs.audioreader.a_2;
import com.fenvevo.android.logging.Log;
import com.fenvevo.readerlib.CardReaderManager;
import com.fenvevo.readerlib.Devices.CardReaderDevice;
import com.fenvevo.readerlib.Devices.DatecsEmvChipReaderDevice;
import com.fenvevo.readerlib.Devices.DatecsTRRSChipReaderDevice;
import com.fenvevo.readerlib.model.BackendLogEvent;
import com.fenvevo.readerlib.utils.HexUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class DatecsReaderDetector {

  /**
   * matches() must cover the whole string, so the surrounding .* turn each pattern into a test for
   * SCR, EMV or MSR anywhere in the ident type.
   */
  public static final String SCR_REGEX = ".*SCR.*";
  public static final String EMV_REGEX = ".*EMV.*";
  public static final String MSR_REGEX = ".*MSR.*";

  private final CardReaderManager      mManager;
  private final AudioReaderWrapper mAudioReaderWrapper;

  /**
   * Production path: wraps a factory built on the given context, while the protected constructor
   * lets a prepared wrapper be injected instead.
   */
  public DatecsReaderDetector(Context context, CardReaderManager manager) {
    this(manager, new AudioReaderWrapper(new AudioReaderFactoryImpl(context)));
  }

  protected DatecsReaderDetector(CardReaderManager manager, AudioReaderWrapper audioReaderWrapper) {
    mAudioReaderWrapper = audioReaderWrapper;
    mManager = manager;
  }

  /**
   * Detects the connected Datecs reader from its ident (SCR or EMV).
   * Returns null if no supported reader is found or detection fails.
   */
  public CardReaderDevice getConnectedDevice() {
    CardReaderDevice cardReaderDevice = null;

    try {
      if (!mAudioReaderWrapper.isPoweredOn()) {
        mAudioReaderWrapper.powerOn();
      }

      AudioReader.l ident = mAudioReaderWrapper.getIdent();

      String type = ident.a;
      // Order matters: MSR is checked first and rejected by throwing, which the IOException
      // handler turns into null; a type containing both SCR and EMV becomes a TRRS device; a type
      // matching none leaves the device null without any error.
      if (type.matches(MSR_REGEX)) {
          throw new IOException("MSR is not supported anymore");
      }
      else if (type.matches(SCR_REGEX)) {
        cardReaderDevice = new DatecsTRRSChipReaderDevice(mManager);
      }
      else if (type.matches(EMV_REGEX)) {
        cardReaderDevice = new DatecsEmvChipReaderDevice(mManager);
      }

      if (cardReaderDevice != null) {
        cardReaderDevice.setDeviceName(ident.a);
        cardReaderDevice.setDeviceVersion(ident.b);
        cardReaderDevice.setSerialNumber(mAudioReaderWrapper.getSerialNumber());

        try {
          // getBattery is called twice, once for the null check and again for the value; a null
          // result leaves the battery level unset, while an a_2 thrown by either call sets -1.
          if (mAudioReaderWrapper.getBattery() != null) {
            cardReaderDevice.setBatteryLevel(mAudioReaderWrapper.getBattery().b);
          }
        } catch (a_2 exception) {
          // Battery level unknown
          cardReaderDevice.setBatteryLevel(-1);
        }
      }
    } catch (IOException e) {
      Log.e("IOException during DatecsReaderDetection. Failed to detect Datecs reader", e);
      cardReaderDevice = null;
    } catch (ArrayIndexOutOfBoundsException e) {
      Log.e("ArrayIndexOutOfBoundsException during DatecsReaderDetection. Fatal error in Datecs Reader Library");
      // Runs before the finally block closes the wrapper, so the last sent and received data still
      // come from the reader that failed; after close they would come from a newly obtained
      // reader.
      sendExceptionToLogger(e);
      cardReaderDevice = null;
    } finally {
      // Power-off errors are only logged so that close still runs and the detected device, or
      // null, is returned.
      try {
        if (mAudioReaderWrapper.isPoweredOn()) {
          mAudioReaderWrapper.powerOff();
        }
      } catch (Exception e) {
        Log.e("In finally: Exception while powering off Datecs reader.", e);
      }

      // Closing every time drops the reader, so each detection call starts with a newly obtained
      // one.
      mAudioReaderWrapper.close();
    }
    return cardReaderDevice;
  }

  private void sendExceptionToLogger(Exception exception) {
    try {
      if (false) {
        throw (IOException) null;
      }
      JSONObject exceptionObj = new JSONObject();
      exceptionObj.put("type", exception.getClass().getCanonicalName());
      exceptionObj.put("message", exception.getMessage());
      exceptionObj.put("lastSentData", HexUtils.nullSafeBsToString(mAudioReaderWrapper.getLastSendData(), false));
      exceptionObj.put("lastRecvData", HexUtils.nullSafeBsToString(mAudioReaderWrapper.getLastRevdData(), false));
      exceptionObj.put("lastRetries", mAudioReaderWrapper.getLastRetries());

      JSONObject data = new JSONObject();
      data.put("chipsig_exception", exceptionObj);

      // Sends through the CardReaderManager singleton rather than mManager, with the details
      // nested under the key chipsig_exception.
      CardReaderManager.getInstance().logToBackend(new BackendLogEvent(data));
    } catch (JSONException | IOException e) {
      Log.e("Exception while analysing exception", e);
    }
  }
}
