/*
 * Modal dialog for a store cash operation of type RET, APP or SOR, backed by its own
 * FinancialOpTable. setUp must be called after construction: mode 0 shows an entry form on one new
 * row, and other modes show a list of existing operations. In entry mode, saving an SOR or RET
 * first checks that the amount does not exceed the store's cash total. It then saves the row,
 * refreshes the listening activity when one is set, and starts a StoreOperationTask when a title
 * is known. Cancelling drops the edits, and the table is released when the window detaches.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import fr.fendato.android.nd2.Act_StoreValidate;

public final class StoreOperationDialog extends Dialog implements View.OnClickListener {
    
    public final AppCompatActivity activity;
    public final FinancialOpTable dataHelper;
    public final int documentId;
    public OperationType operationType;
    public int mode;
    public MultiDelegate listener;
    public Integer titleResId;
    
    public StoreOperationDialog(AppCompatActivity base, int id) {
        super(base);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(2131624071);
        activity = base;
        documentId = id;
        dataHelper = new FinancialOpTable(activity);
        // Not cancelable by back press or outside touch, so only the save and cancel buttons close
        // it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
    
    /**
     * Only mode 1 loads the list; any mode other than 0 or 1 shows the search layout with an empty
     * table.
     */
    public final void setUp(OperationType operType, int mode) {
        operationType = operType;
        this.mode = mode;
        LinearLayout mainLayout = findViewById(2131430514);
        LinearLayout formLayout = findViewById(2131429403);
        LinearLayout searchLayout = findViewById(2131429404);
        ListView listView = findViewById(2131429493);
        TextView tvOperation = findViewById(2131430483);
        MaterialButton btnSave = findViewById(2131428673);
        MaterialButton btnCancel = findViewById(2131428594);
        TextInputLayout tilAmount = findViewById(2131430258);
        tilAmount.setSuffixText(SessionManager.getInstance(activity).currencySymbol);
        formLayout.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        searchLayout.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
        btnSave.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        // Listeners are set before the switch because the default branch relies on performClick
        // reaching onClick.
        btnSave.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // Cleared on every setUp so rows from an earlier call never mix with the new row or list.
        dataHelper.table.clear();
        if (mode == 0) {
            dataHelper.table.append();
            // The enum constant's name becomes the stored type, for example SOR for
            // OperationType.SOR.
            dataHelper.table.getField("SFOTYPE").setValue(operationType.name());
            // Built only for its effect on mainLayout and the table; the instance is not kept.
            new ConfigPackView(activity, dataHelper.table, mainLayout);
        }

        // titleResId picks the entry or list title by mode; titleId goes to the list's item click
        // listener.
        int titleId;
        switch (operType) {
            case RET: {
                titleResId = mode == 0 ? 2132017757 : 2132017758;
                titleId = 2132017750;
                break;
            }
            case APP: {
                titleResId = mode == 0 ? 2132017752 : 2132017753;
                titleId = 2132017749;
                break;
            }
            case SOR: {
                titleResId = mode == 0 ? 2132017760 : 2132017761;
                titleId = 2132017751;
                break;
            }
            default: {
                // Unsupported operation type: report it and close through the save button
                if (StringUtils3.getBoolean(activity, null, true)) {
                    // The type is reported to the user; the dialog then closes as below.
                    StringUtils2.showToast(activity, "Opération non prise en charge : " + operType);
                }

                // performClick runs onClick's save branch at once: no cash check applies to this
                // type, the table's save is attempted, and the dialog is dismissed, so show() is
                // never reached.
                btnSave.performClick();
                return;
            }
        }
        
        // Unboxes titleResId, which every case reaching this line has just set.
        tvOperation.setText(titleResId);
        if (mode == 1) {
            // ModeCode must have a constant named like the operation type, or valueOf throws
            // IllegalArgumentException.
            dataHelper.loadOperationsByType(ModeCode.valueOf(operationType.name()));
            listView.setAdapter(new BaseRowStyler(activity, 2131624347, dataHelper.table));
            listView.setOnItemClickListener(new OperationItemClickListener(this, titleId));
        }
        
        show();
    }
    
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the helper created in the constructor once the window goes away.
        DatabaseHelper.release(dataHelper);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        ClientDataSet dataSet = dataHelper.table;
        // Save branch; this id is the button found as btnSave in setUp.
        if (id == 2131428673) {
            // Pending edits from the form views are pushed into the data set before any field is
            // read.
            // Clearing the focus of the form (ViewGroup.clearFocus reaches the focused field) ends its edit.
            ViewUtils2.clearFocus(findViewById(2131430514));
            // APP operations and list mode skip the cash check and go straight to saving.
            if (mode == 0 && (operationType == OperationType.SOR || operationType == OperationType.RET)) {
                // The withdrawn amount may not exceed the cash available in the store
                double amount = dataSet.getField("SFOAMOUNT").asDouble();
                // The query unions four partial cash totals (cash payments, counted cash, prior
                // financial operations, direct store payments); each row is summed below. UNION
                // ALL keeps identical rows, so two equal partial totals are both counted.
                StringBuilder builder = new StringBuilder("SELECT SUM(coalesce(PAYPAYMENTTTCCUR, 0)) FROM STORESTATE   JOIN STOREHISTO ON SHIIDSTATE = SSTIDSTATE AND SSTSTATE = '");
                Context context = dataHelper.context;
                ColumnRegistry.appendResource(context, 2132019808, builder,
                        "'   LEFT JOIN INVOICE ON (INVOICE.INVINVOICENUMBER = STOREHISTO.SHIIDOPERATION AND                        SHIOPERATION = '");
                ColumnHelper.appendResourcePair(dataHelper.context, 2132019817, builder,
                        "' AND INVNOSOCAUX = SHINOSOCAUX)   LEFT JOIN ORDERS ON (ORDERS.ORDNOORDER = STOREHISTO.SHIIDOPERATION AND SHIOPERATION = '",
                        2132019816);
                builder.append("') OR                       (INVOICE.INVNOINVOICE = ORDERS.ORDINVOICED)   JOIN PAYMENT ON PAYNOORDER = ORDNOORDER AND PAYCONTREPARTIE = '");
                builder.append(SessionManager.getInstance(context).moduleAccess.storeParams.espPayment);
                builder.append("' UNION ALL SELECT coalesce(SVPTOTALCOUNTING, 0) FROM STORESTATE   JOIN STOREHISTO ON SHIIDSTATE = SSTIDSTATE AND SSTSTATE = '");
                builder.append(context.getString(2132019808));
                ColumnHelper.appendResourceBetween(2132019819, context,
                        "'   JOIN STOREVALIDATEPAY ON SVPIDVALIDATE = SHIIDOPERATION AND SHIOPERATION = '",
                        "'   AND SVPCODETYPEPAY = '", builder);
                builder.append(SessionManager.getInstance(context).moduleAccess.storeParams.espPayment);
                builder.append("' UNION ALL SELECT SUM(CASE SFOTYPE            WHEN '");
                builder.append(context.getString(2132019814));
                ColumnHelper.appendResourceBetween(2132019813, context, "' THEN -SFOAMOUNT            WHEN '",
                        "' THEN -SFOAMOUNT            ELSE SFOAMOUNT END) FROM STORESTATE   JOIN STOREHISTO ON SHIIDSTATE = SSTIDSTATE AND SSTSTATE = '",
                        builder);
                ColumnHelper.appendResources(context, 2132019808, builder,
                        "'   JOIN STOREFINANCIALOPE ON (SHIIDOPERATION = SFOIDFINANCIALOPE AND SHIOPERATION = '",
                        2132019810);
                ColumnHelper.appendResourceBetween(2132019808, context,
                        "') UNION ALL SELECT SUM(coalesce(PAYPAYMENTTTCCUR, 0)) FROM PAYMENT  INNER JOIN STORESTATE ON SSTIDSTATE = PAYIDSTORE_ND2 AND SSTSTATE = '",
                        "'  AND PAYCONTREPARTIE = '", builder);
                // The payment code closes the last query part; the finished text runs as one raw
                // query without bound arguments.
                String sql = SqlBuilder.appendAndBuild(SessionManager.getInstance(context).moduleAccess.storeParams.espPayment, "' ", builder);
                Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(sql, null);
                // Example: partial totals of 500, 200, -150 and 50 give 600; an amount of 700 is
                // refused, while 600 passes.
                double sum = 0.0;
                try {
                    while (cursor.moveToNext()) {
                        sum += cursor.getDouble(0);
                    }
                } catch (Throwable thr) {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Throwable inner) {
                            thr.addSuppressed(inner);
                        }
                    }

                    throw thr;
                }

                cursor.close();
                // Only a strictly larger amount is refused; returning keeps the dialog open with
                // the row unsaved.
                if (sum < amount) {
                    String opString = operationType == OperationType.SOR ? activity.getString(2132017760) : activity.getString(2132017757);
                    String s = String.format(activity.getString(2132017860), opString, AppUtils.formatNumber(amount, 2) + " " + SessionManager.getInstance(activity).currencySymbol, AppUtils.formatNumber(sum, 2) + " " + SessionManager.getInstance(activity).currencySymbol);
                    DialogUtils.showMessage(activity, activity.getString(2132019661), s);
                    return;
                }
            }

            // When save fails there is no refresh and no task, but the dialog still closes below.
            if (dataSet.save(true)) {
                if (listener != null) {
                    // The listener's target must be an Act_StoreValidate, or this cast throws
                    // ClassCastException.
                    Act_StoreValidate act = (Act_StoreValidate) listener.target;
                    act.storeSession.loadValidationPayments();
                    act.validationHelper.notifyDataSetChanged();
                }

                // titleResId is null only while no supported type has been set up, so the task is
                // skipped on that path.
                if (titleResId != null) {
                    int titleId = titleResId;
                    // Amount and comment are read from the row as saved.
                    double operationAmount = dataSet.getField("SFOAMOUNT").asDouble();
                    String comment = dataSet.getField("SFOCOMMENT").asString();
                    new StoreOperationTask(activity, titleId, operationAmount, documentId, comment).execute();
                }
            }

            dismiss();
        } else if (id == 2131428594) {
            // Pending edits to the row are dropped before closing.
            dataSet.cancelEdit();
            dismiss();
        }
    }
}
