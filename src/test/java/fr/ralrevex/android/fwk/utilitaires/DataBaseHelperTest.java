package fr.ralrevex.android.fwk.utilitaires;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.preference.PreferenceManager;

import fr.ralrevex.android.fwk.datamodules.DM_ThreadExportLogs;
import fr.ralrevex.android.fwk.singleton.ContextLGI;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBaseHelperTest {

	@Test
	public void createsTheDatabaseFromTheAssetScripts() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context lContext = RuntimeEnvironment.getApplication();
		DataBaseHelper lHelper = new DataBaseHelper(lContext);
		SQLiteDatabase lDb = lHelper.getWritableDatabase();
		// LOG comes from the asset script, SECUREID from the framework's own code
		assertTrue(lHelper.isTableExist(lDb, "LOG"));
		assertTrue(lHelper.isTableExist(lDb, "SECUREID"));
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(lContext).getInt("pref_DBVersion", 0));

		LogLGI.InsertLog(lDb, "ORDERS", "12", "Export à 10:00", "bob");
		lDb.close();

		// a data module opens the same database and reads the log back through a dataset
		DM_ThreadExportLogs lDM = new DM_ThreadExportLogs(lContext);
		assertEquals(1, lDM.myCDS_Logs.getRowCount());
		assertEquals("ORDERS", lDM.myCDS_Logs.fieldByName("LOGTABLE").asString());
		assertEquals("bob", lDM.myCDS_Logs.fieldByName("LOGUSER").asString());
		// secure ids start after the table's current maximum and then count up
		assertEquals(1, lDM.GiveSecureId("LOG", "LOGNOLOG", "bob") - 1);
		assertEquals(3, lDM.GiveSecureId("LOG", "LOGNOLOG", "bob"));
		lDM.close();

		// the creation is also written to the database log file of the export folder
		String lLogFile = new String(Files.readAllBytes(new File(ContextLGI.getInstance().getLocalPath_Export(lContext), "LogsDb.csv").toPath()), "windows-1252");
		assertTrue(lLogFile, lLogFile.contains("Création de la base de données"));
	}
}
