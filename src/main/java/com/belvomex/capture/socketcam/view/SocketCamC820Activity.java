/*
 * Opens a camera scanning screen built on a controller that holds a weak reference to the
 * activity. onCreate copies the device handle and continuous-mode flag into the controller. It
 * then builds a capture manager and starts the barcode view's decoder thread in continuous or
 * single mode. Decode results go through the manager's result handler to the controller's
 * callback. The other lifecycle methods pass pause, resume, destroy and saved-state events on to
 * that manager, and destroy also dismisses the controller's dialogs.
 */
package com.belvomex.capture.socketcam.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.belvomex.capture.socketcam.zxing.scanner.BarcodeView;
import com.belvomex.capture.socketcam.zxing.scanner.DecoratedBarcodeView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import unnamed.BarcodeResultCallback;
import unnamed.C820CaptureManager;
import unnamed.C820Controller;
import unnamed.C820Settings;
import unnamed.CaptureManagerBase;
import unnamed.ControllerCallback;
import unnamed.DecodeResultHandler;
import unnamed.SocketCamActivity;

public class SocketCamC820Activity extends SocketCamActivity {
   public C820Controller controller;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The controller reaches the activity only through this weak reference, so holding the
      // controller does not keep the activity reachable.
      WeakReference activityReference = new WeakReference<>(this);
      C820Controller newController = new C820Controller(activityReference);
      newController.decodeCallback = new ControllerCallback(newController, 7);
      this.controller = newController;
      this.setContentView(2131624006);
      this.controller.bindViews(this.findViewById(16908290));
      C820Controller ctrl = this.controller;
      int deviceHandle = this.deviceHandle;
      boolean continuousMode = this.continuousMode;
      // These must be copied before the capture manager is built, because the manager's continuous
      // flag is taken from ctrl.continuousMode just below.
      ctrl.deviceHandle = deviceHandle;
      ctrl.continuousMode = continuousMode;
      int mode = C820Settings.mode;
      Reference activityRef = ctrl.activityRef;
      // The reference is still valid here because the activity is mid-onCreate.
      Bundle extras = ((Activity) activityRef.get()).getIntent().getExtras();
      Activity activity = (Activity) activityRef.get();
      DecoratedBarcodeView decoratedView = ctrl.barcodeView;
      boolean continuous = ctrl.continuousMode;
      C820CaptureManager captureManager = new C820CaptureManager(activity, decoratedView);
      // Set before initializeFromIntent, and the decode mode is chosen from the flag's value read
      // after that call.
      captureManager.continuousMode = continuous;
      captureManager.initializeFromIntent(activity.getIntent(), extras);
      captureManager.showErrorDialog = true;
      captureManager.errorMessage = "";
      boolean decodeContinuous = captureManager.continuousMode;
      DecodeResultHandler resultHandler = captureManager.resultHandler;
      // The two branches differ only in the decode mode given to the barcode view. In both, the
      // callback forwards to the manager's result handler.
      if (decodeContinuous) {
         BarcodeView barcodeView = decoratedView.barcodeView;
         BarcodeResultCallback callback = new BarcodeResultCallback(decoratedView, resultHandler, false);
         barcodeView.decodeMode = BarcodeView.DecodeMode.CONTINUOUS;
         barcodeView.callback = callback;
         barcodeView.startDecoderThread();
      } else {
         BarcodeView barcodeView = decoratedView.barcodeView;
         BarcodeResultCallback callback = new BarcodeResultCallback(decoratedView, resultHandler, false);
         barcodeView.decodeMode = BarcodeView.DecodeMode.SINGLE;
         barcodeView.callback = callback;
         barcodeView.startDecoderThread();
      }
      // Linking the controller's callback here lets decoded results reach the ControllerCallback
      // built at the start of onCreate.
      ctrl.captureManager = captureManager;
      captureManager.decodeCallback = ctrl.decodeCallback;
      ctrl.barcodeView.setupDecoderForDeviceHandle(ctrl.deviceHandle);
      ctrl.barcodeView.barcodeView.setTorch(false);
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      // Marks the manager destroyed, stops its inactivity timer and drops every pending message on
      // its handler, so no queued work runs against a finished activity.
      C820Controller ctrl = this.controller;
      CaptureManagerBase captureManager = ctrl.captureManager;
      if (captureManager != null) {
         captureManager.destroyed = true;
         captureManager.inactivityTimer.cancel();
         captureManager.handler.removeCallbacksAndMessages(null);
      }

      // Either dialog may never have been shown, so each is dismissed only when non-null.
      Dialog errorDialog = ctrl.errorDialog;
      if (errorDialog != null) {
         errorDialog.dismiss();
      }

      Dialog permissionDialog = ctrl.permissionDialog;
      if (permissionDialog != null) {
         permissionDialog.dismiss();
      }
   }

   @Override
   public final void onPause() {
      super.onPause();
      CaptureManagerBase captureManager = this.controller.captureManager;
      // Stops the inactivity timer and pauses the camera view. onResume hands restart to the
      // manager's resume().
      if (captureManager != null) {
         captureManager.inactivityTimer.cancel();
         captureManager.barcodeView.pause();
      }
   }

   @Override
   public final void onResume() {
      super.onResume();
      CaptureManagerBase captureManager = this.controller.captureManager;
      if (captureManager != null) {
         captureManager.resume();
      }
   }

   @Override
   public final void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      CaptureManagerBase captureManager = this.controller.captureManager;
      if (captureManager != null) {
         // Saves the manager's orientation lock under SAVED_ORIENTATION_LOCK.
         outState.putInt("SAVED_ORIENTATION_LOCK", captureManager.orientationLock);
      }

   }
}
