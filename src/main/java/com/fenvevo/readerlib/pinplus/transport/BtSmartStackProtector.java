/*
 * Serialises Bluetooth LE GATT work for one remote device so that only one read, write or
 * notification setup is in flight at a time. Callers queue actions; each action only posts a
 * message to a worker-thread Handler, and the matching GATT completion callback clears the busy
 * marker and starts the next queued action. The worker handler exists only after the first
 * connected callback, so connect must succeed before discoverServices or any queued action can
 * run. Results and failures are passed to the owner's Callback, and close must release the GATT
 * handle before connect is called again.
 */
package com.fenvevo.readerlib.pinplus.transport;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.fenvevo.android.logging.Log;
import com.fenvevo.readerlib.pinplus.util.BluetoothUtils;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Ensure that only one data transfer to and from the stack is executed at one time,
 * i.e. no sending and receiving while there is an open operation in the stack.
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BtSmartStackProtector extends BluetoothGattCallback {

  /**
   * Callback for the status of the execution of the GATT operation.
   */
  public interface Callback {

    /**
     * Called after the worker handler has been created, so discovery and queued actions can be
     * issued from here.
     */
    void onConnected();

    /**
     * Called after pending queued actions have been dropped.
     */
    void onDisconnected();

    void onServicesDiscovered();

    void onCharacteristicChanged(BluetoothGattCharacteristic characteristic);

    void onCharacteristicRead(BluetoothGattCharacteristic characteristic);

    void onCharacteristicWritten(BluetoothGattCharacteristic characteristic);

    void onDescriptorRead(BluetoothGattDescriptor descriptor);

    void onDescriptorWritten(BluetoothGattDescriptor descriptor);

    /**
     * Something bad has happened.
     */
    void onFatalError();
  }

  /**
   * Obtained once from the system default; stays null on devices without Bluetooth, which makes
   * connect return false.
   */
  private BluetoothAdapter mBluetoothAdapter;
  /**
   * Set by connect, reset to null only by close; a non-null value makes connect throw.
   */
  private BluetoothGatt mBluetoothGatt;

  /**
   * Single queue shared by every add method and every completion callback.
   */
  private final BtActionQueue mActionQueue;
  /**
   * Null until the first connected callback; every action execute and discoverServices posts
   * through it.
   */
  private Handler mBTSmartHandler;

  /**
   * Holds BluetoothGatt STATE_* values and gates whether queued actions may run.
   */
  private int mConnectionState;

  private Callback mCallback;
  private Context mContext;


  /**
   * Construction still completes without an adapter; the failure is only reported through
   * onFatalError.
   */
  BtSmartStackProtector(final Context context, final Callback callback) {
    mContext = context;
    mCallback = callback;
    mActionQueue = new BtActionQueue();

    if (!initializeBluetooth()) {
      mCallback.onFatalError();
    }
  }

  private boolean initializeBluetooth() {
    if (mBluetoothAdapter == null) {
      mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
      if (mBluetoothAdapter == null) {
        Log.e("Unable to initialize Bluetooth adapter");
        return false;
      }
    }
    return true;
  }

  /**
   * Returns false for a missing adapter, a null address or no device. Returns true once the
   * connection attempt has started, before the device is actually connected.
   */
  public boolean connect(final String address) {
    if (mBluetoothAdapter == null || address == null) {
      return false;
    }
    if (mBluetoothGatt != null) {
      throw new RuntimeException("BluetoothGATT not null");
    }

    final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
    if (device == null) {
      Log.w("Device not found. Unable to connect.");
      return false;
    }

    // Set before connectGatt so isConnected reports false until the state callback confirms the
    // link.
    mConnectionState = BluetoothGatt.STATE_CONNECTING;
    // We want to directly connect to the device, so we are setting the autoConnect
    // parameter to false.
    mBluetoothGatt = device.connectGatt(mContext, false, BtSmartStackProtector.this);
    return true;
  }

  /**
   * The final disconnected state arrives later through onConnectionStateChange; repeated calls
   * while disconnecting are ignored.
   */
  void disconnect() {
    if (mBluetoothAdapter == null || mBluetoothGatt == null) {
      Log.w("BluetoothAdapter not initialized");
      return;
    }
    if (mConnectionState == BluetoothGatt.STATE_DISCONNECTING
        || mConnectionState == BluetoothGatt.STATE_DISCONNECTED) {
      return;
    }

    mConnectionState = BluetoothGatt.STATE_DISCONNECTING;
    mBluetoothGatt.disconnect();
  }

  /**
   * Nulling the handle lets a later connect call proceed instead of throwing.
   */
  protected void close() {
    if (mBluetoothGatt == null) {
      return;
    }
    mBluetoothGatt.close();
    mBluetoothGatt = null;
  }

  /**
   * Quits the worker looper, so no further posted operations run until a new connected callback
   * builds a fresh handler.
   */
  public void cleanup() {
    clearQueue();
    if (mBTSmartHandler != null) {
      mBTSmartHandler.getLooper().quit();
    }
  }

  /**
   * Remove all pending actions from queue.
   */
  void clearQueue() {
    // Only pending entries are removed; an action already dispatched stays marked as current until
    // its completion callback clears it.
    mActionQueue.clear();
    if (mBTSmartHandler != null) {
      // A null token removes every pending message, including a delayed characteristic write that
      // has not yet been delivered.
      mBTSmartHandler.removeCallbacksAndMessages(null);
    }
  }

  /**
   * @return The GATT implementation used in this class.
   */
  BluetoothGatt getGatt() {
    return mBluetoothGatt;
  }

  public boolean isConnected() {
    return mBluetoothGatt != null && mConnectionState == BluetoothGatt.STATE_CONNECTED;
  }

  @Override
  public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
    // The state is stored for every transition, so connecting and disconnecting states also block
    // queued actions.
    mConnectionState = newState;
    if (newState == BluetoothGatt.STATE_CONNECTED) {
      // The GATT handle is stored by connect and refreshed here from the connected callback.
      mBluetoothGatt = gatt;
      // The handler is rebuilt on each connected event, using the GATT handle stored just above.
      initHandler();
      mCallback.onConnected();
    } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
      // Pending actions are dropped so they are not attempted on a dead link.
      mActionQueue.clear();
      mCallback.onDisconnected();
    }
  }

  @Override
  public void onServicesDiscovered(BluetoothGatt gatt, int status) {
    // Discovery is posted directly rather than through the queue, yet its completion still clears
    // the busy marker; no next action is started here.
    mActionQueue.onActionExecuted();
    if (status == BluetoothGatt.GATT_SUCCESS) {
      mCallback.onServicesDiscovered();
    } else {
      Log.e("Discovery failed! Status code:" + BluetoothUtils.getGattOperationStateString(status));
      mCallback.onFatalError();
    }
  }

  private void initHandler() {
    HandlerThread workerThread = new HandlerThread("BtSmart-Worker");
    workerThread.start();
    // The worker callback receives the GATT handle as it is at connect time, and its fatal errors
    // are forwarded to the owner.
    BtSmartCommunicationCallback mHandlerCallback = new BtSmartCommunicationCallback(mBluetoothGatt, new BtSmartCommunicationCallback.Callback() {
      @Override
      public void onFatalError() {
        mCallback.onFatalError();
      }
    });
    mBTSmartHandler = new Handler(workerThread.getLooper(), mHandlerCallback);
  }

  @Override
  public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
    // Clearing the busy marker first lets executeNextAction proceed. The next action is dispatched
    // before the owner is told of this result. On failure the remaining actions stay queued and
    // only the fatal error is reported.
    mActionQueue.onActionExecuted();
    if (status == BluetoothGatt.GATT_SUCCESS) {
      mActionQueue.executeNextAction();
      mCallback.onCharacteristicRead(characteristic);
    } else {
      Log.e("Error reading characteristic! Status code: " + BluetoothUtils.getGattOperationStateString(status));
      mCallback.onFatalError();
    }
  }

  @Override
  public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
    // Same order as a read: clear, dispatch the next action, then notify; failures leave the queue
    // waiting.
    mActionQueue.onActionExecuted();
    if (status == BluetoothGatt.GATT_SUCCESS) {
      mActionQueue.executeNextAction();
      mCallback.onCharacteristicWritten(characteristic);
    } else {
      Log.e("Error writing characteristic! Status code " + BluetoothUtils.getGattOperationStateString(status));
      mCallback.onFatalError();
    }
  }

  @Override
  public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
    // Same completion pattern as characteristic reads, applied to descriptor reads.
    mActionQueue.onActionExecuted();
    if (status == BluetoothGatt.GATT_SUCCESS) {
      mActionQueue.executeNextAction();
      mCallback.onDescriptorRead(descriptor);
    } else {
      Log.e("Error reading mDescriptor! Status code: " + BluetoothUtils.getGattOperationStateString(status));
      mCallback.onFatalError();
    }
  }

  @Override
  public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
    // Same completion pattern, applied to descriptor writes.
    mActionQueue.onActionExecuted();
    if (status == BluetoothGatt.GATT_SUCCESS) {
      mActionQueue.executeNextAction();
      mCallback.onDescriptorWritten(descriptor);
    } else {
      Log.e("Error writing descriptor! Status code " + BluetoothUtils.getGattOperationStateString(status));
      mCallback.onFatalError();
    }
  }

  @Override
  public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
    // The busy marker is not cleared here, so this starts work only when no action is in flight,
    // such as after a notification setup action.
    mActionQueue.executeNextAction(); // Continue with the next queued action if the stack is idle.
    mCallback.onCharacteristicChanged(characteristic);
  }

  @Override
  public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
    // The status is not checked; the queue always advances.
    mActionQueue.onActionExecuted();
    mActionQueue.executeNextAction();
  }

  /**
   * Queue a read operation for the given characteristic object.
   */
  public void addReadCharacteristicAction(
      @NonNull final BluetoothGattCharacteristic characteristic) {
    // Adding to an empty, idle queue dispatches the action immediately.
    mActionQueue.add(new ReadCharacteristicAction(characteristic));
  }

  /**
   * Queue a write operation for the given characteristic object.
   */
  public void addWriteCharacteristicAction(
      @NonNull final BluetoothGattCharacteristic characteristic,
      final byte[] data) {
    // The byte array is stored in the action as passed and handed to the worker when the action
    // runs.
    mActionQueue.add(new WriteCharacteristicAction(characteristic, data));
  }

  /**
   * Queue a read operation for the given descriptor object.
   */
  public void addReadDescriptorAction(@NonNull final BluetoothGattDescriptor descriptor) {
    mActionQueue.add(new ReadDescriptorAction(descriptor));
  }

  /**
   * Queue a write operation for the given descriptor object.
   */
  public void addWriteDescriptorAction(@NonNull final BluetoothGattDescriptor descriptor) {
    mActionQueue.add(new WriteDescriptorAction(descriptor));
  }

  /**
   * Queue an operation to set up notifications for the given Characteristic object.
   *
   * @param characteristic GATT Characteristic to enable notifications to
   */
  public void addCharacteristicNotificationAction(@NonNull final BluetoothGattCharacteristic characteristic) {
    // Unlike the other actions, this one releases the queue as soon as it is dispatched.
    mActionQueue.add(new WriteCharacteristicNotification(characteristic));
  }

  /**
   * Android 21 function, requests a high priority (low latency) connection.
   */
  @TargetApi(21)
  void increaseConnectionPriority() {
    // Requires API 21 and a non-null GATT handle, so it is only usable after connect.
    mBluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
  }

  /**
   * Start discovery of BLE services
   */
  void discoverServices() {
    // Bypasses the queue; the GATT handle is sent as the message object.
    mBTSmartHandler.obtainMessage(BtSmartCommunicationCallback.MSG_DISCOVER_SERVICES, mBluetoothGatt ).sendToTarget();
  }

  /**
   * Queue executing BT service operations one at a time on the worker thread.
   */
  private class BtActionQueue extends LinkedBlockingQueue<BtSmartServiceAction> {
    /**
     * Non-null from dispatch until onActionExecuted; this is the marker that keeps GATT operations
     * from overlapping.
     */
    @Nullable
    private BtSmartServiceAction mCurrentAction;

    @Override
    public boolean add(@NonNull BtSmartServiceAction btSmartServiceAction) {
      boolean result = super.add(btSmartServiceAction);
      // Starts work only when idle and the new action is the sole entry. Example: with an empty
      // queue and no current action, one add gives size 1 and runs at once. An add while another
      // action is in flight waits for that action's completion callback.
      if (mCurrentAction == null && this.size() == 1) {
        executeNextAction();
      }
      return result;
    }

    private synchronized void executeNextAction() {
      // Any attempt to advance while not connected reports a fatal error, even if the queue is
      // empty.
      if (mBluetoothGatt == null || mConnectionState != BluetoothGatt.STATE_CONNECTED) {
        Log.e("Device is disconnected, aborting");
        mCallback.onFatalError();
        return;
      }
      if (mCurrentAction != null) {
        Log.w("Already processing action, stack is busy");
        return;
      }
      if (this.isEmpty()) {
        return;
      }

      // The marker is set before execute runs, so a re-entrant call during execute sees the stack
      // as busy.
      mCurrentAction = this.remove();
      mCurrentAction.execute();
    }

    void onActionExecuted() {
      mCurrentAction = null;
    }
  }


  /**
   * Implementations only post a message to the worker; the GATT call itself happens there, and
   * completion returns through the callbacks above.
   */
  private abstract class BtSmartServiceAction {
    abstract void execute();
  }

  private class ReadDescriptorAction extends BtSmartServiceAction {
    @NonNull
    private final BluetoothGattDescriptor mDescriptor;


    private ReadDescriptorAction(@NonNull final BluetoothGattDescriptor descriptor) {
      mDescriptor = descriptor;
    }

    @Override
    void execute() {
      // The descriptor is posted as the message object for the worker to read.
      mBTSmartHandler
          .obtainMessage(BtSmartCommunicationCallback.MSG_READ_DESCRIPTOR,
              mDescriptor)
          .sendToTarget();
    }
  }

  private class WriteDescriptorAction extends BtSmartServiceAction {
    @NonNull
    private final BluetoothGattDescriptor mDescriptor;

    private WriteDescriptorAction(@NonNull final BluetoothGattDescriptor descriptor) {
      mDescriptor = descriptor;
    }

    @Override
    void execute() {
      // The descriptor is posted as passed; its value is not set here.
      mBTSmartHandler.obtainMessage(BtSmartCommunicationCallback.MSG_WRITE_DESCRIPTOR, mDescriptor).sendToTarget();
    }
  }

  private class ReadCharacteristicAction extends BtSmartServiceAction {
      @NonNull
      private final BluetoothGattCharacteristic mCharacteristic;

    private ReadCharacteristicAction(@NonNull BluetoothGattCharacteristic characteristic) {
      mCharacteristic = characteristic;
    }

    @Override
    void execute() {
      // Completion arrives in onCharacteristicRead, which starts the next queued action.
      mBTSmartHandler
          .obtainMessage(BtSmartCommunicationCallback.MSG_READ_CHARACTERISTIC,
              mCharacteristic)
          .sendToTarget();
    }
  }

  private class WriteCharacteristicAction extends BtSmartServiceAction {
    @NonNull
    private final BluetoothGattCharacteristic mCharacteristic;
    @NonNull
    private final byte[] mValue;

    WriteCharacteristicAction(@NonNull final BluetoothGattCharacteristic characteristic, @NonNull final byte[] value) {
      mCharacteristic = characteristic;
      mValue = value;
    }

    @Override
    void execute() {
      // Characteristic and value travel together in one message object.
      Message message = mBTSmartHandler.obtainMessage(BtSmartCommunicationCallback.MSG_WRITE_CHARACTERISTIC,
          new BtSmartCommunicationCallback.CharacteristicWithValue(mCharacteristic, mValue));
      // The write is delivered 5 ms after posting instead of immediately, and clearQueue can still
      // cancel it within that time.
      mBTSmartHandler.sendMessageDelayed(message, 5);
    }
  }

  private class WriteCharacteristicNotification extends BtSmartServiceAction {
    @NonNull
    private final BluetoothGattCharacteristic mCharacteristic;

    WriteCharacteristicNotification(@NonNull final BluetoothGattCharacteristic characteristic) {
      mCharacteristic = characteristic;
    }

    @Override
    void execute() {
      // Clearing first means no GATT callback is needed to release the queue. The next action
      // starts only on a later executeNextAction call, for example from a notification, a
      // completion callback, or an add to an empty queue.
      mActionQueue.onActionExecuted();
      mBTSmartHandler.obtainMessage(BtSmartCommunicationCallback.MSG_ENABLE_NOTIFICATIONS, mCharacteristic)
          .sendToTarget();
    }
  }
}
