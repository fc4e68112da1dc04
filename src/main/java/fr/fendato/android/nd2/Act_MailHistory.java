/*
 * Lists rows of the EMAILHISTORY table filtered by date range, customer name, operation number,
 * message type and send state, and lets the user check rows to ignore or resend them. onCreate
 * declares the dataset columns on a MailStore, fills both spinners with an "all" entry followed by
 * every enum value, presets the dates to yesterday and today, then calls reloadList, which starts
 * a HistoryLoadTask. buildWhereClause turns the current filter widgets into an SQL condition. The
 * mailStore dataset is the shared state: menu actions walk it from row 0 to EOF editing
 * isMailChecked or EMHSTATE, then refresh the adapter or reload the list. buildMail turns one
 * cursor record into a MailSender and sends it.
 */
package fr.fendato.android.nd2;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.List;

import unnamed.TicketTypeConverter;
import unnamed.FieldValue;
import unnamed.IntFormatter;
import unnamed.ColumnType;
import unnamed.MailStore;
import unnamed.Attachment;
import unnamed.ColumnRegistry;
import unnamed.ColumnDef;
import unnamed.SessionManager;
import android.app.DatePickerDialog;
import unnamed.StringUtils2;
import unnamed.DateUtils;
import unnamed.ClientDataSet;
import unnamed.AsyncLoadTask;
import unnamed.ViewUtils2;
import unnamed.DatabaseHelper;
import unnamed.ProgressMode;
import unnamed.DateSetListener;
import unnamed.HistoryLoadTask;
import unnamed.CursorRecord;
import unnamed.SendState;
import unnamed.DocumentType2;
import unnamed.MailHistoryAdapter;
import unnamed.BaseActivity;
import unnamed.MailSender;
import unnamed.StringUtils3;

public class Act_MailHistory extends BaseActivity
{
    public EditText fromDateInput;
    public EditText toDateInput;
    public EditText nameInput;
    public EditText operationInput;
    public Spinner typeSpinner;
    public Spinner stateSpinner;
    public ListView listView;
    /**
     * Stays null until something outside onCreate assigns it; reloadList checks for null before
     * detaching it from the list view.
     */
    public MailHistoryAdapter adapter;
    /**
     * Self reference set in onCreate and passed as the Context to the tasks, adapters and dialogs.
     */
    public Act_MailHistory activity;
    /**
     * Holds the dataset that the menu actions and ignoreMails edit in place; its resources are
     * closed in onDestroy.
     */
    public MailStore mailStore;
    /**
     * Made focusable in touch mode so that focus has somewhere to go when resetFocusFields clears
     * it from an input.
     */
    public LinearLayout focusContainer;
    
    /**
     * Zero, used as the "all" spinner position, as the first list index and as the empty-builder
     * length in buildWhereClause.
     */
    public static final int defaultValue = 0;
    
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        SessionManager sessionManager = SessionManager.getInstance(this);
        this.setTheme(sessionManager.themeResId);
        super.onCreate(savedInstanceState);
        activity = this;
        sessionManager = SessionManager.getInstance(this);
        this.setContentView(R.layout.act_mail_history);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setSubtitle(R.string.title_mail_history);
        }
        
        listView = findViewById(R.id.lv_mail_history);
        this.typeSpinner = findViewById(R.id.sp_mail_type);
        this.stateSpinner = findViewById(R.id.sp_mail_state);
        this.fromDateInput = findViewById(R.id.et_mail_from);
        this.toDateInput = findViewById(R.id.et_mail_to);
        this.nameInput = findViewById(R.id.et_mail_name);
        this.operationInput = findViewById(R.id.et_mail_operation);
        this.focusContainer = findViewById(R.id.ll_mail_history_parent);
        this.focusContainer.setFocusableInTouchMode(true);
        MailStore store = new MailStore(activity);
        store.dataSet = new ClientDataSet(activity);
        store.dataSet.tableName = "EMAILHISTORY";
        // Updates are limited to EMHSTATE, with a where clause on EMHIDMAIL and OLD_EMHIDMAIL as
        // the key field.
        store.dataSet.updateFields = new String[]
                {
                        "EMHSTATE",
                };
        store.dataSet.updateWhere = "EMHIDMAIL = ?";
        store.dataSet.keyFields = new String[]
                {
                        "OLD_EMHIDMAIL"
                };
        // EMHMESSAGETYPE and EMHSTATE are built with an extra converter object, while the rest are
        // plain typed columns added through ColumnRegistry into the same fields list.
        store.dataSet.fields.add(new ColumnDef("EMHIDMAIL", ColumnType.dtfInteger));
        store.dataSet.fields.add(new ColumnDef("EMHINITIALSENDDATE", ColumnType.dtfDate));
        store.dataSet.fields.add(new ColumnDef("EMHMESSAGETYPE", ColumnType.dtfString, new TicketTypeConverter()));
        ColumnRegistry.addColumn("EMHNUMOPERATION", ColumnType.dtfInteger, store.dataSet.fields);
        ColumnRegistry.addColumn("EMHDESTINATIONS", ColumnType.dtfString, store.dataSet.fields);
        ColumnRegistry.addColumn("EMHNOCUSTOMER", ColumnType.dtfInteger, store.dataSet.fields);
        ColumnRegistry.addColumn("EMHLASTTRYDATE", ColumnType.dtfDate, store.dataSet.fields);
        store.dataSet.fields.add(new ColumnDef("EMHSTATE", ColumnType.dtfString, new IntFormatter(store)));
        ColumnRegistry.addColumn("EMHATTACHEMENTS", ColumnType.dtfString, store.dataSet.fields);
        ColumnRegistry.addColumn("EMHMAILOBJECT", ColumnType.dtfString, store.dataSet.fields);
        ColumnRegistry.addColumn("EMHMAILMESSAGE", ColumnType.dtfString, store.dataSet.fields);
        ColumnRegistry.addColumn("NO_NOM_CUSTOMER", ColumnType.dtfString, store.dataSet.fields);
        ColumnRegistry.addColumn("NO_OBJECT_MAIL", ColumnType.dtfString, store.dataSet.fields);
        // isMailChecked holds each row's checkbox state, which select all, deselect all and
        // checkedMails read.
        store.dataSet.fields.add(new ColumnDef("isMailChecked", ColumnType.dtfBoolean));
        this.mailStore = store;
        DocumentType2[] documentTypes = DocumentType2.values();
        // One extra slot so index 0 holds the "all" label; the pre-increment puts enum value i at
        // i+1, so 3 values give an array of 4 with the first value at index 1.
        String[] typeItems = new String[documentTypes.length + 1];
        typeItems[0] = getString(R.string.all_femininite);
        int typeIndex = 0;
        for (DocumentType2 type : documentTypes)
        {
            typeItems[++typeIndex] = type.designation;
        }
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, typeItems);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(typeAdapter);
        SendState[] states = SendState.values();
        // Same layout as the type items: "all" at 0, SendState values from 1.
        String[] stateItems = new String[states.length + 1];
        stateItems[0] = getString(R.string.all_femininite);
        int stateIndex = 0;
        for (SendState state : states)
        {
            stateItems[++stateIndex] = state.designation;
        }
        ArrayAdapter<String> stateAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, stateItems);
        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stateSpinner.setAdapter(stateAdapter);
        // Position 2 is the second SendState value, because position 0 is "all".
        stateSpinner.setSelection(2);
        typeSpinner.setSelection(0);
        // The from date defaults to the day before today and the to date to today, both as
        // dd/MM/yyyy, the same format buildWhereClause parses.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        this.fromDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(yesterday.getTime()));
        this.toDateInput.setText(DateUtils.format(LocalDate.now(), "dd/MM/yyyy"));
        this.nameInput.setText("");
        this.operationInput.setText("");
        // Loading runs in HistoryLoadTask, so the list is empty until that task finishes.
        reloadList();
    }
    
    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater menuInflater = this.getMenuInflater();
        menuInflater.inflate(R.menu.menu_mail_history, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            this.onBackPressed();
            return true;
        }
        else if (id == R.id.menu_select_all)
        {
            MailStore store = this.mailStore;
            // The cursor is rewound to row 0 and walked to EOF; only rows not yet checked are
            // edited and saved, so checked rows are left alone.
            store.dataSet.moveTo(0);
            while (!store.dataSet.isEof())
            {
                if (!store.dataSet.fieldByName("isMailChecked").asBoolean())
                {
                    store.dataSet.edit();
                    store.dataSet.fieldByName("isMailChecked").setAsBoolean(true);
                    store.dataSet.save(true);
                }
                store.dataSet.next();
            }
            // The adapter is told to redraw because the dataset was changed in place and no reload
            // happens.
            this.adapter.notifyDataSetChanged();
            return true;
        }
        else if (id == R.id.menu_deselect_all)
        {
            MailStore store = this.mailStore;
            store.dataSet.moveTo(0);
            while (!store.dataSet.isEof())
            {
                if (store.dataSet.fieldByName("isMailChecked").asBoolean())
                {
                    store.dataSet.edit();
                    FieldValue checkedField = store.dataSet.fieldByName("isMailChecked");
                    // The flag is cleared by writing the string "0" through setValue, while select
                    // all uses setAsBoolean(true).
                    checkedField.setValue("0");
                    store.dataSet.save(true);
                }
                store.dataSet.next();
            }
            this.adapter.notifyDataSetChanged();
            return true;
        }
        else if (id == R.id.menu_ignore)
        {
            this.ignoreMails(this.mailStore.checkedMails());
            return true;
        }
        else if (id == R.id.menu_send)
        {
            List<Integer> mails = this.mailStore.checkedMails();
            if (!mails.isEmpty())
            {
                // The checked ids only decide whether to start the task; nothing happens when no
                // row is checked, and the task receives the activity itself.
                new AsyncLoadTask(this, this.activity, ProgressMode.PROGRESS_ON).execute();
            }
            return true;
        }
        else
        {
            return super.onOptionsItemSelected(item);
        }
    }
    
    /**
     * A null or empty list returns without reloading. Otherwise every row whose EMHIDMAIL is in
     * the list gets EMHSTATE set to SendState.IGNORE's toString, and the list is reloaded so the
     * current filters are applied again. asInt is boxed, so contains compares the Integer ids by
     * value.
     */
    public final void ignoreMails(List<Integer> mails)
    {
        if (mails != null && !mails.isEmpty())
        {
            MailStore store = this.mailStore;
            if (!mails.isEmpty())
            {
                store.dataSet.moveTo(0);
                while (!store.dataSet.isEof())
                {
                    if (mails.contains(store.dataSet.fieldByName("EMHIDMAIL").asInt()))
                    {
                        store.dataSet.edit();
                        store.dataSet.fieldByName("EMHSTATE").setAsString(SendState.IGNORE.toString());
                        store.dataSet.save(true);
                    }
                    store.dataSet.next();
                }
            }
            this.reloadList();
        }
    }
    
    @Override
    public final void onDestroy()
    {
        // Closes what mailStore holds before the activity is torn down.
        DatabaseHelper.closeAll(this.mailStore);
        super.onDestroy();
    }
    
    public final void reloadList()
    {
        if (adapter != null)
        {
            // The adapter is detached first so the old rows are not shown while the new
            // HistoryLoadTask runs.
            this.listView.setAdapter(null);
        }
        new HistoryLoadTask(this, this.activity, ProgressMode.PROGRESS_ON).execute();
    }
    
    /**
     * Each filter appends one condition preceded by andSeparator, so only the first has no AND.
     * For example, operation "12" and name "Ab'c" give "EMHNUMOPERATION = 12 AND (CUSNAME
     * like'%Ab''c%' OR CUSFIRSTNAME like '%Ab''c%')". With no filter the result is ""; otherwise
     * the conditions are handed to ColumnRegistry.join with " WHERE ".
     */
    public static String buildWhereClause(Act_MailHistory activity)
    {
        StringBuilder defaultWhere = new StringBuilder();
        String operation = activity.nameInput != null ? activity.operationInput.getText().toString() : "";
        String customer = activity.nameInput != null ? activity.nameInput.getText().toString() : "";
        // A null parse result is treated as no date.
        LocalDate fromDate = activity.fromDateInput != null ? DateUtils.parse(activity.fromDateInput.getText().toString(), "dd/MM/yyyy") : null;
        LocalDate toDate = activity.toDateInput != null ? DateUtils.parse(activity.toDateInput.getText().toString(), "dd/MM/yyyy") : null;
        if (!operation.isEmpty())
        {
            defaultWhere.append(andSeparator(defaultWhere));
            defaultWhere.append("EMHNUMOPERATION = ").append(operationLiteral(operation));
        }
        if (!customer.isEmpty())
        {
            // Single quotes are doubled so the name stays inside the SQL string literal
            String escapedCustomer = customer.replace("'", "''");
            defaultWhere.append(andSeparator(defaultWhere));
            defaultWhere.append("(CUSNAME like'%").append(escapedCustomer).append("%' OR CUSFIRSTNAME like '%").append(escapedCustomer).append("%')");
        }
        // With both dates the condition is an inclusive range on date(EMHINITIALSENDDATE), with
        // values reformatted from dd/MM/yyyy to yyyy-MM-dd. A from date alone matches that single
        // day, and a to date alone adds no date condition.
        if (fromDate != null && toDate != null)
        {
            defaultWhere.append(andSeparator(defaultWhere));
            defaultWhere.append(" ").append("date(").append("EMHINITIALSENDDATE").append(")  >=date('").append(DateUtils.format(fromDate, "yyyy-MM-dd")).append("')  AND ").append("date(").append("EMHINITIALSENDDATE").append(") <=date('").append(DateUtils.format(toDate, "yyyy-MM-dd")).append("')");
        }
        else if (fromDate != null)
        {
            defaultWhere.append(andSeparator(defaultWhere));
            defaultWhere.append(" ").append("date(").append("EMHINITIALSENDDATE").append(")  =date('").append(DateUtils.format(fromDate, "yyyy-MM-dd")).append("')");
        }
        // Spinner position 0 is the "all" entry, so enum values start at position 1
        if (activity.typeSpinner != null && activity.typeSpinner.getSelectedItemPosition() > defaultValue)
        {
            // Position p maps to values()[p - 1], so position 1 is the first DocumentType2. The
            // stored keyword is the enum's toString, while the spinner shows its designation.
            String keyWord = DocumentType2.values()[activity.typeSpinner.getSelectedItemPosition() - 1].toString();
            defaultWhere.append(andSeparator(defaultWhere));
            defaultWhere.append("EMHMESSAGETYPE ='").append(keyWord).append("'");
        }
        if (activity.stateSpinner != null && activity.stateSpinner.getSelectedItemPosition() > defaultValue)
        {
            String keyWord = SendState.values()[activity.stateSpinner.getSelectedItemPosition() - 1].toString();
            defaultWhere.append(andSeparator(defaultWhere));
            defaultWhere.append("EMHSTATE ='").append(keyWord).append("'");
        }
        if (defaultWhere.length() > defaultValue)
        {
            return ColumnRegistry.join(" WHERE ", defaultWhere);
        }
        else
        {
            return "";
        }
    }
    
    /**
     * Returns " AND " once the builder holds a condition and "" while it is still empty.
     */
    public static String andSeparator(StringBuilder sb)
    {
        return sb.length() > defaultValue ? " AND " : "";
    }
    
    /**
     * Numeric text is trimmed and reprinted as a long, so " 042 " becomes 42. Anything
     * Long.parseLong rejects, such as "12a" or a number past the long range, becomes a quoted
     * literal with single quotes doubled, so "12a" becomes '12a'.
     */
    private static String operationLiteral(String operation)
    {
        try
        {
            return Long.toString(Long.parseLong(operation.trim()));
        }
        catch (NumberFormatException e)
        {
            return "'" + operation.replace("'", "''") + "'";
        }
    }
    
    /**
     * The message type falls back to TICKET when EMHMESSAGETYPE matches no DocumentType2 toString.
     * Destinations and attachment paths are split on "|||". A path whose file does not exist
     * leaves its slot null in the array given to MailSender. The result is whatever send returns.
     */
    public final String buildMail(CursorRecord data)
    {
        DocumentType2 type = DocumentType2.TICKET;
        
        String messageTypeString = data.findField("EMHMESSAGETYPE").asText();
        for (DocumentType2 t : DocumentType2.values())
        {
            if (t.toString().equals(messageTypeString))
            {
                type = t;
                break;
            }
        }
        int mailId = data.findField("EMHIDMAIL").asInt();
        String destinationsRaw = data.findField("EMHDESTINATIONS").asString();
        String destinations[] = StringUtils3.split(destinationsRaw, "|||");
        String object = data.findField("EMHMAILOBJECT").asString();
        String message = data.findField("EMHMAILMESSAGE").asString();
        String rawAttachments = data.findField("EMHATTACHEMENTS").asString();
        String attachments[] = StringUtils3.split(rawAttachments, "|||");
        Attachment[] attachedFiles = new Attachment[attachments.length];
        for (int index = defaultValue; index < attachments.length; index++)
        {
            File file = new File(attachments[index]);
            if (file.exists())
            {
                attachedFiles[index] = new Attachment(file);
            }
        }
        int customerNo = data.findField("EMHNOCUSTOMER").asInt();
        int operationN = data.findField("EMHNUMOPERATION").asInt();
        MailSender mail = new MailSender(type, mailId, activity, destinations, object, message, attachedFiles);
        mail.customerNumber = customerNo;
        mail.documentNumber = operationN;
        return mail.send();
    }
    
    public void onSearchMails(View view)
    {
        // Scrolls back to the first row, clears input focus and the keyboard, then reloads with
        // the current filters.
        this.listView.setSelection(defaultValue);
        this.resetFocusFields(view);
        this.reloadList();
    }
    
    public void resetFocusFields(View view)
    {
        // The container is made focusable again so the inputs' cleared focus can move to it.
        this.focusContainer.setFocusableInTouchMode(true);
        if (this.nameInput.isFocused())
        {
            this.nameInput.clearFocus();
        }
        if (this.operationInput.isFocused())
        {
            this.operationInput.clearFocus();
        }
        if (this.fromDateInput.isFocused())
        {
            this.fromDateInput.clearFocus();
        }
        if (this.toDateInput.isFocused())
        {
            this.toDateInput.clearFocus();
        }
        ViewUtils2.hideKeyboard(this.activity, view);
    }
    
    public void setDate(View e)
    {
        EditText editText = (EditText) e;
        String date = editText.getText().toString();
        int[] dateTab = StringUtils2.splitDate(date);
        // splitDate's result is read as day, month, year at indices 0, 1, 2. The month is lowered
        // by one because DatePickerDialog months start at 0, so a month of 3 opens the picker on
        // index 2. The listener receives the same EditText.
        DatePickerDialog newFragment = new DatePickerDialog(this.activity, new DateSetListener(editText), dateTab[2], dateTab[1] - 1, dateTab[0]);
        newFragment.show();
    }
    
    public void onClearEditText(View view)
    {
        
        // The two date buttons empty only their own field; the general clear button restores the
        // defaults that onCreate sets.
        if (view.getId() == R.id.ib_mail_clear_from_date)
        {
            this.fromDateInput.setText("");
        }
        else if (view.getId() == R.id.ib_mail_clear_to_date)
        {
            this.toDateInput.setText("");
        }
        else if (view.getId() == R.id.ib_mail_clear)
        {
            this.stateSpinner.setSelection(2);
            this.typeSpinner.setSelection(defaultValue);
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DATE, -1);
            this.fromDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(yesterday.getTime()));
            this.toDateInput.setText(DateUtils.format(LocalDate.now(), "dd/MM/yyyy"));
            this.nameInput.setText("");
            this.operationInput.setText("");
        }
    }
}
