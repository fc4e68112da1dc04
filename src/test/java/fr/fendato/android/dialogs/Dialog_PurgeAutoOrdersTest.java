/*
 * Robolectric tests exercise the purge-limit preference dialog by hosting it on a preference
 * screen of a bare PreferenceActivity. The Opened subclass exposes showDialog so setup can open
 * the dialog without a click. Each test sets the checkbox and text field directly and calls
 * onClick with the positive button. It then checks the default shared preferences and the
 * preference's summary.
 */
package fr.fendato.android.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import fr.fendato.android.ND2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class Dialog_PurgeAutoOrdersTest {

    /** A preference screen's host. */
    public static class Host extends PreferenceActivity {
    }

    /** Opens the dialog as a click on the preference does. */
    static final class Opened extends Dialog_PurgeAutoOrders {
        Opened(PreferenceActivity activity) {
            // Robolectric builds an empty attribute set, since no layout inflates this preference.
            super(activity, Robolectric.buildAttributeSet().build());
        }

        void open() {
            // A null bundle means there is no saved state to restore.
            showDialog(null);
        }
    }

    private PreferenceActivity activity;
    private SharedPreferences prefs;
    private Opened dialog;

    @Before
    public void openDialog() {
        activity = Robolectric.buildActivity(Host.class).setup().get();
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        PreferenceScreen screen = activity.getPreferenceManager().createPreferenceScreen(activity);
        dialog = new Opened(activity);
        // The preference is added to a screen before open(), so the dialog is shown from a
        // preference attached to the activity's manager.
        screen.addPreference(dialog);
        dialog.open();
    }

    /** Ticking the box and confirming a limit of 20 stores both, and the summary shows the limit. */
    @Test
    public void confirmedLimitIsStoredWithItsFlag() {
        dialog.enableCheckBox.setChecked(true);
        // The value has spaces around it, yet "20" is what gets stored below.
        dialog.valueEditText.setText(" 20 ");
        dialog.onClick(null, DialogInterface.BUTTON_POSITIVE);

        assertEquals("20", prefs.getString(activity.getString(R.string.pref_catalog_basket_limit), null));
        assertTrue(prefs.getBoolean(activity.getString(R.string.pref_catalog_basket_limit_enabled), false));
        // The summary is the limit format string filled with the stored value.
        assertEquals(String.format(activity.getString(R.string.pref_catalog_basket_limit_gray), "20"), dialog.getSummary());
    }

    /** Below the minimum of 15 nothing is stored; an unticked box stores the flag off and says so. */
    @Test
    public void limitUnderMinimumOrUntickedBoxStoresNoLimit() {
        dialog.enableCheckBox.setChecked(true);
        dialog.valueEditText.setText("10");
        dialog.onClick(null, DialogInterface.BUTTON_POSITIVE);
        // Setup starts from empty preferences, so a false here means the refused value never
        // created the key.
        assertFalse(prefs.contains(activity.getString(R.string.pref_catalog_basket_limit)));

        dialog.enableCheckBox.setChecked(false);
        // The text field still holds 10. Only the box changes.
        dialog.onClick(null, DialogInterface.BUTTON_POSITIVE);
        // The default passed is true, so the assertion passes only if false was actually stored.
        assertFalse(prefs.getBoolean(activity.getString(R.string.pref_catalog_basket_limit_enabled), true));
        assertEquals(activity.getString(R.string.pref_catalog_basket_limit_disable), dialog.getSummary());
    }
}
