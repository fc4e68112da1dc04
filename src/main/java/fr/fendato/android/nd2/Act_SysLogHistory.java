/*
 * Shows the system log history list. onCreate applies the session theme, keeps lstViewLogsHistory
 * in listView, builds a LogAdapter for this activity and starts a HistoryLoadTask with a progress
 * indicator. onDestroy hands the adapter to DatabaseHelper.closeAll.
 */
package fr.fendato.android.nd2;

import android.os.Bundle;
import android.widget.ListView;

import unnamed.BaseActivity;
import unnamed.DatabaseHelper;
import unnamed.LogAdapter;
import unnamed.HistoryLoadTask;
import unnamed.RecordListAdapter;
import unnamed.ProgressMode;
import unnamed.SessionManager;

public class Act_SysLogHistory extends BaseActivity{
	//region CONSTANTES
	public static final int DEFAULT_INT = 0;
	//endregion

	//region ATTRIBUTS
	public Act_SysLogHistory activity;
	public LogAdapter logAdapter;
	public RecordListAdapter logManager;
	
	public ListView listView;
	//endregion
	
	@Override
	public final void onCreate(Bundle b) {
		SessionManager settings = SessionManager.getInstance(this);
		// setTheme runs before super.onCreate and setContentView, so the inflated views pick up
		// the session theme.
		setTheme(settings.themeResId);
		super.onCreate(b);
		activity = this;
		setContentView(R.layout.activity_sys_log_history);
		
		if (getSupportActionBar() != null)
			getSupportActionBar().setTitle(R.string.SysLog_History_Title);
	
		//Remplissage de la liste
		listView = (ListView) findViewById(R.id.lstViewLogsHistory);
	
		logAdapter = new LogAdapter(activity);
	
		HistoryLoadTask task = new HistoryLoadTask(this, activity, ProgressMode.PROGRESS_ON);
		task.execute();
		
	}

	@Override
	public final void onDestroy() {
		DatabaseHelper.closeAll(logAdapter);
		super.onDestroy();
	}
	
}
