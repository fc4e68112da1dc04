package com.fenvevo.readerlib.pinplus.comm;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.util.Log;

import com.fenvevo.readerlib.pinplus.comm.exceptions.YTDroppedMessageException;
import com.fenvevo.readerlib.pinplus.comm.exceptions.YTEmptyMessageException;
import com.fenvevo.readerlib.pinplus.comm.exceptions.YTNotInitializedException;

import java.util.ArrayList;
import java.util.List;

import org.puredata.android.service.PdService;
import org.puredata.android.service.a_2;
import org.puredata.core.PdBase;
import org.puredata.core.PdReceiver;

/**
 * YouTransactorAndroidLib is the main class of the YouTransactorAndroidLib which allows simple
 * audio communication with the card reader through the headset jack.
 *
 * Data received from the reader is decoded with YouTransactorUtil.
 * This singleton will automatically register all observers passed in the different getInstance()
 *
 * When using YouTransactorAndroidLib, you should call <br> YouTransactorAndroidLib.getInstance().init(Context) first or <br>
 * YouTransactorAndroidLib.getInstance(Context)
 *
 * Then, to receive YouTransactorAndroidLib related events, you have different possibilities  : <br>
 * - implement YouTransactorAndroidLibObserver in one of the activity/fragment who needs the event(s) and call <br>
 * `   YouTransactorAndroidLib.getInstance().subscribe(YouTransactorAndroidLibObserver) ` in order to subscribe to YouTransactorAndroidLib Events <br>
 * - implement YouTransactorAndroidLibObserver in a "global" class (helper for instance) then have this "global" class subscribe to YouTransactorAndroidLib Events <br>
 * - use one of the getInstance() functions with <b>YouTransactorAndroidLibObserver</b> or <b>List of YouTransactorAndroidLibObserver</b> as argument to automatically subscribe to YouTransactorAndroidLib Events <br>
 *
 * Then, to stop listening YouTransactorAndroidLib events, you should unsubscribe the YouTransactorAndroidLibObservers.
 *
 * You should call cleanup() when you don't need the library anymore
 */
public class YouTransactorAndroidLib implements PdReceiver {
	/**
	 * Singleton holding the Pd service, audio manager and observers. The fields without a modifier
	 * are written directly by YouTransactorServiceConnection.
	 */
	private static final String TAG = "YouTransactorAndroidLib";
	/** Singleton instance */
	private static YouTransactorAndroidLib sInstance;
	/** Pure data service connection/receiver */
	private ServiceConnection mServiceConnection = null;
	/** Application context */
	Context mContext = null;
	/** Pure data service */
	PdService mPdService = null;
	/** Audio manager allowing volume settings and headset detection */
	AudioManager mAudioManager = null;
	/** Content observers list*/
	List<ContentObserver> mContentObservers = new ArrayList<ContentObserver>();
	/** YouTransactor observers list */
	List<YouTransactorAndroidLibObserver> mYouTransactorAndroidLibObservers = new ArrayList<>();

	/**
	 * Initialize library with a context
	 *
	 * @param context: Application context
	 */
	public void init(Context context) {
		if (context == null) {
			Log.e(TAG, "YouTransactorLib::init Context used to init YouTransactorLib should not be null");
			throw new IllegalArgumentException("Context used to init YouTransactorLib should not be null");
		}

		// A second init releases the previous binding and observers, so observers subscribed
		// earlier are dropped.
		if (mContext != null)
			cleanup();

		mContext = context;

		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

		mServiceConnection = new YouTransactorServiceConnection();
		a_2.a(context);
		// mPdService stays null until onServiceConnected runs asynchronously; until then
		// startAudio and sendData report the library as not initialized.
		context.bindService(new Intent(context, PdService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
		// Playback volume goes to the stream maximum.
		setVolume(100, AudioManager.STREAM_MUSIC);
	}

	public void setVolume(int volume) {
		setVolume(volume, AudioManager.STREAM_MUSIC);
	}

	private void setVolume(int volume, int streamID) {
		int maxVolume = mAudioManager.getStreamMaxVolume(streamID);
        // This is a percentage of the stream maximum with integer division: 50% of 15 gives 7.
        // Values over 100 are clamped below to maxVolume.
        int realVolume = volume * maxVolume / 100;

        mAudioManager.setStreamVolume(streamID, (realVolume > maxVolume ? maxVolume : realVolume), AudioManager.FLAG_SHOW_UI);
	}

	/**
	 * Start audio
	 */
	public void startAudio() throws YTNotInitializedException {
		if (mPdService == null) {
			Log.e(TAG, "YouTransactorLib::startAudio PdService is null, you should call init() first");
			throw new YTNotInitializedException();
		}

		mPdService.startAudio();
	}

	/**
	 * Stop audio
	 */
	public void stopAudio() throws YTNotInitializedException {
		if (mPdService == null) {
			Log.e(TAG, "YouTransactorLib::stopAudio PdService is null, you should call init() first");
			throw new YTNotInitializedException();
		}

		mPdService.stopAudio();
	}

	/**
	 * Restart audio
	 */
	public void resetAudio() throws YTNotInitializedException {
		stopAudio();
		startAudio();
	}

	/**
	 * Clean up call that must be run before this YouTransactorAndroidLib is not needed anymore
	 */
	public void cleanup() {
		try {
			stopAudio();
		} catch (YTNotInitializedException e) {
			Log.d(TAG, "YouTransactorLib::cleanup Tried to stopAudio before cleanup but PdService was null");
		}
		// Observers are cleared before unbinding, so no events reach them after cleanup.
		unsubscribeAll();

		if (mContext != null) {
			if (mServiceConnection != null)
				mContext.unbindService(mServiceConnection);
			for (ContentObserver o : mContentObservers) {
				mContext.getContentResolver().unregisterContentObserver(o);
			}

			mContext = null;
		}
		else {
			Log.d(TAG, "YouTransactorLib::cleanup Tried to unbind PdService, but context was null");
		}

		PdBase.release();

		mPdService = null;
		mAudioManager = null;
	}

	/**
	 * Returns the single Instance of this YouTransactorAndroidLib singleton
	 *
	 * @return YouTransactorAndroidLib instance
	 */
	public static YouTransactorAndroidLib getInstance() {
		// Lazy creation is not synchronized; it relies on calls coming from one thread.
		if (sInstance == null)
			sInstance = new YouTransactorAndroidLib();

		return sInstance;
	}

	/**
	 * Returns the single Instance of this YouTransactorAndroidLib singleton
	 *
	 * Automatically calls init() function on this instance
	 *
	 * @param context The context of the current application
	 *
	 * @return YouTransactorAndroidLib instance
	 */
	public static YouTransactorAndroidLib getInstance(Context context) {
		YouTransactorAndroidLib instance = YouTransactorAndroidLib.getInstance();
		instance.init(context);
		return instance;
	}

	/**
	 * Returns the single Instance of this YouTransactorAndroidLib singleton
	 *
	 * Automatically calls subscribe() function on this instance
	 *
	 * @param youTransactorAndroidLibObserver A single YouTransactorAndroidLibObserver in charge of receiving YouTransactorLib events => is automatically subscribed to the YouTransactorLibEvents
	 *
	 * @return YouTransactorAndroidLib instance
	 */
	public static YouTransactorAndroidLib getInstance(YouTransactorAndroidLibObserver youTransactorAndroidLibObserver) {
		YouTransactorAndroidLib instance = YouTransactorAndroidLib.getInstance();
		instance.subscribe(youTransactorAndroidLibObserver);
		return instance;
	}

	/**
	 * Returns the single Instance of this YouTransactorAndroidLib singleton
	 *
	 * Automatically calls subscribe() and init() function on this instance
	 *
	 * @param context The context of the current application
	 * @param youTransactorAndroidLibObserver A single YouTransactorAndroidLibObserver in charge of receiving YouTransactorLib events => is automatically subscribed to the YouTransactorLibEvents
	 *
	 * @return YouTransactorAndroidLib instance
	 */
	public static YouTransactorAndroidLib getInstance(Context context, YouTransactorAndroidLibObserver youTransactorAndroidLibObserver) {
		YouTransactorAndroidLib instance = YouTransactorAndroidLib.getInstance();
		// Subscribing after init: on an instance already initialized, init() calls cleanup(), which
		// clears all observers, so an observer subscribed before it would be dropped.
		instance.init(context);
		instance.subscribe(youTransactorAndroidLibObserver);
		return instance;
	}

	/**
	 * Returns the single Instance of this YouTransactorAndroidLib singleton
	 *
	 * Automatically calls subscribe() function on this instance
	 *
	 * @param youTransactorAndroidLibObservers List of YouTransactorAndroidLibObserver - all YouTransactorAndroidLibObservers are automatically subscribed to the YouTransactorLibEvents
	 *
	 * @return YouTransactorAndroidLib instance
	 */
	public static YouTransactorAndroidLib getInstance(ArrayList<YouTransactorAndroidLibObserver> youTransactorAndroidLibObservers) {
		YouTransactorAndroidLib instance = YouTransactorAndroidLib.getInstance();
		instance.subscribe(youTransactorAndroidLibObservers);
		return instance;
	}

	/**
	 * Subscribe a single YouTransactorAndroidLibObserver to receive YouTransactorAndroidLib events.
	 *
	 * @param youTransactorAndroidLibObserver YouTransactorAndroidLibObserver to subscribe
	 */
	public void subscribe(YouTransactorAndroidLibObserver youTransactorAndroidLibObserver) {
		// Null is ignored. Duplicates are kept, so an observer added twice gets each event twice.
		if (youTransactorAndroidLibObserver != null)
			mYouTransactorAndroidLibObservers.add(youTransactorAndroidLibObserver);
	}

	public void subscribe(List<YouTransactorAndroidLibObserver> list) {
		if (list != null)
			mYouTransactorAndroidLibObservers.addAll(list);
	}

	/**
	 * Unsubscribe a YouTransactorAndroidLibObserver from observers list (it won't receive YouTransactorAndroidLib events anymore)
	 *
	 * @param youTransactorAndroidLibObserver YouTransactorAndroidLibObserver to unsubscribe
	 */
	public void unsubscribe(YouTransactorAndroidLibObserver youTransactorAndroidLibObserver) {
		if (youTransactorAndroidLibObserver != null && mYouTransactorAndroidLibObservers.contains(youTransactorAndroidLibObserver))
			mYouTransactorAndroidLibObservers.remove(youTransactorAndroidLibObserver);
	}

	public void unsubscribe(List<YouTransactorAndroidLibObserver> list) {
		if (list != null) {
			for (YouTransactorAndroidLibObserver o : list) {
				unsubscribe(o);
			}
		}
	}

	/**
	 * Unsubscribe all YouTransactorAndroidLibObservers
	 */
	public void unsubscribeAll() {
		mYouTransactorAndroidLibObservers.clear();
	}


	/**
	 * Encodes raw data as octal digits and sends it to the pure data patch for audio encoding.
	 *
	 * @param rawData Data as a byte array
	 * @return Result of PdBase.sendMessage, -500 if no wired headset is plugged in, -400 if the library is not initialized
	 */
	public int sendData(byte[] rawData) {

		if (mPdService != null && mAudioManager != null) {
			// A check only for a wired headset; returning -500 avoids playing encoded audio
			// through the speaker.
			if (!mAudioManager.isWiredHeadsetOn())
				return -500;

			// Each byte becomes three octal digits, so 10 bytes send 30 digits.
			return PdBase.sendMessage("message-to-encode", YouTransactorUtil.encodeOctal(rawData));
		} else
			return -400;
	}

		@Override
		public void receiveSymbol(String source, final String symbol) {

		// Input is dropped entirely when no headset is plugged in. mAudioManager is null after
		// cleanup, so this must not be reached then.
		if (mAudioManager.isWiredHeadsetOn()) {

			//Ignore symbols containing "msg"
			if (!symbol.contains("msg")) {

				//Octal digits check
				if (symbol.matches("[0-7]+"))
					try {
						// The check accepts digits 0-7, but decoding keeps only the low two bits
						// of each digit, four digits per byte. A length that is not a multiple of
						// 4 reaches observers as onError.
						byte[] data = YouTransactorUtil.decodeBase4(symbol);

						for (YouTransactorAndroidLibObserver o : mYouTransactorAndroidLibObservers)
							o.onReceive(data);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						for (YouTransactorAndroidLibObserver o : mYouTransactorAndroidLibObservers)
							o.onError(e);
					}
				else
					Log.e(TAG, "YouTransactor::receiveSymbol : symbol received not matching [0-7]+ " + symbol);
			}
		}
	}

	@Override
	public void receiveList(String source, Object... args) {
	}

	@Override
	public void receiveMessage(String source, String symbol, Object... args) {
	}

	@Override
	public void receiveFloat(String source, float x) {
	}

	@Override
	public void receiveBang(String source) {
	}

	@Override
	public void print(final String s) {

		// Pd console output is parsed by substring, so the order of these checks decides which
		// event a line produces.
		if (!s.contains("set_message|sent|msg")) { //Ignore the encoder's own set_message output

			if (s.contains("ready")) {
				for (YouTransactorAndroidLibObserver o : mYouTransactorAndroidLibObservers)
					o.onLibReady();

			}
			else if (s.contains("drop message")) {

				if (mAudioManager.isWiredHeadsetOn())
					for (YouTransactorAndroidLibObserver o : mYouTransactorAndroidLibObservers)
						o.onError(new YTDroppedMessageException());

			}
			else if (s.contains("empty message")) {

				if (mAudioManager.isWiredHeadsetOn())
					for (YouTransactorAndroidLibObserver o : mYouTransactorAndroidLibObservers)
						o.onError(new YTEmptyMessageException());
			}
			//Octal digits check
			else if (s.matches("[0-7]+"))
			{
				for (YouTransactorAndroidLibObserver o : mYouTransactorAndroidLibObservers)
					o.onMessageSent(s);
			}
		}
	}

	/**
	 * Returns the current version of the YouTransactorAndroidLib
	 *
	 * @return The current version of the YouTransactorAndroidLib
	 */
	public String getVersion() {
		return "1.3.3";
	}
}
