package fr.ralrevex.android.fwk.utilitaires;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Journal de l'application : table LOG de la base et fichier CSV des opérations sur la base
 */
public class LogLGI {

	/**
	 * Ajoute une ligne dans la table LOG
	 */
	public static void InsertLog(SQLiteDatabase pDataBase, String pTable, String pTableId, String pComment, String pUser) {
		try {
			ContentValues lValues = new ContentValues();
			lValues.put("LOGTABLE", pTable);
			lValues.put("LOGTABLEID", pTableId);
			lValues.put("LOGDATE", Utils.getCurrentDateTimeSqliteFormat());
			lValues.put("LOGUSER", pUser);
			lValues.put("LOGCOMMENT", pComment);
			pDataBase.insertOrThrow("LOG", null, lValues);
		} catch (Exception e) {
			Utils.printStackTrace(e);
		}
	}

	/**
	 * Renvoie le fichier CSV de log de la base (pFileName.csv dans pExportPath), créé avec son
	 * entête s'il n'existe pas ; null sans dossier d'export (stockage externe absent)
	 */
	public static File getDBLogFile(String pFileName, String pExportPath) {
		if (pExportPath == null) {
			return null;
		}
		File lDir = new File(pExportPath);
		if (!lDir.exists()) {
			lDir.mkdirs();
		}
		File lFile = new File(pExportPath, pFileName + ".csv");
		if (!lFile.exists()) {
			writeLine(lFile, "DATE; USER; MESSAGE", false);
		}
		return lFile;
	}

	/**
	 * Ajoute une ligne datée au fichier de log de la base
	 */
	public static void addToDbLogFile(String pMessage, File pFile, String pUser) {
		if (pFile == null) {
			return;
		}
		SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		String lDate = lSimpleDateFormat.format(Calendar.getInstance().getTime());
		writeLine(pFile, lDate + "; " + pUser + "; " + pMessage, true);
	}

	private static void writeLine(File pFile, String pLine, boolean pAppend) {
		try {
			BufferedWriter lBufferedWriter = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(pFile, pAppend), Charset.forName("windows-1252")));
			lBufferedWriter.write(pLine + "\r\n");
			lBufferedWriter.close();
		} catch (IOException pE) {
			Utils.printStackTrace(pE);
		}
	}
}
