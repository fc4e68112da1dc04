/*
 * Shows a non-cancellable dialog for a till financial operation held in the myCDS_FinancialOpe
 * dataset of a DM_StoreOrder. Callers construct it, then call show(operation, pCancel). With
 * pCancel 0, a new record of that operation type is appended and edited, and Validate posts it.
 * Otherwise, a list of records is shown, and tapping one asks for confirmation before the data
 * module cancels it. OUV never appears on screen: it opens the cash drawer and validates at once.
 */
package fr.fendato.android.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import fr.ralrevex.android.fwk.adapters.ListAdapter_Base;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.adapters.Adapter_FinancialOpe;
import fr.fendato.android.datamodules.DM_StoreOrder;
import fr.fendato.android.utilitaires.Utilitaires;

public class Dialog_FinancialOpe extends Dialog implements View.OnClickListener {

  private final Context _myContext;
  private final DM_StoreOrder _myDM_StoreOrder;

  /**
   * The constant's name is written as-is into the SFOTYPE field, so renaming a constant changes
   * the stored value.
   */
  public enum FinancialOpe {
    SOR, RET, APP, OUV
  }

  public Dialog_FinancialOpe(Context pContext, DM_StoreOrder pDM_StoreOrder) {
    super(pContext);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_financial_operation);

    _myContext = pContext;
    _myDM_StoreOrder = pDM_StoreOrder;

    // With back and outside touches disabled, the dialog is only dismissed from onClick, so every
    // exit passes through Post or Cancel on the dataset.
    setCancelable(false);
    setCanceledOnTouchOutside(false);
  }

  /**
   * pCancel 0 selects entry mode; any other value shows the list layout, but only 1 fills the
   * list.
   */
  public void show(final FinancialOpe pOperation, int pCancel) {
    final LinearLayout lViewContent = (LinearLayout) findViewById(R.id.view_content);
    LinearLayout lOperationLayout = (LinearLayout) findViewById(R.id.ll_operation);
    LinearLayout lOperationsLayout = (LinearLayout) findViewById(R.id.ll_operations);
    final ListView lLvOperations = (ListView) findViewById(R.id.lv_operations);
    TextView lTvTitle = (TextView) findViewById(R.id.tv_title);
    Button lBtnValidate = (Button) findViewById(R.id.btn_validate);
    Button lBtnClose = (Button) findViewById(R.id.btn_close);

    lOperationLayout.setVisibility(pCancel == 0 ? View.VISIBLE : View.GONE);
    lOperationsLayout.setVisibility(pCancel == 0 ? View.GONE : View.VISIBLE);
    lBtnValidate.setVisibility(pCancel == 0 ? View.VISIBLE : View.GONE);

    lBtnValidate.setOnClickListener(this);
    lBtnClose.setOnClickListener(this);

    // The dataset is cleared in both modes, so records from an earlier call never show.
    _myDM_StoreOrder.myCDS_FinancialOpe.clear();
    if (pCancel == 0) {
      _myDM_StoreOrder.myCDS_FinancialOpe.Append();
      _myDM_StoreOrder.myCDS_FinancialOpe.fieldByName("SFOTYPE").set_StringValue(pOperation.name());
      new Adapter_FinancialOpe(_myContext, _myDM_StoreOrder.myCDS_FinancialOpe, lViewContent);
    }

    int lTitleResId;
    int lCanelMsgResId = 0;
    switch (pOperation) {
      case SOR :
        lTitleResId = pCancel == 0 ? R.string.MobilStore_FinancialOpe_title_SOR : R.string.MobilStore_FinancialOpe_title_SOR_Cancel;
        lCanelMsgResId = R.string.MobilStore_FinancialOpe_msg_SOR_Cancel;
        break;
      case RET :
        lTitleResId = pCancel == 0 ? R.string.MobilStore_FinancialOpe_title_RET : R.string.MobilStore_FinancialOpe_title_RET_Cancel;
        lCanelMsgResId = R.string.MobilStore_FinancialOpe_msg_RET_Cancel;
        break;
      case APP :
        lTitleResId = pCancel == 0 ? R.string.MobilStore_FinancialOpe_title_APP : R.string.MobilStore_FinancialOpe_title_APP_Cancel;
        lCanelMsgResId = R.string.MobilStore_FinancialOpe_msg_APP_Cancel;
        break;
      // performClick runs the listener attached above even though the dialog is never shown, so
      // the record is posted and the dialog dismissed. The listener must therefore be attached
      // before this switch.
      default :
        // Opening: open the cash drawer and validate without showing the dialog
        Utilitaires.OpenCashDrawer(_myContext);
        lBtnValidate.performClick();
        return;
    }
    lTvTitle.setText(lTitleResId);

    if (pCancel == 1) {
      _myDM_StoreOrder.activateCDS_FinancialOpe(pOperation);
      ListAdapter_Base lAdapter = new ListAdapter_Base(_myContext, R.layout.rowlv_financial_ope, _myDM_StoreOrder.myCDS_FinancialOpe);
      lLvOperations.setAdapter(lAdapter);
      // This final copy exists because the anonymous listener cannot capture lCanelMsgResId, which
      // is assigned more than once.
      final int lMsgResId = lCanelMsgResId;
      lLvOperations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
          // The row position is used as the dataset position: tapping the third row reads the
          // third record. An amount of 12.5 yields the message text followed by " 12.5 ?".
          _myDM_StoreOrder.myCDS_FinancialOpe.moveTo(position);
          final float lAmount = _myDM_StoreOrder.myCDS_FinancialOpe.fieldByName("SFOAMOUNT").asFloat();
          new AlertDialog.Builder(_myContext)
              .setTitle(R.string.MobilStore_FinancialOpe_title_Cancel)
              .setMessage(_myContext.getString(lMsgResId) + " " + lAmount + " ?")
              .setNegativeButton(android.R.string.cancel, null)
              .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  _myDM_StoreOrder.cancelFinancialOpe(position, pOperation, lAmount);
                  // After the cancel, the dataset is reactivated for the same operation so it
                  // reflects the change.
                  _myDM_StoreOrder.activateCDS_FinancialOpe(pOperation);
                }
              })
              .show();
        }
      });
    }

    show();
  }

  @Override
  public void onClick(View pV) {
    switch (pV.getId()) {
      case R.id.btn_validate :
        // Focus inside the edit area is cleared before Post, so the field being typed in gives up
        // focus before the record is written.
        Utils.clearFocus((ViewGroup) findViewById(R.id.view_content));
        _myDM_StoreOrder.myCDS_FinancialOpe.Post();
        dismiss();
        break;

      case R.id.btn_close :
        _myDM_StoreOrder.myCDS_FinancialOpe.Cancel();
        dismiss();
        break;
    }
  }
}
