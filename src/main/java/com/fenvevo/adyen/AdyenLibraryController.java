/*
 * Wraps the Adyen payment library so the app can register a merchant user, board and select
 * Bluetooth card terminals, and run card payments. Library callbacks and checked exceptions are
 * turned into AdyenError reports, PaymentProgressState updates and completion calls on the app's
 * listeners. The only state is the library handle, whose device list serves as the local store for
 * every terminal lookup. Calls need an order: a user must be registered before registerDevice,
 * because addDevice otherwise fails with AppNotRegisteredException, and a default terminal must be
 * set before doPayment, or it reports a missing default terminal. Bluetooth bonds are read from
 * the platform adapter and kept only when their address is also a boarded terminal id.
 */
package com.fenvevo.adyen;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.adyen.library.AddDeviceListener;
import com.adyen.library.AdyenLibraryInterface;
import com.adyen.library.AppInfo;
import com.adyen.library.DeviceData;
import com.adyen.library.DeviceInfo;
import com.adyen.library.RegistrationCompleteListener;
import com.adyen.library.ServerMode;
import com.adyen.library.TransactionListener;
import com.adyen.library.TransactionRequest;
import com.adyen.library.callbacks.PrintReceiptListener;
import com.adyen.library.callbacks.PrintReceiptRequest;
import com.adyen.library.callbacks.PrintReceiptResponse;
import com.adyen.library.exceptions.AlreadyAddingDeviceException;
import com.adyen.library.exceptions.AlreadyProcessingTransactionException;
import com.adyen.library.exceptions.AlreadyRegisteredException;
import com.adyen.library.exceptions.AlreadyRegisteringAppException;
import com.adyen.library.exceptions.AppAlreadyRegisteredException;
import com.adyen.library.exceptions.AppNotRegisteredException;
import com.adyen.library.exceptions.DeviceAlreadyAddedException;
import com.adyen.library.exceptions.InvalidRequestException;
import com.adyen.library.exceptions.InvalidTransactionRequestException;
import com.adyen.library.exceptions.NoDefaultDeviceException;
import com.adyen.library.exceptions.NotProcessingTransactionException;
import com.adyen.library.exceptions.NotYetRegisteredException;
import com.adyen.library.exceptions.UnknownDeviceIdException;
import com.adyen.library.real.LibraryReal;
import com.adyen.library.util.TenderOptions;
import com.adyen.posregister.TenderStates;
import com.fenvevo.adyen.utils.MiuraTerminalUtils;
import com.fenvevo.android.logging.Log;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class AdyenLibraryController {

    /**
     * The one library handle; registration, device list, default device, connection and
     * eager-connection state all live inside it, so the controller keeps no other fields.
     */
    private final AdyenLibraryInterface mAdyenLibrary;

    /**
     * The application context is passed to registration so the library is not tied to the caller's
     * context. Registration failures go to registrationListener rather than being thrown. The
     * environment must be exactly "live" or "test", or the constructor throws
     * IllegalStateException.
     */
    public static AdyenLibraryController newInstance(Context context, String environment, AdyenRegistrationListener registrationListener) {
        Context appContext = context.getApplicationContext();
        AdyenLibraryInterface adyenLibrary = getRegisteredAdyenLibrary(appContext, registrationListener);
        return new AdyenLibraryController(adyenLibrary, environment);
    }

    /**
     * The receipt listener and server mode are set on the shared library before any payment can
     * start; the log reads the mode back from the library rather than repeating the requested
     * value.
     */
    AdyenLibraryController(AdyenLibraryInterface library, String environment) {
        mAdyenLibrary = library;
        mAdyenLibrary.setPrintReceiptListener(buildIgnoredReceiptListener());
        mAdyenLibrary.setServerMode(getServerMode(environment));

        Log.v("Adyen server set to " + library.getServerMode());
    }

    /**
     * Case-sensitive exact match, so "Live" throws IllegalStateException; a null string throws
     * NullPointerException, because a Java switch on a null String does.
     */
    private ServerMode getServerMode(String environment) {
        switch (environment) {
            case "live":
                return ServerMode.LIVE;
            case "test":
                return ServerMode.TEST;
            default:
                throw new IllegalStateException("Environment unknown : " + environment);
        }
    }

    /**
     * Tries the existing singleton first. Only on NotYetRegisteredException does it call
     * registerLib once with the name "AdyenClient" and then fetch the instance again. If that
     * second stage throws, the error goes to the listener and null is returned.
     */
    private static AdyenLibraryInterface getRegisteredAdyenLibrary(Context context, AdyenRegistrationListener registrationListener) {
        AdyenLibraryInterface adyenLibrary = null;
        try {
            Log.v("Getting the AdyenLib instance");
            adyenLibrary = LibraryReal.getLib();
        } catch (NotYetRegisteredException e) {
            try {
                Log.v("NotYetRegisteredException -- Registering the AdyenClient");
                LibraryReal.registerLib(context, "AdyenClient");
                Log.v("Getting the AdyenLib instance once again");
                adyenLibrary = LibraryReal.getLib();
            } catch (AlreadyRegisteredException e1) {
                registrationListener.onError(new AdyenError(AdyenError.Status.UNEXPECTED_ERROR, "App already registered"));
            } catch (NotYetRegisteredException e1) {
                registrationListener.onError(new AdyenError(AdyenError.Status.UNEXPECTED_ERROR, "App not yet registered"));
            }
        }
        return adyenLibrary;
    }

    /**
     * Amount is in the currency's minor units, so 1250 with EUR stands for 12.50 EUR; paymentStub
     * becomes the merchant reference of the request.
     */
    public void doPayment(final long amountInMinorUnits, final Currency currency, final String paymentStub,
                          final PaymentListener paymentListener) {
        // Checked first because every outcome of this method, errors included, is reported only
        // through this listener.
        if (paymentListener == null) {
            throw new AssertionError("Cannot continue when " + PaymentListener.class.getSimpleName() + " instance is null");
        }

        // A null currency or stub throws IllegalArgumentException here, before STARTED is sent or
        // the library is touched.
        final TransactionRequest request = buildAdyenTransactionRequest(amountInMinorUnits, currency, paymentStub);

        Log.v("Preparing the signature listener");
        // Installed on the library before the transaction starts so signature requests during this
        // payment reach this payment's listener; it replaces whatever listener an earlier payment
        // set.
        final AdyenSignatureListener signatureListener = new AdyenSignatureListener(paymentListener);
        mAdyenLibrary.setSignatureListener(signatureListener);

        try {
            // STARTED is sent before initiateTransaction, so a listener can see STARTED followed
            // at once by onError when the library rejects the request synchronously.
            paymentListener.onPaymentProgressStateChanged(PaymentProgressState.STARTED);
            mAdyenLibrary.initiateTransaction(request, new TransactionListener() {
                @Override
                public void onProgress(ProcessStatus processStatus, String message) {
                }

                @Override
                public void onStateChanged(TenderStates tenderStates, String s1, Map<String, String> data) {
                    // The terminal type is looked up again on every state change because the
                    // TENDER_CREATED mapping depends on it. A missing default device is reported
                    // as TRANSACTION_ERROR, but the transaction itself is not cancelled here.
                    try {
                        String terminalType = getDefaultTerminalType(mAdyenLibrary);
                        final PaymentProgressState progressState = handleStateChanged(tenderStates, s1, terminalType);
                        // A null state means the tender state has no app-level equivalent, so
                        // nothing is forwarded.
                        if (progressState != null) {
                            paymentListener.onPaymentProgressStateChanged(progressState);
                        }
                    } catch (NoDefaultDeviceException e) {
                        paymentListener.onError(new AdyenError(AdyenError.Status.TRANSACTION_ERROR,
                                "Psp payment error. Default terminal is not set"));
                    }
                }

                @Override
                public void onTransactionComplete(CompletedStatus completedStatus, String message,
                                                  Integer paymentErrorCode, Map<String, String> additionalData) {
                    // The completion status is passed on as its string form; message, error code
                    // and additional data are handed over as received.
                    AdyenResponse response = new AdyenResponse(completedStatus.toString(),
                            message,
                            paymentErrorCode,
                            additionalData);
                    paymentListener.onPaymentComplete(response);
                }
            });
        } catch (AlreadyProcessingTransactionException e) {
            paymentListener.onError(new AdyenError(AdyenError.Status.TRANSACTION_ERROR,
                    "Psp payment error. Another payment is in progress"));
        } catch (NoDefaultDeviceException e) {
            paymentListener.onError(new AdyenError(AdyenError.Status.TRANSACTION_ERROR,
                    "Psp payment error. Default terminal is not set"));
        } catch (InvalidTransactionRequestException e) {
            paymentListener.onError(new AdyenError(AdyenError.Status.TRANSACTION_ERROR,
                    "Psp payment error. Invalid payment details"));
        } catch (IOException e) {
            paymentListener.onError(new AdyenError(AdyenError.Status.BTLE_ERROR, "Psp payment error." + e.getMessage()));
        }
    }

    /**
     * Matches the default device to the device list by friendly name, not by id. The last entry
     * with that name wins, and null is returned when no entry matches.
     */
    private String getDefaultTerminalType(AdyenLibraryInterface adyenLibrary) throws NoDefaultDeviceException {
        DeviceInfo defaultDeviceInfo = adyenLibrary.getDefaultDeviceInfo();
        String defaultDeviceName = defaultDeviceInfo.getFriendlyName();

        String deviceType = null;

        List<DeviceInfo> deviceList = adyenLibrary.getDeviceList();
        for (DeviceInfo deviceInfo : deviceList) {
            if (deviceInfo.getFriendlyName().equals(defaultDeviceName)) {
                deviceType = deviceInfo.getType();
            }
        }

        return deviceType;
    }

    /**
     * The currency is sent as its ISO 4217 code, so Currency.getInstance("EUR") gives "EUR". Both
     * tender options are added to every request, and callers cannot change them.
     */
    private TransactionRequest buildAdyenTransactionRequest(long amount, Currency currency, String stub) {
        if (currency == null) {
            throw new IllegalArgumentException("Currency can not be null");
        }
        if (stub == null) {
            throw new IllegalArgumentException("Payment stub can not be null");
        }
        TransactionRequest adyenRequest = new TransactionRequest();
        adyenRequest.setAmountCurrency(currency.getCurrencyCode());
        adyenRequest.setAmountValue(amount);
        adyenRequest.setMerchantReference(stub);
        List<TenderOptions> transactionOptions = new ArrayList<>();
        transactionOptions.add(TenderOptions.GetAdditionalData);
        transactionOptions.add(TenderOptions.ReceiptHandler);
        adyenRequest.setTenderOptions(transactionOptions);
        return adyenRequest;
    }

    /**
     * Answers every print request with status Printed without printing anything, so the library
     * carries on as though the receipt had been printed.
     */
    private PrintReceiptListener buildIgnoredReceiptListener() {
        return new PrintReceiptListener() {
            @Override
            public PrintReceiptResponse onPrintReceiptRequested(PrintReceiptRequest printReceiptRequest) {
                final PrintReceiptResponse response = new PrintReceiptResponse();
                response.setStatus(com.adyen.posregister.PrintReceiptResponse.Status.Printed);
                return response;
            }
        };
    }

    /**
     * Exceptions thrown at once (already registered, registration in progress, invalid params) are
     * reported as UNEXPECTED_ERROR. The asynchronous outcome arrives later through
     * handleAdyenRegisterAppComplete, and the AppInfo it carries is not used.
     */
    public void registerUserWithAdyen(AdyenCredentials userCredentials,
                                      final AdyenRegistrationListener registrationListener) {
        try {
            mAdyenLibrary.registerApp(userCredentials.getMerchantCode(),
                    userCredentials.getUser(),
                    userCredentials.getPassword(),
                    new RegistrationCompleteListener() {
                        @Override
                        public void onRegistrationComplete(CompletedStatus status, AppInfo appInfo,
                                                           String errorMessage) {
                            handleAdyenRegisterAppComplete(status, errorMessage, registrationListener);
                        }
                    });
        } catch (AppAlreadyRegisteredException e) {
            registrationListener.onError(new AdyenError(AdyenError.Status.UNEXPECTED_ERROR,
                    "Psp registration error. User is already registered"));
        } catch (AlreadyRegisteringAppException e) {
            registrationListener.onError(new AdyenError(AdyenError.Status.UNEXPECTED_ERROR,
                    "Psp registration error. User registration is already in progress"));
        } catch (InvalidRequestException e) {
            registrationListener.onError(new AdyenError(AdyenError.Status.UNEXPECTED_ERROR,
                    "Psp registration error. Invalid request params"));
        }
    }

    /**
     * OK calls onRegistered with null, bad credentials and generic errors become
     * APP_REGISTRATION_ERROR, no route or no network becomes NETWORK_ERROR, and anything else is
     * UNEXPECTED_ERROR naming the status. A null message on ERROR yields "Psp registration
     * error.No error message", with no space after the period.
     */
    private void handleAdyenRegisterAppComplete(RegistrationCompleteListener.CompletedStatus status,
                                                String errorMessage,
                                                final AdyenRegistrationListener registrationListener) {
        if (errorMessage == null) {
            errorMessage = "No error message";
        }
        switch (status) {
            case OK:
                registrationListener.onRegistered(null);
                break;
            case ERROR_BADCREDENTIALS:
                registrationListener.onError(new AdyenError(AdyenError.Status.APP_REGISTRATION_ERROR,
                        "Psp registration error. Invalid credentials"));
                break;
            case ERROR:
                registrationListener.onError(new AdyenError(AdyenError.Status.APP_REGISTRATION_ERROR,
                        "Psp registration error." + errorMessage));
                break;
            case ERROR_NOROUTE:
            case ERROR_NONETWORK:
                registrationListener.onError(new AdyenError(AdyenError.Status.NETWORK_ERROR,
                        "Psp registration error. No network connection."));
                break;
            default:
                registrationListener.onError(new AdyenError(AdyenError.Status.UNEXPECTED_ERROR,
                        "Psp registration error. Unknown completion status: " + status.name()));
                break;
        }
    }

    /**
     * AppNotRegisteredException is swallowed, so calling this with no registered user does
     * nothing.
     */
    public void unregisterCurrentUser() {
        try {
            mAdyenLibrary.unRegisterApp();
        } catch (AppNotRegisteredException e) {
        }
    }

    public boolean hasRegisteredUser() {
        return mAdyenLibrary.isAppRegistered();
    }

    /**
     * Any stored entry with the same id is removed first, so a terminal that was boarded before is
     * boarded afresh instead of ending in DeviceAlreadyAddedException. The connection type is the
     * fixed short value shown.
     */
    public void registerDevice(String deviceId, final DevicePreparationListener devicePreparationListener) {
        final DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceId(deviceId);
        deviceInfo.setConnectionType((short) 2);

        removeTerminal(deviceId);
        startAdyenAddDevice(deviceInfo, devicePreparationListener);
    }

    /**
     * Each synchronous failure is reported to the listener and is then followed by
     * disconnectDevice; success or failure of the boarding itself arrives later through
     * onAddDeviceComplete.
     */
    private void startAdyenAddDevice(final DeviceInfo deviceInfo, final DevicePreparationListener devicePreparationListener) {
        try {
            mAdyenLibrary.addDevice(new AddDeviceListener() {

                @Override
                public void onProgress(ProcessStatus status, String message) {
                }

                // The DeviceData from the callback is ignored; the captured deviceInfo only
                // supplies the id used to look the device up afterwards.
                @Override
                public void onAddDeviceComplete(CompletedStatus status, String message, DeviceData deviceData) {
                    handleAdyenAddDeviceCallback(status, message, deviceInfo, devicePreparationListener);
                }
            }, deviceInfo);
        } catch (DeviceAlreadyAddedException e) {
            devicePreparationListener.onError(new AdyenError(AdyenError.Status.UNEXPECTED_ERROR,
                    "Psp error. Trying to add the device that is already added."));
            mAdyenLibrary.disconnectDevice();
        } catch (AlreadyAddingDeviceException e) {
            devicePreparationListener.onError(new AdyenError(AdyenError.Status.UNEXPECTED_ERROR,
                    "Psp error. Device is already being added."));
            mAdyenLibrary.disconnectDevice();
        } catch (AppNotRegisteredException e) {
            devicePreparationListener.onError(new AdyenError(AdyenError.Status.APP_NOT_REGISTERED_ERROR,
                    "Psp error. Trying to add a device while app is not registered."));
            mAdyenLibrary.disconnectDevice();
        }
    }

    /**
     * On OK, success is confirmed by finding the id in the library's device list. The stored entry
     * replaces the request object so its friendly name can be logged, and a missing entry is
     * reported as UNEXPECTED_ERROR rather than success.
     */
    private void handleAdyenAddDeviceCallback(AddDeviceListener.CompletedStatus status,
                                              String errorMessage,
                                              DeviceInfo deviceInfo,
                                              DevicePreparationListener devicePreparationListener) {
        if (AddDeviceListener.CompletedStatus.OK == status) {
            deviceInfo = getDeviceInfoFromStorage(deviceInfo.getDeviceId());
            if (deviceInfo == null) {
                devicePreparationListener.onError(new AdyenError(AdyenError.Status.UNEXPECTED_ERROR,
                        "Psp error. Device is registered but not stored locally."));
            } else {
                Log.d("Board device succeeded : " + deviceInfo.getFriendlyName());
                devicePreparationListener.onDone();
            }
        } else {
            handleAdyenAddDeviceError(status, errorMessage, devicePreparationListener);
        }
    }

    /**
     * Only called for non-OK statuses; OK raises AssertionError. ERROR_VERIFY and both sync
     * statuses share one message. For example, ERROR_IDENTIFY with a null message gives
     * TERMINAL_ERROR "Boarding with psp failed. Can not identify the terminal: No error message".
     */
    private void handleAdyenAddDeviceError(AddDeviceListener.CompletedStatus status,
                                           String errorMessage,
                                           DevicePreparationListener devicePreparationListener) {
        if (errorMessage == null) {
            errorMessage = "No error message";
        }
        AdyenError error;
        switch (status) {
            case OK:
                throw new AssertionError("Cannot generate error from OK status");
            case ERROR:
                error = new AdyenError(AdyenError.Status.TERMINAL_ERROR,
                        "Boarding with psp failed: " + errorMessage);
                break;
            case ERROR_IDENTIFY:
                error = new AdyenError(AdyenError.Status.TERMINAL_ERROR,
                        "Boarding with psp failed. Can not identify the terminal: " + errorMessage);
                break;
            case ERROR_REGISTER:
                error = new AdyenError(AdyenError.Status.TERMINAL_ERROR,
                        "Boarding with psp failed. Can not register the terminal: " + errorMessage);
                break;
            case ERROR_VERIFY:
                error = new AdyenError(AdyenError.Status.TERMINAL_ERROR,
                        "Boarding with psp failed. Can not configure the terminal: " + errorMessage);
                break;
            case ERROR_NOROUTE:
            case ERROR_NONETWORK:
                error = new AdyenError(AdyenError.Status.NETWORK_ERROR,
                        "Boarding with psp failed. No network connection: " + errorMessage);
                break;
            case ERROR_SYNCACTION:
            case ERROR_SYNCDEVICE:
                error = new AdyenError(AdyenError.Status.TERMINAL_ERROR,
                        "Boarding with psp failed. Can not configure the terminal: " + errorMessage);
                break;
            default:
                error = new AdyenError(AdyenError.Status.UNEXPECTED_ERROR,
                        "Boarding with psp failed. Unknown status: " + status.name());
                break;
        }
        devicePreparationListener.onError(error);
    }


    /**
     * Returns null both when the library throws NoDefaultDeviceException and when it returns null;
     * a stored device without an id or name throws NullPointerException from toAdyenTerminal.
     */
    public AdyenTerminalData getDefaultTerminal() {
        try {
            DeviceInfo defaultAdyenDevice = mAdyenLibrary.getDefaultDeviceInfo();
            return defaultAdyenDevice != null ? toAdyenTerminal(defaultAdyenDevice) : null;
        } catch (NoDefaultDeviceException e) {
            return null;
        }
    }

    /**
     * A null device list gives an empty set, and null entries are skipped. The returned set is
     * unmodifiable, so callers cannot add or remove terminals through it.
     */
    public Set<AdyenTerminalData> getBoardedTerminals() {
        List<DeviceInfo> deviceList = mAdyenLibrary.getDeviceList();
        Set<AdyenTerminalData> boardedTerminals = new HashSet<>();
        if (deviceList != null) {
            for (DeviceInfo deviceInfo : deviceList) {
                if (deviceInfo != null) {
                    boardedTerminals.add(toAdyenTerminal(deviceInfo));
                }
            }
        }
        return Collections.unmodifiableSet(boardedTerminals);
    }

    /**
     * A bonded device is kept only when its name has one of the accepted prefixes, its bond state
     * is BOND_BONDED, and its MAC address equals a boarded terminal id. The library device list is
     * read again for every candidate, through isTerminalBoarded. Throws IllegalStateException on
     * hardware without a Bluetooth adapter.
     */
    public Set<MiuraTerminal> getPairedMiuraDevices() {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        if (adapter == null) {
            throw new IllegalStateException("Default bluetooth adapter is null. This device doesn't have Bluetooth");
        }

        final Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();

        Set<MiuraTerminal> pairedDevices = new HashSet<>();
        for (BluetoothDevice device : bondedDevices) {
            boolean bonded = device.getBondState() == BluetoothDevice.BOND_BONDED;
            if (isMiuraDevice(device) && bonded && isTerminalBoarded(device.getAddress())) {
                pairedDevices.add(new MiuraTerminal(device.getName(),
                        device.getAddress(),
                        MiuraTerminalUtils.getReaderTypeByName(device.getName()), false));
            }
        }
        return Collections.unmodifiableSet(pairedDevices);
    }

    /**
     * Unbonds every device whose name matches the prefixes, whether it is boarded or not; the
     * library's device list is left unchanged. A failure on one device is logged and the loop
     * continues with the rest.
     */
    public void clearPairedMiuraDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        if (adapter == null) {
            throw new IllegalStateException("Default bluetooth adapter is null. This device doesn't have Bluetooth");
        }

        final Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
        for (BluetoothDevice device : pairedDevices) {
            if (isMiuraDevice(device)) {
                try {
                    Log.v("Removing bond for Miura device " + device.getName() + " - " + device.getAddress());
                    // removeBond is hidden from the public SDK, so it is called reflectively
                    Method removeBond = BluetoothDevice.class.getMethod("removeBond");
                    removeBond.invoke(device);
                } catch (Exception e) {
                    Log.e(e.toString());
                }
            }
        }
    }


    /**
     * Rebuilds the full paired set on each call, so it is true only for an address that is bonded,
     * name-matched and boarded, and it needs a Bluetooth adapter.
     */
    private boolean isMiuraDevicePaired(String deviceAddress) {
        Set<MiuraTerminal> pairedDevices = getPairedMiuraDevices();
        for (MiuraTerminal device : pairedDevices) {
            if (device.getAddress().equals(deviceAddress)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ids are compared with case-sensitive equals, so an address written in a different letter
     * case is not treated as boarded.
     */
    protected boolean isTerminalBoarded(String terminalId) {
        final Set<AdyenTerminalData> adyenTerminalDataSet = getBoardedTerminals();
        for (AdyenTerminalData adyenTerminal : adyenTerminalDataSet) {
            if (adyenTerminal.getId().equals(terminalId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An id that is not in the library's device list does nothing; UnknownDeviceIdException from
     * removal is only logged.
     */
    public void removeTerminal(String terminalId) {
        DeviceInfo adyenDevice = getDeviceInfoFromStorage(terminalId);
        if (adyenDevice != null) {
            try {
                mAdyenLibrary.removeDevice(adyenDevice);
            } catch (UnknownDeviceIdException e) {
                Log.e("Unknown device id " + terminalId, e);
            }
        }
    }

    /**
     * The Bluetooth MAC address is used directly as the terminal id when selecting the default.
     */
    public void setDefaultTerminalByDeviceAddress(String MACIdentifier, final AdyenClient.DefaultDeviceSelectionListener listener) {
        setAdyenDefaultTerminalById(MACIdentifier, listener);
    }

    /**
     * Returns the default device's id only when that id is also a paired, boarded terminal,
     * otherwise null. Without a default the exception's stack trace is printed and null is
     * returned. It throws IllegalStateException when there is no Bluetooth adapter.
     */
    public String getAddressDefaultDevice() {
        try {
            if (isMiuraDevicePaired(mAdyenLibrary.getDefaultDeviceInfo().getDeviceId())) {
                Log.v("Default device name is " + mAdyenLibrary.getDefaultDeviceInfo().getFriendlyName());
                return mAdyenLibrary.getDefaultDeviceInfo().getDeviceId();
            }
        } catch (NoDefaultDeviceException e) {
            e.printStackTrace();
        }
        Log.d("No default device found");
        return null;
    }

    /**
     * The terminal must already be in the library's device list. A current default with a
     * different id is disconnected first, while the same id keeps its connection. Then the device
     * is connected, made the default, and its identity is queried. The listener's onComplete comes
     * only from the identity callback, not from this method.
     */
    private void setAdyenDefaultTerminalById(String terminalId, final AdyenClient.DefaultDeviceSelectionListener listener) {
        DeviceInfo adyenDevice = getDeviceInfoFromStorage(terminalId);

        if (adyenDevice == null) {
            listener.onError("Psp error. Device can not be found in a local storage");
            return;
        }

        try {
            DeviceInfo currentDevice = mAdyenLibrary.getDefaultDeviceInfo();
            if (currentDevice != null) {
                if (!currentDevice.getDeviceId().equals(terminalId)) {
                    mAdyenLibrary.disconnectDevice();
                }
            }
        } catch (NoDefaultDeviceException e) {
            // No default device set
        }

        try {
            mAdyenLibrary.connectDevice(adyenDevice, true, false);
            mAdyenLibrary.setDefaultDeviceInfo(adyenDevice);
            // Runs after setDefaultDeviceInfo, so the library already treats this device as the
            // default while its identity is being fetched.
            startAdyenGetIdentityTask(adyenDevice, listener);
        } catch (UnknownDeviceIdException e) {
        } catch (IOException e) {
            listener.onError("Setting default terminal failed. IOException, " +
                    "can not connect.");
        }
    }

    /**
     * Reports the library's connection state for whatever device is currently connected, without
     * checking which device that is.
     */
    public boolean isDefaultTerminalConnected() {
        return mAdyenLibrary.isConnected();
    }

    /**
     * Reports through the listener. An OK status calls onComplete, and any other status calls
     * onError with the status name. The message and DeviceData from the callback are ignored.
     */
    private void startAdyenGetIdentityTask(DeviceInfo defaultDeviceInfo, final AdyenClient.DefaultDeviceSelectionListener listener) {
        if (defaultDeviceInfo == null) {
            throw new AssertionError("Device info can not be null");
        }

        mAdyenLibrary.getTerminalIdentity(new AddDeviceListener() {
            @Override
            public void onProgress(ProcessStatus processStatus, String s) {
            }

            @Override
            public void onAddDeviceComplete(CompletedStatus status, String message,
                                            DeviceData deviceData) {
                if (status == CompletedStatus.OK) {
                    listener.onComplete();
                } else {
                    listener.onError("Add device failed with status " + status.toString());
                }
            }
        }, defaultDeviceInfo, false, false);
    }

    /**
     * Linear scan returning the first exact id match; null when the list is null or nothing
     * matches.
     */
    private DeviceInfo getDeviceInfoFromStorage(String deviceId) {
        List<DeviceInfo> deviceList = mAdyenLibrary.getDeviceList();
        if (deviceList != null) {
            for (DeviceInfo deviceInfo : deviceList) {
                if (deviceInfo.getDeviceId().equals(deviceId)) {
                    return deviceInfo;
                }
            }
        }
        return null;
    }

    /**
     * Posted to the main looper, so it takes effect after this method returns; enabling happens
     * only when eager connection is currently off.
     */
    public void enableBtEagerConnection() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!mAdyenLibrary.isEagerConnectionEnabled()) {
                    mAdyenLibrary.enableEagerConnection();
                }
            }
        });
    }

    /**
     * Also posted to the main looper; disabling happens only when eager connection is currently
     * on.
     */
    public void disableBtEagerConnection() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mAdyenLibrary.isEagerConnectionEnabled()) {
                    mAdyenLibrary.disableEagerConnection();
                }
            }
        });
    }

    /**
     * With no transaction in progress the exception is only logged, and no listener is told.
     */
    public void cancelCurrentTransaction() {
        try {
            mAdyenLibrary.cancelTransaction();
        } catch (NotProcessingTransactionException e) {
            Log.e("Failed to cancel transaction", e);
        }
    }

    /**
     * Id and friendly name must be non-null or NullPointerException is thrown; API version, OS
     * version and type are copied as the library returns them.
     */
    private AdyenTerminalData toAdyenTerminal(DeviceInfo adyenDevice) {
        if (adyenDevice.getDeviceId() == null) {
            throw new NullPointerException("Device id can not be null");
        }
        if (adyenDevice.getFriendlyName() == null) {
            throw new NullPointerException("Name can not be null");
        }
        //noinspection ConstantConditions
        return new AdyenTerminalData(adyenDevice.getDeviceId(),
                adyenDevice.getFriendlyName(),
                adyenDevice.getApiVersion(),
                adyenDevice.getOsVersion(),
                adyenDevice.getType());
    }

    /**
     * Lowercasing with Locale.ENGLISH keeps the prefix test independent of the phone's locale,
     * such as Turkish dotted and dotless i. A device with no name is never matched.
     */
    private boolean isMiuraDevice(BluetoothDevice device) {
        return device.getName() != null &&
                (device.getName().toLowerCase(Locale.ENGLISH).startsWith("payleven")
                || device.getName().toLowerCase(Locale.ENGLISH).startsWith("adyen"));
    }

    /**
     * TENDER_CREATED asks for card insertion unless the terminal type equals "m010", ignoring
     * case; a null type still asks, because equalsIgnoreCase(null) is false. PROCESSING_TENDER
     * depends on the sub-state text "present.card" or "insert.card". States not listed map to null
     * and are not forwarded.
     */
    private PaymentProgressState handleStateChanged(TenderStates tenderState,
                                                    String tenderPaymentState, String terminalType) {
        switch (tenderState) {
            case TENDER_CREATED:
                if (!"m010".equalsIgnoreCase(terminalType)) {
                    return PaymentProgressState.REQUEST_INSERT_CARD;
                }
                return null;
            case PROCESSING_TENDER:
                if (tenderPaymentState.equalsIgnoreCase("present.card")) {
                    return PaymentProgressState.REQUEST_PRESENT_CARD;
                } else if (tenderPaymentState.equalsIgnoreCase("insert.card")) {
                    return PaymentProgressState.REQUEST_INSERT_CARD;
                }
                return null;

            case CARD_INSERTED:
                return PaymentProgressState.CARD_INSERTED;
            case WAIT_FOR_PIN:
                return PaymentProgressState.REQUEST_ENTER_PIN;
            case PIN_ENTERED:
                return PaymentProgressState.PIN_ENTERED;
            case BEEP_OK:
                return PaymentProgressState.CONTACTLESS_BEEP_OK;
            case BEEP_ALERT:
                return PaymentProgressState.CONTACTLESS_BEEP_FAILED;
            case SWIPE_CARD:
                return PaymentProgressState.REQUEST_SWIPE_CARD;
        }

        return null;
    }

    /**
     * Returns a fixed string literal; the library is not asked for its version.
     */
    public final String getLibraryVersion() {
        return "v1.18.3";
    }
}
