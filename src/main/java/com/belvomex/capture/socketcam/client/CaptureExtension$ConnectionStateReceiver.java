/*
 * Handles a broadcast by reading an integer status from its extras and logging it. Statuses 0 and
 * 3 also log an error and return early. Every other status ends after the log line. The receiver
 * keeps no state of its own.
 */
package com.belvomex.capture.socketcam.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import unnamed.CaptureExtensionState;
import unnamed.LogHelper;

public class CaptureExtension$ConnectionStateReceiver extends BroadcastReceiver {

   @Override
   public final void onReceive(Context context, Intent intent) {
      // A missing EXTRA_STATUS defaults to 0, so an intent without it takes the first error
      // branch.
      int status = intent.getIntExtra("EXTRA_STATUS", 0);
      intent.getIntExtra("EXTRA_CLIENT_HANDLE", 0);
      int state = CaptureExtensionState.current;
      LogHelper.logValue(status, "ConnectionStateReceiver onReceive : status = ", "q53");
      // Statuses 0 and 3 log the missing CaptureExtension instance and return; any other status is only logged.
      if (status == 0) {
         Log.e("q53", "CaptureExtension instance is null");
         return;
      } else if (status == 3) {
         Log.e("q53", "CaptureExtension instance is null");
         return;
      }

   }
}
