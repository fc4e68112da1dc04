/*
 * Handles a preference click, choosing the behavior by an integer kind. Kind 0 treats the target
 * as the parameters screen: it builds a time-stamped message, resolves the connection type from
 * stored preferences, and hands a task to a display controller's executor. If a step inside that
 * work throws, it shows an error dialog. Every other kind treats the target as the preferences
 * screen and opens the A4 settings activity with a transition override.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;

import fr.fendato.android.nd2.Act_A4Settings;
import fr.fendato.android.nd2.Act_Parameters;
import fr.fendato.android.nd2.Act_Preferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ImportClickListener implements Preference.OnPreferenceClickListener {

    /**
     * Chooses the branch. The target must be the matching activity subclass, or the cast throws
     * ClassCastException before any error handling applies.
     */
    public final int kind;

    public final AppCompatPreferenceActivity target;

    public ImportClickListener(AppCompatPreferenceActivity target,int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        int defaultCode;
        switch (kind){

            case 0 :
                Act_Parameters parent = (Act_Parameters)target;
                defaultCode = Act_Parameters.defaultCode;

                try {

                    // Inserts the current time, formatted as hours:minutes:seconds, into a string
                    // resource used as a format pattern.
                    String text = String.format( parent.getString( 2132022073 ) , new SimpleDateFormat( "HH:mm:ss" , new Locale( "fr_FR" )).format( new Date() ) );

                    // Retrieve the selected connection type
                    SharedPreferences preferences = (SharedPreferences) parent.prefStore.secondary;
                    Context context = (Context) parent.prefStore.primary;
                    // When the setting is absent, the network option's string is the default, so
                    // an unset preference resolves to NETWORK.
                    String connection = preferences.getString( context.getString( 2132020663 ) , context.getString( 2132020686 ) );
                    ConnectionType4 type;
                    // The network string gives NETWORK and the second known string gives
                    // BLUETOOTH. Any other stored string, including an unexpected one, becomes
                    // USB.
                    if ( context.getString( 2132020686 ).equals( connection ) ) {
                        type = ConnectionType4.NETWORK;
                    } else if ( context.getString( 2132020684 ).equals( connection ) ) {
                        type = ConnectionType4.BLUETOOTH;
                    } else {
                        type = ConnectionType4.USB;
                    }
                    parent.prefStore.getConnectionName();

                    DisplayController transferService = new DisplayController(parent);
                    TaskRunner action;
                    // The task gets code 2 and the message and runs on the controller's own
                    // executor, so the click returns without waiting for it.
                    action = new TaskRunner(2,transferService,text);
                    transferService.executor.execute(action);

                } catch ( Exception e ) {

                    // An exception from any step in the try is shown with its details instead of
                    // propagating to the preference framework.
                    DialogUtils.showErrorWithDetails( parent , parent.getString( 2132018425 ) , StringUtils2.errorDetails( e ) );

                }

                break;

            default:

                Act_Preferences parent1 = (Act_Preferences)target;

                defaultCode = Act_Preferences.defaultIndex;

                // Reached by every kind other than 0.
                parent1.startActivity( new Intent( parent1 , Act_A4Settings.class ));

                StringUtils2.overrideActivityTransition( parent1 );

                break;
        }

        // True reports the click as handled in both branches.
        return true;
    }
}
