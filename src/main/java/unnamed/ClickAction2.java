/*
 * Routes a View click to one of several behaviours chosen by the action code fixed at
 * construction. Each branch casts target to the type it expects, so a target that does not match
 * the code throws ClassCastException on click. Codes 0 to 5 each have their own branch, and any
 * other code falls to the payment-date branch. Most branches read state from the target, change it
 * or open a screen, and then return.
 */
package unnamed;

import fr.ralrevex.android.fwk.graphique.CustomDialogDatePicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.ImageButton;

import fr.fendato.android.nd2.Act_ConfigPad;
import fr.fendato.android.nd2.Act_StatisticsEncoursCommercial;

import java.io.File;

public final class ClickAction2 implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ClickAction2(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                Act_ConfigPad configPad = (Act_ConfigPad) this.target;
                // The search screen is rooted at the download directory with a trailing "/"
                // appended, and it gets a TitleFetcher wrapping this listener as its controller
                // before it is shown.
                ImageSearchScreen imageSearchScreen = new ImageSearchScreen(configPad.activity, BaseSession.getInstance().getDownloadDirectory(configPad.activity) + "/");
                imageSearchScreen.controller = new TitleFetcher(this);
                imageSearchScreen.show();
                return;
            case 1:
                Act_StatisticsEncoursCommercial act_StatisticsEncoursCommercial = (Act_StatisticsEncoursCommercial) this.target;
                String[] columnNames = Act_StatisticsEncoursCommercial.dateFieldNames;
                // Rebuilt from the current filter fields, as the apply button does.
                act_StatisticsEncoursCommercial.clearClauses();
                act_StatisticsEncoursCommercial.query = act_StatisticsEncoursCommercial.buildWhereClause();
                act_StatisticsEncoursCommercial.refreshList();
                return;
            case 2:
                ((FileListTask) this.target).onBackPressed();
                return;
            case 3:
                ParameterDialog parameterDialog = (ParameterDialog) this.target;
                TaskListController taskListController = parameterDialog.controller;
                // dataChanged is called on the document table before the DOCCHEMINACCES and
                // DOCNOMFICHIER fields are read to form the photo's directory and file name.
                taskListController.documentTable.dataChanged();
                Context context = parameterDialog.context;
                String directory = taskListController.documentTable.fieldByName("DOCCHEMINACCES").asString();
                String fileName = taskListController.documentTable.fieldByName("DOCNOMFICHIER").asString();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Replaces the process VM policy with one built from an empty builder before the
                // file URI is created and handed to the camera intent.
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                // The target file is kept in the static ViewUtils2.photoFile, so it outlives this
                // listener, and each later capture overwrites it.
                ViewUtils2.photoFile = new File(directory, fileName);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUriForFile(context, ViewUtils2.photoFile));
                // Both read and write permission on the output URI go with the intent, and the
                // activity is started with request code 0.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                ((Activity) context).startActivityForResult(intent, 0);
                return;
            case 4:
                VoiceRecognitionDialog voiceRecognitionDialog = (VoiceRecognitionDialog) this.target;
                SpeechRecognizer speechRecognizer = voiceRecognitionDialog.recognizer;
                ImageButton imageButton = voiceRecognitionDialog.micButton;
                // Only Default or NotDelivred mode is acted on, and in any other mode the click
                // does nothing. Mode becomes NotDelivred first, and then the listening flag
                // decides whether to start or stop.
                if (voiceRecognitionDialog.mode == RecognitionMode.Default || voiceRecognitionDialog.mode == RecognitionMode.NotDelivred) {
                    voiceRecognitionDialog.mode = RecognitionMode.NotDelivred;
                    view.requestFocusFromTouch();
                    // The start path swaps the button image, sets listening and ignoreNoMatch to
                    // true and ignoreClientError to false, then starts the recognizer with the
                    // dialog's intent.
                    if (!voiceRecognitionDialog.listening) {
                        com.bumptech.glide.Glide.with(voiceRecognitionDialog.context).load(Integer.valueOf(2131230984)).into(imageButton);
                        voiceRecognitionDialog.listening = true;
                        voiceRecognitionDialog.ignoreNoMatch = true;
                        voiceRecognitionDialog.ignoreClientError = false;
                        speechRecognizer.startListening(voiceRecognitionDialog.recognizerIntent);
                    } else {
                        // The stop path sets ignoreClientError to true before stopListening and
                        // puts mode back to Default, so the next click starts listening again.
                        com.bumptech.glide.Glide.with(voiceRecognitionDialog.context).load(Integer.valueOf(2131230983)).into(imageButton);
                        voiceRecognitionDialog.listening = false;
                        voiceRecognitionDialog.ignoreClientError = true;
                        speechRecognizer.stopListening();
                        voiceRecognitionDialog.mode = RecognitionMode.Default;
                    }
                    return;
                }
                return;
            case 5:
                ItemPickerDialog itemPickerDialog = (ItemPickerDialog) this.target;
                StoreValidation storeValidation = itemPickerDialog.settings;
                // Payments are reloaded only when the payment table reports changes through
                // hasChanges(true) and reloadPayments is set. The dialog is dismissed either way.
                if (storeValidation.paymentTable.hasChanges(true) && itemPickerDialog.reloadPayments) {
                    storeValidation.loadValidationPayments();
                }
                itemPickerDialog.dismiss();
                return;
            default:
                PaymentDialog paymentDialog = (PaymentDialog) this.target;
                // Without the Customer_ModifDatePayment right the click does nothing. Otherwise
                // the field text is parsed into three ints, and the picker receives index 2, then
                // index 1 minus one, then index 0. For example, parts {15, 3, Y} open it with year
                // Y, month 2 and day 15.
                if (AccessManager.getInstance(paymentDialog.context).requireAccess(CustomerRight.Customer_ModifDatePayment)) {
                    int[] dayMonthYear = StringUtils2.parseDate(paymentDialog.updateListener2.getText().toString());
                    DateSetHandler dateSetHandler = new DateSetHandler(this, 2);
                    new CustomDialogDatePicker(paymentDialog.context, dateSetHandler, dayMonthYear[2], dayMonthYear[1] - 1, dayMonthYear[0]).show();
                    return;
                }
                return;
        }
    }
}
