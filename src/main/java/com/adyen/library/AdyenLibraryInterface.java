package com.adyen.library;

import android.content.Context;

import com.adyen.adyenpos.modificationapi.RefundData;
import com.adyen.library.callbacks.AdditionalDataListener;
import com.adyen.library.callbacks.DynamicCurrencyConversionListener;
import com.adyen.library.callbacks.GratuityListener;
import com.adyen.library.callbacks.PinDigitEnteredListener;
import com.adyen.library.callbacks.PrintReceiptListener;
import com.adyen.library.callbacks.ReferralListener;
import com.adyen.library.callbacks.SignatureListener;
import com.adyen.library.callbacks.TerminalConnectionListener;
import com.adyen.library.exceptions.AlreadyAddingDeviceException;
import com.adyen.library.exceptions.AlreadyProcessingTransactionException;
import com.adyen.library.exceptions.AlreadyRegisteringAppException;
import com.adyen.library.exceptions.AppAlreadyRegisteredException;
import com.adyen.library.exceptions.AppNotRegisteredException;
import com.adyen.library.exceptions.DeviceAlreadyAddedException;
import com.adyen.library.exceptions.EagerConnectionMisuseException;
import com.adyen.library.exceptions.InvalidReceiptTypeException;
import com.adyen.library.exceptions.InvalidRequestException;
import com.adyen.library.exceptions.InvalidTransactionRequestException;
import com.adyen.library.exceptions.NoDefaultDeviceException;
import com.adyen.library.exceptions.NotAuthorizedException;
import com.adyen.library.exceptions.NotProcessingTransactionException;
import com.adyen.library.exceptions.NotYetRegisteredException;
import com.adyen.library.exceptions.StaffMemberNotFoundException;
import com.adyen.library.exceptions.UnknownDeviceIdException;
import com.adyen.posregister.Receipt;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * The AdyenLibraryInterface is the gateway into the Adyen POS functionality. It
 * exposes the features of the library that allows access to the payment
 * functionality.
 * <p>
 * <b>A typical usage:</b><br>
 * <br>
 * 1) Register your POS app with the library<br>
 * ( {@link #registerApp(String, String, String, RegistrationCompleteListener)}
 * )<br>
 * <br>
 * 2) Initiate a payment transaction<br>
 * ( {@link #initiateTransaction(TransactionRequest, TransactionListener)} )<br>
 * <br>
 */
public interface AdyenLibraryInterface {

	/**
	 * Interface fields are implicitly public static final, so the four TERMINAL_CONNECTION_* key
	 * names are constants.
	 */
	public String TERMINAL_CONNECTION_EAGER_RETRY_COUNTER = "terminalConnectionEagerRetryCounter";

	public String TERMINAL_CONNECTION_MESSAGE = "terminalConnectionMessage";

	public String TERMINAL_CONNECTION_RETRY_COUNTER = "terminalConnectionRetryCounter";

	public String TERMINAL_CONNECTION_STATUS = "terminalConnectionStatus";

	/**
	 * VERSION is a compile-time constant, so callers compiled against it keep the old value until
	 * they are recompiled.
	 */
	public String VERSION = "1.18.3";

	public String getVersion();

	/**
	 * Scan for available Bluetooth devices and notify the specified listener
	 * of any found devices.
	 * <p>
	 * This method runs asynchronously.
	 *
	 * @param deviceListener
	 *            The listener that will receive the results of the scan.
	 *
	 * @see DeviceInfo
	 */
	void scanAvailableBtDevices(BtScanListener deviceListener);

	/**
	 * Scan paired Bluetooth devices and notify the specified listener of any
	 * found devices.
	 * <p>
	 * This method runs asynchronously.
	 *
	 * @param deviceListener
	 *            The listener that will receive the results of the scan.
	 *
	 * @see DeviceInfo
	 */
	void scanKnownBtDevices(BtScanListener deviceListener);

	/**
	 * Stop a scan that is running.
	 */
	void stopScanBtDevices();

	/**
	 * @return The list of devices currently known to this library.
	 *
	 * @see DeviceInfo
	 */
	List<DeviceInfo> getDeviceList();

	/**
	 * Variant of getDeviceList() that takes a refresh flag.
	 */
	List<DeviceInfo> getDeviceList(boolean refresh);

	/**
	 * @return If we are currently scanning for devices through
	 *         {@link #scanAvailableBtDevices(BtScanListener)} or
	 *         {@link #scanKnownBtDevices(BtScanListener)} then we are discovering.
	 */
	boolean isDiscovering();

	/**
	 * Remove the device indicated.
	 */
	void removeDevice(DeviceInfo device) throws UnknownDeviceIdException;

	/**
	 * Add the given device to the library.
	 */
	void addDevice(AddDeviceListener addDeviceListener, DeviceInfo deviceInfo) throws DeviceAlreadyAddedException, AlreadyAddingDeviceException, AppNotRegisteredException;

	/**
	 * @param connectEagerly a boolean value determining whether the app should connect to the terminal eagerly.
	 * @param forceReRegistration get the Terminal Identity from the terminal even when the library has returned it previously.
	 */
	void getTerminalIdentity(AddDeviceListener addDeviceListener, final DeviceInfo deviceInfo, boolean connectEagerly, boolean forceReRegistration);

	/**
	 * For when the lingering connection needs to be cancelled during the add
	 * device process.
	 */
	void cancelAddDevice();

	/**
	 * Add a staff member to the internal list.
	 */
	void addStaffMember(final StaffMember member);

	/**
	 * Remove a staff member from the internal list.
	 */
	void removeStaffMember(long id, String name);

	/**
	 * Update a staff member.
	 */
	void updateStaffMember(StaffMember member, long id, String name);

	/**
	 * @param id
	 *            ID of the staff to retrieve.
	 * @param name
	 *            Name of the staff to retrieve.
	 * @return The staff member indicated.
	 */
	StaffMember retrieveStaffMember(long id, String name) throws StaffMemberNotFoundException;

	/**
	 * @return The staff members.
	 */
	List<StaffMember> retrieveStaffMembers();

	/**
	 * @return The admin staff member.
	 */
	StaffMember retrieveAdmin();

	/**
	 * If we need to sync the device.
	 */
	boolean needsToSyncDevice();

	/**
	 * If we are currently adding/syncing a new device.
	 */
	boolean isDeviceRegistrationRunning();

	/**
	 * @return the device set through {@link #setDefaultDeviceInfo(DeviceInfo)}
	 *
	 * @throws NoDefaultDeviceException
	 */
	DeviceInfo getDefaultDeviceInfo() throws NoDefaultDeviceException;

	/**
	 * Use this method before {@link #initiateTransaction(TransactionRequest, TransactionListener)} to set the terminal over which the POS app wants to communicate.
	 *
	 * @throws UnknownDeviceIdException
	 *                          - thrown in case the device is not found in the list
	 */
	void setDefaultDeviceInfo(DeviceInfo defaultDevice) throws UnknownDeviceIdException;

	/**
	 * @return Whether we are currently connected to the terminal.
	 */
	boolean isConnected();

	/**
	 * Connect to a payment terminal over which the POS app wants to communicate.
	 *
	 * @throws IOException Thrown in case of a connection failure through {@link java.io.IOException}
	 * @throws NoDefaultDeviceException Thrown in case there is no default device set.
	 */
	void connectDevice() throws NoDefaultDeviceException, IOException;

	/**
	 * Connect to a payment terminal over which the POS app wants to communicate.
	 *
	 * @throws IOException Thrown in case of a connection failure through {@link java.io.IOException}
	 */
	void connectDevice(DeviceInfo deviceInfo, boolean waitToComplete, boolean forceReRegistration) throws IOException;

	/**
	 * Disconnect from a payment terminal over which the POS app wants to communicate.
	 */
	void disconnectDevice();

	/**
	 * Use this method after {@link #initiateTransaction(TransactionRequest, TransactionListener)} to reset the connection to another terminal.
	 *
	 * @param disableLinger - if there was a linger and this variable is true disconnect with the linger.
	 * @throws EagerConnectionMisuseException
	 */
	void disconnectDevice(boolean disableLinger) throws EagerConnectionMisuseException;

	/**
	 * Register a listener for terminal connection events.
	 */
	void registerTerminalConnectionListener(TerminalConnectionListener listener);

	/**
	 * Remove the registered terminal connection listener.
	 */
	void unregisterTerminalConnectionListener();

	/**
	 * @return The list of payments currently active in this library.
	 *
	 * @see Payment.getTenderReference
	 */
	List<Payment> getPayments();

	/**
	 * @param tenderReference for this payment.
	 *
	 * @return The payment indicated.
	 *
	 * @see Payment.getTenderReference
	 */
	Payment getPaymentByTenderReference(String tenderReference);

	/**
	 * @return To which servers is the registration being done?
	 */
	ServerMode getServerMode();

	/**
	 * @param mode
	 *            What servers should the registration be done to.
	 */
	void setServerMode(ServerMode mode);

	/**
	 * @return True in case the supplied API Key and application details have
	 *         been registered with the terminal API.
	 */
	boolean isAppRegistered();

	/**
	 * Register an application with AdyenPos and store the result in this.
	 *
	 * @param baseAppName
	 * @param appVersion
	 * @param apiAuthorizationToken
	 * @param listener
	 * @throws InvalidRequestException
	 */
	void registerApp(String baseAppName, String appVersion,
					 String apiAuthorizationToken, RegistrationCompleteListener listener) throws InvalidRequestException, AppAlreadyRegisteredException, AlreadyRegisteringAppException;

	/**
	 * @return App name which will send in request.
	 */
	String getAppName();

	/**
	 * Un register current registered POS app from PAL library.
	 *
	 * @throws AppNotRegisteredException
	 */
	void unRegisterApp() throws AppNotRegisteredException;

	/**
	 * @return The merchant account code set for this library.
	 */
	public String getMerchantAccountCode();

	/**
	 * Currencies as plain strings.
	 */
	List<String> getCurrencies();

	/**
	 * Offline setting returned as a string.
	 */
	String getOffline();

	/**
	 * @param maxTransactions
	 *            The maximum number of last transactions to retrieve.
	 */
	void setMaxTransactions(int maxTransactions);

	/**
	 * Send a Terminal Update request.
	 */
	public void triggerTerminalUpdate();

	/**
	 * Checks for a configuration update; the signature returns nothing and declares no exception.
	 */
	void checkConfigUpdateAvailable();

	/**
	 * Use this method to handle the result of the actual payment. <br>
	 * <b>It's important to override at least:</b>
	 * <ul>
	 * <li> {@link TransactionListener#onTransactionEnd(TransactionResult)}
	 * <li> {@link CashTransactionListener#onTransactionCancelled()}
	 * <li> {@link TransactionListener#onError(TransactionError)}
	 * </ul>
	 * <p>
	 * This is needed to handle the result of the payment transaction and
	 * continue upon the payment result. As everything is handled in an
	 * asynchronous manner
	 *
	 * @param transactionRequest
	 *            The request that will hold the information for a transaction.
	 * @throws InvalidTransactionRequestException
	 *             - thrown in case the transaction request is non-valid.
	 */
	void initiateCashTransaction(TransactionRequest transactionRequest, CashTransactionListener transactionListener) throws InvalidTransactionRequestException;

	/**
	 * Use this method to handle the result of the actual payment. <br>
	 * <b>It's important to override at least:</b>
	 * <ul>
	 * <li> {@link TransactionListener#onTransactionEnd(TransactionResult)}
	 * <li> {@link TransactionListener#onTransactionCancelled()}
	 * <li> {@link TransactionListener#onError(TransactionError)}
	 * </ul>
	 * <p>
	 * This is needed to handle the result of the payment transaction and
	 * continue upon the payment result. As everything is handled in an
	 * asynchronous manner
	 *
	 * @param transactionRequest
	 *            The request that will hold the information for a transaction.
	 * @throws NoDefaultDeviceException
	 *             - when no device has been set yet.
	 * @throws InvalidTransactionRequestException
	 *             - thrown in case the transaction request is non-valid.
	 */
	void initiateTransaction(TransactionRequest transactionRequest, final TransactionListener transactionListener) throws InvalidTransactionRequestException, NoDefaultDeviceException, AlreadyProcessingTransactionException, IOException;

	/**
	 *  Set a listener for PIN digits entered/cancelled to provide feedback to the user.
	 */
	void setPinDigitEnteredListener(PinDigitEnteredListener listener);

	/**
	 *  Set a listener for the signature to provide feedback to the user.
	 */
	void setSignatureListener(SignatureListener listener);

	/**
	 *  Set a listener for referral messages to provide feedback to the user.
	 */
	void setReferralListener(ReferralListener listener);

	/**
	 *  Set a listener for additional data to provide feedback to the user.
	 */
	void setAdditionalDataListener(AdditionalDataListener listener);

	/**
	 *  Set a listener for DCC to provide feedback to the user.
	 */
	void setDynamicCurrencyConversionListener(DynamicCurrencyConversionListener listener);

	/**
	 *  Set a listener to listen to print receipt events.
	 */
	void setPrintReceiptListener(PrintReceiptListener listener);

	/**
	 *  Set a listener to listen to gratuity events.
	 */
	void setGratuityListener(GratuityListener listener);

	/**
	 * This will wait <code>timeoutMillis</code> milliseconds till the next
	 * transaction; if this timeout runs out we will disconnect from the
	 * terminal.
     *
     * @param timeoutMillis
	 */
	void startLingerTimeout(long timeoutMillis);

	/**
	 * Set if we should send only send commands to the selected terminal.
	 */
	void enableEagerConnection();

	/**
	 * Set if we should stop sending only send commands to the selected terminal.
	 */
	void disableEagerConnection();

	/**
	 * @return whether eager connection is currently enabled.
	 */
	boolean isEagerConnectionEnabled();

	/**
	 * Stop a lingering timeout.
	 */
	void cancelLingerTimeout();

	/**
	 * True while a transaction is in progress.
	 */
	boolean isTransactionRunning();

	/**
	 * True once a cancel has been asked for on the running transaction.
	 */
	boolean isCancelTransactionRequested();

	/**
	 * This can be used to cancel a transaction explicitly.
	 *
	 * @throws NotProcessingTransactionException
	 *             - thrown when there is nothing to cancel.
	 */
	void cancelTransaction() throws NotProcessingTransactionException;

	/**
	 * Calling this method will turn the printing of the full pspReference on or off.
	 *
	 * @param printPspFullReference
	 *            If the full <code>pspReference</code> should be printed.
	 */
	void printPspReference(boolean printPspFullReference);

	/**
	 * Get a summary of a transaction to e.g. process the bill.
	 *
	 * @param transactionId
	 *            The id of the <code>TransactionResponse</code> you want
	 *            details of.
	 * @return a <code>TransactionDetails</code> object representing the details
	 *         of the transaction.
	 * @throws NoDefaultDeviceException
	 * @throws NotAuthorizedException
	 * @throws NotYetRegisteredException
	 * @throws IOException
	 * @throws KeyManagementException
	 * @throws NoSuchAlgorithmException
	 */
	TransactionDetails getTransactionDetails(String transactionId) throws NoDefaultDeviceException, NotAuthorizedException, NotYetRegisteredException, IOException, KeyManagementException, NoSuchAlgorithmException;

	/**
	 * This will return a list of {@link Transaction} objects, each object
	 * referring to the details of a last transaction.
	 *
	 * @throws NoDefaultDeviceException
	 * @throws NotAuthorizedException
	 * @throws NotYetRegisteredException
	 * @throws IOException
	 * @throws KeyManagementException
	 * @throws NoSuchAlgorithmException
	 */
	List<Transaction> getLastTransactions() throws NoDefaultDeviceException, NotAuthorizedException, NotYetRegisteredException, IOException, KeyManagementException, NoSuchAlgorithmException;

	/**
	 * The same as {@link #getLastTransactions()} for <code>count</code> items
	 * at most.
	 *
	 * @param count
	 *            The amount of transactions will be capped using
	 *            this value.
	 */
	List<Transaction> getLastTransactions(int count) throws NoDefaultDeviceException, NotAuthorizedException, NotYetRegisteredException, IOException, KeyManagementException, NoSuchAlgorithmException;

	/**
	 * Get the receipts of a transaction, e.g. a signature, a customer receipt
	 * or a merchant receipt.
	 *
	 * @param pspReference
	 *            This is returned in the {@link TransactionResult} after a
	 *            successful transaction.
	 * @param receiptRequestType
	 *            Indicate which type of receipts should be received.
	 * @return a list of {@link Receipt}.
	 * @throws InvalidReceiptTypeException
	 */
	List<Receipt> getReceipts(String pspReference, ReceiptType receiptRequestType) throws InvalidReceiptTypeException;

	/**
	 * @return The logs for the given log type.
	 */
	String getLogs(LogEvent.LogType filterLevel);

	/**
	 * @return The context if one was set.
	 */
	Context getContext();

	/**
	 * After triggering this method, the pal library will sync with the backend for diagnostic logs.
	 */
	void syncLogs();

	/**
	 * Start a PSP sync and notify the given listener.
	 */
	void initiatePspSync(PspSyncListener listener);

	/**
	 * Cancel a PSP sync if one is running.
	 */
	void cancelPspSync();

	/**
	 * @return true if a PSP sync is currently running.
	 */
	boolean isPspSyncRunning();

	/**
	 * Schedule a refund.
	 *
	 * @param refundData
	 *            The data that will hold the information for a refund
	 *            transaction.
	 * @param refundtransactionListener
	 *            The listener that will receive the result of the refund.
	 * @throws InvalidRequestException
	 *             - thrown in case the refund transaction request is non-valid.
	 *
	 */
	void scheduleRefund( RefundData refundData,
					  RefundCompleteListener refundtransactionListener) throws InvalidRequestException;

}
