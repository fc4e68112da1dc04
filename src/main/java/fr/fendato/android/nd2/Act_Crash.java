package fr.fendato.android.nd2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import unnamed.BaseActivity;
import unnamed.DialogClickListener;
import unnamed.PositiveClickListener;
import unnamed.SessionManager;

/**
 * Shown after a crash: it reports the Throwable from the intent, then asks whether to close the
 * application.
 */
public class Act_Crash extends BaseActivity
{
    public static final int NONE = 0;

    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        setTheme(R.style.AppThemeDialog);
        super.onCreate(savedInstanceState);

        // The extra key is a string resource, so the sender must use the same resource to find the
        // report.
        if(getIntent() != null && getIntent().hasExtra(getString(R.string.crash_report)))
        {
            try
            {
                //On récupère l'exception qui a levé l'erreur depuis l'intent (s'il est présent)
                final Throwable throwable = (Throwable)getIntent().getSerializableExtra(getString(R.string.crash_report));
                SessionManager.reportThrowable(getApplicationContext(), throwable);
            }
            catch(Exception e)
            {
                //La capture du crash ou le report du bug a planté...
                //Dans tous les cas ça n'est pas bloquant pour le reste de l'appli.
            }
        }

        //Le dialog d'info sur le crash
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.application_error);
        builder.setMessage(R.string.fatal_error_message);
        
        //icône d'alerte
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        // Not cancelable, so the dialog can only be left through one of its two buttons.
        builder.setCancelable(false);

        // The ints given to the listeners (0 and 1) tell the two buttons apart inside those
        // listeners.
        builder.setPositiveButton(R.string.close_application, new PositiveClickListener(this, 0));
        builder.setNegativeButton(android.R.string.cancel, new DialogClickListener(this, 1));
        builder.show();
    }

    /** Starts the application again from its start screen. */
    public void restartApplication()
    {
        Context applicationContext = getApplicationContext();
        Intent intent = new Intent(applicationContext, Act_Start.class);
        // New-task plus clear-top starts the start screen from an application context and
        // drops activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        applicationContext.startActivity(intent);
    }
}
