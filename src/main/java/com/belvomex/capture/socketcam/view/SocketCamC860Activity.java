/*
 * Starts a scanner screen that activates a third-party decoder and joins a shared decoder host.
 * onCreate reads an activation ID from the application's manifest meta-data and initializes the
 * DecodeManager with it. It then fetches the DecoderHost singleton. onStart and onStop share the
 * host's plugin. onStart registers the plugin with PluginManager when the plugin reports no result
 * listeners, then adds this activity's listener. onStop removes the listener and unregisters the
 * plugin once none remain. AR_STOCK plugins get bound correction 1 on registration and 0 on
 * unregistration. Exceptions in these steps are passed to ErrorReporter rather than thrown.
 */
package com.belvomex.capture.socketcam.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.honeywell.barcode.DecodeManager;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.ActivationStatus;
import unnamed.C860Controller;
import unnamed.C860ResultListener;
import unnamed.C860Settings;
import unnamed.DecoderConfig;
import unnamed.DecoderHost;
import unnamed.DecoderPlugin;
import unnamed.ErrorReporter;
import unnamed.PluginManager;
import unnamed.PluginType;
import unnamed.ScanPlugin;
import unnamed.SocketCamActivity;

public class SocketCamC860Activity extends SocketCamActivity {

   public C860Controller controller;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      C860Controller newController = new C860Controller(new WeakReference<>(this));
      newController.lastResult = null;
      newController.resultListener = new C860ResultListener(newController);
      this.controller = newController;
      this.setContentView(2131624007);
      this.controller.bindViews(this.findViewById(16908290));
      C860Controller ctrl = this.controller;
      int deviceHandle = this.deviceHandle;
      boolean continuousMode = this.continuousMode;
      Reference activityRef = ctrl.activityRef;
      ctrl.deviceHandle = deviceHandle;
      ctrl.continuousMode = continuousMode;
      // A missing package entry is logged and reported to the controller, and onCreate goes on
      // with whatever activationId held before.
      try {
         ctrl.activationId = (String) ((Context) activityRef.get()).getPackageManager()
                 .getApplicationInfo(((Context) activityRef.get()).getPackageName(), 128).metaData
                 .get("SWIFT_DECODER_ACTIVATION_ID");
      } catch (PackageManager.NameNotFoundException e) {
         Log.e("pi0", "Unable to get entitlementID");
         ctrl.handleActivationFailure();
      }
      Context context = (Context) activityRef.get();
      // String.valueOf turns a null ID into the four-character text "null", so only an actual
      // empty string takes the blank-ID branch.
      String activationId = String.valueOf(ctrl.activationId);
      ActivationStatus status;
      if (activationId.length() == 0) {
         status = ActivationStatus.FAILED_BLANK_ID;
      } else {
         // Any existing DecodeManager instance is destroyed first, so initialize runs on the
         // instance obtained afterwards. Its integer result is mapped to an ActivationStatus.
         DecodeManager.destroy();
         status = ActivationStatus.fromInt(DecodeManager.getInstance(context.getApplicationContext()).initialize(activationId));
      }
      // A failed activation is logged and reported but does not stop the method.
      if (status != ActivationStatus.SUCCESS) {
         Log.e("pi0", "Activation failed");
         ctrl.handleActivationFailure();
      }
      int mode = C860Settings.mode;
      ctrl.decoderHost = DecoderHost.getInstance(((Context) activityRef.get()).getApplicationContext());
      throw null;
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
   }

   @Override
   public final void onStart() {
      super.onStart();
      C860Controller ctrl = this.controller;
      DecoderHost host = ctrl.decoderHost;
      C860ResultListener listener = ctrl.resultListener;
      DecoderPlugin plugin = (ScanPlugin) host.plugin;
      try {
         // The plugin is registered only when no listener is attached yet, so repeated onStart
         // calls from other listeners do not register it twice.
         if (plugin.getResultListeners().size() == 0) {
            Context hostContext = (Context) host.context;
            try {
               if (plugin.getPlugInType() == PluginType.AR_STOCK) {
                  DecodeManager.getInstance(hostContext).SetBoundCorrection(1);
               }
               PluginType plugInType = plugin.getPlugInType();
               PluginType arType = PluginType.AR;
               // arMode is set true for AR plugins and false for every other type, so a value left
               // by an earlier plugin is always overwritten.
               if (plugInType == arType) {
                  DecoderConfig.getInstance(hostContext).arMode = true;
               }
               if (plugin.getPlugInType() != arType) {
                  DecoderConfig.getInstance(hostContext).arMode = false;
               }
               PluginManager.register(plugin);
            } catch (Exception e) {
               ErrorReporter.report(e);
            }
         }
         ArrayList resultListeners = plugin.resultListeners;
         // The contains check keeps the listener from being added twice if onStart runs again
         // without a matching onStop.
         if (!resultListeners.contains(listener)) {
            resultListeners.add(listener);
         }
      } catch (Exception e) {
         ErrorReporter.report(e);
      }
   }

   @Override
   public final void onStop() {
      super.onStop();
      C860Controller ctrl = this.controller;
      DecoderHost host = ctrl.decoderHost;
      C860ResultListener listener = ctrl.resultListener;
      DecoderPlugin plugin = (ScanPlugin) host.plugin;
      try {
         // The listener is removed before the size check, so the plugin is unregistered only when
         // no other listener remains.
         plugin.resultListeners.remove(listener);
         if (plugin.getResultListeners().size() == 0) {
            try {
               if (plugin.getPlugInType() == PluginType.AR_STOCK) {
                  // Undoes the bound correction of 1 set in onStart for AR_STOCK plugins.
                  DecodeManager.getInstance((Context) host.context).SetBoundCorrection(0);
               }
               PluginManager.unregister(plugin);
            } catch (Exception e) {
               ErrorReporter.report(e);
            }
         }
      } catch (Exception e) {
         ErrorReporter.report(e);
      }
   }
}
