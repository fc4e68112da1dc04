/*
 * Keeps a payment terminal connected by restarting this service on a timer through the
 * AlarmManager. onStartCommand reads the retry counter and the cancel flag from each incoming
 * intent into two instance fields before IntentService queues the intent. onHandleIntent then runs
 * an AsyncTask that reads those same fields. If the counter is under the cap, the task broadcasts
 * a CONNECTING status and calls connectDevice(). When no transaction is running, it also starts a
 * DeviceInfoTask whose completion triggers a PspSyncTask. Every branch ends by scheduling the next
 * start: 10 seconds with the counter reset after success, or 1 second with the counter raised
 * after a failure. Once the counter hits the cap, or the service is cancelled, nothing is
 * scheduled and the loop stops.
 */
package com.adyen.adyenpos.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;

import com.adyen.adyenpos.generic.TerminalConnectionStatus;
import com.adyen.library.AddDeviceListener;
import com.adyen.library.AdyenBuildConfig;
import com.adyen.library.AdyenLibraryInterface;
import com.adyen.library.DeviceData;
import com.adyen.library.exceptions.NoDefaultDeviceException;
import com.adyen.library.real.LibraryReal;
import com.adyen.library.real.tasks.DeviceInfoTask;
import com.adyen.library.real.tasks.PspSyncTask;
import com.adyen.library.util.LogDiagnose;
import com.adyen.library.util.Util;

import java.io.IOException;

public class TerminalConnectIntentService extends IntentService {


    private static final String tag = "adyen-lib-" + TerminalConnectIntentService.class.getSimpleName();
    /**
     * Delay in seconds before the next check after a successful attempt, when already connected,
     * or when there is no default device; all three paths also reset the retry counter to 0.
     */
    public static final int SCHEDULE_NEXT_CHECK = 10;
    /**
     * Delay in seconds before retrying after a failed attempt; these paths carry the counter
     * forward incremented.
     */
    public static final int SCHEDULE_NEXT_CHECK_FOR_ERR = 1;

    /**
     * Cap on consecutive failures: runs with counter 0 through 9 attempt a connect, and the
     * failure at 9 schedules a run with 10, which only logs a warning and schedules nothing, so
     * ten failures in a row end the loop.
     */
    public static final int MAX_RETRY_CONNECT = 10;

    /**
     * Intent extra key whose value, when equal to ACTION_CANCEL ignoring case, marks the run as
     * cancelled.
     */
    public static final String ACTION = "action";
    public static final String ACTION_CANCEL = "cancel";

    /**
     * Intent extra key that carries the counter from one alarm-triggered start to the next; a
     * missing extra reads as 0.
     */
    public static final String RETRY_CONNECT_COUNTER = "retry_connect_counter";

    /**
     * True when the intent asked to cancel or eager connection is disabled in the library; it
     * suppresses the status broadcast and all rescheduling.
     */
    private boolean isCancelled;

    /**
     * Written in onStartCommand on the main thread and read, then incremented, inside the
     * background task, so each start overwrites what the previous run left.
     */
    private int retryConnectCounter;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            retryConnectCounter = intent.getIntExtra(RETRY_CONNECT_COUNTER, 0);
            AdyenLibraryInterface lib = LibraryReal.getLib();
            isCancelled = ACTION_CANCEL.equalsIgnoreCase(intent.getStringExtra(ACTION)) || !lib.isEagerConnectionEnabled();
        } catch (Exception e) {
            LogDiagnose.logException(tag, "", e, true);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public TerminalConnectIntentService() {
        // The name is passed to IntentService, which uses it for its worker thread.
        super("AdyenService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        //we doing the heavy work in an async process
        final AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... objects) {
                if (retryConnectCounter < MAX_RETRY_CONNECT) {
                    //broadcast the messages
                    broadcastRetryCounter(retryConnectCounter);
                    try {
                        AdyenLibraryInterface lib = LibraryReal.getLib();
                        //cancel the addDevice process when this service is cancelled
                        if (isCancelled) {
                            lib.cancelAddDevice();
                        }

                        //if the connection is not active and the service is not cancelled then we connect the device
                        if (lib.isConnected() || isCancelled) {
                            if (AdyenBuildConfig.DEBUG) {
                                Log.d(tag, "Terminal Connect services is cancelled or is busy in a transaction or BT connection is already active");
                            }
                            //the next check is forced in 10 sec
                            scheduleNextCheck(SCHEDULE_NEXT_CHECK);
                        } else {
                            try {
                                //trigger a device connect
                                lib.connectDevice();
                                // Device info is fetched only outside a transaction; on completion
                                // a PSP sync starts whatever the completion status is.
                                if (!lib.isTransactionRunning()) {
                                    final DeviceInfoTask taskDeviceInfo = new DeviceInfoTask(TerminalConnectIntentService.this,
                                            new AddDeviceListener() {
                                                @Override
                                                public void onProgress(ProcessStatus status, String message) {

                                                }

                                                @Override
                                                public void onAddDeviceComplete(CompletedStatus status, String deviceName, DeviceData deviceData) {
                                                    new PspSyncTask(TerminalConnectIntentService.this, null).execute();
                                                }
                                            }, lib, lib.getDefaultDeviceInfo(), false, false, true);

                                    taskDeviceInfo.execute();
                                }
                                scheduleNextCheck(SCHEDULE_NEXT_CHECK);
                            } catch (NoDefaultDeviceException noDefaultDeviceException) {
                                // A missing default device is not counted as a failure: the
                                // counter resets and checking resumes in 10 seconds.
                                scheduleNextCheck(SCHEDULE_NEXT_CHECK);
                            } catch (IOException ioException) {
                                // The pre-increment also updates the field, so the value scheduled
                                // is the new one, e.g. counter 3 fails and the alarm carries 4.
                                scheduleNextCheck(SCHEDULE_NEXT_CHECK_FOR_ERR, ++retryConnectCounter);
                                LogDiagnose.logException(tag, "", ioException, true);
                            } catch (Exception e) {
                                scheduleNextCheck(SCHEDULE_NEXT_CHECK_FOR_ERR, ++retryConnectCounter);
                                LogDiagnose.logException(tag, "", e, true);
                            }
                        }
                    } catch (Exception e) {
                        // Catches failures from getLib() or cancelAddDevice() outside the inner
                        // try, handled like a connect failure.
                        scheduleNextCheck(SCHEDULE_NEXT_CHECK_FOR_ERR, ++retryConnectCounter);
                        LogDiagnose.logException(tag, "", e, true);
                    }
                } else {
                    LogDiagnose.logWarning(tag, String.format("eager connection retry max attemps (%s) reached", MAX_RETRY_CONNECT), true);
                }
                return null;
            }

            private void broadcastRetryCounter(int retryCounter) {
                // Cancelled runs stay silent, so listeners get no CONNECTING status for them.
                if (!isCancelled) {
                    if (AdyenBuildConfig.DEBUG) {
                        Log.d(tag, String.format("retrying to connect attempt:%s", retryCounter));
                    }
                    //publish broadcast data
                    final Intent intent = new Intent("terminalConnectionStatus");
                    intent.putExtra("terminalConnectionStatus", TerminalConnectionStatus.CONNECTING);
                    intent.putExtra("terminalConnectionEagerRetryCounter", retryCounter);
                    //broadcast it
                    LocalBroadcastManager.getInstance(TerminalConnectIntentService.this).sendBroadcast(intent);
                }
            }
        };

        Util.executeTask(asyncTask);
    }

    /**
     * reset the retry counter when calling from a service that doesn't bring any RETRY variable
     * @param seconds delay before the next check
     */
    private void scheduleNextCheck(int seconds) {
        scheduleNextCheck(seconds, 0);
    }

    /**
     * schedules the next connection check through the AlarmManager unless the service is cancelled
     */
    private void scheduleNextCheck(int seconds, int retryCounter) {
        if (!isCancelled) {
            // The restart intent carries no ACTION extra, so the next run counts as cancelled only
            // if eager connection has since been disabled.
            Intent intent = new Intent(this, this.getClass());
            intent.putExtra(RETRY_CONNECT_COUNTER, retryCounter);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras, so each new alarm supersedes any earlier pending one rather than stacking.
            PendingIntent pintent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Wall-clock trigger time, e.g. seconds 10 gives now plus 10000 ms, matching the
            // RTC_WAKEUP clock used below.
            long timeToRetry = System.currentTimeMillis() + 1000L * seconds;

            if (AdyenBuildConfig.DEBUG) {
                Log.d(tag, String.format("terminal connect reschedulled in %s seconds", seconds));
            }

            AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarm.set(AlarmManager.RTC_WAKEUP, timeToRetry, pintent);
        }
    }


}
