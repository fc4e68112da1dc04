/*
 * Sends an email in the background with a progress dialog shown on the UI thread. The constructors
 * store the recipients, subject, body and optional attachments. onPreExecute shows the dialog and
 * opens a writable database used for error logs. doInBackground builds the mail client, attaches
 * each non-null attachment, sends the mail and turns failures into display strings. onPostExecute
 * closes the dialog and, if requested, reports success only when the send returned true and no
 * error string came back.
 */
package fr.ralrevex.android.fwk.thread;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import fr.ralrevex.android.fwk.R;
import fr.ralrevex.android.fwk.utilitaires.Attachment;
import fr.ralrevex.android.fwk.utilitaires.ClientMail;
import fr.ralrevex.android.fwk.utilitaires.DataBaseHelper;
import fr.ralrevex.android.fwk.utilitaires.LogLGI;
import fr.ralrevex.android.fwk.utilitaires.Utils;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;
import javax.mail.SendFailedException;

public class AsyncEmailSender extends AsyncTask<String, String, String> {

	private Context _myContext;
	private ProgressDialog _myDialog;
	private String _mySourceAdd;
	private String[] _myDestAdd;
	private String _myObjet;
	private String _myMessage;
	private Resources _myRes;
	private Dialog _myEmailDialog;
	/**
	 * Entries can be null when they are built from files that do not exist; those slots are
	 * skipped at send time.
	 */
	private Attachment _myAttachments[];
	private boolean _myIsDisplayDialog;
	private String _myUser;
	private SQLiteDatabase _myDataBase;
	/**
	 * Written by the background send and read in onPostExecute, so it must be set before the
	 * result is returned.
	 */
	private boolean testSend = false;

	
	public AsyncEmailSender(Context pContext, String pUser, Dialog pEmailDialog, String [] pDestAdd, String pObject, String pMessage, boolean pIsDisplayDialog){
		_myContext = pContext;
		_myUser = pUser;
		_myDestAdd = pDestAdd;
		_myObjet = pObject;
		_myMessage = pMessage;
		_myRes = _myContext.getResources();
		_myEmailDialog = pEmailDialog;
		_myIsDisplayDialog = pIsDisplayDialog;
	}

	public AsyncEmailSender(Context pContext, String pUser, Dialog pEmailDialog, String [] pDestAdd, String pObject, String pMessage, boolean pIsDisplayDialog, Attachment ...pAttachedFile){
		this(pContext, pUser, pEmailDialog, pDestAdd, pObject, pMessage, pIsDisplayDialog);
		_myAttachments=pAttachedFile;
	}
	
	/**
	 * The single file is wrapped without checking that it exists, unlike the File varargs
	 * constructor.
	 */
	public AsyncEmailSender(Context pContext, String pUser, Dialog pEmailDialog, String [] pDestAdd, String pObject, String pMessage, File pAttachedFile, boolean pIsDisplayDialog){
		this(pContext, pUser, pEmailDialog, pDestAdd, pObject, pMessage, pIsDisplayDialog, new Attachment[]{Attachment.build(pAttachedFile)});
	}

	/**
	 * The array keeps the full input length, so each missing file leaves a null slot at its index.
	 * For example, with 3 files where the second is missing, slots 0 and 2 are filled.
	 */
	public AsyncEmailSender(Context pContext, String pUser, Dialog pEmailDialog, String [] pDestAdd, String pObject, String pMessage, boolean pIsDisplayDialog, File ...pAttachedFile){
		this(pContext, pUser, pEmailDialog, pDestAdd, pObject, pMessage, pIsDisplayDialog);
		// Seuls les fichiers existants sont joints
		_myAttachments=new Attachment[pAttachedFile.length];
		for (int i=0; i<pAttachedFile.length; i++){
			if(pAttachedFile[i].exists()) {
				_myAttachments[i] = Attachment.build(pAttachedFile[i]);
			}
		}
	}

	public boolean isTestSend() {
		return testSend;
	}
	protected void onPreExecute(){
		super.onPreExecute();
		_myDialog = new ProgressDialog(_myContext);
		_myDialog.setTitle(R.string.EmailSendTitle);
		_myDialog.setMessage(_myRes.getString(R.string.EmailSendRunning));
		_myDialog.show();
		_myDialog.setCancelable(false);
		
		// The writable database is kept for logging the authentication, sender and SMTP connection
		// errors in doInBackground.
		final DataBaseHelper lDataBaseHelper = new DataBaseHelper(_myContext);
		_myDataBase = lDataBaseHelper.getWritableDatabase();

	}

	@Override
	protected String doInBackground(String... aurl) {
		Writer lresult = new StringWriter();
		final PrintWriter lprintWriter = new PrintWriter(lresult);
		final ClientMail lClient = new ClientMail(_myContext, _mySourceAdd, _myObjet, _myMessage);
		lClient.setDesAddressTab(_myDestAdd);
		
		if(_myAttachments != null){
			for(Attachment lAttachment : _myAttachments){
				if(lAttachment != null){
					try {
						// A failed attachment is printed and skipped, so the mail is still sent
						// without it.
						lClient.addAttachment(lAttachment);

					} catch (MessagingException e) {
						e.printStackTrace();
					} 
				}
			}
		}

		try {
			// Exception handlers run from most to least specific. AuthenticationFailedException
			// and SendFailedException are subclasses of MessagingException, so they must stay
			// before it.
			testSend = lClient.send();
		} catch (AuthenticationFailedException e) {
			// Nom d'utilisateur et / ou mot de passe invalide
			LogLGI.InsertLog(_myDataBase, "ERROR", "ThreadEmailSender", Utils.getStackTrace(e), _myUser);
			return _myRes.getString(R.string.EmailErrorAuth);
		} catch (SendFailedException e) {
			//Vérifier que l'expéditeur est autorisé à envoyer des mails
			if(e.getMessage() != null){
				// The match is on the exception text. Only this case is logged; other send
				// failures return their message without logging.
				if(e.getMessage().contains("Authentication Required")){
					LogLGI.InsertLog(_myDataBase, "ERROR", "ThreadEmailSender", Utils.getStackTrace(e), _myUser);
					return _myRes.getString(R.string.EmailAuthenRequired);
				}
				else
				{
					return "SendFailedException : "+ Utils.getExceptionMessage(e);
				}
			}
		} catch (MessagingException e) {
			if(e.getMessage() != null){
				if(e.getMessage().contains("Could not connect to SMTP host")){
					LogLGI.InsertLog(_myDataBase, "ERROR", "ThreadEmailSender", Utils.getStackTrace(e), _myUser);
					return _myRes.getString(R.string.EmailCouldNotConnectSMTPHost);
				}
				else
				{
					return "MessagingException : "+ Utils.getExceptionMessage(e);
				}
			}
		} catch (Exception e) {
			return "Exception : "+ e.getMessage();
		} finally{
			lprintWriter.close();
		}
		// An empty string means no error. onPostExecute also needs testSend to be true before it
		// shows success.
		return "";
	}

	protected void onProgressUpdate(String... progress) {
		// Expects the first progress value to be an integer string; anything else makes parseInt
		// throw.
		_myDialog.setProgress(Integer.parseInt(progress[0]));
	}

	protected void onPostExecute(String pRetour) {
    	if (_myDialog.isShowing()) {
    		_myDialog.dismiss();
    	}
    	
    	if(_myIsDisplayDialog){
	    	if(testSend && pRetour.equals("")){
	    		Utils.showDialog(_myContext, R.string.EmailSendTitle, R.string.EmailSendSuccess);
	    	}
	    	else{
	    		Utils.showDialog(_myContext, _myRes.getString(R.string.diag_msg_error_Mail), pRetour);	    		
	    	}
    	}

	}
}
