/*
 * Builds and drives the in-memory data sets behind a task list: tasks with their customer, type
 * and status labels, the type and status pick lists, a task's documents, and an attachment list.
 * The constructor declares every set's columns. It fills the two type lists itself and fills the
 * two status lists through bindStatuses. It opens the customer row only when a customer id is
 * given. loadTasks and loadDocuments reopen the task and document sets with new queries.
 * selectAllTasks and allTasksSelected work on the IsTaskSelected column of the loaded tasks. close
 * releases every set, after which the other methods meet null sets.
 */
package unnamed;

import fr.ralrevex.android.fwk.clientdataset.FieldDef.TypeField;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.HashMap;

public final class TaskListController extends DatabaseHelper {
    public final Resources resources;
    public final SessionManager settings;
    public final String userName;
    /**
     * True only when the constructor got a non-zero customer id; customerTable is created only in
     * that case.
     */
    public boolean customerEnabled;
    /**
     * Each set is created in the constructor and set to null by close; customerTable stays null
     * when no customer id was given.
     */
    public ClientDataSet customerTable, tasksTable, documentTable, natureSecondaryTable, statusTable, natureTable,
            finalStatusTable, attachmentTable;
    public int tasksCount, pendingCount;
    public HashMap taskSelections;

    /**
     * Constructor
     *
     * @param context    activity context
     * @param customerId customer id, 0 when no customer is bound
     */
    public TaskListController(Context context, int customerId) {
        super(context);
        this.resources = context.getResources();
        this.settings = SessionManager.getInstance(context);
        tasksTable = new ClientDataSet(context);
        tasksTable.tableName = "TASKS";
        // Insert columns include TASNOTASKS and TASNOTASKS_ORIGIN, which the update list leaves
        // out, so an update never writes the task number or its origin number.
        tasksTable.insertFields = new String[]{
                "TASNOTASKS", "TASNOTASKS_ORIGIN", "TASCATEGORY", "TASSUBJECT", "TASIDGOOGLETASK",
                "TASIDGOOGLELIST", "TASTEXT", "TASPRIORITY", "TASDONE", "TASENDDATE", "TASBEGINDATE", "TASDATEE",
                "TASDATEL", "TASUSER", "TASCREATOR", "TASORIGIN", "TASTYPE", "TASNOCUSTOMER",
                "TASNOSUPPLIER", "TASSTATUSCODE", "TASBEGINHOUR", "TASISNOTTASKSENT", "TASISSYNCGCAL",
                "TASNOINCIDENT"
        };
        tasksTable.updateFields = new String[]{
                "TASCATEGORY", "TASSUBJECT", "TASTEXT", "TASIDGOOGLETASK",
                "TASIDGOOGLELIST", "TASPRIORITY", "TASDONE", "TASENDDATE",
                "TASBEGINDATE", "TASDATEE", "TASDATEL", "TASUSER", "TASCREATOR",
                "TASORIGIN", "TASTYPE", "TASNOCUSTOMER", "TASNOSUPPLIER",
                "TASSTATUSCODE", "TASBEGINHOUR", "TASISNOTTASKSENT", "TASISSYNCGCAL", "TASNOINCIDENT"
        };
        // Update and delete both find the row by task number, with the ? bound from the
        // OLD_TASNOTASKS key field.
        tasksTable.updateWhere = "TASNOTASKS = ?";
        tasksTable.keyFields = new String[]{"OLD_TASNOTASKS"};
        tasksTable.deleteWhere = "TASNOTASKS = ?";
        tasksTable.deleteKeyFields = new String[]{"OLD_TASNOTASKS"};
        ColumnType dtfBoolean = ColumnType.dtfBoolean;
        ColumnType dtfInteger = ColumnType.dtfInteger;
        ColumnType dtfString = ColumnType.dtfString;
        ColumnType dtfDate = ColumnType.dtfDate;
        ArrayList taskFields = tasksTable.fields;
        taskFields.add(new ColumnDef("TASDONE", dtfBoolean));
        ColumnRegistry.addColumn("TASISNOTTASKSENT", dtfBoolean, taskFields);
        taskFields.add(new ColumnDef("TASISSYNCGCAL", dtfBoolean, false));
        // The task number is made non-editable because it is the key that updateWhere and
        // deleteWhere match on.
        ColumnDef columnDef = new ColumnDef("TASNOTASKS", dtfInteger);
        columnDef.editable = false;
        taskFields.add(columnDef);
        ColumnRegistry.addColumn("TASNOTASKS_ORIGIN", dtfInteger, taskFields);
        ColumnRegistry.addColumn("TASCATEGORY", dtfInteger, false, taskFields);
        taskFields.add(new ColumnDef("TASSUBJECT", dtfString));
        ColumnRegistry.addColumn("TASTEXT", dtfString, taskFields);
        taskFields.add(new ColumnDef("TASENDDATE", dtfDate));
        ColumnRegistry.addColumn("TASBEGINDATE", dtfDate, taskFields);
        ColumnRegistry.addColumn("TASDATEE", dtfDate, false, taskFields);
        ColumnRegistry.addColumn("TASDATEL", dtfDate, false, taskFields);
        ColumnRegistry.addColumn("TASUSER", dtfString, taskFields);
        ColumnRegistry.addColumn("TASCREATOR", dtfString, false, taskFields);
        ColumnRegistry.addColumn("TASORIGIN", dtfString, taskFields);
        ColumnRegistry.addColumn("TASNOCUSTOMER", dtfInteger, false, taskFields);
        taskFields.add(new ColumnDef("TASBEGINHOUR", dtfString));
        // The joined customer columns and the hidden id columns form a chain: each
        // addAndCreateColumn call gets the previous column and returns the next one, whose visible
        // or editable flag is set before it is passed on; the last one, syncColumn, is added with
        // add.
        ColumnDef longNameColumn = new ColumnDef("CUSTUMERLONGNAME", dtfString);
        ColumnDef customerNoColumn = ColumnRegistry.addAndCreateColumn(taskFields, longNameColumn, "CUSNOCUSTOMER", dtfInteger);
        customerNoColumn.visible = false;
        ColumnDef googleTaskColumn = ColumnRegistry.addAndCreateColumn(taskFields, customerNoColumn, "TASIDGOOGLETASK", dtfString);
        googleTaskColumn.visible = false;
        ColumnDef googleListColumn = ColumnRegistry.addAndCreateColumn(taskFields, googleTaskColumn, "TASIDGOOGLELIST", dtfString);
        googleListColumn.visible = false;
        ColumnDef supplierColumn = ColumnRegistry.addAndCreateColumn(taskFields, googleListColumn, "TASNOSUPPLIER", dtfInteger);
        supplierColumn.editable = false;
        ColumnDef syncColumn = ColumnRegistry.addAndCreateColumn(taskFields, supplierColumn, "TASK_PARSYNCGCAL", dtfInteger);
        syncColumn.editable = false;
        syncColumn.visible = false;
        taskFields.add(syncColumn);
        // Priority and type carry calculator objects built from this controller and a number; the
        // TASSTATUSCODE rule column then starts a second chain covering the joined designation,
        // color and selection columns.
        taskFields.add(new ColumnDef("TASPRIORITY", dtfInteger,
                new TelQuantity0Calculator(this, 4)));
        ColumnDef typeColumn = new ColumnDef("TASTYPE", dtfString, new TelQuantity1Calculator(this, 2));
        taskFields.add(typeColumn);
        ColumnDef statusCodeColumn = new ColumnDef("TASSTATUSCODE", dtfString, new ColumnRule(this, 4));
        ColumnDef natureColumn = ColumnRegistry.addAndCreateColumn(taskFields, statusCodeColumn, "TaskDesignationNature", dtfString);
        natureColumn.editable = false;
        ColumnDef statusColumn = ColumnRegistry.addAndCreateColumn(taskFields, natureColumn, "TaskDesignationStatus", dtfString);
        statusColumn.editable = false;
        ColumnDef colorColumn = ColumnRegistry.addAndCreateColumn(taskFields, statusColumn, "TASK_PARCOLOR", dtfInteger);
        colorColumn.editable = false;
        // loadTasks' query returns '0' for this column on every row; selectAllTasks changes it row
        // by row.
        ColumnDef selectedColumn = ColumnRegistry.addAndCreateColumn(taskFields, colorColumn, "IsTaskSelected", dtfBoolean);
        selectedColumn.editable = false;
        taskFields.add(selectedColumn);
        ColumnRegistry.addColumn("TASNOINCIDENT", dtfInteger, false, taskFields);
        this.tasksTable.listener = new RowCallback(this, context, 5);
        // The main type list and its secondary copy get the same columns and the same query; they
        // differ only in the calculator on PARSYNCGCAL and in the extra blank row the secondary
        // list gets below.
        natureTable = new ClientDataSet(context);
        ArrayList natureFields = natureTable.fields;
        ColumnRegistry.addColumn("CodeSpinnerNature", dtfString, natureFields);
        ColumnRegistry.addColumn("DesignationNature", dtfString, natureFields);
        ColumnRegistry.addColumn("TaskDesignationNature", dtfString, natureFields);
        ColumnRegistry.addColumn("Type", dtfString, natureFields);
        ColumnRegistry.addColumn("PARCOLOR", dtfInteger, natureFields);
        natureFields.add(new ColumnDef("PARSYNCGCAL", dtfInteger,
                new TelQuantity4Calculator(this, 4)));
        natureTable.listener = new ContextListener(context);

        this.natureSecondaryTable = new ClientDataSet(context);
        ArrayList secondaryNatureFields = natureSecondaryTable.fields;
        ColumnRegistry.addColumn("CodeSpinnerNature", dtfString, secondaryNatureFields);
        ColumnRegistry.addColumn("DesignationNature", dtfString, secondaryNatureFields);
        ColumnRegistry.addColumn("TaskDesignationNature", dtfString, secondaryNatureFields);
        ColumnRegistry.addColumn("Type", dtfString, secondaryNatureFields);
        ColumnRegistry.addColumn("PARCOLOR", dtfInteger, secondaryNatureFields);
        secondaryNatureFields.add(new ColumnDef("PARSYNCGCAL", dtfInteger,
                new TelQuantity6Calculator(this, 7)));
        natureSecondaryTable.listener = new ContextListener(context);

        this.statusTable = new ClientDataSet(context);
        ArrayList statusFields = this.statusTable.fields;
        ColumnRegistry.addColumn("CodeSpinnerStatus", dtfString, statusFields);
        ColumnRegistry.addColumn("DesignationStatus", dtfString, statusFields);
        ColumnRegistry.addColumn("TaskDesignationStatus", dtfString, statusFields);
        ColumnRegistry.addColumn("Type", dtfString, statusFields);
        ColumnRegistry.addColumn("DefaultSatus", dtfString, statusFields);
        // adds the last status column and creates the next data set
        this.finalStatusTable = ColumnRegistry.addColumnAndCreateProvider("FinalStatus", dtfString, statusFields, context);

        // finalStatusTable gets the same status columns; its FinalStatus column comes from the
        // same helper call that also creates documentTable, so the document set is built here
        // rather than with new.
        ArrayList finalStatusFields = finalStatusTable.fields;
        ColumnRegistry.addColumn("CodeSpinnerStatus", dtfString, finalStatusFields);
        ColumnRegistry.addColumn("DesignationStatus", dtfString, finalStatusFields);
        ColumnRegistry.addColumn("TaskDesignationStatus", dtfString, finalStatusFields);
        ColumnRegistry.addColumn("Type", dtfString, finalStatusFields);
        ColumnRegistry.addColumn("DefaultSatus", dtfString, finalStatusFields);
        this.documentTable = ColumnRegistry.addColumnAndCreateProvider("FinalStatus", dtfString, finalStatusFields, context);

        // Document rows are deleted by document number, with the ? bound from OLD_DOCNODOCUMENT;
        // no insert or update lists are set, and the set is marked non-editable.
        this.documentTable.editable = false;
        this.documentTable.deleteWhere = "DOCNODOCUMENT = ?";
        this.documentTable.deleteKeyFields = new String[]{"OLD_DOCNODOCUMENT"};
        ArrayList documentFields = this.documentTable.fields;
        ColumnRegistry.addColumn("DOCNODOCUMENT", dtfInteger, false, documentFields);
        ColumnRegistry.addColumn("DOCREFERENCE", dtfString, false, documentFields);
        ColumnRegistry.addColumn("DOCDESCRIPTION", dtfString, documentFields);
        ColumnRegistry.addColumn("DOCNOMFICHIER", dtfString, false, documentFields);
        ColumnRegistry.addColumn("DOCCHEMINACCES", dtfString, false, documentFields);
        documentFields.add(new ColumnDef("DOCCATEGORYFILES", dtfString, false));
        // loadDocuments' query fills IsNewLine with '0' on every loaded row.
        ColumnDef newLineColumn = new ColumnDef("IsNewLine", dtfInteger);
        newLineColumn.editable = false;
        documentFields.add(newLineColumn);
        this.documentTable.listener = new DocumentListener(this, context, 2);
        // The attachment set holds task number, file name, subject and begin date, a path column
        // with a default object and an internal PATH_IMAGE column.
        this.attachmentTable = new ClientDataSet(context);
        ArrayList attachmentFields = this.attachmentTable.fields;
        ColumnRegistry.addColumn("TASNOTASKS", dtfInteger, attachmentFields);
        ColumnRegistry.addColumn("DOCNOMFICHIER", dtfString, false, attachmentFields);
        ColumnRegistry.addColumn("TASSUBJECT", dtfString, attachmentFields);
        ColumnRegistry.addColumn("TASBEGINDATE", dtfDate, attachmentFields);
        attachmentFields.add(new ColumnDef("DOCCHEMINACCES", dtfString, new CustomerCodeDefault(this, 4)));
        attachmentFields.add(new ColumnDef("PATH_IMAGE", TypeField.ftInternal, dtfString, new ScalePortDefault(1)));
        // Loads every NOTECODE row sorted by code; TaskDesignationNature joins designation and
        // code, so designation Repair with code RP gives Repair (RP).
        this.natureTable.open("SELECT PARCOLOR,PARSYNCGCAL,PARCODEPARAM AS CodeSpinnerNature,PARDESIGNATION AS DesignationNature,PARDESIGNATION ||' ('|| PARCODEPARAM || ')' AS TaskDesignationNature,PARTASKTYPE AS Type FROM NOTECODE ORDER BY CodeSpinnerNature");
        // A row is inserted before the first record and gets the resource text in both label
        // columns, then saved, so that entry heads the list ahead of the database rows.
        this.natureTable.moveTo(0);
        this.natureTable.insertBefore();
        FieldValue fieldFromRecord = this.natureTable.getField("DesignationNature");
        Resources resources8 = this.resources;
        fieldFromRecord.setField(resources8.getString(2132018112));
        this.natureTable.getField("TaskDesignationNature").setField(resources8.getString(2132018112));
        this.natureTable.save(true);
        this.natureSecondaryTable.open("SELECT PARCOLOR,PARSYNCGCAL,PARCODEPARAM AS CodeSpinnerNature,PARDESIGNATION AS DesignationNature,PARDESIGNATION ||' ('|| PARCODEPARAM || ')' AS TaskDesignationNature,PARTASKTYPE AS Type FROM NOTECODE ORDER BY CodeSpinnerNature");
        this.natureSecondaryTable.moveTo(0);
        this.natureSecondaryTable.insertBefore();
        FieldValue secondaryDesignationField = this.natureSecondaryTable.getField("DesignationNature");
        Resources resources10 = this.resources;
        secondaryDesignationField.setField(resources10.getString(2132018112));
        this.natureSecondaryTable.getField("TaskDesignationNature").setField(resources10.getString(2132018112));
        this.natureSecondaryTable.save(true);
        // After the placeholder is saved, a row with empty labels is inserted before the new first
        // record, so the secondary list reads: blank, placeholder, then the database rows.
        this.natureSecondaryTable.moveTo(0);
        this.natureSecondaryTable.insertBefore();
        FieldValue fieldFromRecord3 = this.natureSecondaryTable.getField("DesignationNature");
        fieldFromRecord3.setField("");
        this.natureSecondaryTable.getField("TaskDesignationNature").setField("");
        this.natureSecondaryTable.save(true);
        // statusTable and finalStatusTable must already exist here; an empty type loads the
        // statuses of every type.
        bindStatuses("");
        // An id of 0 means no customer: customerTable stays null and close skips it.
        this.customerEnabled = customerId != 0;
        if (this.customerEnabled) {
            customerTable = new ClientDataSet(context);
            ArrayList customerFields = customerTable.fields;
            ColumnRegistry.addColumn("CUSNOCUSTOMER", dtfString, customerFields);
            ColumnRegistry.addColumn("CUSNAME", dtfString, customerFields);
            ColumnRegistry.addColumn("CUSSOCIALREASON", dtfString, customerFields);
            ColumnRegistry.addColumn("CUSPHONE", dtfString, customerFields);
            customerFields.add(new ColumnDef("CUSFIRSTNAME", dtfString));
            // The id is an int, so it enters the WHERE clause as a plain number; for example, 42
            // gives WHERE CUSNOCUSTOMER = 42 and loads at most that customer's row.
            customerTable.open(" SELECT  CUSNOCUSTOMER, CUSNAME, CUSSOCIALREASON, CUSFIRSTNAME, CUSPHONE FROM CUSTOMER  WHERE CUSNOCUSTOMER = "
                    + customerId);
        }
        // The final userName field is assigned last, from the session's data directory for this
        // context.
        this.userName = this.settings.getDataDirectory(context);
    }

    /**
     * Closes every data set held by this controller.
     */
    @Override
    public final void close() {
        // Each set is closed only when present and then set to null, so a second close does
        // nothing and a missing customer set is skipped.
        ClientDataSet customers = this.customerTable;
        if (customers != null) {
            customers.close();
            this.customerTable = null;
        }
        ClientDataSet tasks = this.tasksTable;
        if (tasks != null) {
            tasks.close();
            this.tasksTable = null;
        }
        ClientDataSet documents = this.documentTable;
        if (documents != null) {
            documents.close();
            this.documentTable = null;
        }
        ClientDataSet secondaryNatures = this.natureSecondaryTable;
        if (secondaryNatures != null) {
            secondaryNatures.close();
            this.natureSecondaryTable = null;
        }
        ClientDataSet statuses = this.statusTable;
        if (statuses != null) {
            statuses.close();
            this.statusTable = null;
        }
        ClientDataSet natures = this.natureTable;
        if (natures != null) {
            natures.close();
            this.natureTable = null;
        }
        ClientDataSet finalStatuses = this.finalStatusTable;
        if (finalStatuses != null) {
            finalStatuses.close();
            this.finalStatusTable = null;
        }
        ClientDataSet attachments = this.attachmentTable;
        if (attachments != null) {
            attachments.close();
            this.attachmentTable = null;
        }
    }

    /**
     * Bind status
     *
     * @param type task type code, empty for all types
     */
    public final void bindStatuses(String type) {
        // The unfiltered query is built first and used unchanged when type is empty; a null type
        // fails at the equals call.
        String sql = ("SELECT TSTCODEPARAM AS CodeSpinnerStatus,TSTDESIGNATION AS DesignationStatus,TSTDESIGNATION ||' ('|| TSTCODEPARAM || ')' AS TaskDesignationStatus,TSTTASKTYPE AS Type,TSTDEFAULTSTATUS AS DefaultSatus,TSTFINALSTATUS AS FinalStatus FROM TASKSTATUS") + " ORDER BY CodeSpinnerStatus;";
        if (!type.equals("")) {
            // For a type such as A'B, the clause becomes WHERE Type='A''B'.
            StringBuilder append = new StringBuilder().append("SELECT TSTCODEPARAM AS CodeSpinnerStatus,TSTDESIGNATION AS DesignationStatus,TSTDESIGNATION ||' ('|| TSTCODEPARAM || ')' AS TaskDesignationStatus,TSTTASKTYPE AS Type,TSTDEFAULTSTATUS AS DefaultSatus,TSTFINALSTATUS AS FinalStatus FROM TASKSTATUS")
                    .append(" WHERE Type='");
            // quotes are doubled so the type stays a single SQL literal
            sql = append.append(type.replace("'", "''")).append("'")
                    .append(" ORDER BY CodeSpinnerStatus;")
                    .toString();
        }
        // Both status sets open the same query. Each gets the resource text placeholder before its
        // first record. finalStatusTable then also gets a blank row before that placeholder, in
        // the same order as the secondary type list.
        this.statusTable.open(sql);
        this.statusTable.moveTo(0);
        this.statusTable.insertBefore();
        FieldValue fieldFromRecord = this.statusTable.getField("DesignationStatus");
        Resources resources = this.resources;
        fieldFromRecord.setField(resources.getString(2132018112));
        this.statusTable.getField("TaskDesignationStatus").setField(resources.getString(2132018112));
        this.statusTable.save(true);
        this.finalStatusTable.open(sql);
        this.finalStatusTable.moveTo(0);
        this.finalStatusTable.insertBefore();
        FieldValue fieldFromRecord2 = this.finalStatusTable.getField("DesignationStatus");
        Resources resources2 = this.resources;
        fieldFromRecord2.setField(resources2.getString(2132018112));
        this.finalStatusTable.getField("TaskDesignationStatus").setField(resources2.getString(2132018112));
        this.finalStatusTable.save(true);
        this.finalStatusTable.moveTo(0);
        this.finalStatusTable.insertBefore();
        FieldValue fieldFromRecord3 = this.finalStatusTable.getField("DesignationStatus");
        fieldFromRecord3.setField("");
        this.finalStatusTable.getField("TaskDesignationStatus").setField("");
        this.finalStatusTable.save(true);
    }

    /**
     * Load tasks into tasklist table
     *
     * @param filter SQL clause inserted before the grouping
     */
    public final void loadTasks(String filter) {
        // This is the same resource text used for the pick list placeholders, so a task with no
        // type or status shows the label of the placeholder entry.
        String all = this.resources.getString(2132018112);
        // For each task, a null or empty TASTYPE gives the resource text, and otherwise
        // designation and code in the form Repair (RP); TASSTATUSCODE is labelled the same way
        // from TASKSTATUS.
        StringBuilder builder = SqlBuilder.builderOf("SELECT *, '0' AS IsTaskSelected,  CASE WHEN TASTYPE IS NULL THEN '", all,
                "' WHEN TASTYPE = '' THEN '", all,
                "' ELSE PARDESIGNATION ||' ('|| PARCODEPARAM || ')'  END AS TaskDesignationNature, CASE WHEN TASSTATUSCODE IS NULL THEN '");
        ColumnRegistry.appendAll(builder, all, "' WHEN TASSTATUSCODE = '' THEN '", all,
                "' ELSE TSTDESIGNATION ||' ('|| TSTCODEPARAM || ')'  END AS TaskDesignationStatus,TASIDGOOGLETASK,TASIDGOOGLELIST,TASISSYNCGCAL,PARSYNCGCAL as TASK_PARSYNCGCAL,PARCOLOR as TASK_PARCOLOR, CUSNOCUSTOMER, CUSNOCUSTOMER || ' - ' || coalesce(CUSNAME, '') || ' ' ||  coalesce(CUSFIRSTNAME, '') || ' ' || coalesce(CUSSOCIALREASON, '') as CUSTUMERLONGNAME FROM TASKS LEFT JOIN CUSTOMER ON TASKS.TASNOCUSTOMER=CUSTOMER.CUSNOCUSTOMER LEFT JOIN NOTECODE ON TASKS.TASTYPE = NOTECODE.PARCODEPARAM LEFT JOIN TASKSTATUS ON TASKS.TASSTATUSCODE = TASKSTATUS.TSTCODEPARAM ");
        // The filter lands between the joins and GROUP BY, so it may be empty or a WHERE clause.
        // Grouping by task number keeps one row per task even when a join matches several rows.
        // Rows are ordered by latest end date, then latest begin date, then highest priority, then
        // task number.
        String sql = SqlBuilder.appendAndBuild(filter,
                " GROUP BY TASNOTASKS  order by TASENDDATE DESC, TASBEGINDATE DESC, TASPRIORITY DESC,TASNOTASKS",
                builder);
        this.tasksTable.open(sql);
    }

    /**
     * Load documents into document table
     *
     * @param taskId task id
     */
    public final void loadDocuments(int taskId) {
        // The int id enters the query as a plain number; the inner join keeps only the documents
        // linked to that task, with higher DOCCATEGORYFILES values first.
        String sql = ColumnRegistry.concatWithInt(taskId,
                " SELECT *, '0' AS IsNewLine  FROM DOCUMENT  INNER JOIN  DOCUMENTTASKS ON  DOCUMENT.DOCNODOCUMENT = DOCUMENTTASKS.DORNODOCUMENT  WHERE DORNOTASK = ",
                " ORDER BY DOCCATEGORYFILES DESC ");
        this.documentTable.open(sql);
    }

    /**
     * Selects or deselects every task that has not been sent yet
     *
     * @param bValue set true for select and set false for deselect
     */
    public final void selectAllTasks(boolean bValue) {
        // Walks every row from the first to past the last, so the cursor ends after the last row.
        this.tasksTable.moveTo(0);
        while (!this.tasksTable.isAfterLast()) {
            ClientDataSet clientDataSet = this.tasksTable;
            // Rows already sent (TASISNOTTASKSENT false) are left alone, and a row already holding
            // bValue is not edited or saved again.
            if (clientDataSet.getField("TASISNOTTASKSENT").getBoolean()
                    && clientDataSet.getField("IsTaskSelected").getBoolean() != bValue) {
                clientDataSet.edit();
                clientDataSet.getField("IsTaskSelected").setBoolean(bValue);
                clientDataSet.save(true);
            }
            this.tasksTable.moveNext();
        }
    }

    /**
     * Whether every task that has not been sent yet is selected
     */
    public final boolean allTasksSelected() {
        // Reads the loaded records directly without moving the cursor; with no tasks, or with only
        // sent tasks, the result is true.
        for (CursorRecord record : (ArrayList<CursorRecord>) this.tasksTable.records) {
            if (record.findField("TASISNOTTASKSENT").getBoolean()
                    && !record.findField("IsTaskSelected").getBoolean()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Makes the given task the selected one: its documents are loaded into the document table (an
     * empty id, when there is no task, leaves the table as it is).
     */
    public final void setSelectedTask(String taskId) {
        // Null or empty means no task, so the document set keeps its rows; a non-numeric id makes
        // parseInt throw NumberFormatException.
        if (taskId != null && !taskId.isEmpty()) {
            loadDocuments(Integer.parseInt(taskId));
        }
    }
}
