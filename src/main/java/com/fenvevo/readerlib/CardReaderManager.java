package com.fenvevo.readerlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.fenvevo.readerlib.Devices.CardReaderDevice;
import com.fenvevo.readerlib.Devices.PinPlusReaderDevice;
import com.fenvevo.readerlib.datecs.DatecsReaderDetector;
import com.fenvevo.readerlib.model.BackendLogEvent;
import com.fenvevo.readerlib.model.ReaderParameters;

/**
 * Singleton of card reader manager with functionality for device detection.
 */
public class CardReaderManager {

    /**
     * Internal instance.
     */
    private static CardReaderManager sInstance = null;

    /**
     * Application context.
     */
    private Context mContext;

    /**
     * Event bus for posting events.
     */
    private final Bus mEventBus;

    /**
     * Broadcast receiver for TRRS state detection.
     */
    private BroadcastReceiver mReceiver = null;

    /**
     * TRRS state change listener.
     */
    private OnTrrsStateChangeListener mOnTrrsStateChangeListener = null;

    /**
     * Attached device.
     */
    private CardReaderDevice mCardReaderDevice;

    /**
     * Called with the result of deviceAttached; it must be set before a device is attached, or the
     * call fails.
     */
    private OnDeviceAttachedListener mDeviceAttachedListener;

    /**
     * Creates instance for card reader management.
     *
     * @param context Os context.
     */
    private CardReaderManager(Context context, Bus eventBus) {
        mContext = context;
        mEventBus = eventBus;
        // The bus is optional; without one the manager is headless, and getEventBus returns null.
        if (mEventBus != null) {
            mEventBus.register(this);
        }
    }

    public CardReaderDevice getDevice() {
        return mCardReaderDevice;
    }

    /**
     * Stops connected device.
     */
    public void stopDevice() {
        if (mCardReaderDevice != null) {
            mCardReaderDevice.stop();
            // Cleared after stop so that getDevice returns null once the reader is stopped.
            mCardReaderDevice = null;
        }
    }

    public void setOnDeviceAttachedListener(OnDeviceAttachedListener listener) {
        mDeviceAttachedListener = listener;
    }


    // Singleton methods

    /**
     * Api method to initialize external reader manager with context and event
     * bus. Event bus is optional, used for triggering external events.
     *
     * @param context Base OS context.
     * @param eventBus Optional event bus.
     */
    public static void Init(Context context, Bus eventBus) {
        // Only the first call creates the instance; later calls ignore their context and bus.
        if (sInstance == null) {
            sInstance = new CardReaderManager(context, eventBus);
        }
    }

    /**
     * Initializes headless card reader manager.
     *
     * @param context Base OS context.
     */
    public static void Init(Context context) {
        Init(context, null);
    }

    /**
     * Return initialized instance or null if not initialized.
     *
     * @return Singleton instance or null if not initialized.
     */
    public static CardReaderManager getInstance() {
        return sInstance;
    }

    /**
     * Destroy singleton instance.
     */
    public static void destroy() {
        if (sInstance != null) {
            // Clearing the listener unregisters the plug receiver before the instance is dropped.
            sInstance.setOnTrrsStateChangeListener(null);
            sInstance = null;
        }
    }

    /**
     * Returns common event bus instance for event triggering.
     *
     * @return The event bus.
     */
    public Bus getEventBus() {
        return mEventBus;
    }


    // Audio jack specific

    /**
     * Sets the TRRS state change listener and registers or unregisters the plug receiver.
     *
     * @param onTrrsStateChangeListner TRRS state change listener.
     */
    public void setOnTrrsStateChangeListener(OnTrrsStateChangeListener onTrrsStateChangeListner) {

        mOnTrrsStateChangeListener = onTrrsStateChangeListner;

        // A receiver is created only once; replacing one listener with another reuses the
        // registered receiver.
        if (mReceiver == null && mOnTrrsStateChangeListener != null) {

            mReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {

                    boolean isHeadsetPlugged = intent.getExtras().getInt("state", 0) == 1;
                    boolean isMicrophonePlugged = intent.getExtras().getInt("microphone", 0) == 1;
                    boolean isTrrsConnected = isHeadsetPlugged && isMicrophonePlugged;

                    // notify device attached
                    if (mOnTrrsStateChangeListener != null) {
                        mOnTrrsStateChangeListener.onTrrs_StateChanged(isTrrsConnected);
                    }
                }
            };

            mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        }
        //null listener, unregister receiver
        else if (mReceiver != null && mOnTrrsStateChangeListener == null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * Returns the TRRS connected state listener.
     *
     * @return TRRS connected state listener.
     */
    public OnTrrsStateChangeListener getOnTrrsStateChangeListener() {
        return mOnTrrsStateChangeListener;
    }

    /**
     * Returns Application context.
     *
     * @return Application context.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * Listener for detect connected state of TRRS AudioJack card reader.
     */
    public interface OnTrrsStateChangeListener {

        /**
         * Called when audio phone jack is attached or detached.
         *
         * @param isConnected Device is just attached.
         */
        void onTrrs_StateChanged(boolean isConnected);
    }

    public interface OnDeviceAttachedListener {

        /**
         * Called when device is attached.
         *
         * @param device The device attached.
         */
        void onDeviceAttached(CardReaderDevice device);
    }

    /**
     * Initialize internal PinPlusReaderDevice device.
     */
    public void attachPinPlusDevice(ReaderParameters params) {
        // The device is created and attached synchronously, unlike the Datecs path.
        mCardReaderDevice = new PinPlusReaderDevice(this, CardReaderDevice.DeviceId.ID_PINPLUS, params);
        mCardReaderDevice.setDeviceName("PIN+");
        ((PinPlusReaderDevice) mCardReaderDevice).attachDevice();
    }

    /**
     * Attach chip and sign device.
     */
    public void attachDatecsDevice() {

        // Detection runs off the main thread; the result is delivered on the main thread in
        // onPostExecute.
        class DeviceConnectionThread extends AsyncTask<Void, Void, CardReaderDevice> {

            @Override
            protected CardReaderDevice doInBackground(Void... params) {
                DatecsReaderDetector cr = new DatecsReaderDetector(getContext(), CardReaderManager.this);
                return cr.getConnectedDevice();
            }

            @Override
            protected void onPostExecute(CardReaderDevice result) {
                deviceAttached(result);
            }
        }

        new DeviceConnectionThread().execute();
    }

    /**
     * Inform that a device is attached.
     */
    public void deviceAttached(CardReaderDevice device) {
        // Detection may finish after destroy; the result is then dropped, and the listener is not
        // called.
        if (sInstance == null) {
            // manager was already destroyed
            return;
        }
        // A null result from detection is stored as is and still passed to the listener.
        mCardReaderDevice = device;
        mDeviceAttachedListener.onDeviceAttached(mCardReaderDevice);
    }

    /**
     * Logs event to backend.
     *
     * @param event The event to send to backend.
     */
    public void logToBackend(final BackendLogEvent event) {
        // Bus events are always posted on the main thread; calls from other threads are handed to
        // a main-looper Handler.
        if (getEventBus() == null) {
            // headless manager, nothing to post to
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            getEventBus().post(event);
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    getEventBus().post(event);
                }
            });
        }
    }
}
