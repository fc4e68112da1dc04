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
import com.fenvevo.readerlib.model.UpdateDatecsFirmwareInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Datecs magnetic/chip reader on the TRRS jack. Card reads and firmware updates run on a worker
 * thread fed by a queue; each command opens and closes its own AudioReader.
 */
public class DatecsTRRSChipReaderDevice extends AbstractDatecsReaderDevice {

	/*
	 * The generic TRRS audio reader thread
	 */
	private TRRSReaderThread mReaderThread = null;
	private LinkedBlockingQueue<ReaderCommand> mMessageQueue = null;

	/**
	 * Constructor
	 */
	public DatecsTRRSChipReaderDevice(CardReaderManager cardReaderManager) {
		super(cardReaderManager, DeviceId.ID_DATECS_CHIP);
	}

	/**
	 * Instantiates, configures and starts a new card reader thread.
	 *
	 * @return true if the device was started successfully, otherwise false.
	 */
	@Override
	protected boolean startReaderThread() {

		// check if a device is already running
		if (mReaderThread != null && mReaderThread.isAlive()) {
			return false;
		}

		// check if the audio reader is connected
		if (!mAudioPlugStateManager.isTrrsConnected()) {
			return false;
		}

		// Create a new reader thread
		mMessageQueue = new LinkedBlockingQueue<>();
		mReaderThread = new TRRSReaderThread(getContext(), mMessageQueue, this, mListener);
		mReaderThread.start();
		return true;
	}


	/**
	 * Requests a stop command to the internal reader thread.
	 *
	 * @return true if the reader thread was stopped, otherwise false. The thread must have been created previously in order to be stopped.
	 */
	@Override
	protected boolean stopReaderThread() {
		if (mReaderThread != null) {
			// Unlike other commands, StopReader is queued even when the reader is not ready, so the
			// worker thread always ends.
			mMessageQueue.offer(new ReaderCommand(ReaderCommandType.StopReader));
			mReaderThread = null;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Sends a command to the internal reader thread.
	 *
	 * @param command the command to send
	 * @return True if the command has been delivered to the reader thread.
	 */
	private boolean sendReaderCommand(ReaderCommand command) {
		boolean res = true;
		try {
			// Commands are refused unless the reader is connected and started, so nothing is
			// queued before onReady or after an unplug.
			if (isReady()) {
				mMessageQueue.put(command);
			} else {
				onCardReaderError(new ChipSigReaderError(1));
			}
		} catch (InterruptedException e) {
			res = false;
		}
		return res;
	}

	/**
	 * Returns true if the implementing device is ready for an operation, otherwise false.
	 *
	 * @return true if the implementing device is ready for an operation, otherwise false.
	 */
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

		// Device is ready for sending commands.
		return true;
	}


	/**
	 * Performs a read operation.
	 * Read results are delivered through callback onReadComplete.
	 *
	 * @return true if the implementing device was able to start a read-operation, otherwise false.
	 */
	public boolean readCard() {
		// Send a read command to the reader thread
		return sendReaderCommand(new ReaderCommand(ReaderCommandType.GetCardInfo));
	}

	/**
	 * Updates the firmware.
	 */
	public boolean updateFirmware(AudioReader.k firmwareInformation) {
		// Send a update firmware command to the reader thread
		return sendReaderCommand(new ReaderCommand(ReaderCommandType.UpdateFirmware, firmwareInformation));
	}

	/**
	 * Reads firmware file information from the given InputStream
	 *
	 * @return firmware file information
	 */
	public AudioReader.k getFirmwareFileInformation(InputStream in) throws IOException {
		return AudioReader.getFirmwareFileInformation(in);
	}

	public void stopFirmwareUpdate() {
		if (mReaderThread != null) {
			// Only sets a flag; the running update sees it at its next progress callback, so the
			// stop is not immediate.
			mReaderThread.stopFirmwareUpdate();
		}
	}

	/**
	 * Internal worker thread for Datechs TRRS chip reader.
	 */
	private static class TRRSReaderThread extends BaseReaderThread {

		private static final int POLL_INTERVAL_DEVICE_READY_MS = 250;

		private static final int TIMEOUT_DEVICE_READY_MS = 2500; // 2.5s

		private Context mContext;
		private LinkedBlockingQueue<ReaderCommand> mMessageQueue;
		private DatecsTRRSChipReaderDevice mDevice;
		/**
		 * Written by the caller's thread and read by the worker with no volatile or lock.
		 */
		private boolean mStopFirmwareUpdate;

		public TRRSReaderThread(Context context, LinkedBlockingQueue<ReaderCommand> messageQueue, DatecsTRRSChipReaderDevice device, CardReaderDevice.OnCardReaderListener cardReaderListener) {
			super(cardReaderListener);

			mContext = context;
			mMessageQueue = messageQueue;
			mDevice = device;
		}

		@Override
		public void run() {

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
						ReaderCommand command = mMessageQueue.take();

						new StringBuilder().append("Sending ").append(command.getType().name()).toString();

						// Execute the command
						switch (command.getType()) {
							case GetCardInfo:
								sendGetCardInfo();
								break;
							case UpdateFirmware:
								sendUpdateFirmware(command.getFirmwareInformation());
								break;
							case StopReader:
								// Unlike the EMV variant, nothing is powered off here, because
								// each command already closes its own reader.
								running = false;
								break;
						}
					} catch (Exception e) {
						sendError(mDevice, new ChipSigReaderError(1));
					}
				}
			} else {
				sendError(mDevice, new ChipSigReaderError(1));
			}

			if (mCardReaderListener != null) {
				mCardReaderListener.onStopped(mDevice);
			}
		}

		/**
		 * Open the audio reader and capture information on the card present in the device.
		 */
		private void sendGetCardInfo() {

			AudioReader audioReader = null;

			try {
				// Open the audio reader
				audioReader = b_2.a(mContext);
				// Power on the audio reader
				audioReader.powerOn();
				// The reader is powered off only when getFinancialCard succeeds; on failure the
				// finally block only closes it.
				if (mCardReaderListener != null) {
					// Send event
					mCardReaderListener.onReadComplete(mDevice, new DatecsTRRSChipReaderCardInfo(audioReader.getFinancialCard()));
				}

				//power down the reader
				audioReader.powerOff();

			} catch (a_2 e) {
				sendError(mDevice, new ChipSigReaderError(e.a()));

			} catch (Exception e) {
				sendError(mDevice, new ChipSigReaderError(1));

			} finally {
				if (audioReader != null) {
					audioReader.close();
				}
			}
		}

		private void sendUpdateFirmware(AudioReader.k firmwareInformation) {

			// Firmware update
			AudioReader audioReader = null;
			try {

				audioReader = b_2.a(mContext);
				audioReader.powerOn();

				// Returning true from onDataSend asks the reader to abort the transfer. It is
				// checked after each progress report.
				audioReader.updateFirmware(firmwareInformation, new AudioReader.p() {
					@Override
					public boolean onDataSend(int bytesSent, int totalBytes) {

						if (mCardReaderListener != null) {
							mCardReaderListener.onUpdateFirmwareInfo(mDevice, new UpdateDatecsFirmwareInfo(bytesSent, totalBytes));
						}

						new StringBuilder().append("bytesSent/totalBytes: ").append(bytesSent).append("/").append(totalBytes).toString();

						new StringBuilder().append(" mStopFirmwareUpdate: ").append(mStopFirmwareUpdate).toString();
						if (mStopFirmwareUpdate) {
							return true;
						} else {
							return false;
						}
					}
				});

				// The flag is cleared here so the next update can run. A 0/0 progress report tells
				// listeners the update was stopped, and full/full (payload length twice) tells
				// them it completed.
				if (mStopFirmwareUpdate) {
					mStopFirmwareUpdate = false;
					if (mCardReaderListener != null) {
						mCardReaderListener.onUpdateFirmwareInfo(mDevice, new UpdateDatecsFirmwareInfo(0, 0));
					}
				} else {
					if (mCardReaderListener != null) {
						// Assumes the firmware payload in f is not null; if it is, the exception
						// becomes error 1.
						mCardReaderListener.onUpdateFirmwareInfo(mDevice, new UpdateDatecsFirmwareInfo(firmwareInformation.f.length, firmwareInformation.f.length));
					}
				}

				// Power down
				audioReader.powerOff();
			} catch (a_2 e) {
				Log.e("AudioReaderException thrown during update: ", e);
				sendError(mDevice, new ChipSigReaderError(e.a()));

			} catch (Exception e) {
				sendError(mDevice, new ChipSigReaderError(1));
				Log.e("Exception thrown during update: ", e);

			} finally {
				if (audioReader != null) {
					audioReader.close();
				}
			}
		}

		/**
		 * Check if the device is ready for processing commands
		 *
		 * @return true if the device is ready, false otherwise
		 */
		private boolean isAudioReaderDeviceConnected() {

			AudioReader audioReader = null;

			try {
				// Open and power on the connect device
				audioReader = b_2.a(mContext);
				audioReader.powerOn();
				return true;
			} catch (Exception e) {
				Log.e("Exception during getting the reader or powerOn(): ", e);
			} finally {
				if (audioReader != null) {
					try {
						audioReader.powerOff();
					} catch (Exception e) {
						Log.e("Exception during powerOff(): ", e);
					}
					audioReader.close();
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
			// Polls every 250 ms for about 2.5 s, roughly 10 extra probes plus the first, and may
			// overrun by one probe's duration.
			long waitMaxTimeout = System.currentTimeMillis() + TIMEOUT_DEVICE_READY_MS;
			boolean isReady = isAudioReaderDeviceConnected();
			while (!isReady && waitMaxTimeout > System.currentTimeMillis()) {
				SystemClock.sleep(POLL_INTERVAL_DEVICE_READY_MS);
				isReady = isAudioReaderDeviceConnected();
			}
			return isReady;
		}

		public boolean isStopFirmwareUpdate() {
			return mStopFirmwareUpdate;
		}

		public void stopFirmwareUpdate() {
			mStopFirmwareUpdate = true;
		}
	}

	/**
	 * ReaderCommand implements an internal command object for sending Reader instructions to the reader thread internally.
	 */
	private static class ReaderCommand {

		private final ReaderCommandType mType;
		private final AudioReader.k mFirmwareInformation;

		public ReaderCommandType getType() {
			return mType;
		}

		public AudioReader.k getFirmwareInformation() {
			return mFirmwareInformation;
		}

		ReaderCommand(ReaderCommandType type) {
			mType = type;
			mFirmwareInformation = null;
		}

		ReaderCommand(ReaderCommandType type, AudioReader.k firmwareInformation) {
			mType = type;
			mFirmwareInformation = firmwareInformation;
		}
	}

	/**
	 * Represents the card information for a card distracted via the Datecs TRRS reader.
	 */
	public static class DatecsTRRSChipReaderCardInfo implements CardInfo {

		// An ELV card is recognised by a card number of this length.
		private static final int ELV_CARD_NUMBER_LENGTH = 19;

		private AudioReader.j mCardInfo;

		protected DatecsTRRSChipReaderCardInfo(AudioReader.j cardInfo) {
			mCardInfo = cardInfo;
		}

		@Override
		public String getCard() {
			return mCardInfo.b;
		}

		@Override
		public String getHolder() {
			return mCardInfo.a;
		}

		@Override
		public int getMonth() {
			return mCardInfo.c;
		}

		@Override
		public int getYear() {
			return mCardInfo.d;
		}

		@Override
		public byte[] getData() {
			return mCardInfo.f;
		}

		@Override
		public boolean isELV() {
			// Throws if the card number is null. Only length is checked: a 19-character number
			// counts as ELV, while 16 does not.
			String cardNumber = getCard();
			return cardNumber.length() == ELV_CARD_NUMBER_LENGTH;
		}

		@Override
		public boolean isEncrypted() {
			// The default for this device is true.
			return true;
		}
	}
}
