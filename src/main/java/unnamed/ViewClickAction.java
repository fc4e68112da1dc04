package unnamed;

import android.app.Activity;
import android.view.View;

import com.github.gcacace.signaturepad.views.SignaturePad;

import kotlin.jvm.functions.Function0;

/**
 * One click listener for several screens; action picks the branch and target's type.
 */
public final class ViewClickAction implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ViewClickAction(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object target = this.target;
        switch (this.action) {
            case 0:
                MapHolder mapHolder = (MapHolder) target;
                StringUtils2.sendEmail(mapHolder.context, mapHolder.activity.customerActivity.customerData.customerTable.fieldByName("CUSEMAIL").asString());
                return;
            case 1:
                view.requestFocusFromTouch();
                ParameterDialog parameterDialog = (ParameterDialog) target;
                // Destroys the recognizer only when recognition is active and one exists.
                if (ParameterDialog.isRecognitionActive(parameterDialog) && parameterDialog.recognizer != null) {
                    parameterDialog.recognizer.destroy();
                    return;
                }
                return;
            case 2:
                SignaturePad signaturePad = ((VoiceSearchDialog) target).signaturePad;
                // Clears the pad (clearView, then its edit-state flag is set).
                signaturePad.clear();
                return;
            case 3:
                ((PaymentSummary) target).dismiss();
                return;
            case 4:
                Function0 toolbarProvider = (Function0) target;
                toolbarProvider.invoke();
                return;
            default:
                // A camera scanner's close: the scanner is stopped before its screen finishes (as
                // DeleteClickListener kind 2 finishes the scanner's activity); the Activity
                // reference must still be live or get returns null.
                CameraScannerBase resultHolder = (CameraScannerBase) target;
                resultHolder.stop();
                ((Activity) resultHolder.activityRef.get()).finish();
                return;
        }
    }
}
