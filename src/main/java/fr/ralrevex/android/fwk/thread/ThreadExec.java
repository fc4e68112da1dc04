package fr.ralrevex.android.fwk.thread;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import fr.ralrevex.android.fwk.utilitaires.AsyncTaskAncestor;
import fr.ralrevex.android.fwk.utilitaires.DataBaseHelper;
import fr.ralrevex.android.fwk.utilitaires.LogLGI;
import fr.ralrevex.android.fwk.utilitaires.Utils;

import java.util.concurrent.TimeoutException;

/**
 * Base for background jobs; subclasses implement onExecute and getNbreOperations, and callers may
 * attach a listener.
 */
public abstract class ThreadExec extends AsyncTaskAncestor {

    /*
	 * Interface servant à différer certains traitements à l'issue/en cours de l'exécution du thread
	 * Ex : Dans une AsyncTask, le onProgressUpdate est exécuté dans le ThreadUI alors que le code du doInBackground non
	 */
	public interface ThreadExecEventListener {
		public void onPreExecute();
		public void onPostExecute(String pResult);
		public void onProgressUpdate(String... pValues);
	}

	private ThreadExecEventListener _myListener;

	public ThreadExec(final Context pContext){
		this(pContext, DisplayProgresStatus.PROGRESS_OFF);

	}

	public ThreadExec(final Context pContext, final DisplayProgresStatus pDisplayMode) {
		super(pContext, pDisplayMode);
	}

	/**
	 * Returns this so the call can be chained after the constructor.
	 */
	public ThreadExec setThreadExecEventListener(final ThreadExecEventListener pListener) {
		_myListener = pListener;
		return this;
	}

	protected abstract String onExecute(Object ...Params);

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(_myListener != null)
			_myListener.onPreExecute();
	}

	@Override
	protected final String doInBackground(Object ...params) {
		// The handler below is installed before the work runs, so errors from onExecute reach it.
		final Thread lCurrentThread = Thread.currentThread();

		// The previous handler of this thread is kept so non-timeout errors are still passed to it.
		final Thread.UncaughtExceptionHandler lUnchaughtExceptionHandler = lCurrentThread.getUncaughtExceptionHandler();
		// This replaces the handler of the thread running this task only.
		lCurrentThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(final Thread pThread, final Throwable lThrowable) {
                // A TimeoutException is logged to the database instead of reaching the previous
                // handler.
                if (lThrowable instanceof TimeoutException){
                	Utils.printStackTrace(lThrowable);
                	final SQLiteDatabase lDb = new DataBaseHelper(_myContext).getWritableDatabase();
					LogLGI.InsertLog(lDb, "ERROR", ThreadExec.this.getClass().getSimpleName(), Utils.getStackTrace(lThrowable), "");
					lDb.close();
                }
                else
                	lUnchaughtExceptionHandler.uncaughtException(pThread, lThrowable);
            }
        });



		final String lResult=onExecute(params);
		lCurrentThread.setUncaughtExceptionHandler(lUnchaughtExceptionHandler);
		return lResult;
	}

	@Override
	protected void onProgressUpdate(String... pValues) {
		super.onProgressUpdate(pValues);
		if(_myListener != null)
			_myListener.onProgressUpdate(pValues);

	}

	@Override
	protected void onPostExecute(String pResult) {
		super.onPostExecute(pResult);
		if(_myListener != null)
			_myListener.onPostExecute(pResult);

	}

	/**
	 * Number of progress steps a subclass reports, usable to size a progress display.
	 */
	public abstract int getNbreOperations();
}
