package unnamed;

import android.app.Activity;

import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * After the base handling, schedules scan feedback on the UI thread when a helper is set.
 */
public final class BarcodeScanner extends CaptureManager {
   public NonLetteredCallback scannerHelper;

   @Override
   public final void returnResult(BarcodeResult scanResult) {
      super.returnResult(scanResult);
      NonLetteredCallback helper = this.scannerHelper;
      if (helper != null) {
         ScannerFragment fragment = (ScannerFragment)helper.target;
         // The activity reference must still be live; a cleared reference makes get return null
         // and this throws.
         Activity activity = (Activity)fragment.activityRef.get();
         ScanFeedbackTask feedbackTask = new ScanFeedbackTask(helper, 1);
         activity.runOnUiThread(feedbackTask);
      }

      String text = scanResult.getText();
      byte[] bytes = text.getBytes();
   }

   public BarcodeScanner(Activity activity, DecoratedBarcodeView barcodeView) {
      super(activity, barcodeView);
   }
}
