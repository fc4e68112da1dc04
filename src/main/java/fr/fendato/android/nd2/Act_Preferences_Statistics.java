/*
 * Shows a preference screen loaded from an XML resource under the session's theme. Leaving it,
 * through Back or the toolbar's Up arrow, restarts the welcome screen with the task above it
 * cleared.
 */
package fr.fendato.android.nd2;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import unnamed.SessionManager;
import unnamed.StringUtils2;
import unnamed.AppCompatPreferenceActivity;

public class Act_Preferences_Statistics extends AppCompatPreferenceActivity {

    @Override
    public final void onBackPressed() {
        Intent i = new Intent(this, ActWelcome.class);
        i.putExtra("SRC_ACTIVITY", Act_Preferences_Store.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        StringUtils2.closeWithAnimation(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the window is built with it.
        setTheme(SessionManager.getInstance(this).themeResId);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(2132213764);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            StringUtils2.animateBack(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
