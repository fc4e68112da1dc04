package fr.fendato.android.nd2;

import android.app.Activity;
import android.os.Bundle;

import fr.ralrevex.android.fwk.activities.Act_Start_FWK;

import unnamed.AsyncStartupTask;
import unnamed.DatabaseProvider;
import unnamed.MultiDelegate;
import unnamed.ProgressMode;

/**
 * Ecran de démarrage (launcher): installe le gestionnaire d'erreurs du framework, puis lance les
 * contrôles de démarrage (AsyncStartupTask, mode 1) qui ouvrent l'accueil, la synchronisation
 * ou un message d'erreur.
 */
public class Act_Start extends Act_Start_FWK {

    /**
     * Erreur rencontrée à l'ouverture de la base; quand elle est renseignée, AsyncStartupTask
     * envoie les logs et l'affiche au lieu d'ouvrir l'accueil.
     */
    public String startupError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_start);
        // The database opened by the startup checks reports a failed creation or upgrade script
        // here, in startupError.
        if (DatabaseProvider.instance == null) {
            DatabaseProvider.instance = new DatabaseProvider(getApplicationContext());
        }
        DatabaseProvider.instance.listener = new MultiDelegate(this);
        new AsyncStartupTask(this, this, ProgressMode.PROGRESS_ON, R.string.start_loading).execute();
    }

    @Override
    protected Class<? extends Activity> onGetCrashActivity() {
        return Act_Crash.class;
    }
}
