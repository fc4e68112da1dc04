/*
 * Shows an untitled dialog whose included layout is bound to a delivery dataset through an
 * Adapter_Base. Validating posts the dataset and then closes the dialog; cancelling only closes
 * it, without calling Cancel on the dataset.
 */
package fr.fendato.android.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import fr.ralrevex.android.fwk.adapters.Adapter_Base;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.fendato.android.ND2.R;

public class Dialog_Delivery extends Dialog implements android.view.View.OnClickListener {

  private ClientDataSet _myCDS_Delivery;
  private Adapter_Base _myAdapter;

  public Dialog_Delivery(Context pContext, ClientDataSet pCDS_Delivery) {
    super(pContext);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_delivery);

    _myCDS_Delivery = pCDS_Delivery;

    findViewById(R.id.BtnValider).setOnClickListener(this);
    findViewById(R.id.BtnAnnuler).setOnClickListener(this);

    // The anonymous adapter reports every EditText as handled by returning true, and leaves other
    // widget types to the base adapter.
    _myAdapter = new Adapter_Base(pContext, _myCDS_Delivery, findViewById(R.id.includeCartDelivery)) {
      @Override
      protected boolean ManageCDSOnChangeWidget(View pWidget, String pFieldName) {
        if (pWidget instanceof EditText) {
          return true;
        }
        else {
          return super.ManageCDSOnChangeWidget(pWidget, pFieldName);
        }
      }
    };
    _myAdapter.connect();
    setCanceledOnTouchOutside(true);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.BtnValider :
        // Focus is cleared before Post so that the field still being edited gives up focus before
        // the record is written.
        _myAdapter.clearFocus();
        _myCDS_Delivery.Post();
        // falls through to close the dialog
      case R.id.BtnAnnuler :
        dismiss();
        break;

      default :
        break;
    }
  }

}
