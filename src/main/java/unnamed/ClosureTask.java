/*
 * Runs one of two background jobs, chosen by the constructor used. taskType 0 loads a customer's
 * due summary and payment editor for an Act_CustomerEncours screen. taskType 1 writes a STORESTATE
 * closure row for each store id and then starts a ClosureReportTask. The three untyped value
 * fields change meaning with the mode: in mode 0 they hold the start date, the end date and the
 * filter text, read on the UI thread in onPreExecute; in mode 1 they hold the store ids, the
 * closure type and the list of created ids. doInBackground delegates to runInBackground, and
 * onPostExecute consumes the result on the UI thread.
 */
package unnamed;

import android.util.Pair;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import fr.fendato.android.nd2.Act_CustomerEncours;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.ArrayList;

public final class ClosureTask extends BackgroundTask {
   /**
    * Holds the Act_CustomerEncours in mode 0 or the ClosureCallback in mode 1, and each phase
    * casts it back to that type.
    */
   public final Object owner;
   /**
    * Mode 1: the list of store ids to close. Mode 0: the start date parsed from dateFromEdit, left
    * null while that edit is absent.
    */
   public Serializable primaryValue;
   /**
    * Mode 1: the ClosureType. Mode 0: the end date parsed from dateToEdit.
    */
   public Object secondaryValue;
   /**
    * Mode 1: collects one STORESTATE id per store, with 0 where nothing was created. Mode 0: the
    * filter text.
    */
   public Serializable extraValue;
   /**
    * 1 for the store-closure constructor and 0 for the screen constructor; every switch sends any
    * non-zero value to its default branch.
    */
   public final int taskType;

   /**
    * Closure mode: option goes to the base task, and extraValue starts as a new list that
    * runInBackground appends to.
    */
   public ClosureTask(Context context, ProgressMode listener, int option, ArrayList storeIds, ClosureType closureType, ClosureCallback callback) {
      super(context, listener, option);
      this.taskType = 1;
      this.primaryValue = storeIds;
      this.secondaryValue = closureType;
      this.owner = callback;
      this.extraValue = new ArrayList<>();
   }

   /**
    * Screen mode: encours becomes the owner and parent goes to the base constructor; the dates
    * stay null until onPreExecute fills them.
    */
   public ClosureTask(Act_CustomerEncours encours, Act_CustomerEncours parent, ProgressMode listener) {
      super(parent, listener);
      this.taskType = 0;
      this.owner = encours;
      this.extraValue = "";
      this.primaryValue = null;
      this.secondaryValue = null;
   }

   /**
    * Mode 0 copies the filter and date texts out of the views here, on the UI thread, so the
    * background step never touches views. An edit that is still null keeps the constructor
    * default.
    */
   @Override
   public void onPreExecute() {
      switch(this.taskType) {
      case 0:
         super.onPreExecute();
         Act_CustomerEncours encours = (Act_CustomerEncours)this.owner;
         EditText filterEdit = encours.filterEdit;
         if(filterEdit != null) {
            this.extraValue = filterEdit.getText().toString();
         }

         EditText endDateEdit = encours.dateToEdit;
         if(endDateEdit != null) {
            this.secondaryValue = DateUtils.parseDate(endDateEdit.getText().toString(), "dd/MM/yyyy");
         }

         EditText startDateEdit = encours.dateFromEdit;
         if(startDateEdit != null) {
            this.primaryValue = DateUtils.parseDate(startDateEdit.getText().toString(), "dd/MM/yyyy");
         }
         return;
      default:
         super.onPreExecute();
      }
   }

   /**
    * In mode 0 an empty result means the load succeeded, because runInBackground returns an
    * exception message only on failure. The layout is built only while dataLoaded is false, so
    * later runs just refresh the list.
    */
   @Override
   public final void onPostExecute(String result) {
      switch(this.taskType) {
      case 0:
         Act_CustomerEncours encours = (Act_CustomerEncours)this.owner;
         if(result.isEmpty()) {
            if(!encours.dataLoaded) {
               encours.setContentView(2131623972);
               ListView listView = (ListView)encours.findViewById(2131429260);
               encours.totalView = (TextView)encours.findViewById(2131428013);
               Button firstButton = (Button)encours.findViewById(2131428655);
               Button secondButton = (Button)encours.findViewById(2131428656);
               Button thirdButton = (Button)encours.findViewById(2131428652);
               encours.filterLayout = (LinearLayout)encours.findViewById(2131429351);
               // The first two buttons become visible for every ERP type except the one tested
               // here; the third is always shown.
               if(SessionManager.getInstance(encours).erpType != ErpSystem.Amphora) {
                  firstButton.setVisibility(View.VISIBLE);
                  secondButton.setVisibility(View.VISIBLE);
               }

               thirdButton.setVisibility(View.VISIBLE);
               firstButton.setOnClickListener(encours);
               secondButton.setOnClickListener(encours);
               thirdButton.setOnClickListener(encours);
               // Setting the flag here makes later loads skip this whole setup block.
               encours.dataLoaded = true;
               // These edits are the ones onPreExecute reads on the next load, so filters only
               // take effect once this block has run.
               encours.dateFromEdit = (EditText)encours.findViewById(2131427945);
               encours.dateToEdit = (EditText)encours.findViewById(2131427944);
               encours.filterEdit = (EditText)encours.findViewById(2131427958);
               encours.rootLayout = (LinearLayout)encours.findViewById(2131429342);
               encours.rootLayout.setFocusableInTouchMode(true);
               encours.findViewById(2131427945).setOnClickListener(encours);
               encours.findViewById(2131427944).setOnClickListener(encours);
               encours.findViewById(2131427430).setOnClickListener(encours);
               encours.findViewById(2131427429).setOnClickListener(encours);
               encours.findViewById(2131427428).setOnClickListener(encours);
               encours.findViewById(2131427447).setOnClickListener(encours);
               String[] tags = new String[]{"GROUP", "CHILD", "INDICATOR", "ROW_CLICK", "SELECTED_SOLDE", "TAG_BUTDELETE", "TAG_BUTEDIT", "SOC_AUX", "ECHEANCETV"};
               EncoursListAdapter listAdapter = new EncoursListAdapter(_myContext, encours.encoursData.dueTable, tags, encours.encoursData);
               encours.adapter = listAdapter;
               listAdapter.selection = encours;
               listView.setAdapter(listAdapter);
            }

            EncoursListAdapter currentAdapter = encours.adapter;
            // Rebuilds rowIds as the identity mapping over the loaded records; for example, 3
            // records give [0, 1, 2].
            currentAdapter.rowIds = new ArrayList<>();

            for(int index = 0; index < currentAdapter.dataSet.records.size(); ++index) {
               currentAdapter.rowIds.add(Integer.valueOf(index));
            }

            // Turns notifications back on after runInBackground turned them off, and does so
            // before notifyDataSetChanged.
            encours.encoursData.dueTable.notifyEnabled = true;
            encours.adapter.notifyDataSetChanged();
            // The flag is cleared before the toggle, so the toggle always starts from the same
            // state whatever the user left it in.
            if(encours.callerMode != 0) {
               encours.selectAll = false;
               encours.toggleSelectAll();
            }

            // Expansion is forced the same way when the load flagged an error selection.
            if(encours.containsErrorSelection) {
               encours.expanded = true;
               encours.toggleExpandAll();
            }
         } else {
            // A non-empty result is the message built from the caught exception.
            DialogUtils.showMessage(_myContext, "Error", result);
         }

         super.onPostExecute(result);
         return;
      default:
         super.onPostExecute(result);
         // A null callback means no report is started.
         ClosureCallback callback = (ClosureCallback)this.owner;
         if(callback != null) {
            // The ids may include 0 for stores whose closure type was not handled.
            ArrayList createdIds = (ArrayList)this.extraValue;
            StoreSessionDialog dialog = (StoreSessionDialog)callback.source;
            // The report type comes from the callback's type, not from this task's own
            // secondaryValue.
            ClosureType closureType = (ClosureType)callback.type;
            (new ClosureReportTask(dialog.context, createdIds, ReportType.from(closureType))).execute(new Object[0]);
         }
      }
   }

   /**
    * Mode 0 returns an empty string on success or the exception text on failure. Mode 1 returns
    * null after closing every store in primaryValue.
    */
   public final String runInBackground(Object... params) {
      String result = "";
      switch(this.taskType) {
      case 0: {
         Act_CustomerEncours encours = (Act_CustomerEncours)this.owner;
         try {
            // The statement is created once per screen and reused on later reloads.
            if(encours.encoursData == null) {
               encours.encoursData = new InvoiceStatement(_myContext, encours.customerNumber);
            }

            InvoiceStatement statement = encours.encoursData;
            statement.currentSession = encours;
            // Notifications stay off during the background load; onPostExecute turns them back on.
            statement.dueTable.notifyEnabled = false;
            // The end date (secondaryValue) is passed before the start date (primaryValue).
            statement.loadDueSummary((LocalDate)this.secondaryValue, (LocalDate)this.primaryValue, (String)this.extraValue);
            // The payment editor is built and wired to the holder and ref only the first time.
            if(encours.paymentData == null) {
               PaymentEditor editor = new PaymentEditor(_myContext);
               encours.paymentData = editor;
               editor.paymentSummary = encours;
               editor.setupQueries(encours.customerNumber, ExportMode.allPayments, -1);
               PaymentEditor currentEditor = encours.paymentData;
               CustomerEncoursHolder holder = encours.encoursHolder;
               CustomerEncoursRef ref = encours.encoursRef;
               currentEditor.filterRule = holder;
               currentEditor.changeListener = ref;
            }
         } catch (Exception exception) {
            // Any failure becomes the returned message, so mode 0 never throws out of this method.
            result = StringUtils2.toMessage(exception);
         }

         return result;
      }
      default:
         // Each store gets its own repository, STORESTATE row and entry in createdIds.
         for(Integer storeId : (ArrayList<Integer>)(ArrayList)this.primaryValue) {
            int storeNo = storeId;
            ClosureRepository repository = new ClosureRepository(_myContext, storeNo);
            ArrayList createdIds = (ArrayList)this.extraValue;
            ClosureType closureType = (ClosureType)this.secondaryValue;
            Context context = repository.context;
            String login = SessionManager.getInstance(context).currentUser.name;
            String typeValue = ClosureType2.from(closureType).value;
            // The ordinal picks the period: 2 gives the previous accounting period, 1 the month of
            // the latest daily state, 0 the day of the latest session state.
            int ordinal = closureType.ordinal();
            Context ownerContext = repository.context;
            int companyNo = repository.societyNumber;
            int stateId;
            // stateId stays 0 when the closure type cannot be handled
            closure: {
               LocalDate openDate;
               LocalDate closeDate;
               switch(ordinal) {
               case 2: {
                  Pair period = ClosureRepository.getAccountingPeriod(ownerContext, companyNo);
                  // Both ends of the current accounting period move back exactly one year.
                  openDate = ((LocalDate)period.first).minusYears(1L);
                  closeDate = ((LocalDate)period.second).minusYears(1L);
                  break;
               }
               case 1: {
                  // Finds the first day of the month holding this company's latest daily open
                  // date; a latest open on the 17th of a 31-day month gives the 1st as open and
                  // the 31st as close.
                  String query = "SELECT strftime('%Y-%m-01',MAX(SSTDATEOPEN)) AS MonthBeginDate  FROM STORESTATE  WHERE SSTTYPE = '"
                          + ClosureType2.DAILY.value + "'  AND SSTNOSOCAUX = " + companyNo;
                  Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(query, null);
                  if(cursor.moveToFirst()) {
                     openDate = DateUtils.parseDate(cursor.getString(cursor.getColumnIndex("MonthBeginDate")));
                  } else {
                     openDate = null;
                  }

                  cursor.close();
                  // Falls back to today when no row was returned or no date was parsed.
                  if(openDate == null) {
                     openDate = LocalDate.now();
                  }

                  closeDate = openDate.withDayOfMonth(openDate.lengthOfMonth());
                  break;
               }
               case 0: {
                  // Finds the day of this company's latest session open; the closure opens and
                  // closes on that same day.
                  String query = "SELECT strftime('%Y-%m-%d',MAX(SSTDATEOPEN)) AS DayBeginDate  FROM STORESTATE  WHERE SSTTYPE = '"
                          + ClosureType2.SESSION.value + "'  AND SSTNOSOCAUX = " + companyNo;
                  Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(query, null);
                  if(cursor.moveToFirst()) {
                     openDate = DateUtils.parseDate(cursor.getString(cursor.getColumnIndex("DayBeginDate")));
                  } else {
                     openDate = null;
                  }

                  cursor.close();
                  if(openDate == null) {
                     openDate = LocalDate.now();
                  }

                  closeDate = openDate;
                  break;
               }
               default:
                  // An unhandled ordinal sets stateId to 0, and breaking out of the labelled block
                  // skips all database writes; 0 is still appended below.
                  ThrowHelper.throwIllegalArgument("Unknown CLOSURE_TYPE: " + closureType);
                  stateId = 0;
                  break closure;
               }

               // Gets the next id for the new row, passing the current login.
               stateId = repository.nextSecureId("STORESTATE", "SSTIDSTATE", login);
               ContentValues values = new ContentValues();
               values.put("SSTIDSTATE", Integer.valueOf(stateId));
               Resources resources = repository.resources;
               values.put("SSTSTATE", resources.getString(2132019807));
               values.put("SSTNOSOCAUX", Integer.valueOf(companyNo));
               values.put("SSTSOCNOSIRET", EventLogger2.getSiret(context, companyNo));
               // The open time is midnight and the close time 23:59:59, so the row spans whole
               // days.
               values.put("SSTDATEOPEN", DateUtils.formatDateTime(openDate.atStartOfDay(), "yyyy-MM-dd'T'HH:mm:ss"));
               values.put("SSTDATECLOSE", DateUtils.formatDateTime(closeDate.atTime(23, 59, 59), "yyyy-MM-dd'T'HH:mm:ss"));
               values.put("SSTEXECUTIONDATE", DateUtils.now());
               values.put("SSTUSER", login);
               // New rows start as not exported.
               values.put("SSTISEXPORTED", Integer.valueOf(0));
               values.put("SSTSTORENAME", StringUtils3.getTabletId(ownerContext));
               values.put("SSTTYPE", typeValue);
               DatabaseProvider.getDatabase(context).insertOrThrow("STORESTATE", null, values);
               EventLogger2.log(context, "STORESTATE", "" + stateId, resources.getString(2132017418), SessionManager.getInstance(context).currentUser);
               // Reloads the row just inserted, so the grouping below uses the type, dates and
               // company as stored.
               SessionInfo session = SessionInfo.load(context, stateId);
               // states of the next lower level are grouped under the new one
               String groupedType;
               // Each level groups the level below it: an annual closure groups monthly states, a
               // monthly closure daily states, and a daily closure session states.
               switch(ClosureType2.fromValue(session.type)) {
               case ANNUALLY:
                  groupedType = ClosureType2.MONTHLY.value;
                  break;
               case MONTHLY:
                  groupedType = ClosureType2.DAILY.value;
                  break;
               case DAILY:
                  groupedType = ClosureType2.SESSION.value;
                  break;
               default:
                  // For an unmapped type the row is already inserted, but stateId becomes 0 and
                  // grouping and createClosure are skipped.
                  ExceptionUtils.unexpectedValue(stateId, "Unknown closure type for StoreState with ID: ");
                  stateId = 0;
                  break closure;
               }

               // Stamps the new id onto every lower-level state of the same company whose open day
               // falls within the new period; for example, a monthly closure from the 1st to the
               // 31st claims each daily state opened on those days.
               DatabaseProvider.execSql(context,
                       SqlBuilder.startBuilder(stateId, " UPDATE STORESTATE SET SSTGROUPEDBYSTORESTATE = ",
                       "  WHERE DATE(SSTDATEOPEN) >= '").append(DateUtils.formatDate(session.openDate.toLocalDate(), "yyyy-MM-dd"))
                       .append("'  AND DATE(SSTDATEOPEN) <= '").append(DateUtils.formatDate(session.closeDate.toLocalDate(), "yyyy-MM-dd"))
                       .append("'  AND SSTTYPE = '").append(groupedType).append("'  AND SSTNOSOCAUX = ")
                       .append(session.companyNumber).toString());
               EventLogger2.log(context, "STORESTATE", "" + stateId, resources.getString(2132017419), SessionManager.getInstance(context).currentUser);
               // Runs only after the row has been inserted and the lower-level states grouped.
               repository.createClosure(stateId);
            }

            createdIds.add(Integer.valueOf(stateId));
            // The repository's helpers are closed on each iteration, before moving to the next
            // store.
            DatabaseHelper.closeAll(repository);
         }

         return null;
      }
   }

   /**
    * Only mode 0 passes its result on to onPostExecute; mode 1 discards it and hands null instead.
    */
   @Override
   public final String doInBackground(Object... params) {
      switch(this.taskType) {
      case 0:
         return this.runInBackground(params);
      default:
         this.runInBackground(params);
         return null;
      }
   }
}
