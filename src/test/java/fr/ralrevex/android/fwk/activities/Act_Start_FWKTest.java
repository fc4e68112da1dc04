/*
 * Checks the crash handler that Act_Start_FWK installs when the activity starts. An uncaught
 * exception is written to the LOG table and to the application error CSV, and, since the subclass
 * returns no crash activity, it is then passed to the handler that was the default before. A
 * recording handler is made the default before the activity is built, so that is the one it wraps.
 * The original default is restored in finally.
 */
package fr.ralrevex.android.fwk.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import fr.ralrevex.android.fwk.utilitaires.DataBaseHelper;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Act_Start_FWKTest {

	/**
	 * A concrete subclass is needed to supply onGetCrashActivity; returning null leads to the
	 * hand-on path.
	 */
	public static class Act_Start extends Act_Start_FWK {
		@Override
		protected Class<? extends Activity> onGetCrashActivity() {
			return null;
		}
	}

	@Test
	public void crashHandlerLogsTheCrashThenHandsItOn() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final Throwable[] lHandedOn = new Throwable[1];
		Thread.UncaughtExceptionHandler lPrevious = Thread.getDefaultUncaughtExceptionHandler();
		// This must be set before the activity is built so that the activity keeps it as the
		// previous handler.
		Thread.setDefaultUncaughtExceptionHandler((pThread, pException) -> lHandedOn[0] = pException);
		try {
			Act_Start lActivity = Robolectric.buildActivity(Act_Start.class).setup().get();
			IllegalStateException lCrash = new IllegalStateException("boom");
			// The current default is now the activity's handler, so this simulates an uncaught
			// crash.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), lCrash);

			// without a crash activity, the crash goes on to the handler that was there before
			assertSame(lCrash, lHandedOn[0]);
			SQLiteDatabase lDb = new DataBaseHelper(lActivity).getWritableDatabase();
			Cursor lCursor = lDb.rawQuery("SELECT LOGCOMMENT, LOGUSER FROM LOG", null);
			// A single crash gives exactly one LOG row.
			assertEquals(1, lCursor.getCount());
			lCursor.moveToFirst();
			assertTrue(lCursor.getString(0).contains("IllegalStateException: boom"));
			lCursor.close();
			lDb.close();
			// The error file starts with the header "DATE; ERROR" and must contain the crash
			// message.
			String lCsv = new String(Files.readAllBytes(lActivity.getApplicationErrorLogFile().toPath()), "windows-1252");
			assertTrue(lCsv, lCsv.startsWith("DATE; ERROR") && lCsv.contains("boom"));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(lPrevious);
		}
	}
}
