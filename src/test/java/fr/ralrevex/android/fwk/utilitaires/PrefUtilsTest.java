/*
 * Saves the default shared preferences to a file with PrefUtils, changes them, then loads the file
 * back. It checks that string, int and boolean entries return with their types, that a key not in
 * the file is removed, and that loading a missing file returns false.
 */
package fr.ralrevex.android.fwk.utilitaires;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrefUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void preferencesGoThroughAFileAndComeBack() throws Exception {
		Context lContext = RuntimeEnvironment.getApplication();
		SharedPreferences lPrefs = PreferenceManager.getDefaultSharedPreferences(lContext);
		// One value of each type shows that the file keeps each entry's type; reading the int back
		// with getInt would fail if it came back as a string.
		lPrefs.edit().putString("pref_FTP_Server", "127.0.0.1").putInt("pref_DBVersion", 3)
				.putBoolean("pref_FTP_Proxy", true).commit();
		File lFile = new File(tmp.getRoot(), "prefs.bin");
		assertTrue(PrefUtils.saveSharedPreferencesToFile(lContext, lFile));

		// Clearing and then adding a key the file lacks shows that loading replaces the settings
		// rather than merging into them.
		lPrefs.edit().clear().putString("pref_Tablet", "autre").commit();
		assertTrue(PrefUtils.loadSharedPreferencesFromFile(lContext, lFile));
		assertEquals("127.0.0.1", lPrefs.getString("pref_FTP_Server", ""));
		assertEquals(3, lPrefs.getInt("pref_DBVersion", 0));
		assertTrue(lPrefs.getBoolean("pref_FTP_Proxy", false));
		// the file replaces the settings: a key it does not hold is gone
		assertFalse(lPrefs.contains("pref_Tablet"));
		assertFalse(PrefUtils.loadSharedPreferencesFromFile(lContext, new File(tmp.getRoot(), "absent.bin")));
	}
}
