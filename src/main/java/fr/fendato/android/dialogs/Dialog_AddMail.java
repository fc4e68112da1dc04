/*
 * Shows a dialog with no title and one text field. Validate appends a row to the given mail
 * dataset with the typed text, sets "IsmailSelected" to 1, posts the row and closes. The close
 * button or a touch outside only closes.
 */
package fr.fendato.android.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.fendato.android.ND2.R;

public class Dialog_AddMail extends Dialog implements View.OnClickListener{
	
	private EditText _myEditTextMail;
	
	private ClientDataSet _myCDSListMail;
	
	public Dialog_AddMail(Context pContext, ClientDataSet pCDSListMail) {
		super(pContext);
		// Window features must be requested before setContentView, because Android rejects them
		// once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.dialog_add_mail);
	    setCanceledOnTouchOutside(true);
	    
	    _myCDSListMail = pCDSListMail;
	    _myEditTextMail = (EditText)findViewById(R.id.et_Mail);
	    View lBtnClose = findViewById(R.id.DAddMail_BtnCLose);
	    lBtnClose.setOnClickListener(this);
	    View lBtnValidate = findViewById(R.id.DAddMail_BtnValidate);
	    lBtnValidate.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View pV) {
		if(pV.getId() == R.id.DAddMail_BtnValidate){
			_myCDSListMail.Append();
			// The text is stored exactly as typed, and nothing checks it, so an empty field still
			// adds a row.
			_myCDSListMail.fieldByName("mail").set_StringValue(_myEditTextMail.getText().toString());
			_myCDSListMail.fieldByName("IsmailSelected").set_IntegerValue(1);
			_myCDSListMail.Post();
			dismiss();
		}else if(pV.getId() == R.id.DAddMail_BtnCLose){
			dismiss();
		}
	}
}
