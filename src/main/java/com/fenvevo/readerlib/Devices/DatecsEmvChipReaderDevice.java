/*
 * Drives a Datecs chip reader on the headset (TRRS) jack by passing commands to one worker thread
 * through a blocking queue. The device object queues ProcessMessage, EnterProtectedMode and
 * WaitForCard only while the jack is connected and the state is STATE_STARTED. The worker sends
 * onStarted, probes the reader until it powers on or the readiness window ends, then sends onReady
 * and runs queued commands in order, reporting results and errors to the listener. StopReader
 * powers the reader off, closes it and ends the loop, and onStopped follows.
 */
package com.fenvevo.readerlib.Devices;

import android.content.Context;
import android.os.SystemClock;

import com.datecs.audioreader.AudioReader;
import com.datecs.audioreader.a_2;
import com.datecs.audioreader.b_2;
import com.fenvevo.android.logging.Log;
import com.fenvevo.readerlib.CardReaderManager;
import com.fenvevo.readerlib.model.ChipSigReaderError;
import com.fenvevo.readerlib.model.ReaderCommandType;
import com.fenvevo.readerlib.model.ReaderResponse;
import com.fenvevo.readerlib.utils.HexUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class DatecsEmvChipReaderDevice extends AbstractDatecsReaderDevice {

	/**
	 * Non-null only between a start and a stop, and stop clears it, so the next start builds a
	 * fresh thread and queue.
	 */
	private TRRSReaderThread mReaderThread = null;
	private LinkedBlockingQueue<TRRSReaderThread.ReaderCommand> mMessageQueue = null;

	public DatecsEmvChipReaderDevice(CardReaderManager cardReaderManager) {
		super(cardReaderManager, DeviceId.ID_DATECS_EMV);
	}

	@Override
	protected boolean startReaderThread() {
		// Refuses to start a second worker while the current one is still running.
		if (mReaderThread != null && mReaderThread.isAlive()) {
			return false;
		}

		if (!mAudioPlugStateManager.isTrrsConnected()) {
			return false;
		}

		// Create a new reader thread
		mMessageQueue = new LinkedBlockingQueue<>();
		// Each worker gets its own new queue, so an older worker keeps draining only the queue it
		// was given.
		mReaderThread = new TRRSReaderThread(getContext(), mMessageQueue, this, mListener);
		mReaderThread.start();
		return true;
	}

	@Override
	protected boolean stopReaderThread() {
		if (mReaderThread != null) {
			// StopReader is queued directly, without isReady(), so the worker receives it even
			// when the jack is unplugged or the state is not STATE_STARTED.
			mMessageQueue.offer(new TRRSReaderThread.ReaderCommand(ReaderCommandType.StopReader));
			// Clearing the reference does not wait for the worker, which ends only after it has
			// run every command queued before StopReader.
			mReaderThread = null;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns true even when the reader is not ready, because that failure goes to
	 * onCardReaderError. Returns false only if put is interrupted, and put on this unbounded queue
	 * does not wait for space.
	 */
	private boolean sendReaderCommand(TRRSReaderThread.ReaderCommand command) {
		boolean res = true;
		try {
			if (isReady()) {
				new StringBuilder().append("sendReaderCommand( ").append(command).append(" )").toString();
				mMessageQueue.put(command);
			} else {
				onCardReaderError(new ChipSigReaderError(1));
			}
		} catch (InterruptedException e) {
			res = false;
		}
		return res;
	}

	@Override
	public boolean isReady() {
		// The reader must be connected
		if (!mAudioPlugStateManager.isTrrsConnected()) {
			return false;
		}

		// the reader state must be in STATE_STARTED
		if (mReaderState != ReaderState.STATE_STARTED) {
			return false;
		}

		return true;
	}

	/* Commands */

	public boolean processMessage(List<String> request) {
		return sendReaderCommand(new TRRSReaderThread.ReaderCommand(ReaderCommandType.ProcessMessage, request));
	}

	public boolean enterProtectedMode() {
		return sendReaderCommand(new TRRSReaderThread.ReaderCommand(ReaderCommandType.EnterProtectedMode, null));
	}

	/**
	 * The delivery result is dropped, so callers learn of failures only through the error
	 * callback.
	 */
	public void waitForCard() {
		sendReaderCommand(new TRRSReaderThread.ReaderCommand(ReaderCommandType.WaitForCard));
	}

	/**
	 * Internal worker thread for Datecs TRRS chip reader.
	 */
	public static class TRRSReaderThread extends BaseReaderThread {

		/**
		 * Poll gap between probes while waitForDeviceReady waits inside its
		 * TIMEOUT_DEVICE_READY_MS window.
		 */
		private static final int POLL_INTERVAL_DEVICE_READY_MS = 250;

		private static final int TIMEOUT_DEVICE_READY_MS = 2500; // 2.5s

		private Context mContext;
		private LinkedBlockingQueue<ReaderCommand> mMessageQueue;
		private DatecsEmvChipReaderDevice mDevice;

		public TRRSReaderThread(Context context, LinkedBlockingQueue<ReaderCommand> messageQueue, DatecsEmvChipReaderDevice device, CardReaderDevice.OnCardReaderListener cardReaderListener) {
			super(cardReaderListener);

			mContext = context;
			mMessageQueue = messageQueue;
			mDevice = device;
		}

		@Override
		public void run() {

			// onStarted is sent before probing, so a listener sees start, then an error, then
			// onStopped when the reader never answers.
			if (mCardReaderListener != null) {
				mCardReaderListener.onStarted(mDevice);
			}

			if (waitForDeviceReady()) {

				if (mCardReaderListener != null) {
					mCardReaderListener.onReady(mDevice);
				}
				// Process commands
				boolean running = true;
				while (running) {

					// Fetch the next command
					try {
						// Blocks the worker until a command arrives.
						ReaderCommand command = mMessageQueue.take();
						new StringBuilder().append("Sending ").append(command.getType().name()).toString();
						// Execute the command
						switch (command.getType()) {
							case ProcessMessage:
								sendProcessMessages(command);
								break;

							case EnterProtectedMode:
								sendEnterProtectedMode();
								break;

							case WaitForCard:
								sendWaitForCard(command);
								break;

							case StopReader:
								running = false;
								// The wrapper is powered off before it is closed, and only this
								// case ends its use by the worker.
								mDevice.getAudioReaderWrapper().powerOff();
								mDevice.getAudioReaderWrapper().close();
								break;
						}
					} catch (Exception e) {
						// Any exception, including an interrupted take, is reported and the loop
						// keeps running; only StopReader ends it.
						sendError(mDevice, new ChipSigReaderError(1));
					}
				}
			} else {
				// The reader never answered, so no queued command is run before onStopped.
				sendError(mDevice, new ChipSigReaderError(1));
			}

			if (mCardReaderListener != null) {
				mCardReaderListener.onStopped(mDevice);
			}
		}

		private void sendWaitForCard(ReaderCommand command) {
			AudioReader.c_2 response;
			try {
				// The listener receives only the b field of the response.
				response = mDevice.getAudioReaderWrapper().waitForCardAndEMVReset(100);
				new StringBuilder().append("sendWaitForCard.response.result: ").append(response.b).toString();
				if (mCardReaderListener != null) {
					mCardReaderListener.onWaitingForCardResultDatecs(mDevice, response.b);
				}
			} catch (a_2 audioException) {
				Log.e("AudioReaderException: ", audioException);
				sendError(mDevice, new ChipSigReaderError(audioException.a()));
			} catch (IOException e) {
				Log.e("IOException: ", e);
				sendError(mDevice, new ChipSigReaderError(1));
			}
		}

		private void sendEnterProtectedMode() {
			byte[] result = null;
			try {
				// Powers on only when needed. If the reader is already in protected mode, the
				// listener gets no onEnteredProtectedMode callback, only a logged warning.
				if (!mDevice.getAudioReaderWrapper().isPoweredOn()) {
					mDevice.getAudioReaderWrapper().powerOn();
				} else {
					Log.w("audioReader is already in powered on");
				}

				if (!mDevice.getAudioReaderWrapper().isProtectedMode()) {
					result = mDevice.getAudioReaderWrapper().enterProtectedMode();
					new StringBuilder().append("result: ").append(HexUtils.bsToString(result, true)).toString();
					if (mCardReaderListener != null) {
						mCardReaderListener.onEnteredProtectedMode(mDevice, new ReaderResponse(result));
					}
				} else {
					Log.w("AudioReader is already in protected mode");
				}
			} catch (a_2 audioException) {
				sendError(mDevice, new ChipSigReaderError(audioException.a()));
			} catch (IOException e) {
				sendError(mDevice, new ChipSigReaderError(1));
			}
		}

		private void sendProcessMessages(ReaderCommand command) {
			// Nothing is caught here, so an exception from processMessages reaches the catch in
			// run and becomes error 1.
			List<ReaderResponse> result = mDevice.getAudioReaderWrapper().processMessages(command.getPayLoad());
			new StringBuilder().append("result: ").append(result).toString();
			if (mCardReaderListener != null) {
				mCardReaderListener.onProcessedMessage(mDevice, result);
			}
		}

		/**
		 * Check if the device is ready for processing commands
		 *
		 * @return true if the device is ready, false otherwise
		 */
		private boolean isAudioReaderDeviceConnected() {

			// A probe that succeeds still powers off and closes the reader in finally, so the
			// worker reopens the wrapper later.
			AudioReader audioReader = null;

			try {
				// Open and power on the connect device
				audioReader = b_2.a(mContext);
				audioReader.powerOn();
				return true;
			} catch (Exception e) {
				Log.e("Exception during powerOn()", e);
			} finally {
				if (audioReader != null) {
					try {
						audioReader.powerOff();
					} catch (Exception e) {
						Log.e("Exception during powerOff()", e);
					}
					audioReader.close();
					// Runs after every probe that opened a reader, success included, so onReady
					// comes at least 2.5 s after a successful probe.
					SystemClock.sleep(TIMEOUT_DEVICE_READY_MS);
				}
			}

			return false;
		}

		/**
		 * Wait until the device is ready or the waitMaxTimeout has elapsed
		 *
		 * @return true if the device is ready, false if a timeout has occurred
		 */
		private boolean waitForDeviceReady() {
			// The deadline is fixed before the first probe. If b_2.a throws, nothing sleeps, and
			// probes repeat every 250 ms for about 2.5 s. If the reader opens but powerOn fails,
			// the 2.5 s sleep uses up the window and only one probe runs.
			long waitMaxTimeout = System.currentTimeMillis() + TIMEOUT_DEVICE_READY_MS;
			boolean isReady = isAudioReaderDeviceConnected();
			while (!isReady && waitMaxTimeout > System.currentTimeMillis()) {
				SystemClock.sleep(POLL_INTERVAL_DEVICE_READY_MS);
				isReady = isAudioReaderDeviceConnected();
			}
			return isReady;
		}

		/* Helper data type */

		static class ReaderCommand {

			private final ReaderCommandType mType;
			/**
			 * Null for commands built without a payload, such as WaitForCard and StopReader.
			 */
			private final List<String> mPayLoad;

			ReaderCommandType getType() {
				return mType;
			}

			ReaderCommand(ReaderCommandType type) {
				mType = type;
				mPayLoad = null;
			}

			ReaderCommand(ReaderCommandType type, List<String> payload) {
				mType = type;
				mPayLoad = payload;
			}

			List<String> getPayLoad() {
				return mPayLoad;
			}

			@Override
			public String toString() {
				return "ReaderCommand{" +
						"mPayLoad=" + mPayLoad +
						", mType=" + mType +
						'}';
			}
		}
	}
}
