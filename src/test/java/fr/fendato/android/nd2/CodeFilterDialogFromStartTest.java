/*
 * Each test starts from a fresh process and signs in through a shared helper from another test
 * class, then follows the preferences menu to the preferences screen. It picks the first entry of
 * the multi-select colour type list and drives the dialog that opens: an apply with only a
 * numbered code ticked is refused, while an apply with a letter code ticked as well writes every
 * box to the default shared preferences. Showing the dialog again reads those values back into its
 * boxes. The default uncaught exception handler is saved before each test and put back after it.
 */
package fr.fendato.android.nd2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import fr.fendato.android.StartRunner;
import unnamed.FilterDialog;

/** From the program's start: the settings' colour type of the multi-select set to "1" opens the code filter dialog, whose apply saves the boxes ticked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class CodeFilterDialogFromStartTest {

    /**
     * The default uncaught exception handler that freshProcess returns, kept so
     * restoreCrashHandler can reinstate it after the test.
     */
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @Test
    public void colourTypeOpensTheCodeFilterDialogWhoseApplySavesTheTickedCodes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActWelcome welcome = PreferencesFromStartTest.loggedIn(app, 0);
        shadowOf(welcome).clickMenuItem(R.id.menu_preferences);
        Act_Preferences screen = Robolectric.buildActivity(Act_Preferences.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ListPreference colourType = (ListPreference) screen.findPreference(screen.getString(R.string.multiSelectColorType));
        assertNotNull(colourType);

        // Index 0 is the entry picked; the stored value is checked as "1" only after the dialog
        // has been applied, not here.
        PreferencesFromStartTest.choose(colourType, 0);
        // The cast throws ClassCastException if another kind of dialog is showing, so the test
        // fails there rather than at the null check.
        FilterDialog dialog = (FilterDialog) StartRunner.showingDialog();
        assertNotNull(dialog);
        // The same default preferences store that the dialog writes to, as the assertions below
        // show.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

        // Only numbered codes ticked: refused, at least one letter code must be (nothing saved, the dialog stays).
        ((CheckBox) dialog.findViewById(R.id.checkBox_3)).performClick();
        dialog.findViewById(R.id.addCustomer).performClick();
        assertEquals(app.getString(R.string.atleast_one_must_be_checked), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // contains is used rather than getBoolean, so a refused apply that still wrote false would
        // also be caught.
        assertFalse(prefs.contains(app.getString(R.string.pref_filter_code_3)));

        ((CheckBox) dialog.findViewById(R.id.checkBox_G)).performClick();
        dialog.findViewById(R.id.addCustomer).performClick();
        assertFalse(dialog.isShowing());
        // Each default is the opposite of the value expected: G and 3 default to false, so true
        // proves they were written, and E defaults to true, so false proves its unticked state was
        // stored.
        assertTrue(prefs.getBoolean(app.getString(R.string.pref_filter_code_G), false));
        assertTrue(prefs.getBoolean(app.getString(R.string.pref_filter_code_3), false));
        assertFalse(prefs.getBoolean(app.getString(R.string.pref_filter_code_E), true));
        assertEquals("1", prefs.getString(app.getString(R.string.multiSelectColorType), null));

        // Shown again, the dialog loads the saved codes.
        dialog.show();
        // The boxes match the stored values: G true and E false.
        assertTrue(((CheckBox) dialog.findViewById(R.id.checkBox_G)).isChecked());
        assertFalse(((CheckBox) dialog.findViewById(R.id.checkBox_E)).isChecked());
    }
}
