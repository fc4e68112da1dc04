/*
 * Asks for a login and password before a store operation, then runs the step that matches the
 * current mode. The constructor inflates the layout, wires the login spinner, password field and
 * both buttons, and sizes the window from the screen. setDisplayMode sets the mode that
 * onClicValidate switches on, rebuilds the spinner for that mode and clears the password, so it
 * has to be called before the user validates. A successful check can switch the active user in the
 * shared ContextND2, then either starts an activity, records the store opening, or for closing
 * runs a background FTP check before validateStore opens the validation screen.
 */
package fr.fendato.android.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import fr.ralrevex.android.fwk.utilitaires.AsyncTaskAncestor;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.nd2.Act_ConfigPad;
import fr.fendato.android.nd2.Act_Filters;
import fr.fendato.android.nd2.Act_StoreOrder;
import fr.fendato.android.nd2.Act_StoreValidate;
import fr.fendato.android.ND2.R;
import fr.fendato.android.datamodules.DM_Store_Home;
import fr.fendato.android.singleton.ContextND2;
import fr.fendato.android.utilitaires.Utilitaires;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class DialogChangeUser extends Dialog {

	//====================================================================================================
	// Attributs
	//====================================================================================================
	private Context _myContext;
	private Resources _myRes;
	private ModeStore _myModeStore;
	private Button _myBtnClose, _myBtnValidateAuth;
	private EditText _myEt_Password;
	private Spinner _mySpinnerLogin;
	private ContextND2 _myContextND2;
	private DM_Store_Home _myDM_Store_Home;
	
	//====================================================================================================
	// Enumeration
	//====================================================================================================
	public enum ModeStore {
		/**
		 * LOCK_STORE hides the close button and preselects the current user; after validation it
		 * only dismisses, because the switch has no case for it.
		 */
		OPEN_STORE, VALIDATE_STORE, UPDATE_STORE, CLOSE_STORE,CONFIG_PAD, CONFIG_FILTERS, LOCK_STORE
	}

	//====================================================================================================
	// Constructor
	//====================================================================================================
	public DialogChangeUser(Context pContext,DM_Store_Home pDM_Store_Home) {
		super(pContext);
		_myContext = pContext;
		_myContextND2 = ContextND2.getInstance(_myContext);
		_myRes = _myContext.getResources();
		_myDM_Store_Home = pDM_Store_Home;

		View lDialogLayout = View.inflate(pContext, R.layout.dialog_change_user, null);

		identifyWidgets(lDialogLayout);
		manageSpinnerLogin();
		manageEtPwd();
		manageBtnClose();
		manageValidateAuth();

		// La dialog, sans titre, prend une partie de l'ecran proportionnelle a sa taille
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Display lDisplay = getWindow().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		lDisplay.getSize(size);
		int lScreenWidh = size.x;
		int lScreenHeight = size.y;
		
		// setContentView comes after requestWindowFeature because Android rejects feature requests
		// once content is set. The content takes 35% of screen width and 47% of height: on a
		// 1280x800 screen that is 448x376, with multiplication before division to keep integer
		// precision.
		setContentView(	lDialogLayout,
				new ViewGroup.LayoutParams(lScreenWidh * 35 / 100,lScreenHeight * 47 / 100));
		setCanceledOnTouchOutside(true);


	}

	//====================================================================================================
	// Methods
	//====================================================================================================

	@Override
	public void show() {
		super.show();
		WindowManager.LayoutParams lAttributes = getWindow().getAttributes();

		// Dims the screen behind the dialog to 40%, applied to the window once it is shown.
		lAttributes.dimAmount = (float) 0.4;
		getWindow().setAttributes(lAttributes);
	}

	private void manageSpinnerLogin() {
		String lStoreUser = _myDM_Store_Home.myUserOpenStore;
		// Preselects the login that opened the store, falling back to the current user when none
		// is recorded or in lock mode; the constructor runs this before any mode is set, and
		// setDisplayMode runs it again.
		if(lStoreUser==null || "".equals(lStoreUser) || _myModeStore == ModeStore.LOCK_STORE ){
			lStoreUser = _myContextND2.myObjectUser.getLoginUser();
		}
		// Admin logins come first, then store logins not already present, and the merged list is
		// sorted case-insensitively, so admin [Bob] and store [alice, Bob] give [alice, Bob].
		ArrayList<String> lListOfDest = new ArrayList<String>(_myContextND2.myListOfAdminLoginsUsers);
		for(String lUser : _myContextND2.myListOfStoreLoginUsers){
			if(!lListOfDest.contains(lUser))
				lListOfDest.add(lUser);
		}
		Collections.sort(lListOfDest,String.CASE_INSENSITIVE_ORDER);

		ArrayAdapter<String> lAdapter = new ArrayAdapter<String>(_myContext,
										R.layout.simple_spinner_item, lListOfDest);

		lAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		_mySpinnerLogin.setAdapter(lAdapter);

		int lIndexOfLogin = lListOfDest.indexOf(lStoreUser);
		_mySpinnerLogin.setSelection(lIndexOfLogin);
	}

	/**identifie les widgets*/
	private void identifyWidgets(View pDialogView) {
		_myBtnClose = (Button) pDialogView.findViewById(R.id.Dialog_Btn_Close);
		_myBtnValidateAuth = (Button) pDialogView.findViewById(R.id.Btn_ValidateAuth);
		_myEt_Password = (EditText) pDialogView.findViewById(R.id.Et_Password);
		_mySpinnerLogin = (Spinner) pDialogView.findViewById(R.id.Spinner_Login);
	}

	/**close la dialog*/
	private void manageBtnClose() {
		_myBtnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View pView) {
				dismiss();
			}
		});
	}

	private void manageValidateAuth() {
		_myBtnValidateAuth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View pView) {
				onClicValidate();
			}
		});

	}

	public void setDisplayMode(ModeStore pModeStore) {
		_myModeStore = pModeStore;
		manageSpinnerLogin();
		_myEt_Password.setText("");
		_myBtnClose.setVisibility(pModeStore == ModeStore.LOCK_STORE ? View.GONE: View.VISIBLE);
	}

	/**Manage l'eT du PWD*/
	private void manageEtPwd() {
		_myEt_Password
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView pView, int pActionId,
							KeyEvent pEvent) {
						// A hardware Enter arrives with an event and validates only on key-down,
						// so one press is not handled twice; a soft keyboard Done arrives with a
						// null event. Returning false leaves the default editor handling in place.
						if (pEvent != null) {
							if (pEvent.getAction() == KeyEvent.ACTION_DOWN
									&& pEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
								onClicValidate();
						} else {
							if (pActionId == EditorInfo.IME_ACTION_DONE)
								onClicValidate();
						}
						return false;
					}
				});
	}

	/**verifie si le PWD saisi correspond au PWD du jour ("admin" + jour + mois)*/
	private boolean verifyPwd() {
		boolean lIsAthOK = false;
		String lPwdEditText = _myEt_Password.getText().toString();
		Calendar lCalendar = Calendar.getInstance();
		int lDay = lCalendar.get(Calendar.DAY_OF_MONTH);
		int lMoth = lCalendar.get(Calendar.MONTH) + 1;
		String lPwdDev = "admin" + (lDay + lMoth);
		if (lPwdEditText.equals(lPwdDev))
			lIsAthOK = true;
		return lIsAthOK;
	}
	
	/**compare le MD5 du PWD saisi avec le PWD de l'utilisateur courant*/
	private boolean verifyCryptedMD5Pwd(String pPwd ){
    	String lDataBasePwd = ContextND2.getInstance(_myContext).myObjectUser.getPwdUser() ;
    	String lCryptedEnteredPwd = Utils.md5(pPwd);  
    	
    	return lDataBasePwd.equals(lCryptedEnteredPwd);
    }

	/**OnClic mouse valider + enter clavier during la saisi du PWD*/
	private void onClicValidate() {

		/* on verifie en 1st si c le PWD de base */
		boolean lIsAthOK = false;
		String lLogin = (String) _mySpinnerLogin.getSelectedItem();
		String lPwdEditText = _myEt_Password.getText().toString();
		
		// An empty login never authenticates. One application type checks the MD5 of the entry;
		// otherwise a non-empty entry is transformed and compared with the selected user's stored
		// password, and a user without a stored password fails this step.
		if(!lLogin.equals("")){
			if(ContextND2.getInstance(_myContext).myApplication==ContextND2.applicationName.Amphora){
				if( verifyCryptedMD5Pwd(lPwdEditText) )
					lIsAthOK = true;
			} 
			else if (!lPwdEditText.equals("")){
				String lDataBasePwd = _myDM_Store_Home.getPwdOfSelectedUser(lLogin);
				if(lDataBasePwd!=null)
					if(Utils.transformPwd(lPwdEditText).equals(lDataBasePwd))
						lIsAthOK = true;
			}
			if (!lIsAthOK) {
					lIsAthOK = verifyPwd();
			}
		}

		if (lIsAthOK) {
			// The shared context switches to the selected login only when it differs from the one
			// already active.
			if( !_myContextND2.myObjectUser.getLoginUser().equals(lLogin) )
				_myContextND2.setLoginUserAndPwd(lLogin,lPwdEditText,_myContext);
			dismiss();
			// OPEN_STORE records history and state and then, like VALIDATE_STORE, breaks out to
			// validateStore; every other case returns, so CLOSE_STORE reaches validateStore only
			// through the background check, and LOCK_STORE just leaves the dialog dismissed.
			switch (_myModeStore) {
			case OPEN_STORE:{				
				_myDM_Store_Home.insertHistoAndState();
				break;
			}
			case VALIDATE_STORE:
				break;
			case CLOSE_STORE:{
				// Closing is refused while a ticket is still pending, with an alert that has only
				// an OK button.
				if(_myDM_Store_Home.checkExistancePendingTicket()){
					new AlertDialog.Builder(_myContext)
					.setTitle(R.string.lab_title_Information)
					.setMessage(R.string.MobilStore_msg_ForbidCLoseStore)
					.setPositiveButton(R.string.bt_alertbox_OK,null).show();
					return;
				}
				new AsyncVerifyTreatSharedFiles(_myContext).execute();
				return;
			}
			case UPDATE_STORE:
				Intent lIntent = new Intent(_myContext, Act_StoreOrder.class);
				lIntent.putExtra(_myRes.getString(R.string.Extra_MobilStore_ModeStore),_myModeStore);
				_myContext.startActivity(lIntent);
				Utils.startTransition(_myContext);
				return;
			case CONFIG_PAD:
				_myContext.startActivity(new Intent(_myContext,Act_ConfigPad.class));
				Utils.startTransition(_myContext);
				return;
			case CONFIG_FILTERS:
				_myContext.startActivity(new Intent(_myContext,Act_Filters.class));
				Utils.startTransition(_myContext);
				return;
			default:
				return;
			}
			validateStore();
		} else {
			// A failed check shows a short toast and clears the password.
			Toast.makeText(_myContext, R.string.msg_auth_erreur,Toast.LENGTH_SHORT).show();
			_myEt_Password.setText("");
		}
	}

	private void validateStore(){
		Intent lIntent;
			// The mode enum travels as a serializable extra so the validation activity receives
			// the operation being completed.
			lIntent = new Intent(_myContext, Act_StoreValidate.class);
			lIntent.putExtra(_myRes.getString(R.string.Extra_MobilStore_ModeStore),_myModeStore);
		_myContext.startActivity(lIntent);
		Utils.startTransition(_myContext);
	}
	
	/**saisit le PWD du jour puis lance la validation*/
	@SuppressWarnings("unused")
	private void testAuthentication() {
		Calendar lCalendar = Calendar.getInstance();
		int lDay = lCalendar.get(Calendar.DAY_OF_MONTH);
		int lMonth = lCalendar.get(Calendar.MONTH) + 1;
		_myEt_Password.setText("admin" + (lDay + lMonth));
		onClicValidate();
	}
	
	/**
	 * Checks the shared-operations FTP folder off the UI thread with a progress indicator; the
	 * string result is "1" when files remain, "0" when the folder is empty, or the exception
	 * message on failure.
	 */
	private class AsyncVerifyTreatSharedFiles extends AsyncTaskAncestor {
		public AsyncVerifyTreatSharedFiles(Context pContext) {
			super(pContext,DisplayProgresStatus.PROGRESS_ON);
		}
		@Override
		protected String doInBackground(Object... params) {
			super.doInBackground(params);
			String lResult;
			try {
				String lDesPath = _myContext.getString( R.string.Ftp_Rep_App )
						+ _myContext.getString(R.string.FTPExportFolder_SharedOp);
				// The directory is the app FTP root followed by the shared-operations export
				// folder name.
				List<String> lListOfFTPZipFiles = Utils.getFtpListFilesInDirectory(_myContext,
																					Utilitaires.getFtpParams(_myContext),
																					lDesPath, "",true);
				lResult = (lListOfFTPZipFiles.size() != 0) ? "1": "0";
			} catch (Exception e) {
				lResult = Utils.getExceptionMessage(e);
			}
			return lResult;
		}
		
		@Override
		protected void onPostExecute(String pResult) {
			super.onPostExecute(pResult);
			// Validation goes ahead in all three outcomes: at once when nothing is pending, or
			// after the user taps OK on the alert for pending files or for an error.
			if (pResult.equals("0"))
				   validateStore();
			    else if (pResult.equals("1")) {
				new AlertDialog.Builder(_myContext)
						.setTitle( R.string.MobilStore_Operation_SharedOp)
						.setMessage(R.string.shared_operation_untreated_Msg)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,	int which) {
										validateStore();
									}
								}).show();
			} else {
				new AlertDialog.Builder(_myContext).setTitle(R.string.MobilStore_Operation_SharedOp)
								.setMessage("2131298880 " + pResult)
								.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,	int which) {
										validateStore();
									}
								}).show();
			}
		}
    }

}
