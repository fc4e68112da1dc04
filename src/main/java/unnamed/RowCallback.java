/*
 * Routes editor lifecycle callbacks by an integer type code. Each case casts the shared source
 * object to the matching screen or store, and codes a callback does not handle fall back to
 * BaseEditor behaviour. Code 0 signs a saved log print. Code 1 adjusts an invoice balance when a
 * lettering line is saved or deleted. Code 2 validates and fills a delivery incident, 3
 * recalculates an order line price, 4 logs a refused system-log signature, 5 manages tasks and
 * their attached documents, and 6 derives an image name and local path. Every handled case casts
 * source without a check, so its runtime class must match type.
 */
package unnamed;

import fr.ralrevex.android.fwk.utilitaires.CustomError;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;

import fr.ralrevex.android.fwk.utilitaires.CustomErrorForAbort;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorInvalidData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Calendar;

public final class RowCallback extends BaseEditor {

    /**
     * The object the callbacks act on; its expected class depends on type, for example
     * TaskListController for 5 and InvoiceStatement for 1.
     */
    public final Object source;
    /**
     * Selects which case of each callback runs; codes a callback does not handle go to the
     * superclass implementation.
     */
    public final int type;

    public RowCallback(Object source, Context context, int type) {
        super(context);
        this.type = type;
        this.source = source;
    }

    @Override
    public void onEditStarted() throws CustomError, CustomErrorInvalidData {
        // For tasks, starting an edit sets TASISNOTTASKSENT to true and TASDATEL to today's date.
        switch (type) {
            case 5: {
                logCdsAction();
                TaskListController tlc = (TaskListController) source;
                tlc.tasksTable.fieldByName("TASISNOTTASKSENT").setBoolean(true);
                tlc.tasksTable.fieldByName("TASDATEL").setDate(LocalDate.now());
                {
                    break;
                }
            }
            default: {
                super.onEditStarted();
            }
        }
    }

    @Override
    public void onDeleted(CursorRecord sd) throws CustomError, CustomErrorInvalidData {
        // For tasks, logs a "Suppression" event keyed by pendingCount, which onDeleting filled
        // from TASNOTASKS.
        switch (type) {
            case 5: {
                logCdsAction();
                TaskListController tlc = (TaskListController) source;
                EventLogger2.log(tlc.context, "TASKS", String.valueOf(tlc.pendingCount), "Suppression", tlc.settings.currentUser);
                break;
            }
            default: {
                super.onDeleted(sd);
            }
        }
    }

    @Override
    public void onDeleting() throws CustomError, CustomErrorInvalidData {
        switch (type) {
            case 1: {
                this.logCdsAction();
                InvoiceStatement invoiceStatement = (InvoiceStatement) source;
                // Deleting a lettering line adds its LETAFFECTATION back to the invoice balance,
                // undoing the subtraction onSaving makes on insert; for example, a 25.0 allocation
                // raises INVBALANCE by 25.0.
                String query = "UPDATE INVOICE SET " + "INVBALANCE = INVBALANCE + " + invoiceStatement.letteringTable.fieldByName("LETAFFECTATION").getDouble()
                        + " WHERE INVINVOICENUMBER = " + invoiceStatement.letteringTable.fieldByName("INVINVOICENUMBER").getInt();
                DatabaseProvider.execLogged(invoiceStatement.context, query);
                break;
            }
            case 5: {
                logCdsAction();
                TaskListController tlc = (TaskListController) source;
                // Stores the task number so onDeleted can log which task was deleted.
                tlc.pendingCount = tlc.tasksTable.fieldByName("TASNOTASKS").getInt();
                {
                    break;
                }
            }
            default: {
                super.onDeleting();
            }
        }
    }

    @Override
    public void onSaving() throws CustomError, CustomErrorForAbort, CustomErrorInvalidData {
        switch (type) {
            case 1: {
                this.logCdsAction();
                InvoiceStatement is = (InvoiceStatement) source;
                // Only newly inserted lettering lines reduce the balance; editing an existing line
                // leaves INVBALANCE unchanged, so each line's amount is subtracted once.
                if (is.letteringTable.state == EditMode.INSERT) {
                    String query = "UPDATE INVOICE SET " + "INVBALANCE = INVBALANCE - " + is.letteringTable.fieldByName("LETAFFECTATION").getDouble()
                            + " WHERE INVINVOICENUMBER = " + is.letteringTable.fieldByName("INVINVOICENUMBER").getInt();
                    DatabaseProvider.execLogged(is.context, query);
                }
                break;
            }

            case 2: {
                this.logCdsAction();
                IncidentStore incident = (IncidentStore) source;
                Resources res = incident.resources;

                String motiveCode = incident.table.fieldByName("DEIINCIDENTMOTIVE").getString();

                // An empty motive code, or one not found in DELIVERYINCIDENTMOTIVE, stops the save
                // with CustomErrorInvalidData before any field is stamped.
                if (motiveCode.equals("")) {
                    throw new CustomErrorInvalidData(res.getString(2132017716));
                } else {
                    boolean exists = EventLogger2.codeExists(DatabaseProvider.getDatabase(incident.context), motiveCode, "DELIVERYINCIDENTMOTIVE");
                    if (!exists) {
                        throw new CustomErrorInvalidData(res.getString(2132017715));
                    }
                }

                // Stamps the moment of saving: DEIPDTDATE gets the full date-time and DEIPDTTIME
                // an HHmm string, so 14:05 becomes "1405".
                incident.table.fieldByName("DEIPDTDATE").setDateTime(LocalDateTime.now());
                SimpleDateFormat formatter = new SimpleDateFormat("HHmm");

                String dateString = formatter.format(Calendar.getInstance().getTime());
                incident.table.fieldByName("DEIPDTTIME").setString(dateString);
                break;
            }
            default: {
                super.onSaving();
            }
        }
    }

    @Override
    public void onInsertStarted() throws CustomError, CustomErrorInvalidData {
        switch (type) {
            case 2: {
                this.logCdsAction();

                IncidentStore incTable = (IncidentStore) source;
                Context context = incTable.context;
                SessionManager dm = SessionManager.getInstance(context);

                String user = dm.currentUser.name;
                int orderId = 0;
                String query;
                FieldValue fv = incTable.table.fieldByName("DEIEXPNUM");
                fv.setInt(incTable.expeditionNumber);

                // Looks for a delivery round for this expedition among rounds whose
                // ORDTOUISSEND_ND2 is null or 0; only the first row is used, and orderId stays 0
                // when no row matches.
                query = "SELECT DISTINCT ORDTOUNOTOUR\n"
                        + "FROM ORDTOUR\n"
                        + "  INNER JOIN DELIVERYORDER ON DEODELIVERYROUND = ORDTOUNOTOUR\n"
                        + "  INNER JOIN ORDERS ON DEONOORDER = ORDNOORDER\n"
                        + "WHERE (ORDTOUISSEND_ND2 IS NULL OR ORDTOUISSEND_ND2 = 0) and ORDEXPNUM = "
                        + incTable.expeditionNumber;

                Cursor rs = DatabaseProvider.getDatabase(context).rawQuery(query, null);
                try {
                    if (rs.moveToFirst()) {
                        orderId = rs.getInt(0);
                    }
                } finally {
                    // Closing in finally releases the cursor even if reading the row throws.
                    rs.close();
                }

                // nextSecureId supplies the new incident number, which is also kept in incidentId
                // on the store.
                int noIncident = incTable.nextSecureId("DELIVERYINCIDENTS", "DEINODELIVERYINCIDENT", user);
                incTable.incidentId = noIncident;
                FieldValue ieo = incTable.table.fieldByName("DEINODELIVERYINCIDENT");
                ieo.setInt(noIncident);
                FieldValue eo = incTable.table.fieldByName("DEINOTOUR");
                eo.setInt(orderId);

                FieldValue eC = incTable.table.fieldByName("DEICREATOR");
                eC.setString(user);

                FieldValue eN = incTable.table.fieldByName("DEINEEDEXPORT");
                eN.setInt(1);
                {
                    break;
                }
            }

            case 5: {
                logCdsAction();
                TaskListController tlc = (TaskListController) source;
                SessionManager session = tlc.settings;
                // The new task number is also written to TASNOTASKS_ORIGIN, so a newly created
                // task is its own origin.
                int newTaskId = tlc.nextSecureId("TASKS", "TASNOTASKS", session.currentUser.name);
                FieldValue tasId = tlc.tasksTable.fieldByName("TASNOTASKS");
                tasId.setInt(newTaskId);

                FieldValue taskStatus = tlc.tasksTable.fieldByName("TASDONE");
                taskStatus.setValue("0");

                FieldValue originId = tlc.tasksTable.fieldByName("TASNOTASKS_ORIGIN");
                originId.setInt(newTaskId);

                FieldValue customerId = tlc.tasksTable.fieldByName("TASNOCUSTOMER");
                // Copies the customer number from the current customerTable row.
                ColumnRegistry.copyValue(tlc.customerTable, "CUSNOCUSTOMER", customerId);

                FieldValue creator = tlc.tasksTable.fieldByName("TASCREATOR");
                creator.setString(session.currentUser.name);

                FieldValue tasOrigin = tlc.tasksTable.fieldByName("TASORIGIN");
                Resources res = tlc.resources;
                tasOrigin.setString(res.getString(2132018093));

                LocalDate today = LocalDate.now();
                tlc.tasksTable.fieldByName("TASDATEE").setDate(today);
                tlc.tasksTable.fieldByName("TASDATEL").setDate(today);

                FieldValue uc = tlc.tasksTable.fieldByName("TASUSER");
                uc.setString(session.currentUser.name);

                // TASTYPE is cleared here and replaced below with the nature code selected in
                // natureTable.
                uc = tlc.tasksTable.fieldByName("TASTYPE");
                uc.setString("");

                uc = tlc.tasksTable.fieldByName("TASSTATUSCODE");
                uc.setString("");

                // Both designation fields start with the same resource string.
                String init = res.getString(2132018112);
                uc = tlc.tasksTable.fieldByName("TaskDesignationNature");
                uc.setString(init);

                uc = tlc.tasksTable.fieldByName("TaskDesignationStatus");
                uc.setString(init);

                uc = tlc.tasksTable.fieldByName("TASPRIORITY");
                uc.setInt(2);

                uc = tlc.tasksTable.fieldByName("TASISNOTTASKSENT");
                uc.setBoolean(true);

                String taskType = tlc.natureTable.fieldByName("CodeSpinnerNature").getString();
                uc = tlc.tasksTable.fieldByName("TASTYPE");
                uc.setString(taskType);

                // A new task starts with an empty document list and no documents marked for
                // deletion in taskSelections.
                tlc.documentTable.clear();
                if (tlc.taskSelections != null) {
                    tlc.taskSelections = null;
                }

                EventLogger2.log(tlc.context, "TASKS", String.valueOf(newTaskId), "Insert", session.currentUser);
                break;
            }
            default: {
                super.onInsertStarted();
            }
        }
    }

    @Override
    public void onSaved() throws CustomError, CustomErrorInvalidData {
        switch (type) {
            case 0: {
                this.logCdsAction();
                LogPrintManager lpm = (LogPrintManager) source;
                Context a = lpm.context;
                // The number of the log print that was just saved is passed to SignedRecordStore
                // to be signed and stored.
                FieldValue lpro = lpm.printJob.fieldByName("LPRNOLOGPRINT");
                int logPrintNumber;
                logPrintNumber = lpro.getInt();
                try {
                    SignedRecordStore doa = new SignedRecordStore(a, 1);
                    doa.signAndStoreLogPrint(logPrintNumber);
                } catch (Exception ex) {
                    String errMsg = StringUtils2.getErrorMessage(ex);
                    StringUtils2.logError(a, "LOGPRINT SIGNATURE ERROR: " + errMsg);
                    EventLogger2.log(a, "signLogPrint", "ERROR", StringUtils2.getErrorDetails(ex),
                            SessionManager.getInstance(a).currentUser);
                }
                break;
            }
            case 2: {
                this.logCdsAction();
                IncidentStore doaDI = (IncidentStore) source;
                CustomerEncoursHolder cfu = doaDI.observer;
                // observer is optional; without it, or when the checkbox is unchecked, no
                // reordering happens.
                if (cfu != null) {
                    CustomerLayoutHolder icu = (CustomerLayoutHolder) cfu.owner;
                    if (icu.checkBox.isChecked()) {
                        DatabaseHelper db = icu.settings;
                        int cusNumber = icu.orderBy;
                        // Moves the row to the end by giving it one more than the current maximum
                        // OBTORDERBY; for example, with a maximum of 12, row 5 becomes 13.
                        String query = "UPDATE ORDERBYTOUR_ND2\n"
                                + "SET OBTORDERBY = (SELECT max(OBTORDERBY) + 1\n                    FROM ORDERBYTOUR_ND2)\n"
                                + "WHERE OBTORDERBY = " + cusNumber;
                        DatabaseProvider.execLogged(db.context, query);
                    }
                }
                {
                    break;
                }
            }

            case 4: {
                this.logCdsAction();
                SystemLogState logState = (SystemLogState) source;
                Context a = logState.context;
                logState.table.fieldByName("SYSIDSYSTEMLOG").getInt();

                try {
                    DatabaseProvider.getDatabase(a);
                    // The exception is always thrown and then caught, so this case only records an
                    // error event and produces no signature.
                    throw new IllegalAccessException("NF525 signatures are no longer allowed to be generated. Only verification of existing signatures is permitted.");
                } catch (Exception ex) {
                    EventLogger2.log(a, "signSystemLog", "ERROR", StringUtils2.getErrorDetails(ex),
                            SessionManager.getInstance(a).currentUser);
                }
                break;
            }

            case 5: {
                this.logCdsAction();
                TaskListController tlc = (TaskListController) source;
                Resources res = tlc.resources;
                Context a = tlc.context;
                // taskSelections maps document ids to file paths; each entry is removed from
                // DOCUMENT and DOCUMENTTASKS, logged, and has its file deleted.
                if (tlc.taskSelections != null) {
                    for(Object key : tlc.taskSelections.keySet()) {


                        // Keys are parsed as integers, so a non-numeric key throws
                        // NumberFormatException and ends the loop.
                        int docId = Integer.parseInt(key.toString());

                        DatabaseProvider.getDatabase(a).delete("DOCUMENT", "DOCNODOCUMENT" + " = " + docId, null);
                        EventLogger2.log(a, "DOCUMENT", SqlBuilder.concat(docId, ""), res.getString(2132017417), SessionManager.getInstance(a).currentUser);

                        DatabaseProvider.getDatabase(a).delete("DOCUMENTTASKS", "DORNODOCUMENT" + " = " + docId, null);
                        EventLogger2.log(a, "DOCUMENTTASKS", SqlBuilder.concat(docId, ""), res.getString(2132017417), SessionManager.getInstance(a).currentUser);

                        FileUtils.deleteFile(a, new File((String) tlc.taskSelections.get(key)));
                    }
                }
                // Walks every document row and saves only those with IsNewLine = 1, creating a
                // DOCUMENT row and a DOCUMENTTASKS link to the current task.
                tlc.documentTable.moveToPosition(0);

                while (!tlc.documentTable.isAfterLast()) {
                    int newDOCNODOCUMENT;
                    ContentValues insertValues = new ContentValues();
                    int flag = tlc.documentTable.fieldByName("IsNewLine").getInt();
                    if (flag == 1) {
                        newDOCNODOCUMENT = tlc.documentTable.fieldByName("DOCNODOCUMENT").getInt();
                        insertValues.put("DOCNODOCUMENT", newDOCNODOCUMENT);
                        insertValues.put("DOCNOMFICHIER", tlc.documentTable.fieldByName("DOCNOMFICHIER").getString());
                        insertValues.put("DOCCHEMINACCES", tlc.documentTable.fieldByName("DOCCHEMINACCES").getString());
                        insertValues.put("DOCCATEGORYFILES", tlc.documentTable.fieldByName("DOCCATEGORYFILES").getString());
                        insertValues.put("DOCDESCRIPTION", tlc.documentTable.fieldByName("DOCDESCRIPTION").getString());
                        insertValues.put("DOCREFERENCE", tlc.documentTable.fieldByName("DOCREFERENCE").getString());
                        // insertOrThrow throws when an insert fails, so the exception leaves the
                        // loop before the DOCUMENTTASKS link is written for that document.
                        DatabaseProvider.getDatabase(a).insertOrThrow("DOCUMENT", null, insertValues);
                        EventLogger2.log(a, "DOCUMENT", "" + newDOCNODOCUMENT, res.getString(2132017418), SessionManager.getInstance(a).currentUser);
                        insertValues = new ContentValues();
                        insertValues.put("DORNOTASK", tlc.tasksTable.fieldByName("TASNOTASKS").getInt());
                        insertValues.put("DORNODOCUMENT", newDOCNODOCUMENT);
                        insertValues.put("DORISEXPORTED", 0);
                        DatabaseProvider.getDatabase(a).insertOrThrow("DOCUMENTTASKS", null, insertValues);
                        EventLogger2.log(a, "DOCUMENTTASKS", "" + newDOCNODOCUMENT, res.getString(2132017418), SessionManager.getInstance(a).currentUser);

                        // Resetting IsNewLine after saving keeps the same document from being
                        // inserted again on a later save.
                        tlc.documentTable.edit();
                        tlc.documentTable.fieldByName("IsNewLine").setInt(0);
                        tlc.documentTable.save(true);
                    }
                    tlc.documentTable.moveToNext();
                }
                break;
            }
            default: {
                super.onSaved();
            }
        }
    }

    @Override
    public void onCancelled() throws CustomError, CustomErrorInvalidData {
        switch (type) {
            case 5: {
                this.logCdsAction();
                TaskListController tlc = (TaskListController) source;
                // On cancel, deletes the files of documents added during this edit (IsNewLine =
                // 1), built from DOCCHEMINACCES and DOCNOMFICHIER; nothing is written to the
                // database here.
                tlc.documentTable.moveToPosition(0);
                while (!tlc.documentTable.isAfterLast()) {
                    int flag = tlc.documentTable.fieldByName("IsNewLine").getInt();
                    if (flag == 1) {
                        FileUtils.deleteFile(tlc.context, new File(tlc.documentTable.fieldByName("DOCCHEMINACCES").getString(), tlc.documentTable.fieldByName("DOCNOMFICHIER").getString()));
                    }
                    tlc.documentTable.moveToNext();
                }
                break;
            }
            default: {
                super.onCancelled();
            }
        }
    }

    @Override
    public void onCalculateFields(CursorRecord sd) throws CustomError, CustomErrorInvalidData {
        switch (type) {
            case 3: {
                double price;
                BaseController calculator = (BaseController) source;
                this.logCdsAction();

                // Articles 9996 to 9999 are skipped and keep their stored value; for example,
                // article 9998 leaves QteEmbArticle unchanged, while article 1200 gets a new
                // price.
                if (sd.findField("ODLNOARTICLE").getInt() >= 9996 && sd.findField("ODLNOARTICLE").getInt() <= 9999) {

                } else {
                    int artNo = sd.findField("ODLNOARTICLE").getInt();
                    double qty = sd.findField("ODLQUANTITYORDER").getDouble();

                    // The article is loaded onto calculator before getPriceByLevel is asked for
                    // the price at quantity qty, and that price is written to QteEmbArticle.
                    calculator.article = calculator.loadAssortment(artNo, false, calculator.manualPricing);
                    price = calculator.getPriceByLevel(qty);

                    sd.findField("QteEmbArticle").setDouble(price);
                }
                break;
            }
            case 6: {
                ImageSearchScreen activity = (ImageSearchScreen) source;
                String sourceLocation = sd.findField("IMAPATH").getString();
                // Backslashes become slashes so File.getName also finds the name in Windows-style
                // paths; for example, C:\img\a.jpg gives a.jpg.
                String filename = new File(sourceLocation.replace('\\', '/')).getName();
                String prefix = activity.title;
                String relativePath = filename;
                // The local path joins the screen's title and the file name through
                // SqlBuilder.buildPath.
                String localPath = SqlBuilder.buildPath(prefix, relativePath, new StringBuilder());


                sd.findField("IMANAME").setString(filename);
                sd.findField("IMALOCALPATH").setString(localPath);
                break;
            }
            default: {
                super.onCalculateFields(sd);
            }
        }
    }




}
