/*
 * Acts as a camera-permission gate in front of the two scanner screens. onCreate reads the target
 * model, device handle and continuous-mode flag from its intent. It then either requests the
 * camera permission or launches the target at once. launchTarget forwards the handle and flag as
 * extras to the chosen activity and finishes this one. It runs directly when the permission is
 * already held, or from the permission callback when it is granted.
 */
package com.belvomex.capture.socketcam.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import unnamed.PermissionHelper;
import unnamed.PermissionRequester;
import unnamed.ScannerModel;

public class SocketCamPermissionActivity extends Activity {

   public ScannerModel target;
   public int deviceHandle;
   public boolean continuousMode;

   public final void launchTarget() {
      Intent intent;
      switch (target) {
         // Only C860 opens the C860 screen. C820 and any other model fall through to the C820
         // screen.
         case C860:
            intent = new Intent(this, SocketCamC860Activity.class);
            break;

         case C820:
         default:
            intent = new Intent(this, SocketCamC820Activity.class);
            break;
      }

      intent.putExtra("EXTRA_DEVICE_HANDLE", this.deviceHandle);
      intent.putExtra("EXTRA_DECODE_CONTINUOUS_MODE", this.continuousMode);
      this.startActivity(intent);
      // Finishing here keeps this gate activity off the back stack once the scanner opens.
      this.finish();
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      String targetName = this.getIntent().getStringExtra("TARGET_ACTIVITY");
      // A missing TARGET_ACTIVITY extra keeps C820. A name that matches no enum constant makes
      // valueOf throw IllegalArgumentException.
      target = ScannerModel.C820;
      if (targetName != null) {
         target = ScannerModel.valueOf(targetName);
      }

      this.deviceHandle = this.getIntent().getIntExtra("EXTRA_DEVICE_HANDLE", 0);
      this.continuousMode = this.getIntent().getBooleanExtra("EXTRA_DECODE_CONTINUOUS_MODE", false);
      // A nonzero result means the permission is not granted, which is
      // PackageManager.PERMISSION_GRANTED being 0.
      if (PermissionHelper.checkSelfPermission(this, "android.permission.CAMERA") != 0) {
         String[] permissions = new String[]{"android.permission.CAMERA"};
         PermissionRequester.requestPermissions(this, permissions, 16);
      } else {
         this.launchTarget();
      }

   }

   @Override
   public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      if (requestCode == 16) {
         // An empty results array, as when the request is interrupted, counts as a denial and
         // closes the activity.
         if (grantResults.length > 0 && grantResults[0] == 0) {
            this.launchTarget();
         } else {
            this.finish();
         }
      }

   }
}
