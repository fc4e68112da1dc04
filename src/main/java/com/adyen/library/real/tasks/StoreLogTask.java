package com.adyen.library.real.tasks;

import android.os.AsyncTask;

import com.adyen.adyenpos.DAO.LogDAO;
import com.adyen.library.LogEvent;

import java.util.List;

/**
 * Stores log events. A diagnose event is skipped when a similar event was already stored
 * during the last five minutes.
 */
public class StoreLogTask  extends AsyncTask<LogEvent, Void, Void> {
		
	/** Logging tag */
	private static final String TAG = "adyen-lib-" + StoreLogTask.class.getSimpleName();
	
	/**
	 * Events are stored in order; a null event in the array throws a NullPointerException.
	 */
	protected Void storeEvents(LogEvent ... events) {
		if (events!=null) {
			for ( int i = 0 ; i < events.length; i++ ) {
				LogEvent event = events[i];
				// Diagnose events are deduplicated: 300000 ms is 5 minutes, and one similar event
				// stored in that window drops this one. Other log types are always stored.
				if (event.getLogType() == LogEvent.LogType.DIAGNOSE) {
					// look back five minutes
					long dateAfter = System.currentTimeMillis() - 300000L;
					List<LogEvent> latestEvents = LogDAO.getInstance().findSimilarEventsSince(event, dateAfter);
					if (latestEvents != null && latestEvents.size() > 0) {
						// event not logged, already stored one event.
						continue;	
					}
					
				}
				LogDAO.getInstance().insert(event);
			}
		}
		return null;		
	}


	@Override
	protected Void doInBackground(LogEvent... params) {
		return storeEvents(params);
	}
}
