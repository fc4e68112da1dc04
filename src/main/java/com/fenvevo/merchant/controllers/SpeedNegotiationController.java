/*
 * Runs a Manchester speed negotiation with a cable-connected PIN+ reader and reports the outcome
 * as a ResultEvent on the CoreState bus. startNegotiation creates the negotiation, registers
 * reader-event listeners and asks the reader library to detect the reader. A ready event then
 * starts the negotiation with parameters from the stored configuration, and reader responses and
 * errors are forwarded to it. Success saves the negotiated dividers and tracks them, while failure
 * or abort only reports failure; either way the listeners are removed first. Static helpers pick a
 * configuration for the current device model and SDK level and estimate a duration.
 */
package com.fenvevo.merchant.controllers;

import android.content.Context;
import android.os.Build;

import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Models.ManchesterPreferences;
import com.fenvevo.merchant.Models.SpeedNegotiationConfigurations;
import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.Network.NetworkUtils;
import com.fenvevo.merchant.cardreader.ReaderLibManager;
import com.fenvevo.merchant.cardreader.events.CardReaderErrorEvent;
import com.fenvevo.merchant.cardreader.events.CardReaderHotPluggedEvent;
import com.fenvevo.merchant.cardreader.events.CardReaderReadyEvent;
import com.fenvevo.merchant.cardreader.events.CardReaderResponseEvent;
import com.fenvevo.merchant.legacyEvents.EventDispatcher;
import com.fenvevo.merchant.legacyEvents.kcEvent;
import com.fenvevo.merchant.tracking.EventTracker;
import com.fenvevo.readerlib.Devices.PinPlusReaderDevice;
import com.fenvevo.readerlib.model.ConnectionMode;
import com.fenvevo.readerlib.model.ReaderParameters;
import com.fenvevo.readerlib.model.ReaderType;
import com.fenvevo.readerlib.pinplus.ReaderQualityIndicatorEvent;
import com.fenvevo.readerlib.pinplus.manchester.negotiation.SpeedNegotiation;
import com.fenvevo.readerlib.pinplus.manchester.negotiation.model.NegotiationParameters;
import com.fenvevo.readerlib.pinplus.manchester.negotiation.model.SpeedNegotiationInfo;

import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

public class SpeedNegotiationController implements EventDispatcher.kcEventListener {

  @Inject protected ReaderLibManager mReaderLibManager;
  @Inject protected UserModel mUserModel;
  @Inject protected EventTracker mTracker;

  private final String mEventListenerKey;
  private final Context mContext;
  private SpeedNegotiation mSpeedNegotation;
  private NetworkUtils.DownloadTask mDownloadConfigurationTask;
  private SpeedNegotiationConfigurations.Configuration mConfiguration;
  private long mStartedAtMs;

  @Inject
  public SpeedNegotiationController(final Context context) {
    CoreState.Instance().inject(this);
    // A random key per instance lets unRegisterListeners remove exactly the listeners this
    // controller added.
    mEventListenerKey = UUID.randomUUID().toString();
    mContext = context;
  }

  @Override
  public void onEvent(final kcEvent event) {
    if (event instanceof CardReaderHotPluggedEvent) {
      Log.e("User removed device during Firmware update: PluggedIn: "
          + ((CardReaderHotPluggedEvent) event).getPluggedIn());
      // Unplugging the reader aborts the negotiation.
      abort();
    } else if (event instanceof CardReaderReadyEvent) {
      final PinPlusReaderDevice device = (PinPlusReaderDevice) ((CardReaderReadyEvent) event).getDevice();
      // Reader detection completing is what starts the actual negotiation.
      doNegotiation(device);
    } else if (event instanceof CardReaderErrorEvent) {
      mSpeedNegotation.onError(((CardReaderErrorEvent) event).getReaderResponses());
    } else if (event instanceof CardReaderResponseEvent) {
      mSpeedNegotation.onResponse(((CardReaderResponseEvent) event).getReaderResponses());
    } else {
      new StringBuilder("Unkown event received: ").append(event);
    }
  }

  @Override
  public void registerListeners() {
    // Registration of these four event types must come before detectCardReader, or the ready event
    // could be missed.
    mReaderLibManager.addListener(mEventListenerKey, this, CardReaderHotPluggedEvent.class);
    mReaderLibManager.addListener(mEventListenerKey, this, CardReaderReadyEvent.class);
    mReaderLibManager.addListener(mEventListenerKey, this, CardReaderErrorEvent.class);
    mReaderLibManager.addListener(mEventListenerKey, this, CardReaderResponseEvent.class);
  }

  @Override
  public void unRegisterListeners() {
    mReaderLibManager.rmvListener(mEventListenerKey);
  }

  public void startNegotiation(final SpeedNegotiationConfigurations.Configuration configuration) {
    // Each run gets a fresh negotiation object bound to the shared bus.
    mSpeedNegotation = new SpeedNegotiation(mContext, CoreState.getBus());
    mConfiguration = configuration;
    // Zero marks "not yet negotiating", which abort uses to decide whether it must report failure
    // itself.
    mStartedAtMs = 0;
    registerListeners();
    mReaderLibManager.detectCardReader(ReaderType.PINPLUS_GMX, ConnectionMode.CABLE);
  }

  private void doNegotiation(final PinPlusReaderDevice device) {
    // Cable Manchester mode with OpenSL off; only voice recognition comes from the configuration.
    final ReaderParameters parameters = new ReaderParameters.Builder()
        .setConnectionMode(ConnectionMode.CABLE)
        .setUseManchester(true)
        .setUseVoiceRecognitionMode(mConfiguration.getUseVoiceRec())
        .setUseOpenSL(false)
        .create();

    // The order is tx start, rx start, tx target, rx target.
    final NegotiationParameters negotiationParameters = new NegotiationParameters(
        mConfiguration.getTxStart(),
        mConfiguration.getRxStart(),
        mConfiguration.getTxTarget(),
        mConfiguration.getRxTarget()
    );

    // Set just before negotiating, so the tracked duration covers only the negotiation and abort
    // from here on relies on the callback.
    mStartedAtMs = System.currentTimeMillis();
    try {
      mSpeedNegotation
          .newNegotiatedPinPlusReaderDevice(device, parameters, negotiationParameters, new SpeedNegotiation.Callback() {

            @Override
            public void onAborted(final PinPlusReaderDevice device, final SpeedNegotiationInfo info) {
              onFailure();
            }

            @Override
            public void onStateChange(final PinPlusReaderDevice device, final SpeedNegotiationInfo info,
                final SpeedNegotiation.State state) {
              new StringBuilder("onStateChange() ").append(state);
              // Reaching IDLE is treated as a completed negotiation.
              if (state == SpeedNegotiation.State.IDLE) {
                onSuccess(info);
              }
            }

            @Override
            public void onError(final PinPlusReaderDevice device, final SpeedNegotiationInfo info,
                final SpeedNegotiation.Error e) {
              new StringBuilder("onError() ").append(e);
              onFailure();
            }

            @Override
            public void onProcessedMessage(final PinPlusReaderDevice device,
                final SpeedNegotiationInfo info, final ReaderQualityIndicatorEvent event) {
              // No need to handle
            }
          });

    } catch (RuntimeException e) {
      // A RuntimeException thrown while starting is turned into a failure result instead of
      // propagating.
      Log.e("Error during speed negotiation", e);
      onFailure();
    }
  }

  public static SpeedNegotiationConfigurations.Configuration getConfigurationForDevice(
      final SpeedNegotiationConfigurations configurations) {
    // Device filters are keyed by Build.MODEL; a model with no entry uses the "default"
    // configuration.
    final List<SpeedNegotiationConfigurations.Filter> filters = configurations.getDevices().get(Build.MODEL);
    if (filters == null) {
      // No special treatment
      return configurations.getConfigurations().get("default");
    }

    // Use the configuration of the first filter matching the current SDK version
    for (SpeedNegotiationConfigurations.Filter filter : filters) {
      final String config = filter.getConfig();

      // A filter applies only when both its upper and lower SDK bounds accept the running SDK
      // level.
      if (filter.matchesLe(Build.VERSION.SDK_INT) && filter.matchesGe(Build.VERSION.SDK_INT)) {
        return configurations.getConfigurations().get(filter.getConfig());
      }
    }

    // No special treatment;
    return configurations.getConfigurations().get("default");
  }

  /**
   * Removes listeners before posting, so no further reader events reach this run.
   */
  public void onFailure() {
    unRegisterListeners();
    CoreState.getBus().post(new ResultEvent(false));
  }

  public void onSuccess(final SpeedNegotiationInfo info) {
    new StringBuilder("Speed negotiation finished!").append(info);
    unRegisterListeners();
    saveResults(info);
    CoreState.getBus().post(new ResultEvent(true));
  }

  private void saveResults(SpeedNegotiationInfo info) {
    // Tracks merchant code, rx and tx dividers, voice recognition flag and milliseconds since
    // doNegotiation started.
    mTracker.speedNegotiationEvent(
        mUserModel.getMerchantCode(),
        info.getRxDivider(),
        info.getTxDivider(),
        info.getParameters().isUseVoiceRecognitionMode(),
        System.currentTimeMillis() - mStartedAtMs
    );

    final ManchesterPreferences preferences = new ManchesterPreferences(
        info.getRxDivider(),
        info.getTxDivider(),
        info.getParameters().isUseVoiceRecognitionMode()
    );
    // Persisting the result lets later reader sessions reuse the negotiated dividers.
    CoreState.Instance().getUserPreferences().setManchesterPreferences(preferences);
  }

  /**
   * Estimates minutes as 0.3 per step between start and target on each channel, truncated, with at
   * least 2. Example: rx 7 steps and tx 5 steps give 2.1 + 1.5 = 3.6, so 3; rx 2 and tx 1 give
   * 0.9, raised to 2.
   */
  public static int getDurationForConfigMinutes(final SpeedNegotiationConfigurations.Configuration configuration) {
    final int rxDiff = configuration.getRxStart() - configuration.getRxTarget();
    final int txDiff = configuration.getTxStart() - configuration.getTxTarget();

    return Math.max(2, (int) (rxDiff * 0.3d + txDiff * 0.3d));
  }

  /**
   * Bus payload telling subscribers whether the negotiation succeeded.
   */
  public static class ResultEvent {
    boolean mIsSuccessful;

    public ResultEvent(boolean isSuccessful) {
      mIsSuccessful = isSuccessful;
    }

    public boolean isSuccessful() {
      return mIsSuccessful;
    }
  }

  public void fetchConfigurations(final String url, final NetworkUtils.DownloadTask.Callback callback) {
    // Any earlier download is cancelled so only one task is tracked at a time.
    cancelDownload(); // Do not download twice
    mDownloadConfigurationTask = new NetworkUtils.DownloadTask(callback);
    mDownloadConfigurationTask.execute(url);
  }

  public void cancelDownload() {
    if (mDownloadConfigurationTask != null) {
      mDownloadConfigurationTask.cancel(true);
      mDownloadConfigurationTask = null;
    }
  }

  public void abort() {
    // Does nothing before startNegotiation has created a negotiation.
    if (mSpeedNegotation != null) {
      mSpeedNegotation.abort();
      mReaderLibManager.forgetDevice();
      if (mStartedAtMs == 0) {
        // The negotiation never started, so no callback will report the failure.
        onFailure();
      }
    }
  }
}
