/*
 * Installs a process-wide handler for uncaught exceptions each time an activity is created. On a
 * crash the handler logs the stack trace to the database and appends it to a CSV error log. It
 * then either starts the crash activity chosen by the subclass and ends the process, or passes the
 * exception to the handler that was in place before. Static fields remember the installed handler
 * so that re-created activities do not chain it to itself.
 */
package fr.ralrevex.android.fwk.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import fr.ralrevex.android.fwk.R;
import fr.ralrevex.android.fwk.singleton.ContextLGI;
import fr.ralrevex.android.fwk.utilitaires.DataBaseHelper;
import fr.ralrevex.android.fwk.utilitaires.LogLGI;
import fr.ralrevex.android.fwk.utilitaires.Utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public abstract class Act_Start_FWK extends FragmentActivity{

	protected Thread.UncaughtExceptionHandler _myDefaultUEH;

	private static Thread.UncaughtExceptionHandler sInstalledUEH;
	private static Thread.UncaughtExceptionHandler sPreviousUEH;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// gestionnaire d'erreurs
		Thread.UncaughtExceptionHandler lCurrentUEH = Thread.getDefaultUncaughtExceptionHandler();
		// If the current default is our own earlier handler, the older saved one is kept.
		// Otherwise a second onCreate would record our handler as the previous one, and delegation
		// would call itself.
		if (lCurrentUEH != sInstalledUEH)
			sPreviousUEH = lCurrentUEH;
		_myDefaultUEH = sPreviousUEH;
		sInstalledUEH = new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread pThread, Throwable pException) {
				Utils.printStackTrace(pException);
				DataBaseHelper lDataBaseHelper = new DataBaseHelper(Act_Start_FWK.this);
				SQLiteDatabase lDB = lDataBaseHelper.getWritableDatabase();
				String lStacktrace = Utils.getStackTrace(pException);
				LogLGI.InsertLog(lDB, "ERROR", "ERROR", lStacktrace, "Application_LGI_USER");
				addToApplicationErrorLogFile(lStacktrace);
				// A null result from the subclass means no crash screen, so the exception goes to
				// the previous handler, if any.
				Class<? extends Activity> lClass =Act_Start_FWK.this.onGetCrashActivity();
				if(lClass!=null) {
					Intent lIntent = new Intent(Act_Start_FWK.this, lClass);
					Act_Start_FWK.this.startActivity(lIntent);
					// The process is ended right after the start request, so the crashed state
					// does not keep running.
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(10);
				} else if (_myDefaultUEH != null)
					_myDefaultUEH.uncaughtException(pThread, pException);
			}
		};
		Thread.setDefaultUncaughtExceptionHandler(sInstalledUEH);
	}

	protected abstract Class<? extends Activity> onGetCrashActivity();

	public void addToApplicationErrorLogFile(String pError) {
		StringBuilder lContentFile = new StringBuilder();
		SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat(
				"dd/MM/yyyy HH:mm:ss");
		Calendar lCalendar = Calendar.getInstance();
		String lDate = lSimpleDateFormat.format(lCalendar.getTime());
		// Each entry is one line of the form "dd/MM/yyyy HH:mm:ss; trace", ended by CRLF.
		lContentFile.append(lDate).append("; ").append(pError);
		Charset lCharset = Charset.forName("windows-1252");
		try {
			// The stream is opened in append mode, and getApplicationErrorLogFile has already
			// created the file and its header.
			@SuppressWarnings("resource")
			BufferedWriter lBufferedWriter = new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(
							getApplicationErrorLogFile(), true), lCharset));
			lBufferedWriter.write(lContentFile + "\r\n");
			lBufferedWriter.flush();
			lBufferedWriter.close();
		} catch (IOException pE) {
			Utils.printStackTrace(pE);
		}
	}

	public File getApplicationErrorLogFile() {
		String lExportPath = ContextLGI.getInstance().getLocalPath_Export(this);
		String lErrorLogFileName = getString(R.string.LogsErrorLogFileName);
		StringBuilder lContentFile = new StringBuilder();
		File lMakeFile;
		BufferedWriter lBufferedWriter;
		lMakeFile = new File(lExportPath);
		// mkdirs also creates any missing parent directories of the export path.
		if (!lMakeFile.exists()) {
			lMakeFile.mkdirs();
		}

		File lFileExport = new File(lExportPath, lErrorLogFileName + ".csv");

		// The "DATE; ERROR" header is written only when the file is new, by overwriting, so
		// entries are never duplicated under a second header.
		if (!lFileExport.exists()) {
			try {
				lContentFile.append("DATE; ERROR");
				Charset lCharset = Charset.forName("windows-1252");
				lBufferedWriter = new BufferedWriter(new OutputStreamWriter(
						new FileOutputStream(lExportPath + "/"
								+ lErrorLogFileName + ".csv", false), lCharset));
				lBufferedWriter.write(lContentFile + "\r\n");
				lBufferedWriter.flush();
				lBufferedWriter.close();
			} catch (IOException pE) {
				pE.printStackTrace();
			}
		}
		return lFileExport;
	}
}
