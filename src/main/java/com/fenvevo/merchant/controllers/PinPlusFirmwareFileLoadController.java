/*
 * Uploads a set of firmware files to a PIN+ reader, one signature and then one binary per file,
 * and reports the outcome to a result listener. The binary goes out in fixed-size blocks:
 * uploadBinary sends the first block and each onFileBlockLoaded call sends the next, posting
 * progress and estimated time left on the app bus. setFirmwareBytes and setPinPlusReaderDevice
 * must be called before any upload, and the block size must be set before uploadBinary.
 */
package com.fenvevo.merchant.controllers;

import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Models.FirmwareBytes;
import com.fenvevo.merchant.events.FirmwareFileLoadUpdateEvent;
import com.fenvevo.merchant.events.PinPlusResultEvent;
import com.fenvevo.merchant.util.InputStreamUtil;
import com.fenvevo.readerlib.Devices.PinPlusReaderDevice;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class PinPlusFirmwareFileLoadController {

    private static final int DEFAULT_LOAD_FILE_BLOCK_SIZE_IN_BYTES = 512;

    public interface FirmwareFileLoadResultListener {
        void onFileLoadResult(PinPlusResultEvent.Result result);
    }

    private List<FirmwareBytes> mFirmwareBytes;
    private PinPlusReaderDevice mPinPlusReaderDevice;
    /**
     * Block size used both to split the binary and to count progress; setLoadFileBlockSize can
     * change it.
     */
    private int mLoadFileBlockSizeInBytes = DEFAULT_LOAD_FILE_BLOCK_SIZE_IN_BYTES;
    private InputStream mBinaryFileInputStream;
    private FirmwareFileLoadResultListener mFirmwareFileLoadResultListener;
    /**
     * Bytes counted as sent across all files; only resetProgress sets it back to zero.
     */
    private int mNumOfBytesLoaded;
    private int mTotalByteSize;

    private long mFileLoadStartTimeMs;
    /**
     * Index of the final block, one less than the number of blocks.
     */
    private int mBlockCount;
    private int mCurrentBlockIndex;

    public PinPlusFirmwareFileLoadController(FirmwareFileLoadResultListener firmwareFileLoadResultListener) {
        mFirmwareFileLoadResultListener = firmwareFileLoadResultListener;
    }

    /**
     * Only sends the signature; the binary of the same index goes through a separate uploadBinary
     * call.
     */
    public void uploadNextFile(int nextFileIndex) {
        uploadSignature(nextFileIndex);
    }

    public void uploadSignature(int nextFileIndex) {
        byte[] signatureFileBytes = mFirmwareBytes.get(nextFileIndex).getSignatureBytes();
        mPinPlusReaderDevice.prepareFileLoad(signatureFileBytes);
    }

    public void uploadBinary(int nextFileIndex) {
        try {
            byte[] fileBytes = mFirmwareBytes.get(nextFileIndex).getBinaryBytes();
            // Integer division of the size less one counts the blocks before the final one. The
            // remainder, or a full block, travels in the final block. For example, 1300 bytes with
            // 512-byte blocks gives a block count of 2: blocks 0 and 1 carry 512 bytes each, and
            // block 2 carries the last 276.
            mBlockCount = (fileBytes.length - 1) / mLoadFileBlockSizeInBytes;
            Log.d("    fileSize: " + fileBytes.length);
            Log.d(" mBlockCount: " + mBlockCount);

            mBinaryFileInputStream = new ByteArrayInputStream(fileBytes);
            // A single-block file is read whole and flagged as the last block; otherwise exactly
            // one block is read.
            byte[] firstBlockBytes = mBlockCount == 0
                ? InputStreamUtil.getBytesFromInputStream(mBinaryFileInputStream)
                : InputStreamUtil.getBytesFromInputStream(mBinaryFileInputStream,
                    mLoadFileBlockSizeInBytes);
            mCurrentBlockIndex = 0;
            mFileLoadStartTimeMs = System.currentTimeMillis();
            mPinPlusReaderDevice.loadFile(firstBlockBytes, mBlockCount == 0);
        } catch (IOException e) {
            Log.e("IOException during reading bin resource");
            mFirmwareFileLoadResultListener.onFileLoadResult(PinPlusResultEvent.Result.FAILURE);
        }
    }

    public void onFileBlockLoaded() {
        // The block index is advanced inside this log call, so the next block read below depends
        // on this line.
        Log.d("Block " + mCurrentBlockIndex++ + " successfully loaded");
        // A full block size is added even for the shorter final block.
        mNumOfBytesLoaded += mLoadFileBlockSizeInBytes;
        float progress = mNumOfBytesLoaded / (float) mTotalByteSize;
        // Time left is elapsed time scaled by the remaining fraction: with 512 of 1300 bytes sent
        // after 2000 ms, progress is about 0.394 and about 3079 ms are left.
        long millisLeft = (long) ((System.currentTimeMillis() - mFileLoadStartTimeMs) / progress * (1 - progress));

        CoreState.getBus().post(new FirmwareFileLoadUpdateEvent(millisLeft, (int) (progress * 100)));

        try {
            // Blocks remain while the index is at most the block count; for 1300 bytes the acks
            // for blocks 0, 1 and 2 raise it to 3, and the file is then reported as a success.
            if (mCurrentBlockIndex <= mBlockCount) {
                byte[] blockBytes;
                boolean isLastBlock = mCurrentBlockIndex == mBlockCount;
                if(isLastBlock) {
                    // The last block takes whatever is left in the stream, which is shorter than a
                    // full block when the size is not a multiple of it.
                    blockBytes = InputStreamUtil.getBytesFromInputStream(mBinaryFileInputStream);
                } else {
                    Log.d(String.format("Sending block %s to reader", mCurrentBlockIndex));
                    blockBytes = InputStreamUtil.getBytesFromInputStream(mBinaryFileInputStream,
                        mLoadFileBlockSizeInBytes);
                }
                mPinPlusReaderDevice.loadFile(blockBytes, isLastBlock);
            } else {
                onResult(PinPlusResultEvent.Result.SUCCESS);
            }
        } catch (IOException e) {
            Log.e("IOException during uploading bin file:", e);
            mFirmwareFileLoadResultListener.onFileLoadResult(PinPlusResultEvent.Result.FAILURE);
        }
    }

    private void onResult(PinPlusResultEvent.Result result) {
        Log.d("onResult() " + result);
        mFirmwareFileLoadResultListener.onFileLoadResult(result);
    }

    public void setPinPlusReaderDevice(PinPlusReaderDevice pinPlusReaderDevice) {
        mPinPlusReaderDevice = pinPlusReaderDevice;
    }

    private void closeFirmwareFileInputStream() {
        if (mBinaryFileInputStream == null) {
            return;
        }
        try {
            mBinaryFileInputStream.close();
        } catch (IOException e) {
            Log.e("IOException during closing stream", e);
        }
    }

    public void setLoadFileBlockSize(int loadFileBlockSize) {
        mLoadFileBlockSizeInBytes = loadFileBlockSize;
    }

    /**
     * Only closes the current binary stream; progress and the loaded file list are kept.
     */
    public void cleanup() {
        closeFirmwareFileInputStream();
    }

    public void setFirmwareBytes(List<FirmwareBytes> firmwareBytes) {
        mFirmwareBytes = firmwareBytes;
        int totalByteSize = 0;
        // Sums the binary sizes of all files, so progress spans the whole set rather than one
        // file.
        for (FirmwareBytes fwBytes : firmwareBytes) {
            totalByteSize += fwBytes.getBinaryBytes().length;
        }
        mTotalByteSize = totalByteSize;
    }

    public void resetProgress() {
        mNumOfBytesLoaded = 0;
    }
}
