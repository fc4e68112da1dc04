package com.fenvevo.readerlib.pinplus;

import android.content.Context;
import android.util.Base64;

import com.fenvevo.readerlib.model.ConnectionMode;
import com.fenvevo.readerlib.model.ReaderParameters;
import com.fenvevo.readerlib.pinplus.manchester.negotiation.ManchesterUtil;
import com.fenvevo.readerlib.pinplus.model.UnprotectedCommand;
import com.fenvevo.readerlib.pinplus.util.Utils;
import com.fenvevo.readerlib.utils.HexUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PinPlusAdapter {
    private static final int BLOCK_LENGTH_LENGTH = 2;
    private static final int BLOCK_NR_LENGTH = 1;
    private static final int FILE_LOAD_TIMEOUT_MILLISECONDS = 30000;
    private static final int ECHO_TIMEOUT_MS = 10000;
    public static final String PREPARE_FILE_LOAD_COMMAND = "0208";
    public static final String LOAD_FILE_COMMAND = "0209";
    private static final String ECHO_COMMAND = "01FE";
    public static final int TIMEOUT_GET_DEVICE_INFO_MS = 30000;
    public static final int LEAVE_PROTECTED_MODE_TIMEOUT_MS = 5000;
    /**
     * Fixed get-device-info payload in hex, framed by sendData like every other command.
     */
    private static final String COMMAND_GET_DEVICE_INFO =
            "0011" + "0001" + "01"
                    + "C1C2C3C4C5C6C7C8C9CACBCCCDCECF";
    /**
     * Filled by setUnprotectedCommands; a command type that was never set makes getByteForCommand
     * and getTimeoutForCommand fail on the missing entry.
     */
    private Map<UnprotectedCommand.Type, UnprotectedCommand> mUnprotectedCommands = new
            HashMap<>();
    /**
     * Starts at 1 and grows by one for every framed command, whichever method sends it.
     */
    private int mSequenceNumber = 1;
    private TransportController mTransportController;


    /**
     * Initialize PinPlusAdapter. Needs a valid ReaderParameters object.
     *
     * @param context Context
     * @param params  ReaderParameters
     */
    public PinPlusAdapter(Context context, ReaderParameters params, TransportController
            .TransportControllerListener listener) {
        TransportController.prepare(context, params, listener);
        mTransportController = TransportController.getInstance();
    }

    public void setUnprotectedCommands(List<UnprotectedCommand> commands) {
        // A later entry with the same type replaces the earlier one.
        for (UnprotectedCommand command : commands) {
            mUnprotectedCommands.put(command.getType(), command);
        }
    }

    /**
     * Sends the communication parameters to the reader.
     *
     * @param callback callback
     * @param rate     bit per seconds
     * @param coding   manchester encoding frequency
     */
    public void setComParameters(OnReaderResponse callback, int rate, int coding) {
        // The coding value is turned into a frequency and cast to int, so any fraction is dropped.
        int mHz = (int) ManchesterUtil.calcFrequencyMilliHz(coding);
        String comParamCommand = ManchesterUtil.createSetComParametersCommand(rate, mHz);

        sendData(comParamCommand, callback, TIMEOUT_GET_DEVICE_INFO_MS);
    }

    /**
     * Send GetDeviceInfo Command to pin+. Answer with deviceInfo
     */
    public void getDeviceInfo(OnReaderResponse callback) {
        sendData(COMMAND_GET_DEVICE_INFO, callback, TIMEOUT_GET_DEVICE_INFO_MS);
    }

    /**
     * Ask the pin+ pad for its present card status.
     *
     * @param callback OnReaderResponse
     */
    public void cardStatus(OnReaderResponse callback) {
        sendData(getByteForCommand(UnprotectedCommand.Type.CardStatus),
                callback, getTimeoutForCommand(UnprotectedCommand.Type.CardStatus));
    }

    /**
     * This commands starts a transaction
     *
     * @param callback OnReaderResponse
     */
    public void initTransaction(OnReaderResponse callback) {
        sendData(getByteForCommand(UnprotectedCommand.Type.InitTransaction),
                callback, getTimeoutForCommand(UnprotectedCommand.Type.InitTransaction));
    }

    /**
     * This commands changes the display message of the PIN PAD to ask for a card
     *
     * @param callback OnReaderResponse
     */
    public void displayTextInsertCard(OnReaderResponse callback) {
        sendData(getByteForCommand(UnprotectedCommand.Type.DisplayInsertCard),
                callback, getTimeoutForCommand(UnprotectedCommand.Type.DisplayInsertCard));
    }

    /**
     * This commands changes the display message of the PIN PAD to "Please Wait"
     *
     * @param callback OnReaderResponse
     */
    public void displayTextPleaseWait(OnReaderResponse callback) {
        sendData(getByteForCommand(UnprotectedCommand.Type.DisplayPleaseWait),
                callback, getTimeoutForCommand(UnprotectedCommand.Type.DisplayPleaseWait));
    }

    /**
     * This commands will wait for a card to come into the reader.
     *
     * @param callback callback
     */
    public void waitForCard(OnReaderResponse callback) {
        sendData(getByteForCommand(UnprotectedCommand.Type.CardWait),
                callback, getTimeoutForCommand(UnprotectedCommand.Type.CardWait));
    }

    /**
     * Protected Mode Commands
     */


    /**
     * Leaves the pin+ protected mode.
     */
    public void leaveProtectedModeUnencrypted(OnReaderResponse callback) {
        // always add the block length prefix before the command
        String messageWithoutBlockLength = "FF0202";
        // The block length is always BLOCK_LENGTH_LENGTH here, whatever the message length.
        String messageWithBlockLength = HexUtils.bsToString(Utils.getBlockLengthBytes(BLOCK_LENGTH_LENGTH)) +
                messageWithoutBlockLength;
        sendData(messageWithBlockLength, callback, LEAVE_PROTECTED_MODE_TIMEOUT_MS);
    }

    private void sendData(String command, OnReaderResponse callback, int timeout) {
        sendData(HexUtils.stringToBytes(command), callback, timeout);
    }

    /**
     * Every command goes through here, so each one takes the next sequence number, even if sending
     * fails later.
     */
    public void sendData(byte[] command, OnReaderResponse callback, int timeout) {
        //set frame around the command
        command = Utils.getFramedCommand(command, mSequenceNumber++);

        //forward complete command
        mTransportController.sendData(command, callback, timeout);
    }

    /**
     * This command enables the protected mode.
     *
     * @param callback callback
     */
    public void enterProtectedMode(OnReaderResponse callback) {
        sendData(getByteForCommand(UnprotectedCommand.Type.EnterProtectedSession),
                callback, getTimeoutForCommand(UnprotectedCommand.Type.EnterProtectedSession));
    }

    /**
     * File Load functionality
     *
     * @param callback callback
     */
    public void prepareFileLoad(byte[] signatureAndFileHeader, OnReaderResponse callback) {
        sendData(createPrepareFileLoadCommand(signatureAndFileHeader), callback,
                FILE_LOAD_TIMEOUT_MILLISECONDS);
    }

    static String createPrepareFileLoadCommand(byte[] signatureAndFileHeader) {
        // The block length counts the payload plus its own two length bytes; a 100-byte header
        // gives 102.
        int blockLength = signatureAndFileHeader.length + BLOCK_LENGTH_LENGTH;

        return HexUtils.bsToString(Utils.getBlockLengthBytes(blockLength), false) + "FF"
                + PREPARE_FILE_LOAD_COMMAND
                + HexUtils.bsToString(signatureAndFileHeader, false);
    }

    /**
     * Sends an Echo Command and calls the callback with the answer Message.
     *
     * @param callback the callback to call with the answer from the wire
     */

    public void echoCommand(byte[] echoMessage, int count, OnReaderResponse callback) {
        sendData(createEchoCommand(echoMessage, count), callback, ECHO_TIMEOUT_MS);
    }

    public static String createEchoCommand(byte[] echoMessage, int count) {
        // Adds two more bytes for the count field; a 10-byte echo message gives 14.
        int blockLength = echoMessage.length + BLOCK_LENGTH_LENGTH + 2;
        return HexUtils.bsToString(Utils.getBlockLengthBytes(blockLength), false) +
                "FF" + ECHO_COMMAND +
                HexUtils.bsToString(HexUtils.intToBinaryBs(count, 2, 2, true))
                + HexUtils.bsToString(echoMessage);
    }

    /**
     * File Load functionality
     * File is sent in chunks. For last file package, last chunk is true
     *
     * @param callback callback
     */
    public void loadFile(byte[] chunk, boolean lastChunk, OnReaderResponse callback) {

        sendData(createLoadFileCommand(chunk, lastChunk ? "01" : "00"), callback,
                FILE_LOAD_TIMEOUT_MILLISECONDS);
    }

    public static String createLoadFileCommand(byte[] chunk, String hexFlagByte) {
        // Two length bytes, one flag byte and the chunk's two length bytes make 5; a 200-byte
        // chunk gives a block length of 205.
        int blockLengthWithoutChunk = BLOCK_LENGTH_LENGTH + BLOCK_NR_LENGTH +
                BLOCK_LENGTH_LENGTH;
        int blockLength = chunk.length + blockLengthWithoutChunk;

        // The chunk's own length is written again after the flag byte, ahead of the chunk data.
        return HexUtils.bsToString(Utils.getBlockLengthBytes(blockLength), false) + "FF" + LOAD_FILE_COMMAND +
                hexFlagByte + HexUtils.bsToString(Utils.getBlockLengthBytes(chunk.length), false)
                + HexUtils.bsToString(chunk, false);
    }

    /**
     * Make sure the transport and other resources are properly closed.
     */
    public void stop() {
        mTransportController.stop();
    }

    private byte[] getByteForCommand(UnprotectedCommand.Type type) {
        // Command bytes are stored as Base64 and decoded on every send.
        return Base64.decode(mUnprotectedCommands.get(type).getCommandData(), Base64.DEFAULT);
    }

    private int getTimeoutForCommand(UnprotectedCommand.Type type) {
        return mUnprotectedCommands.get(type).getAppTimeout();
    }

    public static byte[] getCommandGetDeviceInfo() {
        return HexUtils.stringToBytes(COMMAND_GET_DEVICE_INFO);
    }

    public boolean isTransportConnected() {
        return mTransportController.isDeviceConnected();
    }

    public void setNewEOMSupported() {
        mTransportController.setNewEOMSupported();
    }

    public ConnectionMode getConnectionMode() {
        return mTransportController.getConnectionMode();
    }
}
