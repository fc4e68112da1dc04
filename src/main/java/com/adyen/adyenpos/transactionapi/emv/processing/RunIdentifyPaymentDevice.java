/*
 * Identifies a payment device. It builds a request from the stored merchant code, register MAC
 * address and configured name, then sends it. It works out whether the device answers over SOAP or
 * JSON and stores what the device reports in DeviceInfo and DevicePreferences. The options variant
 * can ask the device to synchronise now or install an update, and afterwards records the device's
 * version in SyncActionDAO. The JSON path reads the static updateTriggerJson, which the options
 * variant sets before sending and clears after. Failures during the exchange are written into the
 * returned response rather than thrown.
 */
package com.adyen.adyenpos.transactionapi.emv.processing;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.adyen.adyenpos.DAO.SyncActionDAO;
import com.adyen.adyenpos.generic.DevicePreferences;
import com.adyen.adyenpos.generic.Preferences;
import com.adyen.adyenpos.transactionapi.emv.xmlmessage.todevice.IdentifyPaymentDeviceRequest;
import com.adyen.adyenpos.transactionapi.emv.xmlmessage.todevice.IdentifyPaymentDeviceResponse;
import com.adyen.library.ApplicationVersionPaymentDevice;
import com.adyen.library.DeviceInfo;
import com.adyen.library.util.LogDiagnose;
import com.adyen.library.util.Util;
import com.adyen.posregister.PaymentDeviceOption;
import com.adyen.util.Text;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RunIdentifyPaymentDevice {

	private static final String TAG = "adyen-lib-" + RunIdentifyPaymentDevice.class.getSimpleName();
	/**
	 * Non-null only during an options call that reported an available update. It is sent as the
	 * JSON identify body, so other JSON identifies send null.
	 */
	private static JSONObject updateTriggerJson = null;

	/**
	 * Sends an identify with no payment device options and skips the version record that the
	 * options variant writes.
	 */
	public static IdentifyPaymentDeviceResponse identifyPaymentDevice(DeviceInfo deviceInfo, Context context, boolean isSilentScan) {

		IdentifyPaymentDeviceRequest request = buildIdentifyPaymentDeviceRequest(context);

		IdentifyPaymentDeviceResponse response = sendIdentifyPaymentDeviceRequest(request, deviceInfo, context, isSilentScan);

		return response;
	}

	private static IdentifyPaymentDeviceRequest buildIdentifyPaymentDeviceRequest(Context context) {
		DevicePreferences devicePreferences = new DevicePreferences(context);
		IdentifyPaymentDeviceRequest request = new IdentifyPaymentDeviceRequest();
		request.setMerchantAccount(new Preferences(context).getMerchantCode());
		request.setPosRegisterMacAddress(devicePreferences.getMacAddress());
		request.setPosRegisterConfiguredName(devicePreferences.getTerminalConfiguredName());
		return request;
	}

	public static IdentifyPaymentDeviceResponse identifyPaymentDeviceWithOptions(DeviceInfo deviceInfo, Context context, boolean synchroniseNow, boolean isUpdateAvailable,
																				 boolean isSilentScan) {

		IdentifyPaymentDeviceRequest request = buildIdentifyPaymentDeviceRequest(context);
		// The options list is attached only when at least one flag is set, e.g. synchroniseNow
		// true and isUpdateAvailable false sends just SynchroniseNow.
		if (synchroniseNow || isUpdateAvailable) {
			List<PaymentDeviceOption> paymentDeviceOptions = new ArrayList<>();
			if (synchroniseNow) {
				paymentDeviceOptions.add(PaymentDeviceOption.SynchroniseNow);
			}
			if (isUpdateAvailable) {
				Log.i(TAG, "We have update available");
				paymentDeviceOptions.add(PaymentDeviceOption.InstallUpdateWhenAvailable);
				// A fresh object with runUpdate set to true. It only reaches the device if the
				// exchange below switches to JSON.
				updateTriggerJson = new JSONObject();
				try {
					updateTriggerJson.put("runUpdate", true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.i(TAG, "update trigger JSON: " + updateTriggerJson);
			}
			request.setPaymentDeviceOptions(paymentDeviceOptions);
		}

		IdentifyPaymentDeviceResponse response = sendIdentifyPaymentDeviceRequest(request, deviceInfo, context, isSilentScan);
		// Cleared right after the exchange, so a later identify does not send the update trigger.
		updateTriggerJson = null;

		if (response != null && response.getApiVersion() != null) {
			ApplicationVersionPaymentDevice applicationVersionPaymentDevice = new ApplicationVersionPaymentDevice(response.getApiVersion());
			// Brand and model are joined with no separator, e.g. "X" and "100" give "X100". A null
			// part is printed as the text "null".
			applicationVersionPaymentDevice.setBrandModel(String.format("%s%s", response.getBrand(), response.getBrandModel()));
			applicationVersionPaymentDevice.setDeviceId(response.getTerminalId());

			SyncActionDAO.getInstance().insertDeviceVersion(applicationVersionPaymentDevice);
		}

		return response;

	}

	/**
	 * Send the identify request to the payment device and get the response
	 */
	private static IdentifyPaymentDeviceResponse sendIdentifyPaymentDeviceRequest(IdentifyPaymentDeviceRequest request, DeviceInfo deviceInfo, Context context,
																				  boolean isSilentScan) {
		Log.i(TAG, "run IdentifyPaymentDevice started");
		DevicePreferences devicePreferences = new DevicePreferences(context);

		// Starts as an empty response, so a failure before any parse still returns a non-null
		// object.
		IdentifyPaymentDeviceResponse response = new IdentifyPaymentDeviceResponse();
		String responseString = null;

		try {
			// Connection type 1 always uses SOAP only: JSON support is switched off and the reply
			// is later parsed as XML.
			if (deviceInfo.getConnectionType() == 1) {
				if (!deviceInfo.isRegistered()) {
					// wait till the terminal is completely restarted
					Log.i(TAG, "Sleep for 5 seconds until terminal restarts");

					// Blocks the calling thread for 5000 ms, and only when the device is not
					// registered. An interrupt lands in the catch below.
					Thread.sleep(5000);
				}

				devicePreferences.setJsonSupport(false);
				responseString = (String) RunSoapRequest.exchangeWithDevice("identifyPaymentDevice", request.toSoapXml(context), deviceInfo, context, isSilentScan);
			} else {
				responseString = (String) RunSoapRequest.exchangeWithDevice("identifyPaymentDevice", request.toSoapXml(context), deviceInfo, context, isSilentScan);
				// On other connection types the SOAP reply is parsed first just to inspect its
				// fault string. A null parse result makes the faultString read throw, which the
				// catch below handles.
				response = IdentifyPaymentDeviceResponse.fromXml(responseString);
				if (Text.isBlank(response.faultString) == false && response.faultString.indexOf("Soap not supported. Use JSON") >= 0) {
					responseString = (String) RunJsonRequest.exchange("identify", updateTriggerJson, deviceInfo, context, isSilentScan);
					// The flag is stored only after the JSON exchange returns. A failed JSON
					// exchange therefore leaves the previous setting in place.
					devicePreferences.setJsonSupport(true);
				} else {
					// Device did not ask for JSON, keep using SOAP
					devicePreferences.setJsonSupport(false);
				}
			}
			// The stored JSON flag picks the parser, so it must match the exchange that produced
			// responseString.
			response = devicePreferences.isJsonSupport() ? IdentifyPaymentDeviceResponse.fromJson(responseString) : IdentifyPaymentDeviceResponse.fromXml(responseString);
			// A missing device type marks the reply as unusable. The error text is filled in and
			// no device settings are stored.
			if (response == null || response.getDeviceType() == null) {
				if (response == null) {
					response = new IdentifyPaymentDeviceResponse();
				}
				fillResponseMessage(response, responseString, null);
			} else {
				storeDeviceSettings(deviceInfo, response, context);

			}

		} catch (Exception e) {
			LogDiagnose.logException(TAG, "ERROR: ", e, true);
			// response can be null here if an XML or JSON parse returned null before the failure.
			if (response == null) {
				response = new IdentifyPaymentDeviceResponse();
			}
			fillResponseMessage(response, responseString, e.getMessage());
		}

		Log.i(TAG, "run IdentifyPaymentDevice completed");
		return response;
	}

	/**
	 * Fill the response's fault string, or its error message and error status
	 */
	private static void fillResponseMessage(IdentifyPaymentDeviceResponse response, String responseString, String exceptionMessage) {
		// A fault or HTML error found in the raw reply goes into faultString and leaves the status
		// untouched. Only when the HTML lookup returns null does the exception message become the
		// error and the status become Error. An empty, non-null HTML result still sets faultString
		// to empty.
		String message = Util.getFaultString(responseString);
		if (TextUtils.isEmpty(message)) {
			message = Util.getHtmlErrorText(responseString);
		}

		if (message == null) {
			response.setErrorMessage(Util.stripExceptionPrefix(exceptionMessage));
			response.setStatus(com.adyen.posregister.IdentifyPaymentDeviceResponse.Status.Error);
		} else {
			response.faultString = message;

		}
	}

	/**
	 * Store the settings reported by the device
	 */
	private static void storeDeviceSettings(DeviceInfo deviceInfo, IdentifyPaymentDeviceResponse response, Context context) {
		// The terminal id becomes the DeviceInfo friendly name, which RunGetLastTransactions puts
		// into its requests.
		deviceInfo.setFriendlyName(response.getTerminalId());
		deviceInfo.setApiVersion(response.getApiVersion());
		deviceInfo.setOsVersion(response.getOsVersion());

		DevicePreferences devicePreferences = new DevicePreferences(context);
		// Each preference is overwritten only when the device sent a non-blank value, so blanks
		// keep whatever was stored before.
		if (!Text.isBlank(response.getTerminalConfiguredName())) {
			devicePreferences.setTerminalConfiguredName(response.getTerminalConfiguredName());
		}
		if (!Text.isBlank(response.getMacAddress())) {
			devicePreferences.setMacAddress(response.getMacAddress());
		}
		if (!Text.isBlank(response.getTerminalId())) {
			devicePreferences.setTerminalId(response.getTerminalId());
		}
		if (!Text.isBlank(response.getBrand())) {
			devicePreferences.setBrand(response.getBrand());
		}
		if (!Text.isBlank(response.getBrandModel())) {
			devicePreferences.setBrandModel(response.getBrandModel());
		}
		if (!Text.isBlank(response.getSerialNumber())) {
			devicePreferences.setSerialNumber(response.getSerialNumber());
		}
		if (!Text.isBlank(response.getApiVersion())) {
			devicePreferences.setApiVersion(response.getApiVersion());
		}
		if (!Text.isBlank(response.getApiVersionUpgrade())) {
			devicePreferences.setApiVersionUpgrade(response.getApiVersionUpgrade());
		}
		// Zero counts as not reported for both upgrade numbers, so a zero never overwrites the
		// stored value or resets the silent upgrade counters.
		if (response.getUpgradeBytesReceived() != 0) {
			devicePreferences.setUpgradeBytesReceived(response.getUpgradeBytesReceived());
		}
		if (response.getUpgradeLastReceivedInstallOrder() != 0) {
			devicePreferences.setUpgradeLastReceivedInstallOrder(response.getUpgradeLastReceivedInstallOrder());

			// reset the silent upgrade state for the new install order
			devicePreferences.setSilentUpgradeLastInstallOrder(0);
			devicePreferences.setSilentProcessFailureCount(0);
		}

		if (!Text.isBlank(response.getOsVersion())) {
			devicePreferences.setOsVersion(response.getOsVersion());
		}
		if (!Text.isBlank(response.getHardwareVersion())) {
			devicePreferences.setHardwareVersion(response.getHardwareVersion());
		}

		if (response.getAdditionalData() != null) {
			// A non-numeric UnconfirmedBatches value makes parseInt throw. The caller's catch then
			// records an error on an otherwise good response, and the remaining additional data
			// keys are skipped.
			if (response.getAdditionalData().containsKey("UnconfirmedBatches"))
				devicePreferences.setUnconfirmedBatches(Integer.parseInt(response.getAdditionalData().get("UnconfirmedBatches")));
			if (response.getAdditionalData().containsKey("SoapVersion"))
				devicePreferences.setSoapVersion(response.getAdditionalData().get("SoapVersion"));
			if (response.getAdditionalData().containsKey("UpdateAvailable"))
				devicePreferences.putString("DEVICE_UPDATE_AVAILABLE_KEY", response.getAdditionalData().get("UpdateAvailable"));
			if (response.getAdditionalData().containsKey("PrinterWidthInPixels"))
				devicePreferences.putString("DEVICE_PRINTER_WIDTH_KEY", response.getAdditionalData().get("PrinterWidthInPixels"));
			if (response.getAdditionalData().containsKey("DeviceAllowedMerchantAccounts"))
				devicePreferences.putString("DEVICE_TERMINAL_MERCHANT_ACCOUNTS", response.getAdditionalData().get("DeviceAllowedMerchantAccounts"));
		}

	}
}
