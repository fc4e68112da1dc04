/*
 * Builds an identify-payment-device result from either a SOAP XML reply or a JSON device-info
 * object. fromXml sets the status from identifyStatus and, unless it is Error, copies the terminal
 * details, defaulting ready-for-tender to true and server mode to UNKNOWN. A SOAP fault instead
 * sets faultString and Error status. fromJson packs currencies, payment methods and allowed
 * merchant accounts into the additional-data map, which the list getters later split on commas.
 * describe renders either the error message or the terminal details for logging.
 */
package com.adyen.adyenpos.transactionapi.emv.xmlmessage.todevice;

import android.util.Log;

import com.adyen.library.util.Util;
import com.adyen.library.util.XmlMap;
import com.adyen.library.util.XmlUtil;
import com.adyen.util.Text;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;

public class IdentifyPaymentDeviceResponse extends
    com.adyen.posregister.IdentifyPaymentDeviceResponse {
  /**
   * Set only by fromXml's SOAP fault branch, from the faultstring element; it stays null
   * otherwise.
   */
  public String faultString;

  private static final String logTag =
      "adyen-lib-" + IdentifyPaymentDeviceResponse.class.getSimpleName();
  // percentage of battery left of payment device
  public int batteryPercentage;

  // for update
  private boolean updateAvailable;
  /**
   * Like updateAvailable and batteryPercentage, this is set only by fromJson, so fromXml leaves it
   * at 0.
   */
  private int configurationVersion;

  /**
   * Returns a response with no status set when the reply has neither a non-blank identifyStatus
   * nor a non-blank soap:Fault element.
   */
  public static IdentifyPaymentDeviceResponse fromXml(final String xml) {
    final IdentifyPaymentDeviceResponse response = new IdentifyPaymentDeviceResponse();
    final Document doc = (Document) XmlUtil.parseXml(xml);

    if (!Text.isBlank(XmlUtil.getElementText(doc, "identifyStatus"))) {
      // Status.valueOf throws IllegalArgumentException for text that is not a Status constant
      // name, and that exception propagates out of fromXml.
      response.setStatus(Status.valueOf(XmlUtil.getElementText(doc, "identifyStatus")));
      // Error is detected by comparing the raw text to the constant's name. In that case only the
      // error message is kept and no terminal fields are read.
      if (Status.Error.name().equals(XmlUtil.getElementText(doc, "identifyStatus"))) {
        response.setErrorMessage(XmlUtil.getElementText(doc, "errorMessage"));
      } else {
        // Non-error replies get an empty error message rather than null.
        response.setErrorMessage("");
        response.setTerminalId(XmlUtil.getElementText(doc, "terminalId"));
        response.setTerminalMacAddress(XmlUtil.getElementText(doc, "terminalMacAddress"));
        response.setTerminalConfiguredName(XmlUtil.getElementText(doc, "terminalConfiguredName"));
        response.setTerminalBrand(XmlUtil.getElementText(doc, "terminalBrand"));
        response.setTerminalType(XmlUtil.getElementText(doc, "terminalType"));
        response.setTerminalSerialNumber(XmlUtil.getElementText(doc, "terminalSerialNumber"));
        response.setTerminalApiVersion(XmlUtil.getElementText(doc, "terminalApiVersion"));
        // The software version is filled from the terminalApiVersionUpgrade element, which matches
        // the label describe prints for it.
        response.setTerminalSoftwareVersion(XmlUtil.getElementText(doc, "terminalApiVersionUpgrade"));
        response.setTerminalOsVersion(XmlUtil.getElementText(doc, "terminalOsVersion"));
        response.setTerminalHardwareVersion(XmlUtil.getElementText(doc, "terminalHardwareVersion"));

        // Boolean.valueOf yields true only for the text true, ignoring case, so any other
        // non-blank text gives false. An absent or blank element gives true.
        final String readyForTender = XmlUtil.getElementText(doc, "readyForTender");
        if (!Text.isBlank(readyForTender)) {
          response.setTerminalReadyForTender(Boolean.valueOf(readyForTender));
        } else {
          response.setTerminalReadyForTender(true);
        }
        
        final String live  = XmlUtil.getElementText(doc, "live");
        if (!Text.isBlank(live)) {
          // For example, live=true gives LIVE_TERMINAL and live=false gives DEV_OR_TEST_TERMINAL,
          // while a missing element gives UNKNOWN.
          response.setTerminalServerMode(Boolean.valueOf(live) ? ServerMode.LIVE_TERMINAL : ServerMode.DEV_OR_TEST_TERMINAL);
        } else {
          response.setTerminalServerMode(ServerMode.UNKNOWN);
        }

        // The upgrade install order is stored as the major version and the bytes received as the
        // minor version. Non-numeric text throws NumberFormatException out of fromXml, while blank
        // text leaves the value unset.
        final String upgradeLastReceivedInstallOrder = XmlUtil.getElementText(doc, "upgradeLastReceivedInstallOrder");
        if (!Text.isBlank(upgradeLastReceivedInstallOrder)) {
          final int nr = Integer.parseInt(upgradeLastReceivedInstallOrder);
          response.setTerminalMajorVersion(nr);
        }
        final String upgradeBytesReceived = XmlUtil.getElementText(doc, "upgradeBytesReceived");
        if (!Text.isBlank(upgradeBytesReceived)) {
          final int nr = Integer.parseInt(upgradeBytesReceived);
          response.setTerminalMinorVersion(nr);
        }

        // The additionalData element is converted by XmlMap.toMap into the map that
        // getSupportedCurrencies, getDeviceAllowedMerchantAccounts and getUnconfirmedBatches read.
        if (XmlUtil.findNode(doc, "additionalData") != null) {
          response.setAdditionalData(XmlMap.toMap(XmlUtil.findNode(doc, "additionalData")));
        }
      }
    } else if (!Text.isBlank(XmlUtil.getElementText(doc, "soap:Fault"))) {
      response.faultString = XmlUtil.getElementText(doc, "faultstring");
      response.setStatus(Status.Error);
    }

    Log.i(logTag, response.describe());
    return response;
  }

  /**
   * The status is set before any field is read, so a missing key, which makes getString or getInt
   * throw JSONException, still returns an IdentityProvided response holding the fields read so
   * far. A malformed string or a missing deviceinfo object returns a response with no status.
   */
  public static IdentifyPaymentDeviceResponse fromJson(final String jsonStr) {
    final IdentifyPaymentDeviceResponse response = new IdentifyPaymentDeviceResponse();
    try {
      final JSONObject json = new JSONObject(jsonStr);
      final JSONObject deviceinfo = json.getJSONObject("deviceinfo");

      response.setStatus(com.adyen.posregister.IdentifyPaymentDeviceResponse.Status.IdentityProvided);

      response.setTerminalId(deviceinfo.getString("terminalId"));
      // The JSON form has no MAC address or software version, so both are set empty, and the
      // terminal id also serves as the configured name.
      response.setTerminalMacAddress("");
      response.setTerminalConfiguredName(deviceinfo.getString("terminalId"));
      response.setTerminalBrand(deviceinfo.getString("terminalBrand"));
      response.setTerminalType(deviceinfo.getString("terminalType"));
      response.setTerminalSerialNumber(deviceinfo.getString("serialNumber"));
      response.setTerminalApiVersion(deviceinfo.getString("adyenVersion"));
      response.setTerminalSoftwareVersion("");
      response.setTerminalOsVersion(deviceinfo.getString("osVersion"));
      response.setTerminalHardwareVersion(deviceinfo.getString("hardwareVersion"));
      response.setBatteryPercentage(deviceinfo.getInt("batteryPercentage"));
      response.setUpdateAvailable(deviceinfo.getBoolean("updateAvailable"));
      response.setConfigurationVersion(deviceinfo.getInt("configurationVersion"));
      response.setAdditionalData(toAdditionalDataMap(deviceinfo));
      // Uses the same defaults as fromXml: an absent readyForTender means ready, and an absent
      // live means UNKNOWN server mode.
      if(deviceinfo.has("readyForTender")) {
        response.setTerminalReadyForTender(deviceinfo.getBoolean("readyForTender"));
      }
      else {
        response.setTerminalReadyForTender(true);
      }
      
      if(deviceinfo.has("live")) {
        response.setTerminalServerMode(deviceinfo.getBoolean("live") ? ServerMode.LIVE_TERMINAL : ServerMode.DEV_OR_TEST_TERMINAL);
      }
      else {
        response.setTerminalServerMode(ServerMode.UNKNOWN);
      }

    } catch (final JSONException e) {
      Log.e(logTag, e.getMessage(), e);
    }
    return response;
  }

  /**
   * Builds at most three entries: SupportedCurrencies when currencies is non-null,
   * SupportedPaymentMethods, and DeviceAllowedMerchantAccounts. A JSONException stops the filling
   * and the entries added so far are returned.
   */
  private static Map<String, String> toAdditionalDataMap(final JSONObject deviceinfo) {
    final Map<String, String> additionalData = new HashMap<String, String>();
    try {
      if (!deviceinfo.isNull("currencies")) {
        additionalData.put("SupportedCurrencies", deviceinfo.getString("currencies"));
      }
      additionalData.put("SupportedPaymentMethods", deviceinfo.getString("supportedPaymentMethods"));
      // The entry is added when the value is non-null. Otherwise it is added only if getString
      // returns text other than the literal null, and a JSONException from that call ends the
      // method.
      if (!deviceinfo.isNull("deviceAllowedMerchantAccounts")
          || !"null".equals(deviceinfo.getString("deviceAllowedMerchantAccounts"))) {
        additionalData.put("DeviceAllowedMerchantAccounts",
            deviceinfo.getString("deviceAllowedMerchantAccounts"));
      }

    } catch (final JSONException e) {
      Log.e(logTag, e.getMessage(), e);
    }

    return additionalData;
  }

  public int getBatteryPercentage() {
    return batteryPercentage;
  }

  public void setBatteryPercentage(final int batteryPercentage) {
    this.batteryPercentage = batteryPercentage;
  }

  public boolean isUpdateAvailable() {
    return updateAvailable;
  }

  public void setUpdateAvailable(final boolean updateAvailable) {
    this.updateAvailable = updateAvailable;
  }

  public int getConfigurationVersion() {
    return configurationVersion;
  }

  public void setConfigurationVersion(final int configurationVersion) {
    this.configurationVersion = configurationVersion;
  }

  /**
   * Splits the stored value on commas without trimming, so "EUR,USD" gives [EUR, USD]. Returns
   * null when there is no map or no such key, and the list from Arrays.asList is fixed-size.
   */
  public List<String> getSupportedCurrencies() {
    if (getAdditionalData() != null
        && getAdditionalData().containsKey("SupportedCurrencies")) {
      return Arrays.asList(getAdditionalData().get("SupportedCurrencies")
          .split(","));
    } else
      return null;
  }

  /**
   * Uses the same comma split as getSupportedCurrencies, applied to the
   * DeviceAllowedMerchantAccounts entry.
   */
  public List<String> getDeviceAllowedMerchantAccounts() {
    if (getAdditionalData() != null
        && getAdditionalData().containsKey("DeviceAllowedMerchantAccounts")) {
      return Arrays.asList(getAdditionalData()
          .get("DeviceAllowedMerchantAccounts").split(","));
    } else
      return null;
  }

  /**
   * Returns 0 when the entry is missing or is not an integer. toAdditionalDataMap never writes
   * this key, so a response just built by fromJson returns 0.
   */
  public int getUnconfirmedBatches() {
    if (getAdditionalData() != null
        && getAdditionalData().containsKey("UnconfirmedBatches")) {
      try {
        return Integer.parseInt(getAdditionalData().get(
            "UnconfirmedBatches"));
      } catch (final Exception e) {
        return 0;
      }

    } else
      return 0;
  }

  /**
   * @return debug information about the object
   */

  @Override
  public String describe() {
    final StringBuilder sb = new StringBuilder();
    sb.append("\n\nIdentifyPaymentDeviceResponse\n");
    sb.append("-----------------------------\n");
    sb.append("Status                         : ");
    sb.append(getStatus());
    sb.append("\n");
    sb.append("IdentifyStatus                 : ");
    sb.append(getIdentifyStatus());
    sb.append("\n");
    
    // If either status field is Error, the error message is printed in place of the terminal
    // details. The additional data is printed in both cases.
    if(getStatus() != null && getStatus() == Status.Error || 
       getIdentifyStatus() != null && getIdentifyStatus() == IdentifyStatus.Error) {
      sb.append("Error Message                  : " + getErrorMessage() + "\n");
    }
    else {
      sb.append("terminalConfiguredName         : ");
      sb.append(getTerminalConfiguredName());
      sb.append("\n");

      sb.append("terminalMacAddress             : ");
      sb.append(getTerminalMacAddress());
      sb.append("\n");

      sb.append("terminalId                     : ");
      sb.append(getTerminalId());
      sb.append("\n");

      sb.append("terminalBrand                  : ");
      sb.append(getTerminalBrand());
      sb.append("\n");

      sb.append("terminalType                   : ");
      sb.append(getTerminalType());
      sb.append("\n");

      sb.append("terminalSerialNumber           : ");
      sb.append(getTerminalSerialNumber());
      sb.append("\n");

      sb.append("terminalApiVersion             : ");
      sb.append(getTerminalApiVersion());
      sb.append("\n");

      sb.append("terminalApiVersionUpgrade      : ");
      sb.append(getTerminalSoftwareVersion());
      sb.append("\n");

      sb.append("terminalOsVersion              : ");
      sb.append(getTerminalOsVersion());
      sb.append("\n");

      sb.append("terminalHardwareVersion        : ");
      sb.append(getTerminalHardwareVersion());
      sb.append("\n");
      
      sb.append("terminalServerMode             : ");
      sb.append(getTerminalServerMode());
      sb.append("\n");

      sb.append("terminalIsReadyForTender       : ");
      sb.append(isTerminalReadyForTender());
      sb.append("\n");

      // These upgrade labels pair with the minor and major version fields that fromXml filled from
      // the elements of the same names.
      sb.append("upgradeBytesReceived        : ");
      sb.append(getTerminalMinorVersion());
      sb.append("\n");

      sb.append("upgradeLastReceivedInstallOrder        : ");
      sb.append(getTerminalMajorVersion());
      sb.append("\n");
    }

    if (getAdditionalData() != null) {
      for (final Map.Entry<String, String> data : getAdditionalData().entrySet()) {
        sb.append("additional data                : ");
        sb.append(data.getKey());
        sb.append("=");
        sb.append(Util.abbreviateLongText(data.getValue()));
        sb.append("\n");
      }
    }

    return sb.toString();
  }

}
