/*
 * Edits the discount and the escompte of a store order, each entered as a number with a pair of
 * radio buttons choosing its type. The constructor sets the radios from the stored values and
 * binds the order dataset to the info layout. Validate parses both fields. It writes values and
 * types into the order, recalculates the order, then posts and closes. Invoiced orders open
 * read-only, and Validate only closes.
 */
package fr.fendato.android.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import fr.ralrevex.android.fwk.adapters.Adapter_Base;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.fendato.android.ND2.R;
import fr.fendato.android.datamodules.DM_StoreOrder;

public class Dialog_PiedCommande extends Dialog {
    private final DM_StoreOrder _myDM_Store_Order;
	private final Context _myContext;
	private boolean _myIsInvoiced;
	private EditText _myEtOrdDiscount, _myEtOrdEscompteRate;
	private RadioButton _myRbTauxRemise, _myRbForfaitRemise, _myRbEscompteTaux, _myRbEscompteForfait;
	private Adapter_Base _myAdapter;

	// Constructeur
    public Dialog_PiedCommande(Context pContext, DM_StoreOrder pDM_Store_Order,
            boolean pIsInvoiced) {
		super(pContext);
        _myDM_Store_Order = pDM_Store_Order;
		_myContext = pContext;
		_myIsInvoiced = pIsInvoiced;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_piedcommande);

		_myEtOrdDiscount = (EditText) findViewById(R.id.et_RemiseValue);
		_myEtOrdEscompteRate = (EditText) findViewById(R.id.et_EscompteValue);

		_myRbTauxRemise = (RadioButton) findViewById(R.id.radioButtonRemiseTaux);
		_myRbForfaitRemise = (RadioButton) findViewById(R.id.radioButtonRemiseForfait);
		_myRbEscompteTaux = (RadioButton) findViewById(R.id.radioButtonEscompteTaux);
		_myRbEscompteForfait = (RadioButton) findViewById(R.id.radioButtonEscompteForfait);

		Button lValidateButton = (Button) findViewById(R.id.BtnValider);
		lValidateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onclickValidate();
			}
		});

		Button lCancelButton = (Button) findViewById(R.id.BtnAnnuler);
		lCancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
        manageRadioButton();
        manageRadioButtonListerner();
		View lView = findViewById(R.id.ll_infos);

        _myAdapter = new Adapter_Base(_myContext, _myDM_Store_Order.myCDS_Order, lView);
		_myAdapter.connect();

		// A touch outside closes the dialog just like Cancel, without posting.
		setCanceledOnTouchOutside(true);

	}

	/**
	 * Disables every edit field and radio; Validate then only dismisses.
	 */
	private void activateLectureMode() {
		_myEtOrdDiscount.setEnabled(false);
		_myEtOrdEscompteRate.setEnabled(false);
		_myRbTauxRemise.setEnabled(false);
		_myRbForfaitRemise.setEnabled(false);
		_myRbEscompteTaux.setEnabled(false);
		_myRbEscompteForfait.setEnabled(false);
	}

	@Override
	public void show() {
		super.show();
		if (_myIsInvoiced) {
			Toast.makeText(_myContext, R.string.MobilStore_Toast_Invoiced,
                    Toast.LENGTH_LONG).show();
			activateLectureMode();
		}
	}

    /**
     * A zero amount leaves both radios of that pair as the layout defines them.
     */
    private void manageRadioButton() {
        // On iniialise les RadionButton en en fonction des remises et escomptes
        if (_myDM_Store_Order.myCDS_Order.fieldByName("ORDDISCOUNT")
                .asFloat() != 0) {
            String lType = _myDM_Store_Order.myCDS_Order.fieldByName(
                    "ORDDISCOUNTTYPE").asString();
            // Discount type "R" checks the rate radio; any other value checks the flat one.
            if (lType.equals("R")) {
                _myRbTauxRemise.setChecked(true);
                _myRbForfaitRemise.setChecked(false);
            } else {
                _myRbTauxRemise.setChecked(false);
                _myRbForfaitRemise.setChecked(true);
            }
        }
        if (_myDM_Store_Order.myCDS_Order.fieldByName(
                "ORDESCOMPTERATE").asFloat() != 0) {
            String lType = _myDM_Store_Order.myCDS_Order.fieldByName(
                    "ORDESCOMPTETYPE").asString();
            // Escompte is the reverse test: "P" checks the flat radio, any other value checks the
            // rate one.
            if (lType.equals("P")) {
                _myRbEscompteForfait.setChecked(true);
                _myRbEscompteTaux.setChecked(false);
            } else {
                _myRbEscompteTaux.setChecked(true);
                _myRbEscompteForfait.setChecked(false);
            }
        }
    }

    /**
     * Each click checks its own radio and unchecks its partner, keeping each pair exclusive by
     * hand.
     */
    private void manageRadioButtonListerner() {
        _myRbTauxRemise.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                _myRbTauxRemise.setChecked(true);
                _myRbForfaitRemise.setChecked(false);
            }
        });
        _myRbForfaitRemise.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                _myRbForfaitRemise.setChecked(true);
                _myRbTauxRemise.setChecked(false);
            }
        });

        _myRbEscompteTaux.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                _myRbEscompteTaux.setChecked(true);
                _myRbEscompteForfait.setChecked(false);
            }
        });
        _myRbEscompteForfait.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                _myRbEscompteForfait.setChecked(true);
                _myRbEscompteTaux.setChecked(false);
            }
        });
    }

	private void onclickValidate() {

		if (_myIsInvoiced)
			this.dismiss();
		else {
			// Non-numeric input leaves the dialog open and the order untouched.
			Float lDiscount, lEscompte;
			// An empty field parses as 0.
			try {
				lDiscount = _myEtOrdDiscount.getText().toString().length() > 0
						? Float.valueOf(_myEtOrdDiscount.getText().toString()) : Float.valueOf("0");
				lEscompte = _myEtOrdEscompteRate.getText().toString().length() > 0
						? Float.valueOf(_myEtOrdEscompteRate.getText().toString()) : Float.valueOf("0");
			} catch (NumberFormatException e) {
				return;
			}

			// Edit is called only after both values parse, and only if the dataset is not already
			// editing.
			if (_myDM_Store_Order.myCDS_Order.getState() != ClientDataSet.CDS_State.EDIT)
                _myDM_Store_Order.myCDS_Order.Edit();
			boolean lTestRemise, lTestEscompte;
			//Mémorisation des valeurs
			// Si une valeur est saisie c'est qu'il ya une remise
			if (_myEtOrdDiscount.getText().toString().length()>0)
				lTestRemise = true;
			else
				lTestRemise = false;
            // Written even when the field is empty, so clearing it stores 0 while the stored type
            // stays unchanged.
            _myDM_Store_Order.myCDS_Order.fieldByName("ORDDISCOUNT")
					.set_FloatValue(
                            lDiscount);
				// Le type de remise fonction de celle choisie
            if (lTestRemise) {
				// Example: "5" with the rate radio checked stores ORDDISCOUNT 5.0 and type "R";
				// with the flat radio the type is "P".
				if (_myRbTauxRemise.isChecked())
                    _myDM_Store_Order.myCDS_Order.fieldByName(
                            "ORDDISCOUNTTYPE").set_StringValue("R");
				else
                    _myDM_Store_Order.myCDS_Order.fieldByName(
                            "ORDDISCOUNTTYPE").set_StringValue("P");
			}

			if (_myEtOrdEscompteRate.getText().toString().length()>0)
				lTestEscompte= true;
			else
				lTestEscompte = false;
            // Same rule as the discount: empty stores 0 and leaves ORDESCOMPTETYPE as it was.
            _myDM_Store_Order.myCDS_Order.fieldByName("ORDESCOMPTERATE")
					.set_FloatValue(
                            lEscompte);
				// Le type d'escompte fonction de celle choisie
            if (lTestEscompte) {
				if (_myRbEscompteTaux.isChecked())
                    _myDM_Store_Order.myCDS_Order.fieldByName(
                            "ORDESCOMPTETYPE").set_StringValue("R");
				else
                    _myDM_Store_Order.myCDS_Order.fieldByName(
                            "ORDESCOMPTETYPE").set_StringValue("P");
			}
            // Totals are recalculated before Post so the posted row carries the new discount and
            // escompte.
            _myDM_Store_Order.recalculateOrder();
            _myDM_Store_Order.myCDS_Order.Post();
			this.dismiss();
		}
	}


}
