/*
 * Runs one of three background jobs, chosen by the constructor, which fixes mode and how owner and
 * payload are cast. Mode 0 downloads the named settings file into the print directory;
 * onPostExecute then reads it as JSON, applies subject and message to the mail settings screen and
 * deletes the file. Mode 1 exports each order id through ExportCallback3 and reports to a
 * CompletionListener. Mode 2 sends the Facture_Ticket document mail for the current customer and
 * then builds a StoreOrderSend. doInBackground returns error text, and every mode calls
 * super.onPostExecute before its own handling.
 */
package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.Act_MailSettings;
import fr.fendato.android.nd2.Act_StoreOrder;
import fr.fendato.android.nd2.R;
import fr.fendato.android.objects.ObjectMailConfig$MailConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class MultiModeTask extends BackgroundTask {

    /**
     * The value is 0, 1 or 2, one per constructor, and each switch case casts owner and payload to
     * that constructor's argument types.
     */
    public final int mode;
    public final Object owner;
    public final Object payload;

    public MultiModeTask(Act_MailSettings settings, Context context, String fileName, ProgressMode progressMode) {
        super(context, progressMode, 2132018241);
        mode = 0;
        this.owner = settings;
        this.payload = fileName;
    }

    public MultiModeTask(Act_StoreOrder activity, Act_StoreOrder hostActivity, ProgressMode progressMode, ArrayList mailValues) {
        super(hostActivity, progressMode, 2132019536);
        mode = 2;
        this.owner = activity;
        this.payload = mailValues;
    }

    public MultiModeTask(Context context, List orderIds, CompletionListener listener) {
        super(context, ProgressMode.PROGRESS_ON);
        mode = 1;
        setProgressMessage("Envoi des mouvements de stock en cours ...");
        this.owner = listener;
        this.payload = orderIds;
    }

    @Override
    public final String doInBackground(Object... objects) {
        switch (mode) {
            case 1: {
                List<String> errors = new ArrayList<>();
                // Errors are collected per id so one failure does not stop the rest; with ids 5
                // and 7 where 7 fails, the result is "7 : " plus the exception message.
                for (Integer orderId : (List<Integer>) payload) {
                    int id = orderId;
                    try {
                        new ExportCallback3(_myContext, 20).send(id);
                    } catch (Exception e) {
                        errors.add(id + " : " + e.getMessage());
                    }
                }
                // null means every send succeeded; several failures are joined one per line.
                return !errors.isEmpty() ? StringUtils3.join("\n", errors) : null;
            }
            case 2: {
                Act_StoreOrder activity = (Act_StoreOrder) owner;
                int customerId = activity.orderController.customerTable.getField("CUSNOCUSTOMER").asInteger();
                // payload must hold only Strings, or the copy into a String[] throws
                // ArrayStoreException.
                String[] values = (String[]) ((ArrayList) payload).toArray(new String[0]);
                return activity.orderController.sendDocumentMail(MailConfigType.Facture_Ticket, customerId, values);
            }
            default: {
                String erreur;
                try {
                    String mailDir = SessionManager.getInstance(_myContext).getPrintDirectory(_myContext);
                    String resPath = _myContext.getString(R.string.app_name)
                            + _myContext.getString(R.string.files_Path) + "/";
                    ExportHelper.downloadFile(_myContext, ExportHelper.connect(_myContext, true), resPath, (String) payload, mailDir);
                    // In this mode an empty string means success, where mode 1 uses null; the mode
                    // 0 branch of onPostExecute calls result.isEmpty() with no null check.
                    erreur = "";
                } catch (Exception e) {
                    erreur = StringUtils2.getErrorMessage(e);
                }
                return erreur;
            }
        }
    }

    @Override
    public final void onPostExecute(String result) {
        switch (mode) {
            case 1: {
                super.onPostExecute(result);
                // Both null and empty count as success, matching the null that doInBackground
                // returns when no order failed.
                boolean valid = StringUtils3.isNullOrEmpty(result);
                CompletionListener callback = (CompletionListener) owner;
                if (!valid) {
                    callback.onError(result);
                } else {
                    callback.onSuccess();
                }
                break;
            }
            case 2: {
                Act_StoreOrder activity = (Act_StoreOrder) owner;

                super.onPostExecute(result);
                if (!StringUtils3.isNullOrEmpty(result))
                    StringUtils2.showError(activity.getApplicationContext(), result);

                // This runs whether or not the mail succeeded; an error only adds a message first.
                new StoreOrderSend(activity, new SendCallback(activity));
                break;
            }
            default: {
                String fichierZip = (String) payload;

                super.onPostExecute(result);
                if (result.isEmpty()) {
                    String pathFileConfig = SessionManager.getInstance(_myContext).
                            getPrintDirectory(_myContext) + fichierZip;
                    File fcZip = new File(pathFileConfig);

                    // Extrait le contenu du fichier de paramètres
                    ObjectMailConfig$MailConfig dto = null;
                    try {
                        dto = ObjectMailConfig$MailConfig.fromJsonFormat(ZipUtils.readText(fcZip));
                    } catch (Exception e) {
                        // un fichier illisible laisse dto à null
                    }

                    // dto stays null when reading or parsing failed. The file is deleted only
                    // after the settings are applied, so an unreadable file stays in the print
                    // directory.
                    if (dto != null) {
                        Act_MailSettings activity = (Act_MailSettings) owner;
                        activity.subjectEditor.setHtml(dto.myObject);
                        activity.messageEditor.setHtml(dto.myMessage);
                        StringUtils2.showMessage(_myContext,
                                _myContext.getString(R.string.msgNewParamApplied));
                        new File(SessionManager.getInstance(_myContext).
                                getPrintDirectory(_myContext), fichierZip).delete();
                    } else {
                        String sError = _myContext.getString(R.string.impossLoadParam);
                        DialogUtils.showDialog(_myContext
                                , _myContext.getString(R.string.readFileParam)
                                , sError);
                    }
                } else
                    DialogUtils.showErrorDialog(_myContext
                            , R.string.readFileParam
                            , result);

                break;
            }
        }
    }
}
