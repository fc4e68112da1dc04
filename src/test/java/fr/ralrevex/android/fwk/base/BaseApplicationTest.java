/*
 * Checks that BaseApplication.onCreate keeps the app database when the version stored under
 * pref_DBVersion is not above the app's, and deletes it when it is, setting
 * _myIsDataBaseAlreadyDeleted to match. TestApplication is a bare subclass that Robolectric can
 * instantiate as the application.
 */
package fr.ralrevex.android.fwk.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import fr.ralrevex.android.fwk.utilitaires.DataBaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplicationTest.TestApplication.class)
public class BaseApplicationTest {

	public static class TestApplication extends BaseApplication {
	}

	@Test
	public void aDatabaseFromANewerVersionIsDeletedAtStart() {
		TestApplication lApp = (TestApplication) RuntimeEnvironment.getApplication();
		// Opening and closing the database creates its file on disk for onCreate to find.
		new DataBaseHelper(lApp).getWritableDatabase().close();

		// same version as the app: the database stays
		lApp.onCreate();
		assertTrue(lApp.getDatabasePath(DataBaseHelper.DB_NAME).exists());
		assertFalse(lApp._myIsDataBaseAlreadyDeleted);

		// the stored version is above the app's (a downgrade): the database is removed
		PreferenceManager.getDefaultSharedPreferences(lApp).edit().putInt("pref_DBVersion", 5).commit();
		// onCreate is called again by hand, so the new stored version is read.
		lApp.onCreate();
		assertFalse(lApp.getDatabasePath(DataBaseHelper.DB_NAME).exists());
		assertTrue(lApp._myIsDataBaseAlreadyDeleted);
	}
}
