/*
 * Runs one worker thread per PinPlusReaderDevice that sends queued commands to the PinPlusAdapter
 * one at a time. Any thread can call queue() to add a command, and run() takes them in FIFO order
 * and dispatches each by type to the matching adapter call, passing the command's callback along.
 * The listener hears onStarted first and then onReady if the transport is connected. onStopped
 * follows once the loop ends on interruption, or straight away after a TRANSPORT_ERROR when it is
 * not connected. A failure while dispatching one command becomes GENERAL_ERROR and does not stop
 * the loop.
 */
package com.fenvevo.readerlib.Devices;

import com.fenvevo.android.logging.Log;
import com.fenvevo.readerlib.model.CommandWithTimeout;
import com.fenvevo.readerlib.model.PinPlusReaderError;
import com.fenvevo.readerlib.model.ReaderCommandType;
import com.fenvevo.readerlib.pinplus.OnReaderResponse;
import com.fenvevo.readerlib.pinplus.PinPlusAdapter;
import com.fenvevo.readerlib.pinplus.model.readercommands.BaseReaderCommand;
import com.fenvevo.readerlib.pinplus.model.readercommands.EchoCommand;
import com.fenvevo.readerlib.pinplus.model.readercommands.LoadFileCommand;
import com.fenvevo.readerlib.pinplus.model.readercommands.PayloadCommand;
import com.fenvevo.readerlib.pinplus.model.readercommands.ProcessMessageCommand;
import com.fenvevo.readerlib.pinplus.model.readercommands.SetComParamsCommand;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class PinPlusReaderThread extends BaseReaderThread {
    private final PinPlusReaderDevice mDevice;
    private final PinPlusAdapter mPinPlusAdapter;
    /**
     * Unbounded queue, so put in queue() does not block in practice. Commands still waiting when
     * the thread ends are never sent.
     */
    private LinkedBlockingQueue<BaseReaderCommand> mMessageQueue = new LinkedBlockingQueue<BaseReaderCommand>();

    public PinPlusReaderThread(PinPlusReaderDevice device, PinPlusAdapter pinPlusAdapter, CardReaderDevice.OnCardReaderListener cardReaderListener) {
        super(cardReaderListener);
        mDevice = device;
        mPinPlusAdapter = pinPlusAdapter;
    }

    @Override
    public void run() {

        // Sent before the connection check, so the listener sees onStarted even when the thread
        // fails at once.
        if (mCardReaderListener != null) {
            mCardReaderListener.onStarted(mDevice);
        }

        // If the transport is not connected, no command is taken. The thread reports
        // TRANSPORT_ERROR, sends onStopped and ends.
        if (mDevice.isConnected()) {
            if (mCardReaderListener != null) {
                mCardReaderListener.onReady(mDevice);
            }

            // The loop ends only when the thread is interrupted; stopping the device alone does
            // not end it. onStopped below is sent after the loop ends and on the disconnected
            // path.
            while (true) {
                try {
                    // Blocks until a command arrives. An interrupt here is the loop's normal way
                    // out.
                    BaseReaderCommand readerCommand = mMessageQueue.take();
                    final ReaderCommandType type = readerCommand.getType();
                    Log.d("Sending command of type " + type.toString());
                    switch (type) {
                        case DeviceInfo:
                            sendDeviceInfo(readerCommand.getCallback());
                            break;
                        case SetComParams:
                            // Each cast depends on the command's type matching its class, as the
                            // PinPlusReaderDevice builders set up. A mismatch throws
                            // ClassCastException, which the generic catch turns into
                            // GENERAL_ERROR.
                            sendSetComParams(readerCommand.getCallback(), ((SetComParamsCommand) readerCommand).getPreCarrierMs(), ((SetComParamsCommand) readerCommand).getRxDivider());
                            break;
                        case EnterProtectedMode:
                            sendEnterProtectedMode(readerCommand.getCallback());
                            break;
                        case ProcessMessage:
                            sendData(((ProcessMessageCommand) readerCommand).getCommandWithTimeoutList(), readerCommand.getCallback());
                            break;
                        case WaitForCard:
                            sendWaitForCard(readerCommand.getCallback());
                            break;
                        case CardStatus:
                            sendCardStatus(readerCommand.getCallback());
                            break;
                        case InitTransaction:
                            sendInitTransaction(readerCommand.getCallback());
                            break;
                        case DisplayTextPleaseWait:
                            sendDisplayTextPleaseWait(readerCommand.getCallback());
                            break;
                        case Echo:
                            sendEcho(((EchoCommand) readerCommand).getMessage(), ((EchoCommand) readerCommand).getResponseLength(), readerCommand.getCallback());
                            break;
                        case PrepareFileLoad:
                            sendPrepareFileLoad(((PayloadCommand) readerCommand).getMessage(), readerCommand.getCallback());
                            break;
                        case LoadFile:
                            sendLoadFile(((LoadFileCommand) readerCommand).getMessage(), ((LoadFileCommand) readerCommand).isLastBlock(), readerCommand.getCallback());
                            break;
                        case LeaveProtectedModeUnencrypted:
                            sendLeaveProtectedModeUnencrypted(readerCommand.getCallback());
                            break;
                        // An unlisted type throws. The generic catch reports GENERAL_ERROR and the
                        // loop moves on to the next command without calling that command's
                        // callback.
                        default:
                            Log.e("Unknown reader command received ");
                            throw new RuntimeException("Unknown reader command received " + type);
                    }
                } catch (InterruptedException e) {
                    break;
                } catch (Exception e) {
                    // Covers exceptions from the adapter calls as well. The failed command's
                    // callback is not called here, so only the listener learns of the failure.
                    sendError(mDevice, PinPlusReaderError.GENERAL_ERROR);
                }
            }
        } else {
            // Reported through this thread's own sendError, with no replies attached.
            sendError(mDevice, PinPlusReaderError.TRANSPORT_ERROR);
        }

        if (mCardReaderListener != null) {
            mCardReaderListener.onStopped(mDevice);
        }
    }

    private void sendLeaveProtectedModeUnencrypted(OnReaderResponse callback) {
        mPinPlusAdapter.leaveProtectedModeUnencrypted(callback);
    }

    /**
     * Passes null as the list of partial replies. Device callbacks use this form when there is
     * nothing to forward.
     */
    public void sendError(CardReaderDevice device, PinPlusReaderError errorType) {
        sendError(device, errorType, null);
    }

    /**
     * Like the other send methods, this makes the adapter call on this worker thread. When the
     * callback runs is up to the adapter.
     */
    private void sendDeviceInfo(OnReaderResponse callback) {
        mPinPlusAdapter.getDeviceInfo(callback);
    }

    private void sendSetComParams(OnReaderResponse callback, int preCarrierMs, int rxDivider) {
        mPinPlusAdapter.setComParameters(callback, preCarrierMs, rxDivider);
    }

    private void sendPrepareFileLoad(byte[] message, OnReaderResponse callback) {
        mPinPlusAdapter.prepareFileLoad(message, callback);
    }

    private void sendCardStatus(OnReaderResponse callback) {
        mPinPlusAdapter.cardStatus(callback);
    }

    private void sendInitTransaction(OnReaderResponse callback) {
        mPinPlusAdapter.initTransaction(callback);
    }

    private void sendEcho(byte[] message, int responseLength, OnReaderResponse callback) {
        mPinPlusAdapter.echoCommand(message, responseLength, callback);
    }

    private void sendEnterProtectedMode(OnReaderResponse callback) {
        mPinPlusAdapter.enterProtectedMode(callback);
    }

    private void sendLoadFile(byte[] fileBlock, boolean isLastBlock, OnReaderResponse callback) {
        mPinPlusAdapter.loadFile(fileBlock, isLastBlock, callback);
    }

    private void sendWaitForCard(OnReaderResponse callback) {
        mPinPlusAdapter.waitForCard(callback);
    }

    private void sendDisplayTextPleaseWait(OnReaderResponse callback) {
        mPinPlusAdapter.displayTextPleaseWait(callback);
    }

    /**
     * Sends each command in list order with the same shared callback, so onResult can run once per
     * command. processMessages counts these calls. An empty list sends nothing and the callback
     * never runs.
     */
    private void sendData(List<CommandWithTimeout> commandWithTimeoutList, OnReaderResponse callback) {
        for (CommandWithTimeout commandWithTimeout : commandWithTimeoutList) {
            byte[] commandBytes = commandWithTimeout.getCommandBytes();
            mPinPlusAdapter.sendData(commandBytes, callback, commandWithTimeout.getTimeout());
        }
    }

    /**
     * Can be called from any thread. InterruptedException reaches the caller, and
     * queueReaderCommand then returns false.
     */
    public void queue(BaseReaderCommand readerCommand) throws InterruptedException {
        mMessageQueue.put(readerCommand);
    }
}
