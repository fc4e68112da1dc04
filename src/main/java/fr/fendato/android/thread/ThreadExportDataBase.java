/*
 * Runs the framework database export only after the FTP flag-file check for this site's parameters
 * passes. If that check throws, the error is logged, an error message is returned and the export
 * is skipped.
 */
package fr.fendato.android.thread;

import android.content.Context;

import fr.ralrevex.android.fwk.utilitaires.FtpParamConnection;
import fr.ralrevex.android.fwk.utilitaires.LogLGI;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.singleton.ContextND2;
import fr.fendato.android.utilitaires.Utilitaires;

public class ThreadExportDataBase extends fr.ralrevex.android.fwk.thread.ThreadExportDataBase
{
	private Context _myContext;
	
	public ThreadExportDataBase(Context pContext, FtpParamConnection pFtpParamConnection)
	{
		// The parent receives the current user's login and the label of the export file in
		// progress.
		super(pContext, pFtpParamConnection,
			ContextND2.getInstance(pContext).myObjectUser.getLoginUser(),
			pContext.getString(R.string.File_InProgress_Export));
		_myContext = pContext;
	}	
	
	@Override
	protected String onExecute(Object... Params)
	{
		try
		{
			//Le client est-il à jour sur le site ?
			Utils.verifyIfFlagFileExistsInFTP(_myContext, Utilitaires.getFtpParams(_myContext));
		}
		catch (Exception pException)
		{
			Utils.printStackTrace(pException);
			LogLGI.InsertLog(_myDataBase, "ThreadExportDataBase", "ERROR", Utils.getStackTrace(pException), _myUser );
			return _myContext.getString(R.string.Synchronize_Error) + " " + Utils.getExceptionMessage(pException);
		}
		// Reached only when the check threw nothing.
		return super.onExecute(Params);

	}	
}
