/*
 * Creates and extracts zip archives through zip4j; zip and unzip return true on success, or print
 * the caught exception and return false. Before extracting anything, unzip checks that every entry
 * name stays inside the destination folder.
 */
package fr.ralrevex.android.fwk.utilitaires;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

public final class ManageZipFile {
	
	// zipper des fichiers
	public static boolean zip(String pZipFileName, String pZipFilePath, List<String> pFilesToZip, char[] pPwd) {
		
		String[] lTab = new String[pFilesToZip.size()];
		lTab = pFilesToZip.toArray(lTab);
		return ManageZipFile.zip(pZipFileName, pZipFilePath, lTab, pPwd);
		
	}
	
	public static boolean zip(String pZipFileName, String pZipFilePath, String[] pFilesToZip, char[] pPwd) {
		
		// inits
		boolean lResult = true;
		
		try {
			
			// creation de l'objet fichier zip
			ZipFile lZipFile = new ZipFile(pZipFilePath + pZipFileName);
			
			ZipParameters lZipParams = new ZipParameters();

			// A null or empty password leaves the default parameters, so entries are not
			// encrypted.
			if (pPwd!=null && pPwd.length>0) {
				
				// parametres d'encryptage si besoin
				lZipParams.setEncryptFiles(true);
				lZipParams.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
				lZipParams.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
				lZipParams.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
				
				// intialisation du mot de passe
				lZipParams.setPassword(pPwd); 
				
			}

			// recuperation de la liste des fichiers a zipper
			ArrayList<File> lSrcFileList = new ArrayList<File>();
			ArrayList<File> lSrcFolderList = new ArrayList<File>();
			for (String aFileName : pFilesToZip) {
				
				File lFile = new File(aFileName);
				// Paths that do not exist are skipped without error, so the result can be true
				// even when some inputs were not added.
				if (lFile.exists()) {
					if (lFile.isDirectory()) {
						lSrcFolderList.add(lFile);
					} else {
						lSrcFileList.add(lFile);
					}
				}
				
			}
			
			// zippage des fichiers
			lZipFile.addFiles(lSrcFileList, lZipParams);
			for (File aFolder : lSrcFolderList) {
				lZipFile.addFolder(aFolder, lZipParams);
			}
			
			
		} catch (Exception pEx) {
			
			Utils.printStackTrace(pEx);
			lResult = false;
			
		}
		
		return lResult;
		
	}
	
	// dezzipper un fichier
	public static boolean unzip(String pZipFile, String pDestPath, char[] pPwd) {
		
		// inits
		boolean lResult = true;
		
		try {

			// creation de l'objet fichier zip
		    ZipFile zipFile = new ZipFile(pZipFile);
		    // All entry names are checked before anything is written, so one name such as "../x"
		    // makes the call return false with nothing extracted.
		    for (Object lHeader : zipFile.getFileHeaders()) {
		    	String lEntryName = ((FileHeader) lHeader).getFileName();
		    	if (!isInDirectory(new File(pDestPath), lEntryName)) {
		    		throw new ZipException("Invalid entry : " + lEntryName);
		    	}
		    }
		    
		    // The password is set only when the archive is encrypted and pPwd is non-null.
		    if (zipFile.isEncrypted() && pPwd!=null) {
		    	zipFile.setPassword(pPwd);
		    }
		    
		    zipFile.extractAll(pDestPath);
		    
		} catch (ZipException pEx) {
			
			Utils.printStackTrace(pEx);
			lResult = false;
			
		}
		
		return lResult;
		
	}
	
	// verifie que l'entree pFileName reste dans le repertoire pDirectory
	private static boolean isInDirectory(File pDirectory, String pFileName) {
		try {
			File lDir = pDirectory.getCanonicalFile();
			String lDirPath = lDir.getPath();
			// Canonical paths resolve ".." and links, and the added separator stops a same-prefix
			// sibling from passing: for /data/out, an entry resolving to /data/outside/x fails
			// because it does not start with "/data/out/".
			if (!lDirPath.endsWith(File.separator)) {
				lDirPath += File.separator;
			}
			return new File(lDir, pFileName).getCanonicalPath().startsWith(lDirPath);
		} catch (IOException pEx) {
			// A path that cannot be resolved is treated as outside the folder.
			return false;
		}
	}
	
}
