/*
 * Extends the framework log export so the FTP flag file is checked before any logs are sent. If
 * reading the FTP parameters or the check throws, the error is logged and returned as a message
 * and the parent export does not run.
 */
package fr.fendato.android.thread;

import android.content.Context;

import fr.ralrevex.android.fwk.utilitaires.FtpParamConnection;
import fr.ralrevex.android.fwk.utilitaires.LogLGI;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.utilitaires.Utilitaires;

public class ThreadExportLogs extends fr.ralrevex.android.fwk.thread.ThreadExportLogs {

	public ThreadExportLogs(Context pContext, FtpParamConnection pFtpParamConnextion) {
		// With this constructor the logs are cleared after export.
		super(pContext, pFtpParamConnextion, true);
	}
	
	public ThreadExportLogs(Context pContext, FtpParamConnection pFtpParamConnextion, boolean pClearAfterExport) {
		super(pContext, pFtpParamConnextion, pClearAfterExport);
	}
	
	@Override
	protected String onExecute(Object... Params) {
		try{
			// The check uses parameters read again here, not the ones passed to the constructor.
			FtpParamConnection lFtpParamConnection = Utilitaires.getFtpParams(_myContext);
			Utils.verifyIfFlagFileExistsInFTP(_myContext, lFtpParamConnection);
		} catch (Exception pException) {
			Utils.printStackTrace(pException);
			LogLGI.InsertLog(_myDataBase, "ThreadExportLogs", "ERROR", Utils.getStackTrace(pException), "");
			return _myContext.getString(R.string.Synchronize_Error) + " " + Utils.getExceptionMessage(pException);
		}
		
		return super.onExecute(Params);
	}

}
