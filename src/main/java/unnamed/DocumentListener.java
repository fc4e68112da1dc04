package unnamed;

import android.content.Context;
import android.database.Cursor;

import fr.ralrevex.android.fwk.utilitaires.CustomError;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorInvalidData;

import java.io.File;

/**
 * Data set listener of several tables, by kind. Kind 0, the delivery lines of a delivery
 * (OrderDeposit) and the lines of a delivery report (DeliveryReport): the calculated columns of each row: the
 * ordered and delivered quantities in packages of the line's article (OrderDeposit.getPriceByLevel,
 * as RowCallback kind 3 works out QteEmbArticle) and the article's first image in the photo folder
 * (as OrderLineEditor.getImagePaths finds it). Kind 2, the documents of a task (TaskListController):
 * a document added gets its number, its folder and its reference, and puts the task in edit, so that
 * the task's save (RowCallback kind 5) stores it. Kind 1 keeps the data set's default hooks.
 */
public final class DocumentListener extends BaseEditor {
    public final Object source;
    public final int kind;

    public DocumentListener(Object source, Context context, int kind) {
        super(context);
        this.source = source;
        this.kind = kind;
    }

    @Override
    public void onInsertStarted() throws CustomError, CustomErrorInvalidData {
        if (kind != 2) {
            super.onInsertStarted();
            return;
        }
        TaskListController tasks = (TaskListController) source;
        if (tasks.tasksTable.state == EditMode.BROWSE) {
            tasks.tasksTable.edit();
        }
        ClientDataSet documents = tasks.documentTable;
        documents.getField("DOCNODOCUMENT").setInt(tasks.nextSecureId("DOCUMENT", "DOCNODOCUMENT", tasks.settings.currentUser.name));
        documents.getField("IsNewLine").setInt(1);
        // The attachments' folder, as the task list's attached files read it (CustomerCodeDefault kind 4).
        File folder = context.getExternalFilesDir(context.getString(fr.fendato.android.nd2.R.string.DIRECTORY_DOCUMENTS));
        documents.getField("DOCCHEMINACCES").setString(folder == null ? "" : folder.getAbsolutePath() + "/");
        documents.getField("DOCDESCRIPTION").setString(new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new java.util.Date()));
        documents.getField("DOCREFERENCE").setString(context.getString(fr.fendato.android.nd2.R.string.Task_FileRef));
    }

    @Override
    public void onCalculateFields(CursorRecord record) throws CustomError, CustomErrorInvalidData {
        if (kind != 0) {
            super.onCalculateFields(record);
            return;
        }
        logCdsAction();
        BaseController deposit = (BaseController) source;
        int articleNo = record.findField("ODLNOARTICLE").asInt();
        // Comment, sub-total and text lines (9996 to 9999) have no packaging.
        if (articleNo < 9996 || articleNo > 9999) {
            deposit.article = deposit.loadAssortment(articleNo, false, deposit.manualPricing);
            record.findField("ODLQUANTITYORDER_Emb").setDouble(deposit.getPriceByLevel(record.findField("ODLQUANTITYORDER").asDouble()));
            // A delivery's lines (OrderDeposit) check a typed package quantity and write the delivered
            // one from it (DeliveryDaysCalc mode 1); this calculated value is kept out of that check
            // the way the check keeps its own write out, by the deposit's modified flag.
            OrderDeposit lines = deposit instanceof OrderDeposit ? (OrderDeposit) deposit : null;
            if (lines != null) {
                lines.modified = true;
            }
            record.findField("ODLQUANTITYDELIVERED_Emb").setDouble(deposit.getPriceByLevel(record.findField("ODLQUANTITYDELIVERED").asDouble()));
            if (lines != null) {
                lines.modified = false;
            }
        }
        Cursor cursor = DatabaseHelper.getDatabase(deposit.context).rawQuery(
                "SELECT IMAPATH FROM IMAGE INNER JOIN ARTILINK ON IMAGE.IMANOIMAGE = ARTILINK.AILNOIMAGE WHERE AILNOARTICLE = ? AND IMAPATH IS NOT NULL LIMIT 1",
                new String[]{String.valueOf(articleNo)});
        try {
            if (cursor.moveToFirst()) {
                // Only the file name is kept, joined to the local photo folder.
                String name = new File(cursor.getString(0).replace('\\', '/')).getName();
                record.findField("IMAPATH").setString(SessionManager.getInstance(deposit.context).getPhotoDirectory(deposit.context) + name);
            }
        } finally {
            cursor.close();
        }
    }
}
