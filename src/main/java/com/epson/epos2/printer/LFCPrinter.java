package com.epson.epos2.printer;

import android.content.Context;
import android.graphics.Bitmap;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.storage.ConnectionInfo;

import java.lang.reflect.Method;

import unnamed.MultiFacadeHelper;
import unnamed.SqlBuilder;

/**
 * This class is used for TM-L90 LFC / TM-L100
 * Printer
 */

public class LFCPrinter extends CommonPrinter {
	
	/**
	 * The model designator for L90
	 */
	public static final int TM_L90LFC = 26;

	/**
	 * The model designator for TM-L100
	 */
	public static final int TM_L100 = 28;
	
	/**
	 * Waiting for the paper to be removed
	 */ 
	public static final int EVENT_REMOVAL_WAIT_PAPER = 16;
	
	/**
	 * No longer waiting for the paper to be removed
	 */
	public static final int EVENT_REMOVAL_WAIT_NONE = 17;
	
	public static final int BATTERY_LEVEL_0 = 0;
	public static final int BATTERY_LEVEL_1 = 1;
	public static final int BATTERY_LEVEL_2 = 2;
	public static final int BATTERY_LEVEL_3 = 3;
	public static final int BATTERY_LEVEL_4 = 4;
	public static final int BATTERY_LEVEL_5 = 5;
	public static final int BATTERY_LEVEL_6 = 6;

	
	/**
	 * The battery level is sufficient.
	 */
	public static final int EVENT_BATTERY_ENOUGH = 10;
	
	/**
	 * The battery is empty.
	 */
	public static final int EVENT_BATTERY_EMPTY = 11;

	/**
	 * Listeners can only be set while a native handle exists. Finalize clears them before tearing
	 * the handle down, so a late native callback finds null and only logs.
	 */
	private LFCStatusChangeListener mStatusChangeListener;
	private LFCSendCompleteListener mSendCompleteListener;
	private LFCPrintCompleteListener mPrintCompleteListener;
	
	/**
	 * <p>
	 * Creates a LFC printer object.
	 * 
	 * @param series
	 *            The Series designator of the printer.
	 * 
	 * @param lang
	 *            The model designator of the printer.
	 * 
	 * @param context
	 *             The application context.
	 */
	public LFCPrinter(int series, int lang, Context context) {
		
		// The part common with the printer instantiation is performed by the super class.
		this();
		
		// Log functions are set up first because every later step logs.
		initializeOuputLogFunctions(context);
		
		ConnectionInfo.setStoragePath(context);

		outputLogCallFunction("LFCPrinter", series, lang, context);
		
		// The native environment is set up by reflection. A failure here is logged and printed,
		// not rethrown, so construction goes on to handle creation.
		try {
			Class<?> c_nativeInitializer = Class.forName("com.epson.epos2.NativeInitializer");
			Method m_nativeInitializer  = c_nativeInitializer.getDeclaredMethod("initializeNativeEnv", Context.class);
			m_nativeInitializer.setAccessible(true);
			m_nativeInitializer.invoke(c_nativeInitializer, context);
		} catch (Exception e) {
			outputException("LFCPrinter", e);
			e.printStackTrace();
		}
		
		// Keep this before any connect, which passes mContext to the native connect.
		mContext = context;

		initializeLFCPrinterInstance(series, lang);
		
		outputLogReturnFunction("LFCPrinter", 0, series, lang, context);
	}

	/**
	 * 
	 * Private Constructor. 
	 */
	private LFCPrinter() {
		super();
	}

	/**
	 * The order is: clear the listeners, then disconnect, clear the buffer and destroy the handle.
	 * Native results are ignored. Zeroing the handle makes the listener setters ignore later
	 * calls, and super.finalize runs even if a native call throws.
	 */
	@Override
	public void finalize() throws Throwable {
		outputLogCallFunction("finalize");
		
		mStatusChangeListener = null;
		mSendCompleteListener = null;
		mPrintCompleteListener = null;
		try {
			if (mPrinterHandle != 0) {
				nativeEpos2Disconnect(mPrinterHandle);
				nativeEpos2ClearCommandBuffer(mPrinterHandle);
				nativeEpos2DestroyHandle(mPrinterHandle);
				mPrinterHandle = 0;
			}
		} finally {
			super.finalize();
		}
		
		outputLogReturnFunction("finalize", 0);
	}
	
	/**
	 * This class has no transaction support, and this override always throws. The force commands
	 * and setInterval below do the same.
	 */
	@Override
	public void beginTransaction() throws Epos2Exception {
		throw ( new Epos2Exception(15)	);
	}
	
	/**
	 * <p>
	 * Connects to the printer.
	 * 
	 * @param target
	 *            The string required for connection.
	 * @param wait
	 *            The attribute for connect. 
	 * @throws Epos2Exception
	 */
	public void connect(String target, int wait) throws Epos2Exception {

		outputLogCallFunction("connect", target, wait);
		
		// The status stays at failure until every native step succeeds. Each failure path logs
		// that status before rethrowing.
		int status = Epos2Exception.ERR_FAILURE;

		// A null target fails with error status 1 before the handle is checked or native code
		// runs.
		if (target != null) {
			try {
				checkHandle();

				int res = nativeEpos2Connect(mPrinterHandle, target, wait, mContext);
				if (res != 0) {
					throw new Epos2Exception(res);
				}
			
				// The interval is sent only after a successful connect. Because setInterval always
				// throws, this is the inherited mInterval.
				nativeEpos2SetInterval(mPrinterHandle, mInterval);
				
			}
			catch (Epos2Exception e) {
				status = e.getErrorStatus();
				outputException("connect", e);
				outputLogReturnFunction("connect", status, target, wait);
				throw e;
			}
		} else {
			Epos2Exception e = new Epos2Exception(1); 
			status = e.getErrorStatus();
			outputException("connect", e);
			outputLogReturnFunction("connect", status, target, wait);
			throw e;
		}

		status = 0;

		outputLogReturnFunction("connect", status, target, wait);
	}
	
	/**
	 * <p>
	 * Disconnects from the printer.
	 * 
	 * @throws Epos2Exception
	 */
	public void disconnect() throws Epos2Exception {
		
		outputLogCallFunction("disconnect");
		
		int status = Epos2Exception.ERR_FAILURE;
		try {
			checkHandle();
			
			int res = nativeEpos2Disconnect(mPrinterHandle);
			if (res != 0) {
				throw new Epos2Exception(res);
			}
			
		}
		catch (Epos2Exception e) {
			status = e.getErrorStatus();
			outputException("disconnect", e);
			outputLogReturnFunction("disconnect", status);
			throw e;
		}
		
		status = 0;		
			
		outputLogReturnFunction("disconnect", status);
	}
	
	@Override
	public void endTransaction() throws Epos2Exception {
		throw ( new Epos2Exception(15) );
	}
	
	@Override
	public void forcePulse(int pin, int on_time, int off_time)
			throws Epos2Exception {
		throw ( new Epos2Exception(15) );
	}
	
	@Override
	public void forceRecover(int timeout) throws Epos2Exception {
		throw ( new Epos2Exception(15) );
	}
	
	@Override
	public void forceReset(int mode) throws Epos2Exception {
		throw ( new Epos2Exception(15) );
	}
	
	/**
	 * <p>
	 * Gets the information of the device.
	 * 
	 * @return	
	 *            The administrator's information.
	 */
	public String getAdmin() {
		// This always returns an empty string, whatever the device.
		return "";
	}
	
	/**
	 * <p>
	 * Obtains the interval, in seconds, at which the getStatus() is executed.
	 * 
	 * @return The interval, in seconds, at a which the getStatus() is executed.
	 */
	@Override
	public int getInterval() {
		return mInterval;
	}
	
	/**
	 * <p>
	 * Gets the information of the device.
	 * 
	 * @return
	 *            The information of device location.
	 */
	public String getLocation() {
		// This always returns an empty string, whatever the device.
		return "";
	}

	/**
	 * This always returns null, so callers must check before iterating.
	 */
	public LogoKeyCode[] getLogoList() {
		return null;
	}
	
	/**
	 * <p>
	 * Obtains the information regarding the printer status.
	 * 
	 * @return
	 *            The printer status information.
	 */
	public LFCPrinterStatusInfo getStatus() {
		
		outputLogCallFunction("getStatus");
		
		LFCPrinterStatusInfo statusObject = null;
		
		// Status is read without a handle check. A null result is logged with status 257 and
		// returned unchanged.
		statusObject = nativeEpos2GetStatus(mPrinterHandle);
		
		if (statusObject != null) {
			int connection = statusObject.getConnection();
			int online = statusObject.getOnline();
			int coverOpen = statusObject.getCoverOpen();
			int paper = statusObject.getPaper();
			int paperFeed = statusObject.getPaperFeed();
			int panelSwitch = statusObject.getPanelSwitch();
			int waitOnline = statusObject.getOnline();
			int drawer = statusObject.getDrawer();
			int errorStatus = statusObject.getErrorStatus();
			int autoRecoverError = statusObject.getAutoRecoverError();
			int buzzer = statusObject.getBuzzer();
			int adapter = statusObject.getAdapter();
			int batteryLevel = statusObject.getBatteryLevel();
			int removalWaiting = statusObject.getRemovalWaiting();
			
			outputLogReturnFunction("getStatus", 0, 
					SqlBuilder.concat(connection, "connection->"),
					SqlBuilder.concat(online, "online->"),
					SqlBuilder.concat(coverOpen, "coverOpen->"),
					SqlBuilder.concat(paper, "paper->"),
					SqlBuilder.concat(paperFeed, "paperFeed->"),
					SqlBuilder.concat(panelSwitch, "panelSwitch->"),
					SqlBuilder.concat(waitOnline, "waitOnline->"),
					SqlBuilder.concat(drawer, "drawer->"),
					SqlBuilder.concat(errorStatus, "errorStatus->"),
					SqlBuilder.concat(autoRecoverError, "autoRecoverError->"),
					SqlBuilder.concat(buzzer, "buzzer->"),
					SqlBuilder.concat(adapter, "adapter->"),
					SqlBuilder.concat(batteryLevel, "batteryLevel->"),
					SqlBuilder.concat(removalWaiting, "removalWaiting->"));
		} else {
			outputLogReturnFunction("getStatus", 257);
		}
		return statusObject;
	}

	public native int nativeEpos2Connect(long printer_handle, String target, long interval, Object context);

	public native int nativeEpos2CreateHandle(int devtype, int devmodel, long[] printerHandle);

	public native int nativeEpos2DestroyHandle(long printer_handle);

	public native int nativeEpos2Disconnect(long printer_handle);

	public native String nativeEpos2GetAdmin(long printer_handle);

	public native String nativeEpos2GetLocation(long printer_handle);

	/**
	 * <p>
	 * Obtains the status model.
	 * 
	 * @param printer_handle
	 * 	The handle to the printer
	 * 
	 * @return
	 * 	The class instance for obtaining the printer status
	 * 
	 */
	public native LFCPrinterStatusInfo nativeEpos2GetStatus(long printer_handle);

	/**
	 * <p>
	 * Sends the LFC data on the specified printer.
	 * 
	 * @param printer_handle
	 *	The handle to the printer.
	 * 
	 * @param lfc_obj
	 * 	The object pointer containing the image and title to be sent to the printer.
	 * 
	 * @param timeout
	 * 	The value of timeout processing when data is sent.
	 * 
	 * @return
	 * 	The result of sending LFC data
	 */
	public native int nativeEpos2SendLFCData(long printer_handle, long lfc_obj, long timeout);
	
	/**
	 * Logo registration does nothing on this class. The same holds for the unregister methods
	 * below.
	 */
	public void registerLogo(int keycode1, int keycode2, Bitmap data, int width, int height, int color, int mode, int halftone, int brightness, int compress, double processingOption) {
		return ;
	}

	/**
	 * <p>
	 * Sends the LFC data on the specified printer.
	 * 
	 * @param obj
	 *	The object pointer containing the image and title to be sent to the printer.
	 * @param timeout
	 * 	The value of timeout processing when data is sent.
	 * @throws Epos2Exception
	 */
	public void sendLFCData(int obj, int timeout) throws Epos2Exception {
		
		outputLogCallFunction("sendLFCData", obj, timeout);
		
		int status = Epos2Exception.ERR_FAILURE;
		try {
			checkHandle();
				
			// The int obj and timeout are widened to long for the native call.
			int res = nativeEpos2SendLFCData(mPrinterHandle, obj, timeout);
			if (res != 0) {
				throw new Epos2Exception(res);
			}
		}
		catch (Epos2Exception e) {
			status = e.getErrorStatus();
			outputException("sendLFCData", e);
			outputLogReturnFunction("sendLFCData", status, obj, timeout);
			throw e;
		}
	}
	
	@Override
	public void setInterval(int interval) throws Epos2Exception {
		throw ( new Epos2Exception(15) );
	}
	
	/**
	 * <p>
	 * Sets an event listener for the print completion notice.
	 * When printing is completed, the listener's onPrintComplete() is called.
	 * 
	 * @param listener
	 *            An Event Listener for printing completed.
	 * 
	 * @see LFCPrintCompleteListener#onPrintComplete
	 */
	public void setPrintCompleteEventListener(LFCPrintCompleteListener listener) {
		
		outputLogCallFunction("setPrintCompleteEventListener", listener);
		
		// With no native handle the call is ignored. Otherwise a null listener clears the current
		// one.
		if (mPrinterHandle == 0) {
			return;
		}
		if (listener != null) {
			mPrintCompleteListener = listener;
		}
		else {
			mPrintCompleteListener = null;
		}
	}

	/**
	 * <p>
	 * Sets an event listener for the send completion notice.(For LFC printer only)
	 * When sending is completed, the listener's onSendComplete() is called.
	 * 
	 * @param listener
	 *            An event listener for send completed.
	 * 
	 * @see LFCSendCompleteListener#onSendComplete
	 * @see LFCPrinter#LFCPrinter(int,  int ,Context)
	 */
	public void setSendCompleteEventListener(LFCSendCompleteListener listener) {
		
		outputLogCallFunction("setSendCompleteEventListener", listener);
		
		// With no native handle the call is ignored. Otherwise a null listener clears the current
		// one.
		if (mPrinterHandle == 0) {
			return;
		}
		if (listener != null) {
			mSendCompleteListener = listener;
		}
		else {
			mSendCompleteListener = null;
		}
	}
	
	/**
	 * <p>
	 * Sets an event listener for the status change.
	 * When the printer status changes, the listener's onLFCStatusChange() is called.
	 * 
	 * @param listener
	 *            A Status Change Listener.
	 * 
	 * @see LFCStatusChangeListener#onLFCStatusChange
	 */
	public void setStatusChangeEventListener(LFCStatusChangeListener listener) {
		
		outputLogCallFunction("setStatusChangeEventListener", listener);
		
		// With no native handle the call is ignored. Otherwise a null listener clears the current
		// one.
		if (mPrinterHandle == 0) {
			return;
		}
		if (listener != null) {
			mStatusChangeListener = listener;
		}
		else {
			mStatusChangeListener = null;
		}
	}

	public void unregisterAllLogo() {
		return ;
	}
	
	public void unregisterLogo(int keycode1, int keycode2) {
		return ;
	}
	
	/* Callbacks from native methods */
	
	/**
	 * <p>
	 * Notifies a status change.
	 * 
	 * @param eventType
	 *            The event type, one of the EVENT_ constants of this class.
	 * 
	 * @see LFCPrinter#setStatusChangeEventListener(LFCStatusChangeListener) 
	 */
	private void onLFCStatusChange(int eventType) {
		
		outputLogCallFunction("onLFCStatusChange", eventType, this);
		
		// With no listener set, the event is logged on entry and return but not passed on.
		if(mStatusChangeListener != null) {
			mStatusChangeListener.onLFCStatusChange(this, eventType);
			outputLogEvent("onLFCStatusChange", "eventType->", eventType);
		}

		outputLogReturnFunction("onLFCStatusChange", 0, eventType, this);
	}

	/**
	 * <p>
	 * The process for the event which is fired by the printer to notify regarding the completion of the print process. 
	 * 
	 * @param code
	 *            This may be the result code.
	 * 
	 * @see LFCPrinter#setPrintCompleteEventListener(LFCPrintCompleteListener)
	 */
	private void onPrintComplete(int code) {
		
		outputLogCallFunction("onPrintComplete", code, this);
		
		// With no listener set, the completion code is only logged.
		if(mPrintCompleteListener != null) {

			mPrintCompleteListener.onPrintComplete(this, code);

			outputLogEvent("onPrintComplete", code);
		}
		
		outputLogReturnFunction("onPrintComplete", 0, code, this);
	}

	/**
	 * <p>
	 * The process for the event which is fired by the printer to notify regarding the completion of the sending process. 
	 * 
	 * @param target
	 *            This may specify the target address.
	 * @param code
	 *            This may be the result code.
	 * @param statusinfo
	 *            Additional information regarding status.
	 * @see LFCPrinter#setSendCompleteEventListener(LFCSendCompleteListener)
	 */
	private void onSendComplete(int target, int code, LFCPrinterStatusInfo statusinfo ) {
		
		// statusinfo is read before the listener check, so a null statusinfo throws even when no
		// listener is set.
		int connection = statusinfo.getConnection();
		int online = statusinfo.getOnline();
		int coverOpen = statusinfo.getCoverOpen();
		int paper = statusinfo.getPaper();
		int paperFeed = statusinfo.getPaperFeed();
		int panelSwitch = statusinfo.getPanelSwitch();
		int waitOnline = statusinfo.getOnline();
		int drawer = statusinfo.getDrawer();
		int errorStatus = statusinfo.getErrorStatus();
		int autoRecoverError = statusinfo.getAutoRecoverError();
		int buzzer = statusinfo.getBuzzer();
		int adapter = statusinfo.getAdapter();
		int batteryLevel = statusinfo.getBatteryLevel();
		int removalWaiting = statusinfo.getRemovalWaiting();

		outputLogCallFunction("onSendComplete", target, code, statusinfo, this);
	
		if(mSendCompleteListener != null) {
			mSendCompleteListener.onSendComplete(this, target, code, statusinfo);
			
			outputLogEvent("onSendComplete", 
					"code->", 				code,
					"connection->", 		connection,
					"online->", 			online,
					"coverOpen->", 			coverOpen,
					"paper->", 				paper,
					"paperFeed->", 			paperFeed,
					"panelSwitch->", 		panelSwitch,
					"waitOnline->", 		waitOnline,
					"drawer->", 			drawer,
					"errorStatus->", 		errorStatus,
					"autoRecoverError->",	autoRecoverError,
					"buzzer->", 			buzzer,
					"adapter->", 			adapter,
					"batteryLevel->", 		batteryLevel,
					"removalWaiting->", 	removalWaiting);
		}
		
		outputLogReturnFunction("onSendComplete", 0, target, code, statusinfo, this);
	}

	/**
	 * <p>
	 * Creates the native handle for the Printer object
	 * 
	 * @param series
	 *             The series designator of the printer
	 * @param model
	 *             The model designator of the printer
	 */
	private void initializeLFCPrinterInstance(int series, int model) {
		// The one-element array is the out-parameter the native call fills. On success the handle
		// moves into mPrinterHandle and the local slot is zeroed.
		long[] handle = new long[1];
		
		int res = nativeEpos2CreateHandle(series, model, handle);
		if (res == 0) {
			mPrinterHandle = handle[0];
			handle[0] = 0;
			
		} else {
			MultiFacadeHelper.throwEposException(res);
		}
	}

}
