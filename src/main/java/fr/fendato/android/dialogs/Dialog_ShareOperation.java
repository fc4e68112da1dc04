/*
 * Shows a dimmed dialog, sized as a percentage of the screen, that asks for a client identifier so
 * the current store order can be shared, then exports the share and prints a ticket. Validate
 * checks that the identifier is not empty and dismisses the dialog. It then runs
 * ThreadExportDataSharedOp with the order number and the identifier. When that export returns an
 * empty string, the order row's ORDND2TYPE is switched to the shared-operation mode and the
 * Act_StoreOrder title is refreshed. A second background task then builds and prints an Epson
 * ticket and restarts the activity. Both tasks use an empty result string for success and any
 * other text as the error message, and the constructor itself calls show().
 */
package fr.fendato.android.dialogs;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;

import fr.ralrevex.android.fwk.utilitaires.AsyncTaskAncestor;
import fr.ralrevex.android.fwk.utilitaires.EpsonPrinter;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.nd2.Act_StoreOrder;
import fr.fendato.android.ND2.R;
import fr.fendato.android.datamodules.DM_StoreOrder;
import fr.fendato.android.singleton.ContextND2;
import fr.fendato.android.thread.ThreadExportDataSharedOp;
import fr.fendato.android.utilitaires.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Dialog_ShareOperation extends Dialog {
	/**
	 * Order data module whose current order row supplies ORDNOORDER and receives the new
	 * ORDND2TYPE after a successful share.
	 */
	private DM_StoreOrder	_myDM_StoreOrder;
	private Context			_myContext;
	/**
	 * Identifier input; its text is read again after the dialog is dismissed, both for the export
	 * and for the ticket.
	 */
	private EditText		_myEt_ClientIdentifiant;
	private Button			_myBtnCancel;
	private Button			_myBtnValidate;
	private TextView		_myTv_Id;

	/**
	 * Builds and immediately shows the dialog; the percentages size its content, e.g. 80 and 50 on
	 * a 1280x800 display give 1280*80/100 = 1024 by 800*50/100 = 400 pixels.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public Dialog_ShareOperation(Context pContext, DM_StoreOrder pDM_StoreOrder, int pWidthPercent, int pHeightPercent) {
		super(pContext);

		// Must be stored before initDialog, because identifyWidgets reads the order number from
		// it.
		_myDM_StoreOrder = pDM_StoreOrder;

		initDialog(pContext, pWidthPercent, pHeightPercent);
	}

	private void initDialog(Context pContext, int pWidthPercent, int pHeightPercent) {
		View lDialogLayout;

		_myContext = pContext;

		// Chargement de la vue étendue
		LayoutInflater lLayoutInflater = LayoutInflater.from(pContext);
		// Inflated without a parent because setContentView below supplies explicit layout params.
		lDialogLayout = lLayoutInflater.inflate(R.layout.dialog_shared_operation, null);

		// Fills the widget fields that the focus, keyboard and button setup below rely on.
		identifyWidgets(lDialogLayout);

		_myEt_ClientIdentifiant.requestFocus();
		// Affiche le clavier virtuel
		InputMethodManager imm = (InputMethodManager) _myContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(_myEt_ClientIdentifiant, InputMethodManager.SHOW_IMPLICIT);

		manageBtns();

		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Display lDisplay = getWindow().getWindowManager().getDefaultDisplay();
		int lScreenWidh, lScreenHeight;
		Point size = new Point();
		lDisplay.getSize(size);
		lScreenWidh = size.x;
		lScreenHeight = size.y;

		// Multiplying before dividing keeps the integer result; 1280 * (80 / 100) would truncate
		// to 0.
		setContentView(lDialogLayout, new ViewGroup.LayoutParams(lScreenWidh * pWidthPercent / 100, lScreenHeight
				* pHeightPercent / 100));

		show();

		// On colore l'écran en noir à 40%
		WindowManager.LayoutParams lAttributes = getWindow().getAttributes();
		lAttributes.dimAmount = 0.4f;
		getWindow().setAttributes(lAttributes);
		// A touch outside the dialog closes it without exporting anything.
		setCanceledOnTouchOutside(true);
	}

	private void identifyWidgets(View pDialogLayout) {
		_myEt_ClientIdentifiant = (EditText) pDialogLayout.findViewById(R.id.Et_ClientIdentifiant);
		_myTv_Id = (TextView) pDialogLayout.findViewById(R.id.Tv_ClientId);

		_myBtnCancel = (Button) pDialogLayout.findViewById(R.id.Dialog_Btn_Annuler);
		_myBtnValidate = (Button) pDialogLayout.findViewById(R.id.Dialog_Btn_Valider);

		// Shows the same tablet-id-plus-order-number expression that prepareBuiler prints and
		// encodes in the barcode.
		_myTv_Id.setText(ContextND2.getInstance(_myContext).getMyIdTablet()
				+ _myDM_StoreOrder.myCDS_Order.fieldByName("ORDNOORDER").asInteger());

		// Simuler un click, pour que l'utilisateur puisse saisir
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				_myEt_ClientIdentifiant.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
						SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
				_myEt_ClientIdentifiant.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
						SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
			}
		}, 200);
	}

	private void manageBtns() {
		// Cancel only closes the dialog; no export or print happens.
		_myBtnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View pView) {
				dismiss();
			}
		});
		_myBtnValidate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View pView) {
				onClicValidate();
			}
		});

	}

	/**
	 * Each time the window attaches, existing text is selected so typing replaces it, and the
	 * keyboard is shown.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		_myEt_ClientIdentifiant.requestFocus();
		_myEt_ClientIdentifiant.selectAll();
		Utils.showKeyBoard(_myContext, _myEt_ClientIdentifiant);
	}

	/**
	 * Back behaves like Cancel.
	 */
	@Override
	public void onBackPressed() {
		dismiss();
	}

	/**
	 * Only an exactly empty identifier is rejected: the dialog stays open with a toast, while a
	 * space-only value passes.
	 */
	private void onClicValidate() {
		if (_myEt_ClientIdentifiant.getText().toString().equals("")) {
			Toast.makeText(_myContext, _myContext.getResources().getString(R.string.msg_Empty_ClientId), Toast.LENGTH_SHORT)
					.show();
		} else {
			// Dismissing first closes the form before the export progress appears; the EditText
			// text is still read afterwards by manageSharedOp and prepareBuiler.
			dismiss();
			manageSharedOp();
		}

	}

	/**
	 * Starts the export for this order and identifier; all follow-up work happens in the
	 * overridden onPostExecute.
	 */
	private void manageSharedOp() {

		ThreadExportDataSharedOp lThreadExportDataSharedOp = new ThreadExportDataSharedOp(_myContext,
				_myDM_StoreOrder.myCDS_Order.fieldByName("ORDNOORDER").asInteger(), _myEt_ClientIdentifiant
						.getText().toString()) {

			@Override
			protected void onPostExecute(String pResult) {
				super.onPostExecute(pResult);

				// An empty result means the export succeeded; any other text is the error to
				// display.
				if (pResult.equals("")) {
					Toast.makeText(_myContext,
							_myContext.getResources().getString(R.string.msg_success_share_operation),
							Toast.LENGTH_SHORT).show();

					// Change le mode de la commande
					_myDM_StoreOrder.myCDS_Order.Edit();
					// Marks the order as a shared operation in an Edit / set / Post sequence on
					// the current order row.
					_myDM_StoreOrder.myCDS_Order.fieldByName("ORDND2TYPE").set_StringValue(
							_myContext.getString(R.string.Mode_CreateOrder_SharedOp));
					_myDM_StoreOrder.myCDS_Order.Post();
					
					// Réafficher le type de mode sur l'écran de saisie
					if (_myContext instanceof Act_StoreOrder) {
						((Act_StoreOrder) _myContext).refreshOrderTitle();
					}

					// Printing starts only after a successful share.
					buildTicketAsyncTask();

				} else {
					// On failure the order mode is left unchanged and no ticket is printed.
					Utils.ShowMessage(_myContext.getResources().getString(R.string.msg_error_share_operation), pResult,
							_myContext);
				}

			}

		};
		// The progress title is set before execute so the progress display shows it.
		lThreadExportDataSharedOp.setProgressTitle(_myContext.getResources().getString(R.string.shared_op_share_in_progress));

		lThreadExportDataSharedOp.execute();

	}

	/**
	 * Prints the ticket off the UI thread; a print failure is reported with a toast, but the
	 * activity is restarted for a new operation either way.
	 */
	private void buildTicketAsyncTask() {
		AsyncTaskAncestor lAsyncTask = new AsyncTaskAncestor(_myContext, AsyncTaskAncestor.DisplayProgresStatus.PROGRESS_ON) {

			@Override
			protected String doInBackground(Object... params) {
				super.doInBackground(params);

				String lResult = "";
				// Any exception becomes a non-empty result string instead of escaping the
				// background thread.
				try {
					buildTicket();
				} catch (Exception e) {
					Utils.printStackTrace(e);
					lResult = Utils.getExceptionMessage(e);
				}
				return lResult;
			}

			@Override
			protected void onPostExecute(String pResult) {
				super.onPostExecute(pResult);
				if (!pResult.equals("")) {
					Toast.makeText(_myContext, _myContext.getResources().getString(R.string.msg_error_print_ticket),
							Toast.LENGTH_SHORT).show();
				}

				// Créer une nouvelle opération
				if (_myContext instanceof Act_StoreOrder) {
					((Act_StoreOrder) _myContext).restartActivity();
				}

			}
		};
		lAsyncTask.setProgressTitle(_myContext.getResources().getString(R.string.shared_op_print_in_progress));
		lAsyncTask.execute();
	}

	/**
	 * Prépare l'impression pour les imprimantes Epson, et l'envoie à l'imprimante.
	 * 
	 * @throws Exception
	 */
	private void buildTicket() throws Exception {
		String _mPrinterModel;
		String _myPrinterConnecionType;
		SharedPreferences _mSharedPreferences;
		Builder _mTextToPrint;

		// Charger les préférences
		_mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(_myContext);

		// Printer model and connection type come from default shared preferences, falling back to
		// the default model and to Wifi.
		_mPrinterModel = _mSharedPreferences.getString(_myContext.getString(R.string.pref_PrinterModel_Key),
				_myContext.getString(R.string.Printer_Defaultmodel));
		_myPrinterConnecionType = _mSharedPreferences.getString(_myContext.getString(R.string.pref_PrinterCnxType_Key),
				_myContext.getString(R.string.pref_Printer_Wifi));
		
		// Ajoute les éléments à l'impression
		_mTextToPrint = prepareBuiler(_mPrinterModel);

		try {
			// Prépare l'imprimante sélectionnée
			EpsonPrinter lPrinter;
			// Any stored connection type other than the Wifi string takes the Bluetooth branch.
			if (_myPrinterConnecionType.equals(_myContext.getString(R.string.pref_Printer_Wifi))) {
				// Wifi
				String lIpAdd = _mSharedPreferences.getString(_myContext.getString(R.string.pref_PrinterIP_Key), "");
				// Uses the stored IP address, passing true; the Bluetooth branch passes the MAC
				// address with false.
				lPrinter = EpsonPrinter.getInstance(_myContext, lIpAdd, true);
			} else {
				// BlueTooth
				String lMacAdd = _mSharedPreferences.getString(_myContext.getString(R.string.pref_PrinterMAC_Key), "");
				lPrinter = EpsonPrinter.getInstance(_myContext, lMacAdd, false);
			}

			// Imprime le ticket
			lPrinter.print(_mTextToPrint, PreferenceUtils.isShareTicketPrinterEnabled(_myContext));

		} catch (Exception e) {
			// Rewraps any failure as a plain Exception that carries only its message, which
			// doInBackground returns as the result.
			throw new Exception(Utils.getExceptionMessage(e));
		}
	}

	/**
	 * Prépare le modèle Builder d'impression pour une imprimante Epson.
	 */

	private Builder prepareBuiler(String lModel) {
		Builder lbuilder = null;
		try {
			// Text settings come first and then apply to the lines added after them.
			lbuilder = new Builder(lModel, 0);

			lbuilder.addTextLang(0);
			lbuilder.addTextFont(0);
			lbuilder.addTextSize(1, 1);
			lbuilder.addTextStyle(0, 0, 0, -1);
			// Définit l'interlignage
			lbuilder.addTextLineSpace(30);
			lbuilder.addTextSmooth(1);

			// Ajoute les éléments à l'impression
			String lIdTabNoCmd = ContextND2.getInstance(_myContext).getMyIdTablet()
					+ _myDM_StoreOrder.myCDS_Order.fieldByName("ORDNOORDER").asInteger();
			lbuilder.addText(_myContext.getString(R.string.lab_Cmd) + "  " + lIdTabNoCmd + "\n");
			lbuilder.addText(_myContext.getString(R.string.lab_sharedOp_ClientId) + "  "
					+ _myEt_ClientIdentifiant.getText().toString() + "\n");
			lbuilder.addFeedLine(2);

			// Ajoute un code à barres
			lbuilder.addBarcode("{B" + lIdTabNoCmd, 10, -1, -1, -1, -1);

			// Ajoute la date
			SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat(ContextND2.getInstance(_myContext).myDisplayFormatDateForJava + " HH:mm:ss");
			String lDate = lSimpleDateFormat.format(new Date());
			lbuilder.addTextAlign(2);
			lbuilder.addText("\n\n" + lDate + "\n");

			// Coupe le papier
			lbuilder.addCut(1);
		} catch (EposException e) {
			// An EposException is only logged; the caller receives the builder as far as it was
			// built, or null if the constructor itself threw.
			Utils.printStackTrace(e);
		}

		return lbuilder;
	}
}
