/*
 * Presents a PinPlus card reader as a CardReaderDevice. attachDevice creates a PinPlusAdapter with
 * this object as its transport listener, and startReaderThread then starts a PinPlusReaderThread
 * that sends queued commands one at a time. Each public command method wraps its request and an
 * OnReaderResponse callback in a command object and queues it through queueReaderCommand.
 * Callbacks turn the raw reply bytes into ReaderResponse objects for mListener, or route failures
 * through onTransportError or the thread's sendError. The DeviceInfo reply is stored in
 * mPinPlusDeviceInfo, which later feeds getDeviceInfo, getBatteryLevel and the new EOM switch.
 */
package com.fenvevo.readerlib.Devices;

import android.util.Base64;

import com.fenvevo.android.logging.Log;
import com.fenvevo.readerlib.CardReaderManager;
import com.fenvevo.readerlib.model.CardReaderDeviceInfo;
import com.fenvevo.readerlib.model.CommandWithTimeout;
import com.fenvevo.readerlib.model.ConnectionMode;
import com.fenvevo.readerlib.model.PinPlusReaderError;
import com.fenvevo.readerlib.model.ReaderCommandType;
import com.fenvevo.readerlib.model.ReaderParameters;
import com.fenvevo.readerlib.model.ReaderResponse;
import com.fenvevo.readerlib.model.ReaderType;
import com.fenvevo.readerlib.pinplus.OnReaderResponse;
import com.fenvevo.readerlib.pinplus.PinPlusAdapter;
import com.fenvevo.readerlib.pinplus.TransportController;
import com.fenvevo.readerlib.pinplus.model.PinPlusDeviceInfo;
import com.fenvevo.readerlib.pinplus.model.UnprotectedCommand;
import com.fenvevo.readerlib.pinplus.model.readercommands.BaseReaderCommand;
import com.fenvevo.readerlib.pinplus.model.readercommands.EchoCommand;
import com.fenvevo.readerlib.pinplus.model.readercommands.LoadFileCommand;
import com.fenvevo.readerlib.pinplus.model.readercommands.PayloadCommand;
import com.fenvevo.readerlib.pinplus.model.readercommands.ProcessMessageCommand;
import com.fenvevo.readerlib.pinplus.model.readercommands.SetComParamsCommand;
import com.fenvevo.readerlib.pinplus.util.Utils;
import com.fenvevo.readerlib.utils.HexUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PinPlusReaderDevice extends CardReaderDevice implements TransportController.TransportControllerListener {

    /**
     * Null until startReaderThread succeeds, and cleared again by stopReaderThread. Several
     * callbacks copy it into a local first, so the null check and the sendError call use the same
     * reference.
     */
    private PinPlusReaderThread mReaderThread = null;
    protected ReaderParameters mReaderParameters;
    /**
     * Set only in the DeviceInfo result callback. Until that first reply arrives, getDeviceInfo
     * returns null and getBatteryLevel falls back to the base class.
     */
    private PinPlusDeviceInfo mPinPlusDeviceInfo;
    private PinPlusAdapter mPinPlusAdapter;
    /**
     * Only stored and returned here; nothing in this class reads it to choose a path.
     */
    private boolean mHasTriedToLeaveProtected;
    /**
     * Compared with getFirmwareVersionInt() in the DeviceInfo callback. Firmware at or above this
     * value on a GMX reader over Bluetooth Smart turns on new EOM support in the adapter.
     */
    public static final int FIRST_FIRMWARE_WITH_NEW_EOM_SUPPORT = 0x1002408;

    public PinPlusReaderDevice(CardReaderManager manager, DeviceId deviceId, ReaderParameters readerParameters) {
        super(manager, deviceId);
        mReaderParameters = readerParameters;
    }

    public PinPlusDeviceInfo getPinPlusDeviceInfo() {
        return mPinPlusDeviceInfo;
    }

    @Override
    public CardReaderDeviceInfo getDeviceInfo() {
        if (mPinPlusDeviceInfo == null) {
            return null;
        } else {
            // Built from the stored PinPlus info together with the current reader parameters on
            // every call.
            return mPinPlusDeviceInfo.getCardReaderDeviceInfo(mReaderParameters);
        }
    }

    /**
     * Must run before startReaderThread. isConnected, isReady and every queued command depend on
     * mPinPlusAdapter being set, and the adapter reports back through onTransportReady and
     * onTransportError.
     */
    public void attachDevice() {
        mPinPlusAdapter = new PinPlusAdapter(getContext(), mReaderParameters, this);
    }

    @Override
    protected boolean startReaderThread() {
        // Starts a thread only when none exists or the previous one has finished, and only while
        // the transport is connected. It returns false if a live thread already exists.
        if (mReaderThread == null || !mReaderThread.isAlive()) {
            if (isConnected()) {
                mReaderThread = new PinPlusReaderThread(this, mPinPlusAdapter, mListener);
                mReaderThread.start();
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean stopReaderThread() {
        boolean shouldNotifyWhenComplete = false;
        // Only the reference is dropped here; this method does not interrupt the thread. The
        // return value tells the caller whether a thread existed.
        if (mReaderThread != null) {
            mReaderThread = null;
            shouldNotifyWhenComplete = true;
        }
        if (mPinPlusAdapter != null) {
            // Stops the adapter and clears it. After this, isReady and isConnected both return
            // false and the adapter-backed getters throw.
            mPinPlusAdapter.stop();
            mPinPlusAdapter = null;
        }
        return shouldNotifyWhenComplete;
    }

    @Override
    public boolean isReady() {
        // Needs both an adapter and the inherited reader state STATE_STARTED, so commands queued
        // before start completes are refused.
        return mPinPlusAdapter != null && mReaderState == ReaderState.STATE_STARTED;
    }

    @Override
    public boolean isConnected() {
        return mPinPlusAdapter != null && mPinPlusAdapter.isTransportConnected();
    }

    /**
     * Returns true even when the device is not ready: the command is then dropped and
     * GENERAL_ERROR goes out through onCardReaderError. It returns false only when the put is
     * interrupted.
     */
    public boolean queueReaderCommand(BaseReaderCommand command) {
        try {
            if (isReady()) {
                Log.d("Queuing ReaderCommand( " + command + " )");
                mReaderThread.queue(command);
            } else {
                onCardReaderError(PinPlusReaderError.GENERAL_ERROR);
            }
        } catch (InterruptedException ignored) {
            return false;
        }
        return true;
    }

    @Override
    public void onTransportReady() {
        // A working transport counts as a successful attach. The failure path in onTransportError
        // reports null instead.
        getManager().deviceAttached(this);
    }

    @Override
    public void onTransportError(PinPlusReaderError errorType) {
        onTransportError(errorType, null);
    }

    /**
     * readerResponsesRemaing holds replies already gathered by processMessages before the failure.
     * It is null for single-reply commands.
     */
    private void onTransportError(PinPlusReaderError errorType, List<ReaderResponse> readerResponsesRemaing) {
        Log.e("onTransportError() " + errorType);
        // An error before the device is ready, such as during detection, stops the device and
        // reports a failed attach to the manager. It is not sent through the thread, which may not
        // exist yet.
        if (!isReady()) {
            Log.i("Device not ready, failing detection");
            stop();
            getManager().deviceAttached(null);
            return;
        }

        mReaderThread.sendError(this, errorType, readerResponsesRemaing);
    }

    public boolean setComParameters(int preCarrierMs, int rxDivider) {
        return queueReaderCommand(
                new SetComParamsCommand(
                        ReaderCommandType.SetComParams,
                        new OnReaderResponse() {
                            @Override
                            public void onResult(byte[] result) {
                                Log.d("result: " + HexUtils.bsToString(result, false));
                                // Logs the same reply twice, as hex and as Base64, before
                                // notifying the listener.
                                Log.d(Base64.encodeToString(result, Base64.NO_WRAP));

                                if (mListener != null) {
                                    mListener.onSetComParams(PinPlusReaderDevice.this);
                                }
                            }

                            @Override
                            public void onError(PinPlusReaderError readerError) {
                                onTransportError(readerError);
                            }
                        }
                        , preCarrierMs
                        , rxDivider));
    }

    public boolean deviceInfo() {
        return queueReaderCommand(new BaseReaderCommand(
                ReaderCommandType.DeviceInfo,
                new OnReaderResponse() {
                    @Override
                    public void onResult(byte[] result) {
                        Log.d("result: " + HexUtils.bsToString(result, false));
                        // Replaces any earlier info, so getDeviceInfo and getBatteryLevel reflect
                        // the latest reply.
                        mPinPlusDeviceInfo = new PinPlusDeviceInfo(new ReaderResponse(result));
                        Log.d("Device info received " + mPinPlusDeviceInfo);

                        // Example: a GMX reader on BLUETOOTH_SMART reporting firmware 0x1002408 or
                        // higher turns the feature on. The same firmware on any other connection
                        // mode or reader type leaves it off. getDeviceInfo() reads the info that
                        // was just stored.
                        if (mReaderParameters.getReaderType() == ReaderType.PINPLUS_GMX
                                && mReaderParameters.getConnectionMode() == ConnectionMode.BLUETOOTH_SMART
                                && getDeviceInfo().getFirmwareVersionInt() >= FIRST_FIRMWARE_WITH_NEW_EOM_SUPPORT) {
                            // Throws IllegalStateException if the adapter has been cleared by
                            // stopReaderThread before this reply is handled.
                            setNewEOMSupported();
                        }

                        if (mListener != null) {
                            mListener.onDeviceInfoReceived(PinPlusReaderDevice.this);
                        }
                    }

                    @Override
                    public void onError(PinPlusReaderError readerError) {
                        onTransportError(readerError);
                    }
                }));
    }

    public boolean enterProtectedMode() {
        return queueReaderCommand(new BaseReaderCommand(
                ReaderCommandType.EnterProtectedMode,
                new OnReaderResponse() {

                    @Override
                    public void onResult(byte[] result) {
                        // The reply bytes are logged as a KSN and passed on whole inside a
                        // ReaderResponse.
                        Log.d("result (KSN): " + HexUtils.bsToString(result, false));
                        mListener.onEnteredProtectedMode(PinPlusReaderDevice.this, new ReaderResponse(result));
                    }

                    @Override
                    public void onError(PinPlusReaderError readerError) {
                        onTransportError(readerError);
                    }
                }
        ));
    }

    public boolean echo(byte[] message, int responseLength) {
        return queueReaderCommand(new EchoCommand(
                message,
                responseLength,
                new OnReaderResponse() {
                    @Override
                    public void onResult(byte[] result) {
                        Log.d("\"onCommand_Echo.result:  " + HexUtils.bsToString(result, false));
                        // Utils.responseSuccessful decides the outcome. On failure the raw reply
                        // goes to the listener as a one-item list with GENERAL_ERROR, directly and
                        // not through the thread.
                        if (Utils.responseSuccessful(result)) {
                            if (mListener != null) {
                                mListener.onEchoResult(PinPlusReaderDevice.this, new ReaderResponse(result));
                            }
                        } else {
                            Log.e("Echo Command failed: " + HexUtils.bsToString(result, false));
                            if (mListener != null) {
                                mListener.onError(PinPlusReaderDevice.this, Collections.singletonList(new ReaderResponse(result)), PinPlusReaderError.GENERAL_ERROR);
                            }
                        }
                        Log.d("onCommand_Echo.result: " + HexUtils.bsToString(result, false));
                    }

                    @Override
                    public void onError(PinPlusReaderError readerError) {
                        onTransportError(readerError);
                    }
                })
        );
    }

    public boolean prepareFileLoad(byte[] message) {
        return queueReaderCommand(new PayloadCommand(
                ReaderCommandType.PrepareFileLoad,
                message,
                new OnReaderResponse() {
                    @Override
                    public void onResult(byte[] result) {
                        Log.d("onCommand_prepareFileLoad.result: " + HexUtils.bsToString(result, false));
                        // Same success test as echo. A failed reply reaches the listener directly
                        // with its raw bytes attached.
                        if (Utils.responseSuccessful(result)) {
                            if (mListener != null) {
                                mListener.onPrepareFileLoadResult(PinPlusReaderDevice.this);
                            }
                        } else {
                            Log.e("Prepare file load failed: " + HexUtils.bsToString(result, false));
                            if (mListener != null) {
                                mListener.onError(PinPlusReaderDevice.this, Collections.singletonList(new ReaderResponse(result)), PinPlusReaderError.GENERAL_ERROR);
                            }
                        }
                    }

                    // Unlike most commands, a transport error here is reported as GENERAL_ERROR
                    // directly through the thread, not through onTransportError. That means it
                    // skips the not-ready detection path; if the thread was stopped the error is
                    // dropped.
                    @Override
                    public void onError(PinPlusReaderError readerError) {
                        Log.e("Error: " + readerError);
                        PinPlusReaderThread readerThread = mReaderThread;
                        if (readerThread != null) {
                            readerThread.sendError(PinPlusReaderDevice.this, PinPlusReaderError.GENERAL_ERROR);
                        }
                    }
                })
        );
    }

    public boolean loadFile(byte[] message, boolean lastBlock) {
        return queueReaderCommand(new LoadFileCommand(
                message,
                lastBlock, new OnReaderResponse() {

            @Override
            public void onResult(byte[] result) {
                Log.d("onCommand_loadFile.result: " + HexUtils.bsToString(result, false));

                // Unlike echo and prepareFileLoad, a failed reply is reported through the thread
                // without the reply bytes. It is dropped if the thread reference has been cleared.
                if (Utils.responseSuccessful(result)) {
                    if (mListener != null) {
                        mListener.onLoadFileResult(PinPlusReaderDevice.this);
                    }
                } else {
                    Log.e("Load file failed: " + HexUtils.bsToString(result, false));
                    PinPlusReaderThread readerThread = mReaderThread;
                    if (readerThread != null) {
                        readerThread.sendError(PinPlusReaderDevice.this, PinPlusReaderError.GENERAL_ERROR);
                    }
                }
            }

            @Override
            public void onError(PinPlusReaderError readerError) {
                // A transport failure is logged and turned into GENERAL_ERROR through the thread,
                // bypassing onTransportError and its not-ready handling.
                Log.e("Exception: " + readerError);
                PinPlusReaderThread readerThread = mReaderThread;
                if (readerThread != null) {
                    readerThread.sendError(PinPlusReaderDevice.this, PinPlusReaderError.GENERAL_ERROR);
                }
            }
        })
        );
    }

    public boolean waitForCard() {
        return queueReaderCommand(new BaseReaderCommand(
                ReaderCommandType.WaitForCard,
                new OnReaderResponse() {
                    @Override
                    public void onResult(byte[] result) {
                        Log.d("onCommand_waitForCard.response.result: " + HexUtils.bsToString(result, false));
                        if (mListener != null) {
                            mListener.onWaitingForCardResultPinPlus(PinPlusReaderDevice.this, new ReaderResponse(result));
                        }
                    }

                    @Override
                    public void onError(PinPlusReaderError readerError) {
                        onTransportError(readerError);
                    }
                }));
    }

    public boolean cardStatus() {
        return queueReaderCommand(new BaseReaderCommand(
                ReaderCommandType.CardStatus,
                new OnReaderResponse() {

                    @Override
                    public void onResult(byte[] result) {
                        if (mListener != null) {
                            mListener.onCardStatusResult(PinPlusReaderDevice.this, new ReaderResponse(result));
                        }
                    }

                    @Override
                    public void onError(PinPlusReaderError readerError) {
                        onTransportError(readerError);
                    }
                }
        ));
    }

    public boolean initTransaction() {
        return queueReaderCommand(new BaseReaderCommand(
                ReaderCommandType.InitTransaction,
                new OnReaderResponse() {

                    @Override
                    public void onResult(byte[] result) {
                        if (mListener != null) {
                            // The InitTransaction reply uses the same listener method as
                            // processMessages, wrapped as a one-item list.
                            mListener.onProcessedMessage(PinPlusReaderDevice.this, Collections.singletonList(new ReaderResponse(result)));
                        }
                    }

                    @Override
                    public void onError(PinPlusReaderError readerError) {
                        onTransportError(readerError);
                    }
                }
        ));
    }

    public boolean leaveProtectedModeUnencrypted() {
        return queueReaderCommand(new BaseReaderCommand(
                ReaderCommandType.LeaveProtectedModeUnencrypted,
                new OnReaderResponse() {
                    @Override
                    public void onResult(byte[] result) {
                        Log.d("leaveProtectedModeUnencrypted.result: " + HexUtils.bsToString(result, false));
                        // After leaving protected mode the device info is requested again. The
                        // listener then hears onDeviceInfoReceived, not a dedicated leave-mode
                        // callback.
                        deviceInfo();
                    }

                    @Override
                    public void onError(PinPlusReaderError readerError) {
                        onTransportError(readerError);
                    }
                }
        ));
    }

    /**
     * The string is sent as a single ProcessMessage command with a 5000 timeout. On success it
     * chains to deviceInfo, the same as the unencrypted variant.
     */
    public boolean leaveProtectedMode(String privateKey) {
        return queueReaderCommand(new ProcessMessageCommand(new OnReaderResponse() {
            @Override
            public void onResult(byte[] result) {
                Log.d("leaveProtectedMode.result: " + HexUtils.bsToString(result, false));
                deviceInfo();
            }

            @Override
            public void onError(PinPlusReaderError readerError) {
                onTransportError(readerError);
            }
        }, Collections.singletonList(new CommandWithTimeout(privateKey, 5000))));
    }

    public void displayTextInsertCard(OnReaderResponse onReaderResponse) {
        // Unlike the other commands, this goes straight to the adapter with no queue and no
        // isReady check, on the caller's thread.
        mPinPlusAdapter.displayTextInsertCard(onReaderResponse);
    }

    public boolean displayTextPleaseWait() {
        return queueReaderCommand(new BaseReaderCommand(
                ReaderCommandType.DisplayTextPleaseWait,
                new OnReaderResponse() {
                    @Override
                    public void onResult(byte[] result) {
                        Log.d("onCommand_displayTextPleaseWait.result: " + HexUtils.bsToString(result, false));
                        if (mListener != null) {
                            mListener.onDisplayTextPleaseWait(PinPlusReaderDevice.this);
                        }
                    }

                    @Override
                    public void onError(PinPlusReaderError readerError) {
                        onTransportError(readerError);
                    }
                }
        ));
    }

    public boolean processMessage(CommandWithTimeout commandWithTimeout) {
        // Wraps the one command in a list, so the listener still receives a list of replies.
        return processMessages(Collections.singletonList(commandWithTimeout));
    }

    public boolean processMessages(List<CommandWithTimeout> commandWithTimeoutList) {
        return queueReaderCommand(new ProcessMessageCommand(new OnReaderResponse() {
            // Each processMessages call creates its own callback and so its own list. Replies from
            // separate calls are never mixed.
            final List<ReaderResponse> mReaderResponseWithStatuses = new ArrayList<ReaderResponse>();

            @Override
            public void onResult(byte[] result) {

                Log.d("onCommand_ProcessMessage(): result: " + HexUtils.bsToString(result, false));
                ReaderResponse readerResponse = new ReaderResponse(result);
                mReaderResponseWithStatuses.add(readerResponse);

                // The adapter calls onResult once per sent command. Example: with 3 commands the
                // listener is called once, after the third reply, with all three in send order. An
                // empty list never reaches this count, so no result is posted.
                if (mReaderResponseWithStatuses.size() == commandWithTimeoutList.size()) {
                    Log.d("Posting result: " + mReaderResponseWithStatuses.size());
                    if (mListener != null) {
                        mListener.onProcessedMessage(PinPlusReaderDevice.this, mReaderResponseWithStatuses);
                    }
                }
            }

            @Override
            public void onError(PinPlusReaderError readerError) {
                // Passes on the replies gathered so far. For example, if 2 of 3 commands answered,
                // both go to the thread's sendError with the error.
                onTransportError(readerError, mReaderResponseWithStatuses);
            }
        }, commandWithTimeoutList));
    }

    /**
     * Throws if attachDevice was never called or the device has been stopped.
     */
    public void setUnprotectedCommands(List<UnprotectedCommand> unprotectedCommands) {
        if (mPinPlusAdapter != null) {
            mPinPlusAdapter.setUnprotectedCommands(unprotectedCommands);
        } else {
            throw new IllegalStateException("PinPlusAdapter is null");
        }
    }

    public ConnectionMode getConnectionMode() {
        if (mPinPlusAdapter != null) {
            return mPinPlusAdapter.getConnectionMode();
        } else {
            throw new IllegalStateException("PinPlusAdapter is null");
        }
    }

    private void setNewEOMSupported() {
        if (mPinPlusAdapter != null) {
            mPinPlusAdapter.setNewEOMSupported();
        } else {
            throw new IllegalStateException("PinPlusAdapter is null");
        }
    }

    @Override
    public int getBatteryLevel() {
        if (getPinPlusDeviceInfo() != null) {
            // Uses the battery percentage from the last DeviceInfo reply, which can be old.
            return getPinPlusDeviceInfo().getBatteryStatePercent();
        }
        return super.getBatteryLevel();
    }

    public boolean hasTriedToLeaveProtectedMode() {
        return mHasTriedToLeaveProtected;
    }

    public void setHasTriedToLeaveProtected(boolean hasTriedToLeaveProtected) {
        mHasTriedToLeaveProtected = hasTriedToLeaveProtected;
    }
}
