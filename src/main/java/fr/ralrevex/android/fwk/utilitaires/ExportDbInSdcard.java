package fr.ralrevex.android.fwk.utilitaires;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;

import fr.ralrevex.android.fwk.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Copie de la base de donnee dans un dossier sur la carte SD.<br/>
 * Le nom du dossier de la sauvegarde de la base de donnees est definit dans les ressources<br/>
 * Le nom de la base de donnees est disponible dans la classe
 */

public class ExportDbInSdcard
{
	private Context _myContext;
	private Resources _myRes;

     // Le nom de la base de donnees
	private final String DATABASE_NAME = "SqliteDataBase";

	/**
	 * Constructeur
	 *
	 * @param pContext Contexte
	 */
	public ExportDbInSdcard(Context pContext)
	{
		_myContext = pContext;
		_myRes = _myContext.getResources();
	}

	/**
	 * Recuperation du fichier de la base de donnees à l'emplacement par defaut
	 * @return le fichier de la base de donnees
	 */
	private File getCurrentDatabaseFile() 
	{
		
        // The path is built by hand rather than through Context.getDatabasePath, so it assumes the
        // default data folder layout.
        return new File("/data/data/" + _myContext.getPackageName() + "/databases/", DATABASE_NAME);
	}

	/**
	 * Recuperation du fichier de la backup de la base de donnees
	 * @return le fichier de la backup de la base de donnees
	 */
	private File getBackupDatabaseFile()
	{
		//recuperation du chemin SDcard
		String lAbsolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		// definition du chemin du fichier a enregistrer
		String lPath = lAbsolutePath + _myRes.getString(R.string.EXPORT_PATH_DB);
		File lDirectory = new File(lPath);
		if (!lDirectory.exists())
		{
			// si le repertoire n'existe pas, on le cree
			lDirectory.mkdirs();
		}
		return new File(lDirectory, DATABASE_NAME);
	}
	
	/**
	 * Copie du fichier source vers le fichier destination (écrase si le fichier destination existe)
	 * @param pSrcFile Fichier source
	 * @param pDestFile Fichier destination
	 * @throws IOException Exceptions
	 */
	private static void copyFile(File pSrcFile, File pDestFile) throws IOException
	{
			FileInputStream lFileInputStream  = new FileInputStream(pSrcFile);
			FileOutputStream lFileOutputStream = new FileOutputStream(pDestFile);
			FileChannel fromChannel = null;
			FileChannel toChannel = null;
			 
			try 
			{
				fromChannel = lFileInputStream.getChannel();
				toChannel 	= lFileOutputStream.getChannel();
				// transferTo may copy fewer bytes than asked in a single call, which could
				// truncate a large backup.
				fromChannel.transferTo(0, fromChannel.size(), toChannel);
				 
			} 
			finally 
			{
				// Closing the channels also closes their streams; if getChannel was never reached,
				// the streams stay open.
				if (fromChannel != null) 
				{
					fromChannel.close();
				}
				if (toChannel != null) 
				{
					toChannel.close();
				}
			}
	}
	
	/**
	 * Copie dans la carte SD de la base de donnee en cours d'utilisation
	 */
	public void backupDatabase()
	{
		
			new AsyncTaskAncestor(_myContext,AsyncTaskAncestor.DisplayProgresStatus.PROGRESS_ON,R.string.Msg_CopyDBInSdcard_InProgress)
			{

				@Override
				protected String doInBackground(Object... params)
				{
					super.doInBackground(params);
					String s;
					try
					{
						File from = getCurrentDatabaseFile();
						File to = getBackupDatabaseFile();
						
						// The copy runs while the database may still be open, so it captures the
						// file exactly as it is on disk at that moment.
						copyFile(from,to);

						s= "";
					}
					catch (Exception e)
					{
						
						// Some exceptions have no message; toString keeps the error text from
						// being empty, since "" means success.
						if (e.getMessage() != null)
						{
							s = e.getMessage();
						}
						else
						{
							s = e.toString();
						}
					}
					return s;
					
				}
				
				@Override
				protected void onPostExecute(String result)
				{
					   // on affiche l'erreur s'il y en a une
					   if (!result.equals(""))
					   {
						   Utils.ShowMessage("Error", result, _myContext);
						   
					   }
					    super.onPostExecute(result);
				}

			}.execute("");	
	}

}
