/*
 * Background task that runs one of several screen-loading jobs, chosen by mode, for a host screen
 * held in target. Each branch casts target back to its own concrete type. doInBackground delegates
 * to runInBackground and returns its error text, where an empty string or null means success.
 * onPostExecute then builds or refreshes that screen's views and adapters. In modes 1 and 2,
 * data-set change notifications stay off while loading and are switched back on just before the
 * adapter is notified.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import fr.fendato.android.nd2.Act_Parameters;
import fr.fendato.android.nd2.Act_StoreValidate;

import java.util.ArrayList;
import androidx.appcompat.app.ActionBar;

public final class ScreenTask extends BackgroundTask {
   /**
    * Chooses the job in every phase: 0 store validation, 1 designation tree, 2 delivery lines, 3
    * mobile points report, 4 mailing a report, and any other value a ListStyleHost loader.
    */
   public final int mode;
   /**
    * Each mode casts this to a different type, so a target that does not match its mode throws
    * ClassCastException.
    */
   public final View.OnCreateContextMenuListener target;

   @Override
   public void onPreExecute() {
      switch(this.mode) {
      default:
         super.onPreExecute();
         break;
      // Only mode 5 shows the host's progress bar here; the default branch of onPostExecute hides
      // it again.
      case 5:
         super.onPreExecute();
         ((ListStyleHost)this.target).progressBar.setVisibility(View.VISIBLE);
         break;
      }

   }

   /**
    * Returns error text for modes 1, 2 and 4, which is empty on success. Modes 3 and above 4
    * return null, and mode 0 returns an empty string.
    */
   public final String runInBackground(Object... params) {
      String s = "";
      switch(this.mode) {
      case 0:
         Act_StoreValidate activity = (Act_StoreValidate)this.target;
         Bundle arguments = activity.getIntent().getExtras();
         // Without extras, the activity's store fields keep whatever values they already had.
         if (arguments != null) {
            activity.storeStatus = (StoreAction)arguments.getSerializable(activity.getString(2132017472));
            activity.isManageSpace = arguments.getBoolean(activity.getString(2132017471));
            // The session's boolean flag is true for every store action except CLOSE_STORE.
            StoreValidation storeSession = new StoreValidation(this._myContext, activity.storeStatus != StoreAction.CLOSE_STORE, activity.isManageSpace);
            activity.storeSession = storeSession;
         }
         break;
      case 1:
         try {
            DeliveryFragment3 orderDesignation = (DeliveryFragment3)this.target;
            // The data source is created once and reused on later runs of the task.
            if (orderDesignation.dataSource == null) {
               orderDesignation.dataSource = new OrderDeposit(this._myContext, orderDesignation.orderId, orderDesignation.customerId);
            }

            // Notifications stay off while the tree loads; onPostExecute turns them back on before
            // refreshing the adapter.
            orderDesignation.dataSource.designationTree.notifyEnabled = false;
            orderDesignation.dataSource.loadDesignationTree(orderDesignation.customerId);
         } catch (Exception e) {
            // Any failure becomes the result text, which onPostExecute shows in an error dialog
            // instead of touching the list.
            s = StringUtils2.getErrorMessage(e);
         }
         break;
      case 2:
         try {
            DeliveryFragment orderDelivery = (DeliveryFragment)this.target;
            if (orderDelivery.adapterHolder == null) {
               orderDelivery.adapterHolder = new OrderDeposit(this._myContext, orderDelivery.documentNumber, orderDelivery.documentType);
            }

            OrderDeposit orderDeposit = orderDelivery.adapterHolder;
            orderDeposit.deliveryLines.notifyEnabled = false;
            int expNum = orderDeposit.expNum;
            // For each order line, the inner query substitutes the origin order and origin line
            // when they are set. It picks the highest-numbered non-empty package code, from 5 down
            // to 1, and joins that code's packaging label to it. It keeps lines belonging to this
            // expedition through either the order or the delivery state.
            String startQuery = "SELECT *, MAX(ODLQUANTITYORDER) AS ODLQUANTITYORDER, SUM(ODLQUANTITYORDER) AS ODLQUANTITYDELIVERED FROM (  SELECT    ODLNOORDERLINE as NOORDERLINE_ND2,     ODLNOORDER as NOORDER_ND2,     CASE WHEN ODLORIGINNOORDERLINE ISNULL OR ODLORIGINNOORDERLINE IN (0, '')      THEN ODLNOORDERLINE      ELSE ODLORIGINNOORDERLINE END AS ODLNOORDERLINE,    CASE WHEN ODLORIGINNOORDER ISNULL OR ODLORIGINNOORDER IN (0, '')      THEN ODLNOORDER      ELSE ODLORIGINNOORDER END     AS ODLNOORDER,    ODLNOARTICLE,    ODLARTDESIGN,    ODLQUANTITYORDER, ODLQTEPACKAGEARTICLE,     CASE WHEN ODLORIGINNOORDERLINE ISNULL OR ODLORIGINNOORDERLINE IN (0, '')     THEN ORDNOORDER_BO    ELSE '' END AS ORDNOORDER_BO, ORDEFFECTIVEEXPDATE, ORDEXPEDATE ,    CASE WHEN odlpackage5 <> '' THEN odlpackage5             ELSE ( CASE WHEN odlpackage4 <> '' THEN odlpackage4                   ELSE( CASE WHEN odlpackage3 <> '' THEN odlpackage3                      ELSE( CASE WHEN odlpackage2 <> '' THEN odlpackage2                         ELSE ( CASE WHEN odlpackage1 <> '' THEN odlpackage1 ELSE '' END)                     END)                  END)               END)            END || ' ' || pacdesignation AS PAACODEPACKAGING_LAB ,    ODLPACKAGE5  FROM ORDERLINE    LEFT JOIN ORDERS ON ODLNOORDER = ORDNOORDER    LEFT JOIN DELIVERYSTATE ON ODLNOORDER = DLSNOAVOIR    LEFT JOIN PACKAGING ON PACCODEPACKAGING =         CASE WHEN odlpackage5 <> '' THEN odlpackage5             ELSE ( CASE WHEN odlpackage4 <> '' THEN odlpackage4                   ELSE( CASE WHEN odlpackage3 <> '' THEN odlpackage3                      ELSE( CASE WHEN odlpackage2 <> '' THEN odlpackage2                         ELSE ( CASE WHEN odlpackage1 <> '' THEN odlpackage1 ELSE '' END)                     END)                  END)               END)            END  WHERE ORDEXPNUM = ";
            // The outer query groups by the resolved order line, taking MAX of the ordered
            // quantity as ordered and SUM as delivered. For example, with expNum 12 the filter
            // reads ORDEXPNUM = 12 OR DLSNUMEXP = 12.
            String sql = startQuery + expNum + " OR DLSNUMEXP = " + expNum + ") GROUP BY ODLNOORDERLINE";
            orderDeposit.deliveryLines.open(sql);
         } catch (Exception e) {
            s = StringUtils2.getErrorMessage(e);
         }
         break;
      case 3:
         // Mode 3 never returns error text; an exception here is not caught inside this method.
         s = null;
         ReportDetailFragment ayoaThread = (ReportDetailFragment)this.target;
         Context context = this._myContext;
         int aRef = ayoaThread.sortOrder;
         boolean bRef = ayoaThread.hasDiscountOption;
         // The model gets five columns, and INDICATOR_DETAILS is computed by a calculator bound to
         // this model.
         MobilePointsViewModel threadMobilePointsViewModel = new MobilePointsViewModel(context);
         threadMobilePointsViewModel.format = aRef;
         threadMobilePointsViewModel.showSuffix = bRef;
         threadMobilePointsViewModel.dataSet = new ClientDataSet(context);
         threadMobilePointsViewModel.dataSet.fields.add(new ColumnDef("ODLNOORDER", ColumnType.dtfInteger));
         threadMobilePointsViewModel.dataSet.fields.add(new ColumnDef("DES_CUSTOMER", ColumnType.dtfString));
         ColumnRegistry.addColumn("DES_ARTICLE", ColumnType.dtfString, threadMobilePointsViewModel.dataSet.fields);
         threadMobilePointsViewModel.dataSet.fields.add(new ColumnDef("INDICATOR_DETAILS", ColumnType.dtfDouble, new TelQuantity6Calculator(threadMobilePointsViewModel, 5)));
         threadMobilePointsViewModel.dataSet.fields.add(new ColumnDef("DATEFIELD", ColumnType.dtfDate));
         threadMobilePointsViewModel.dataSet.listener = new MobilePointsDataListener(context);
         // The model is stored on the fragment before the query opens, so onPostExecute can read
         // its records.
         ayoaThread.reportTask = threadMobilePointsViewModel;
         threadMobilePointsViewModel.dataSet.open(ayoaThread.sqlQuery);
         threadMobilePointsViewModel.dataSet.records.size();
         break;
      case 4:
         Act_Parameters parametersActivity = (Act_Parameters)this.target;
         // The report text built here is passed to the mail sender together with the subject and
         // recipient.
         String salesmen = SessionManager.getInstance(parametersActivity).buildReport(parametersActivity);
         s = "";
         try {
            String emailSubject = parametersActivity.getString(2132018524);
            // Mailed to the support address the crash reports go to (CrashReportTask).
            String[] recipients = {parametersActivity.getString(2132017298)};
            // send returns error text, and a non-empty one is rethrown so it reaches the catch
            // below and gets its label.
            String error = new MailSender(DocumentType2.RAPPORT_CRASH, parametersActivity, recipients, emailSubject, salesmen).send();
            if (!error.isEmpty()) {
               throw new Exception(error);
            }
         } catch (Exception e) {
            // The result becomes a label, then " : ", then the error message; onPostExecute shows
            // it in a dialog.
            s = parametersActivity.getString(2132018075) + " : " + StringUtils2.getErrorMessage(e);
         }
         break;
      default:
         s = null;
         // A host without a loader skips loading, but onPostExecute still notifies its adapter.
         DataLoader dataTaskBase = ((ListStyleHost)this.target).loader;
         if (dataTaskBase != null) {
            dataTaskBase.load();
         }
      }

      return s;
   }

   @Override
   public final void onPostExecute(String result) {
      switch(this.mode) {
      case 0:
         Act_StoreValidate activity = (Act_StoreValidate)this.target;
         int checked = Act_StoreValidate.DEFAULT_INT;
         activity.listView = (ListView)activity.findViewById(R.id.list);
         String[] listItemTypes = new String[]{"PaymentInfoList", "CALCULETTE", "ESPECES", "LAB_SVPTOTALEXPECTING", "POINTAGE"};
         activity.validationHelper = new EditorActionSpinner(activity, activity.storeSession, listItemTypes);
         activity.listView.setAdapter(activity.validationHelper);
         ActionBar actionBar = activity.getSupportActionBar();
         if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Open and validate share one title and add a subtitle; close and any other action
            // each set a single title.
            switch(activity.storeStatus) {
            case CLOSE_STORE:
               actionBar.setTitle(2132017843);
               break;
            case OPEN_STORE:
            case VALIDATE_STORE:
               actionBar.setTitle(2132017844);
               actionBar.setSubtitle(2132017731);
               break;
            default:
               actionBar.setTitle(2132017731);
            }
         }

         boolean saveFile = StringUtils3.getBoolean(this._myContext, (String)null, true);
         SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this._myContext);
         boolean semaphore = sp.getBoolean(this._myContext.getString(2132020698), false);
         // When the preference is on and the store is closing, a StoreStateTask runs with the
         // state id read from SSTIDSTATE and carries saveFile along. The send-data dialog is not
         // shown in that case.
         if (semaphore && activity.storeStatus == StoreAction.CLOSE_STORE) {
            int mode_local = activity.storeSession.stateTable.fieldByName("SSTIDSTATE").asInteger();
            StoreStateTask ftpUploadOptions = new StoreStateTask(this._myContext, ProgressMode.PROGRESS_ON, mode_local, 0);
            ftpUploadOptions.saveFile = saveFile;
            ftpUploadOptions.execute();
         } else if (saveFile) {
            // The data go out as the store validation sends them (the send-data dialog).
            SyncTaskProvider.show(this._myContext);
         }

         super.onPostExecute(result);
         break;
      case 1:
         DeliveryFragment3 orderDesignation = (DeliveryFragment3)this.target;
         // A non-empty result is error text from runInBackground, and the list is left untouched.
         if (!result.equals("")) {
            DialogUtils.showMessage(this._myContext, "Error", result);
         } else {
            // The views and adapter are built only on the first successful run; later runs just
            // re-enable notifications and refresh.
            if (orderDesignation.selection == null) {
               orderDesignation.checkBox = (CheckBox)orderDesignation.rootView.findViewById(R.id.order_designation_show_zero_quantity_CheckBox);
               orderDesignation.listView = (ListView)orderDesignation.rootView.findViewById(R.id.order_designation_listview_LinearLayout);
               // The zero-quantity checkbox starts from a stored preference, which defaults to
               // false.
               boolean checked_1 = PreferenceManager.getDefaultSharedPreferences(this._myContext).getBoolean(this._myContext.getString(2132020412), false);
               orderDesignation.checkBox.setChecked(checked_1);
               String[] listItemTypes_1 = new String[]{"CHILD", "GROUP", "INDICATOR", "ROW_CLICK"};
               ExpandableRowAdapter rowAdapter = new ExpandableRowAdapter(orderDesignation.activity, R.layout.designation_row, 0, orderDesignation.dataSource.designationTree, listItemTypes_1);
               rowAdapter.rowIndexes = new ArrayList();
               rowAdapter.rowIndexes = new ArrayList();

               // rowIndexes lists every record position in order; three records give [0, 1, 2].
               for(int i = 0; i < rowAdapter.dataSet.records.size(); ++i) {
                  rowAdapter.rowIndexes.add(i);
               }

               orderDesignation.selection = rowAdapter;
               orderDesignation.listView.setAdapter(orderDesignation.selection);
            }

            orderDesignation.dataSource.designationTree.notifyEnabled = true;
            orderDesignation.selection.notifyDataSetChanged();
         }

         super.onPostExecute(result);
         break;
      case 2:
         DeliveryFragment delivery = (DeliveryFragment)this.target;
         if (!result.equals("")) {
            DialogUtils.showMessage(this._myContext, "Error", result);
         } else {
            // loaded guards the one-time list setup, as selection does in mode 1.
            if (!delivery.loaded) {
               delivery.listView = (ListView)delivery.rootView.findViewById(R.id.order_delivery_listview_LinearLayout);
               delivery.listView.setOnScrollListener(new HideKeyboardOnScrollListener(delivery));
               delivery.deliveryHelper = new QuantityEditBinder(delivery.deliveryActivity, R.layout.delivery_row_adapter, delivery.adapterHolder.deliveryLines);
               delivery.listView.setAdapter(delivery.deliveryHelper);
               delivery.loaded = true;
            }

            delivery.adapterHolder.deliveryLines.notifyEnabled = true;
            delivery.deliveryHelper.notifyDataSetChanged();
         }

         super.onPostExecute(result);
         break;
      case 3:
         super.onPostExecute(result);
         ReportDetailFragment mobilePoints = (ReportDetailFragment)this.target;
         // When there are no records, a no-data message is shown instead of an adapter.
         if (mobilePoints.reportTask.dataSet.records.size() > 0) {
            MobilePointsAdapter mpvm = new MobilePointsAdapter(this._myContext, R.layout.mobilepoints_layout, mobilePoints.reportTask.dataSet);
            mobilePoints.reportAdapter = mpvm;
            mobilePoints.listView.setAdapter(mpvm);
         } else {
            String title = this._myContext.getString(R.string.LAB_MPOINTS);
            String message = this._myContext.getString(R.string.MSG_NOMOBILEPDV);
            DialogUtils.showMessage(this._myContext, title, message);
         }

         return;
      case 4:
         super.onPostExecute(result);
         // An empty result means send reported no error, so the info dialog is shown.
         boolean ok = result.equals("");
         Act_Parameters parametersActivity = (Act_Parameters)this.target;
         if (!ok) {
            DialogUtils.showMessage(parametersActivity, parametersActivity.getString(2132017989), result);
         } else {
            DialogUtils.showInfo(parametersActivity, R.string.toolbar_title_parameters, R.string.toolbar_new_log_file);
         }
         break;
      default:
         super.onPostExecute(result);
         ListStyleHost host = (ListStyleHost)this.target;
         // The adapter is notified whether or not a loader ran, and then the progress bar is
         // hidden.
         host.adapterOwner.notifyDataSetChanged();
         host.progressBar.setVisibility(View.GONE);
      }

   }

   public ScreenTask(DeliveryFragment3 designation, androidx.fragment.app.FragmentActivity activity) {
      // Mode 1 always shows progress and uses the same resource id as mode 2.
      super(activity, ProgressMode.PROGRESS_ON, 2132019211);
      this.mode = 1;
      this.target = designation;
   }

   public ScreenTask(ReportDetailFragment mobilePoints, androidx.fragment.app.FragmentActivity activity, ProgressMode progressMode) {
      super(activity, progressMode, 2132019770);
      this.mode = 3;
      this.target = mobilePoints;
   }

   public ScreenTask(DeliveryFragment delivery, androidx.fragment.app.FragmentActivity activity) {
      super(activity, ProgressMode.PROGRESS_ON, 2132019211);
      this.mode = 2;
      this.target = delivery;
   }

   public ScreenTask(Act_Parameters origin, Context context, ProgressMode progressMode) {
      super(context, progressMode, 2132017990);
      this.mode = 4;
      this.target = origin;
   }

   /**
    * Constructor for mode 0, mode 5 and any other mode. target must implement
    * View.OnCreateContextMenuListener, or the cast throws.
    */
   public ScreenTask(Object target, Context context, ProgressMode progressMode, int mode) {
      super(context, progressMode);
      this.mode = mode;
      this.target = (View.OnCreateContextMenuListener) target;
   }

   @Override
   public final String doInBackground(Object... params) {
      String result;
      switch(this.mode) {
      case 0:
         // The value mode 0 returns is ignored, and success is reported as an empty string.
         this.runInBackground(params);
         result = "";
         break;
      case 1:
         result = this.runInBackground(params);
         break;
      case 2:
         result = this.runInBackground(params);
         break;
      case 3:
         // Modes 3 and above 4 pass null, and their onPostExecute branches never test the result.
         this.runInBackground(params);
         result = null;
         break;
      case 4:
         result = this.runInBackground(params);
         break;
      default:
         this.runInBackground(params);
         result = null;
      }

      return result;
   }
}
