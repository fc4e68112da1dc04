/*
 * Emails the log zip left in the export directory to the support address from resources. The HTML
 * body lists the app version, FTP login, tablet id, Android release and device model. The mail
 * connection is checked first. The progress counter steps from 0 to 3, matching getNbreOperations.
 * An empty result means the mail was sent; otherwise the result holds the error plus a support
 * hint.
 */
package fr.ralrevex.android.fwk.thread;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import fr.ralrevex.android.fwk.R;
import fr.ralrevex.android.fwk.singleton.ContextLGI;
import fr.ralrevex.android.fwk.utilitaires.EmailSender;
import fr.ralrevex.android.fwk.utilitaires.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ThreadSendCrashReportMail extends ThreadExec 
{

	public ThreadSendCrashReportMail(Context pContext) 
	{
		super(pContext);
	}

	@Override
	protected String onExecute(Object... params) 
	{
		String lResult = "";
		int lCurrentOperation = 0;
		try
		{
			if(!Utils.isMailConnexionOK(_myContext))
			{
				// The static network flag, read right after the failed check, chooses between the
				// network error and the mail-disabled message.
				if(Utils.my_IsNetworkError)throw new Exception(_myContext.getString(R.string.msg_Title_Error_NetworkConnexion)+ " : " + _myContext.getString(R.string.msg_Error_NetworkConnexion));
				else throw new Exception(_myContext.getString(R.string.msg_error_network_title) + " : " + _myContext.getString(R.string.pref_NetWork_SendMail_False));
			}
			SimpleDateFormat lDateFormatShowMessage = new SimpleDateFormat(ContextLGI.getInstance().myDisplayFormatDateForJava + " HH:mm:ss");
    		Calendar lCalendarBeginUpdate = Calendar.getInstance();
			String lDateBeginUpdate = lDateFormatShowMessage.format(lCalendarBeginUpdate.getTime());			
			// The counter starts at 0 here and is pre-incremented before each later message,
			// reaching 1, 2 and then 3.
			publishProgress(new String[]{_myContext.getString(R.string.CrashReport_SendMail_Begin) + ' ' + lDateBeginUpdate, Integer.toString(lCurrentOperation)});
			SharedPreferences lPrefs = PreferenceManager.getDefaultSharedPreferences(_myContext);
			// Both preferences fall back to resource defaults when their keys are absent.
			String lFTPLogin = lPrefs.getString(_myContext.getString(R.string.pref_FTP_Login_Key),_myContext.getString(R.string.pref_FTP_Login_DefaultValue));
			String lIdTab = lPrefs.getString(_myContext.getString(R.string.pref_Tablet_Key),_myContext.getString(R.string.pref_Tablet_DefaultValue));
			String lSupportMail = _myContext.getString(R.string.CrashReport_SupportMail);
			String[] lTabDes = {lSupportMail};
			String lObject = "Erreur application " + _myContext.getString(R.string.app_name);
			String lMessage = "<html><body>Une erreur bloquante est survenue.<br><br>" +
	                  "<b>Version du programme :</b> " + Utils.getVersionName(_myContext) + " " + _myContext.getString(R.string.DateVersion) + "<br>" +
	                  "<b>Compte FTP :</b> " + lFTPLogin + "<br>" +
	                  "<b>Identifiant de la tablette :</b> " + lIdTab + "<br>" +
	                  "<b>Version d'android :</b> "  + Build.VERSION.RELEASE + " <br>" +
	              	  "<b>Modèle de tablette:</b> "+Utils.getDeviceName()+" </body></html>";
			String lExportPath = ContextLGI.getInstance().getLocalPath_Export(_myContext);
	        String lZipFileName = _myContext.getString(R.string.Export_LogsFileName) + ".zip";
	        publishProgress(new String[]{_myContext.getString(R.string.CrashReport_SendMail_Sending) + ' ' + lSupportMail, Integer.toString(++lCurrentOperation)});
	        // The attachment name matches the zip built by the log export, so this relies on an
	        // earlier export having kept that zip; its existence is not checked here.
	        EmailSender lEmailSender = new EmailSender(_myContext, lTabDes, lObject, lMessage, new File(lExportPath, lZipFileName));
	        String lSendMail = lEmailSender.sendEmail();
			// The zip is deleted before the send result is checked, so a failed mail also removes
			// it, and a retry needs a fresh export.
			Utils.deleteFileFromSdCard(_myContext, lExportPath, lZipFileName);
			// sendEmail reports success as an empty string; any other text is treated as the error
			// message.
			if(!lSendMail.isEmpty())throw new Exception(lSendMail);			
			Calendar lCalendarEndUpdate = Calendar.getInstance();
			String lDateEndExport = lDateFormatShowMessage.format(lCalendarEndUpdate.getTime());
			publishProgress(new String[]{_myContext.getString(R.string.CrashReport_SendMail_Ok), Integer.toString(++lCurrentOperation)});
			publishProgress(new String[]{_myContext.getString(R.string.CrashReport_SendMail_End) + ' ' +  lDateEndExport, Integer.toString(++lCurrentOperation)});
		}
		catch(Exception pException){lResult = _myContext.getString(R.string.Synchronize_Error) + " " + pException.getMessage() + ".\n" + _myContext.getString(R.string.CrashReport_SendMail_Error);}
		// On failure, the result has the error prefix, the exception message and, on a new line,
		// the send-mail error resource.
		return lResult;
	}

	@Override
	public int getNbreOperations() 
	{
		// Matches the three increments of lCurrentOperation in onExecute.
		return 3;
	}

}
