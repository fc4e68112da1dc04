/*
 * Deletes the local database at startup when the version stored in preferences is newer than the
 * version bundled in resources, which is a downgrade. It then writes a log line to a file under
 * the export path and records the deletion in a flag.
 */
package fr.ralrevex.android.fwk.base;

import android.app.Application;
import android.preference.PreferenceManager;

import fr.ralrevex.android.fwk.R;
import fr.ralrevex.android.fwk.singleton.ContextLGI;
import fr.ralrevex.android.fwk.utilitaires.LogLGI;

import java.io.File;

public abstract class BaseApplication extends Application 
{
    /**
     * Set to true only when onCreate has deleted the database during this start.
     */
    protected boolean _myIsDataBaseAlreadyDeleted;

    /**
     * Set by a test host to skip the demo-mode start steps of the application.
     */
    protected boolean isTestMode;




    @Override
	public void onCreate()
    {
        String lPrefDB;
        int lCurrentDb;
        int lDBVersionConstant;

        super.onCreate();

        // Suppression de la base si besoin
        lPrefDB = getString(R.string.pref_DBVersion);

        // A missing preference reads as 0, so a first install never triggers the deletion.
        lCurrentDb = PreferenceManager.getDefaultSharedPreferences(this).getInt(lPrefDB, 0);

        // Throws NumberFormatException if the resource string is not an integer.
        lDBVersionConstant = Integer.parseInt(getString(R.string.DBVersion));

        // For example, stored 5 and bundled 4 deletes the database, while stored 4 and bundled 5
        // deletes nothing.
        if (lCurrentDb > lDBVersionConstant)
        {
            String lExportPath;
            File lDbLogFile;
            String lDBLogFilePath;

            deleteDatabase("SqliteDataBase");

            lExportPath = ContextLGI.getInstance().getLocalPath_Export(this);

            lDBLogFilePath = getString(R.string.LogsDb_FileName);

            lDbLogFile = LogLGI.getDBLogFile(lDBLogFilePath, lExportPath);
            LogLGI.addToDbLogFile(getString(R.string.LogsDb_DeleteDbAfterDownGrade), lDbLogFile, "");

            _myIsDataBaseAlreadyDeleted = true;
        }
    }
}
