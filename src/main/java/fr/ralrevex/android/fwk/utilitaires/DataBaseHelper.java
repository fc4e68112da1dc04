package fr.ralrevex.android.fwk.utilitaires;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import fr.ralrevex.android.fwk.R;
import fr.ralrevex.android.fwk.singleton.ContextLGI;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Scanner;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Instance pour la création de la base<br/>
 * Elle lit tous les fichiers de structure de la base puis les exécute
 */

public class DataBaseHelper extends SQLiteOpenHelper
{

	public static final String DB_NAME = "SqliteDataBase";

	private Context myContext;
	private Resources res;
	private String _myPrefDB;

	String _myExportPath;
	String _myDBLogFilePath;
	File _myDbLogFile;

	public DataBaseHelper(Context context)
	{

		// The version passed to SQLiteOpenHelper is read from the DBVersion resource, so raising
		// that string is what triggers onUpgrade on installed databases.
		super(context, DB_NAME, null, Integer.parseInt(context.getString(R.string.DBVersion)));

		this.myContext = context;
		res = myContext.getResources();
		_myPrefDB = res.getString(R.string.pref_DBVersion);

		_myExportPath = ContextLGI.getInstance().getLocalPath_Export(myContext);
		_myDBLogFilePath = res.getString(R.string.LogsDb_FileName);
		_myDbLogFile = LogLGI.getDBLogFile(_myDBLogFilePath,_myExportPath);

	}

	/**
	 * Creates the database structure from the asset scripts, applies the updates and loads the initial data.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{

		try
		{

			LogLGI.addToDbLogFile(res.getString(R.string.LogsDb_CreationDb),_myDbLogFile,"");
			// récupération de tous les fichiers dans le dossier d'assets de structure
			StringWriter writer = new StringWriter();
			String path = res.getString(R.string.DB_ASSET_STRUCT_DB);
			// Files run in natural order (FileNameComparator), so "2.sql" runs before "10.sql";
			// later scripts may rely on tables created by earlier ones.
			String filename[] = getSortedFileList(path);
			for (String name : filename)
			{
				InputStreamReader inputStream = new InputStreamReader(myContext.getAssets().open(path + "/" + name));

				BufferedReader buffer = new BufferedReader(inputStream);

				String line;
				// readLine drops line breaks, so one is written back after each line; statements
				// are only separated by ';'.
				while ((line = buffer.readLine()) != null)
				{
					writer.write(line);
					writer.write('\n');
				}
				// Closing a StringWriter has no effect, so content from every file keeps
				// accumulating in the same writer.
				writer.close();
			}

			// ensuite on les execute
			String[] tabChaine = StringUtils.split(writer.toString(), ';');
			for (String elem : tabChaine)
			{
				if (!elem.trim().equals(""))
				{

					db.execSQL(elem);
				}
			}

			// Running updates from version 1 makes a fresh install apply every update script, so
			// structure changes need only be written once, as update files.
			int lDBVersion = Integer.parseInt(res.getString(R.string.DBVersion));
			onUpgrade(db, 1, lDBVersion);
			// Data is loaded once more here after onUpgrade already loaded it; isEmptyTable keeps
			// tables that are already filled from being loaded twice.
			LoadDatas(db);


			// on indique que l'update s'est fait
			SharedPreferences.Editor lEditor = PreferenceManager.getDefaultSharedPreferences(myContext).edit();
			lEditor.putInt(_myPrefDB, lDBVersion);
			lEditor.apply();
		}
		catch (Exception e)
		{
			Utils.printStackTrace(e);
			LogLGI.addToDbLogFile(String.format(res.getString(R.string.LogsDb_Error),"onCreate") + Utils.getExceptionMessage(e),_myDbLogFile,"");
			throw new RuntimeException(e);

		}

	}

	/**
	 * Charge les données dans la base
	 * chaque fichier du dossier d'assets des données initiales porte le nom de la table à remplir
	 * @param db base de données
	 * @throws Exception
	 */
	private void LoadDatas(SQLiteDatabase db) throws Exception
	{

		String path = res.getString(R.string.DB_ASSET_INIT_DATA);
		String[] filename = getSortedFileList(path);
		// Initial data files are read as windows-1252, unlike the structure and update scripts,
		// which use the platform default charset.
		Charset lCharset = Charset.forName("windows-1252");

		for (String lFile : filename)
		{
			// The file name is used as the table name, so each data file must be named exactly
			// like an existing table, with no extension.
			if (isEmptyTable(db, lFile)) 
			{
				InputStreamReader inputStream = new InputStreamReader(myContext.getAssets().open(path + "/" +lFile), lCharset);
				Import.ImportData(inputStream,lFile,db);
				inputStream.close();
			}
		}

	}

	/**
	 * Renvoie vrai si la table est vide
	 * @param db dataBase
	 * @param pTableName nom de la table
	 * @return vrai si la table est vide, faux si non
	 */
	public boolean isEmptyTable(SQLiteDatabase db, String pTableName)
	{
		boolean lIsEmpty = true;
		// The table name is concatenated into the SQL, so it must be a plain identifier.
		final String CMD_QUERY = " SELECT * FROM " + pTableName;
		Cursor lCursor = db.rawQuery(CMD_QUERY, null);
		try
		{
			lIsEmpty = (lCursor.getCount() == 0);
		}
		finally
		{
			lCursor.close();
		}
		return lIsEmpty;
	}

	/**
	 * Renvoie vrai si la table passée en paramètre existe dans la base
	 * @param db base de données
	 * @param pTableName nom de la table à tester
	 * @return vrai si la table existe, faux si non
	 */
	public boolean isTableExist(SQLiteDatabase db, String pTableName) 
	{
		boolean lIsExist = false;
		final String CMD_QUERY = "SELECT name FROM sqlite_master WHERE type='table' AND name=?;";
		Cursor lCursor = db.rawQuery(CMD_QUERY, new String[] { pTableName });
		try
		{
			lIsExist = (lCursor.getCount() != 0);
		}
		finally
		{
			lCursor.close();
		}
		return lIsExist;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{

		// lecture de tous les fichiers dans le dossier de mise à jour
		StringWriter lWriter = new StringWriter();
		String lPath = res.getString(R.string.UPDATE_DB);

		try
		{
			String[] lFilenameTab = getSortedFileList(lPath);

			for (String lFileName : lFilenameTab)
			{
				// Récupération du numéro de version

				int lNumber = new Scanner(lFileName).useDelimiter("[^0-9]+").nextInt();
				// Only scripts in (oldVersion, newVersion] run, e.g. going from 3 to 5 runs
				// updates 4 and 5.
				if (oldVersion < lNumber && lNumber <= newVersion)
				{
					LogLGI.addToDbLogFile(String.format(res.getString(R.string.LogsDb_UpdateDb),lNumber),_myDbLogFile,"");
					InputStreamReader lInputStream = new InputStreamReader(myContext.getAssets().open(lPath + "/" + lFileName));
					BufferedReader buffer = new BufferedReader(lInputStream);

					String line;
					while ((line = buffer.readLine()) != null)
					{
						lWriter.write(line);
						lWriter.write('\n');
					}
					lWriter.close();
				}

			}

			// ensuite on les execute
			String[] tabChaine = StringUtils.split(lWriter.toString(), ';');
			for (String elem : tabChaine)
			{
				if (!elem.trim().equals(""))
				{
					db.execSQL(elem);
				}
			}

			LoadDatas(db);

		}
		catch (Exception e)
		{
			Utils.printStackTrace(e);
			LogLGI.addToDbLogFile(String.format(res.getString(R.string.LogsDb_Error),"onUpgrade") + Utils.getExceptionMessage(e),_myDbLogFile,"");
			throw new RuntimeException(e);
		}
		// Runs after the catch, once the update scripts have succeeded.
		createTablesForFWK(db);

		// On indique la nouvelle version de la bdd 
		SharedPreferences.Editor lEditor = PreferenceManager.getDefaultSharedPreferences(myContext).edit();
		lEditor.putInt(_myPrefDB, newVersion);
		lEditor.apply();

	}

	private void createTablesForFWK(SQLiteDatabase db)
	{

		String lTableName = "SECUREID";

		// The primary key is SIDTABLE alone, so the table holds at most one row per table name.
		String lCMD_CreateSECUREIDTable = 	"CREATE TABLE '" + lTableName + "' (" +
				"'SIDTABLE' TEXT NOT NULL," +
				"'SIDFIELDVALUE' INTEGER NOT NULL," +
				"'SIDUSER' TEXT," +
				"'SIDDATE' DATETIME," +
				"CONSTRAINT 'PK_SECUREID' PRIMARY KEY ('SIDTABLE')" +
				");";

		if (!isTableExist(db, lTableName))
		{
			db.execSQL(lCMD_CreateSECUREIDTable);
		}

	}

	/**
	 * Return all the files in a given folder sorted by their names
	 * @param pPath the folder path where files are stored
	 * @return all the files in a given folder sorted by their names
	 * @throws IOException
	 */
	private String[] getSortedFileList(String pPath) throws IOException
	{
		// AssetManager.list returns an empty array for a missing folder, so nothing runs in that
		// case.
		String[] lArray = res.getAssets().list(pPath);

		Arrays.sort(lArray, new FileNameComparator());

		return lArray;
	}

	/**
	 * Compares file names part by part, numeric parts being compared by their value
	 */
	private class FileNameComparator implements Comparator<String>
	{
		/**
		 * Splits at every digit/non-digit boundary, e.g. "v10a" becomes "v", "10", "a".
		 */
		private final Pattern BOUNDARYSPLIT = Pattern.compile("(?<=\\D)(?=\\d)|(?<=\\d)(?=\\D)");

		@Override
		public int compare(String lhs, String rhs)
		{
			String[] arr1 = BOUNDARYSPLIT.split(lhs);
			String[] arr2 = BOUNDARYSPLIT.split(rhs);
			int compareTo = 0;
			for (int i = 0; i < arr1.length && i < arr2.length; i++)
			{
				String s1 = arr1[i];
				String s2 = arr2[i];
				if (s1.compareTo(s2) == 0)
				{
					continue;
				}
				else if (s1.charAt(0) >= '0' && s1.charAt(0) <= '9' && s2.charAt(0) >= '0' && s2.charAt(0) <= '9')
				{
					try
					{
						int intS1 = Integer.parseInt(s1);
						int intS2 = Integer.parseInt(s2);
						// Subtraction cannot overflow here because negative numbers never occur in
						// these parts, as '-' is not a digit.
						compareTo = intS1 - intS2;
						if (compareTo == 0)
						{
							continue;
						}

					}
					catch (Exception e)
					{
						// A part too large for an int makes parseInt throw, and the parts are then
						// compared as text.
						return s1.compareTo(s2);
					}
					return compareTo;
				}
				else
				{
					return s1.compareTo(s2);
				}
			}
			// When all shared parts are equal, the shorter name sorts first, e.g. "a1" before
			// "a1b".
			if (lhs.length() < rhs.length())
			{
				compareTo = -1;
			}
			else if (lhs.length() > rhs.length())
			{
				compareTo = 1;
			}
			return compareTo;
		}
	}

}
