package fr.ralrevex.android.fwk.utilitaires;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;

import fr.ralrevex.android.fwk.R;
import fr.ralrevex.android.fwk.singleton.ContextLGI;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPConnector;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;
import it.sauronsoftware.ftp4j.FTPFile;
import it.sauronsoftware.ftp4j.connectors.FTPProxyConnector;
import it.sauronsoftware.ftp4j.connectors.HTTPTunnelConnector;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Classe de gestion des traitements FTP
 * Librairie : ftp4j
 */
public class FTPConnect {

	// attributs
	private final FTPClient _myFTPClient;


	// constructeurs
	public FTPConnect() {

		// instanciation de l'objet
		this._myFTPClient = new FTPClient();

		// parametrage
		this._myFTPClient.set_timeout(20000);
		// Binary mode keeps file bytes unchanged in both directions; ASCII mode could rewrite line
		// endings and corrupt archives or databases.
		this._myFTPClient.setType(FTPClient.TYPE_BINARY);

	}


	// methodes publiques

	/**
	 * Connexion au FTP, via un proxy si celui-ci est parametre.
	 */
	public void ftpConnect(FtpParamConnection pFtpParamConnection, Context pContext) throws Exception {

		if (pFtpParamConnection.getUseProxy()) {
			
			String lProxyAddress = pFtpParamConnection.getUrlProxy();
			int lProxyPort = pFtpParamConnection.getPortProxyConvertToInt();
			
			
			// In auto mode the configured proxy host and port are replaced by the JVM
			// http.proxyHost/http.proxyPort properties; a missing port becomes -1.
			if (pFtpParamConnection.getUseProxyAuto()) {
				
				lProxyAddress = System.getProperty("http.proxyHost");
				String portStr = System.getProperty("http.proxyPort");
			    if (portStr == null) {
			    	portStr = "-1";
			    }
			    lProxyPort = Integer.parseInt(portStr);
				
			} 
			
			// With no proxy host (null or empty), no connector is set and the connection below
			// goes direct even though a proxy was requested.
			if (lProxyAddress != null && !lProxyAddress.equals("")) {
			
				FTPConnector lFTPConnector;
				Resources lRes = pContext.getResources();
				
				// The connector choice is a text match against a string resource; any other value,
				// including an empty one, selects the HTTP tunnel.
				if (pFtpParamConnection.getProxyConnector().equals(lRes.getString(R.string.connectorFTP_value))) {
					
					lFTPConnector = new FTPProxyConnector(
							lProxyAddress, 
							lProxyPort, 
							pFtpParamConnection.getLoginProxy(), 
							pFtpParamConnection.getPwdProxy());
					
				} else {
					
					lFTPConnector = new HTTPTunnelConnector(
							lProxyAddress, 
							lProxyPort, 
							pFtpParamConnection.getLoginProxy(), 
							pFtpParamConnection.getPwdProxy());
					
				}
				
				// A close timeout of 0 is passed to the connector before it is attached to the
				// client.
				lFTPConnector.setCloseTimeout(0);
				this._myFTPClient.setConnector(lFTPConnector);
				
			}

		}
		

		// A non-numeric port reaches here as 0, because getPortConvertToInt swallows the parse
		// error.
		this._myFTPClient.connect(pFtpParamConnection.getUrl(), pFtpParamConnection.getPortConvertToInt()); 
        this._myFTPClient.login(pFtpParamConnection.getLogin(), pFtpParamConnection.getPwd());
        
        
	}

	public void ftpDisconnect() throws Exception {

		// Passing true sends QUIT to the server instead of just dropping the socket.
		this._myFTPClient.disconnect(true);   

	}

	/**
	 * Changes the server's current directory as a side effect; an empty pDirectory keeps the
	 * current one. An existing target is deleted first, so the rename overwrites it.
	 */
	public void ftpRenameFile(String pFileNameFrom, String pFileNameTo, String pDirectory) throws Exception {

		// on se positionne dans le chemin si celui-ci n'est pas vide
		if (!pDirectory.equals("")) {
			this.ftpChangeDirectory(pDirectory);
		}

		// si le nouveau nom existe deja on supprime le fichier existant
		if (this.ftpIsExistFile(pFileNameTo, "")) {
			this._myFTPClient.deleteFile(pFileNameTo);
		}

		// on renomme le fichier
		this._myFTPClient.rename(pFileNameFrom, pFileNameTo);

	}

	public void ftpDownload(String pSrcFilePath, String pDesFilePath, String pDesFileName)
	throws Exception {

		this.ftpDownload(pSrcFilePath, pDesFilePath, pDesFileName, null);

	}

	/**
	 * Creates the local destination directory if needed. The extra FTP size request runs before
	 * the download starts.
	 */
	public void ftpDownload(String pSrcFilePath, String pDesFilePath, String pDesFileName, final OnProgressChangeListener pListener)
	throws Exception {

		// creation du file physique si non existant
		File lDestPathFile = new File(pDesFilePath);
		lDestPathFile.mkdirs();

		File lDestFile = new File(lDestPathFile, pDesFileName);

		this._myFTPClient.download(pSrcFilePath, lDestFile, 0, new SimpleFTPDataTransferListener(this._myFTPClient.fileSize(pSrcFilePath)) {
			public void transferred(int length) {
				super.transferred(length);

				// déclenchement de l'évènement si celui-ci est défini
				if (pListener != null) {
					// Percent is transferred over size, so a 500-byte file at 250 bytes gives
					// 50.0. A zero-size file gives a division by zero in float, which yields NaN
					// or Infinity rather than an exception.
					pListener.onProgressChange(this.transferred, this.size, (100.f * this.transferred / this.size));
				}

			}
		});

	}

	/**
	 * UPLOAD
	 */
	public void ftpUpload(String pSrcFilePath, String pDesFileName, String pDesDirectory)
	throws Exception {

		// utilisation de la methode principale
		this.ftpUpload(pSrcFilePath, pDesFileName, pDesDirectory, null); 

	}

	/**
	 * The remote directory is always changed, even when pDesDirectory is empty. The local stream
	 * is closed in every case.
	 */
	public void ftpUpload(String pSrcFilePath, String pDesFileName, String pDesDirectory, final OnProgressChangeListener pListener)
	throws Exception {

		// ouverture du fichier
		FileInputStream lSrcFileStream = new FileInputStream(pSrcFilePath); 

		// on envoie le fichier sur le ftp
		try {

			// on se positionne dans le bon repertoire
			this.ftpChangeDirectory(pDesDirectory);

			this._myFTPClient.upload(pDesFileName, 
					lSrcFileStream, 
					0, 
					0, 
					new SimpleFTPDataTransferListener(lSrcFileStream.getChannel().size()) {
				public void transferred(int length) {
					super.transferred(length);

					// declenchement de l'evenement si celui-ci est defini
					if (pListener != null) {
						pListener.onProgressChange(this.transferred, this.size, (100.f * this.transferred / this.size));
					}

				}
			});

		} finally {

			lSrcFileStream.close(); 

		}

	}

	public void ftpDeleteFile(String pFileToDelete, String pDirectory) throws Exception {

		// on se positionne dans le repertoire s'il n'est pas vide
		if (!pDirectory.equals("")) {
			this.ftpChangeDirectory(pDirectory);
		}

		// on supprime le fichier
		this._myFTPClient.deleteFile(pFileToDelete);

	}

	/**
	 * Any error while listing, such as a missing file or directory, is treated as "absent" instead
	 * of being thrown; a failed change of directory is still thrown.
	 */
	public boolean ftpIsExistFile(String pFileToTest, String pDirectory) throws Exception {

		// inits
		boolean lResult = false;

		// on se positionne dans le repertoire s'il n'est pas vide
		if (!pDirectory.equals("")) {
			this.ftpChangeDirectory(pDirectory);
		}

		// on teste la presence du fichier via sa presence dans la liste des fichiers
		try {

			FTPFile[] lFTPFile = this._myFTPClient.list(pFileToTest);
			if (lFTPFile!=null && lFTPFile.length > 0) {
				lResult = true;
			}

		} catch (Exception pExcept) {
			// fichier considere comme absent
		}

		// retour de la méthode
		return lResult;

	}

	public void ftpChangeDirectory(String pDirectory_path) throws Exception {

		this._myFTPClient.changeDirectory(pDirectory_path);

	}

	/**
	 * Only entries of type file are kept; directories and links are dropped. The result is never
	 * null.
	 */
	public List<FTPFile> ftpListFilesInDirectory(String pDirectory, String pFilter) throws Exception {

		// on se positionne dans le repertoire s'il n'est pas vide
		if (!pDirectory.equals("")) {
			this.ftpChangeDirectory(pDirectory);
		}

		// on récupère le contenu
		FTPFile[] lFtpFiles = this._myFTPClient.list(pFilter);
		List<FTPFile> lResult = new ArrayList<FTPFile>(lFtpFiles.length);
		for (FTPFile lFtpFile : lFtpFiles) {
			if (lFtpFile.getType() == FTPFile.TYPE_FILE) {
				lResult.add(lFtpFile);
			}
		}

		return lResult;

	}

	/**
	 * The source path is concatenated directly with each name, so pSrcDirectoryPath must end with
	 * a separator. The local directory is created only when there is something to fetch.
	 */
	public void ftpDownloadFilesInDirectory(String pSrcDirectoryPath, String pDesDirectoryPath) throws Exception {

		// récupération des fichiers
		List<FTPFile> lFtpFiles = this.ftpListFilesInDirectory(pSrcDirectoryPath, "");

		if (!lFtpFiles.isEmpty()) {

			// création du répertoire local de destination s'il n'existe pas
			File lDestPathFile = new File(pDesDirectoryPath);
			lDestPathFile.mkdirs();

		}

		// on parcourt la liste des fichiers pour les charger
		for (FTPFile lFtpFile : lFtpFiles) {

			String lFileName = lFtpFile.getName();
			// A server-supplied name that would resolve outside the destination (for example
			// "../x") is skipped silently.
			if (!isInDirectory(new File(pDesDirectoryPath), lFileName)) {
				continue;
			}
			this.ftpDownload(pSrcDirectoryPath + lFileName, pDesDirectoryPath, lFileName);

		}

	}

	/**
	 * Only names present in pListFiles are downloaded, and each one must also stay inside the
	 * destination directory.
	 */
	public void ftpDownloadFilesInDirectory(String pSrcDirectoryPath, String pDesDirectoryPath, ArrayList<String> pListFiles) throws Exception {

		// récupération des fichiers
		List<FTPFile> lFtpFiles = this.ftpListFilesInDirectory(pSrcDirectoryPath, "");

		if (!lFtpFiles.isEmpty()) {

			// création du répertoire local de destination s'il n'existe pas
			File lDestPathFile = new File(pDesDirectoryPath);
			lDestPathFile.mkdirs();

		}

		// on parcourt la liste des fichiers pour les charger
		for (FTPFile lFtpFile : lFtpFiles) {

			String lFileName = lFtpFile.getName();
			if (pListFiles.contains(lFileName) && isInDirectory(new File(pDesDirectoryPath), lFileName)) {
				this.ftpDownload(pSrcDirectoryPath + lFileName, pDesDirectoryPath, lFileName);
			}

		}

	}

	// recupere la date de modification du fichier pFTPSrcFilePath sur le FTP
	@SuppressLint("SimpleDateFormat")
	public String getFTPDataDate(String pFTPSrcFilePath) throws Exception {

		// inits
		String lDateDataBackOffice = "";

		// recuperation des fichiers dans le repertoire demande
		FTPFile lFiles[] = this._myFTPClient.list(pFTPSrcFilePath);
		// Only the first listed entry is used. Empty string when nothing matches. The pattern is
		// the app-wide date format followed by time to the second.
		if ( (lFiles!=null) && (lFiles.length > 0) ) {

			// on recupere le premier fichier
			FTPFile lFile = lFiles[0];

			// on recupere les elements demandes (sans les chiffres apres la virgule) a partir du fichier
			SimpleDateFormat lDateFormatShowMessage = new SimpleDateFormat(ContextLGI.getInstance().myDisplayFormatDateForJava + " HH:mm:ss");
			Date lFileLastEdit = lFile.getModifiedDate();
			lDateDataBackOffice = lDateFormatShowMessage.format(lFileLastEdit);


		} 

		// retour de la methode
		return lDateDataBackOffice;

	}

	// se positionne dans le repertoire, en le creant s'il n'existe pas
	public void ftpCreateFolder(String pPath) throws Exception{
		
		// Any error on changing directory, not only "not found", leads to a create attempt. Only
		// the last path level is created, and only if its parent already exists.
		try {
			this.ftpChangeDirectory(pPath);
		}catch (Exception pEx){
			this._myFTPClient.createDirectory(pPath);
			this.ftpChangeDirectory(pPath);
		}
		
	}

	public boolean isConnect(){
		
		return this._myFTPClient.isConnected();
		
	}

	// verifie que le fichier pFileName reste dans le repertoire pDirectory
	private static boolean isInDirectory(File pDirectory, String pFileName) {
		try {
			File lDir = pDirectory.getCanonicalFile();
			String lDirPath = lDir.getPath();
			if (!lDirPath.endsWith(File.separator)) {
				lDirPath += File.separator;
			}
			// Both paths are canonical and the prefix ends with a separator, so a sibling such as
			// "/data/dir2" does not match "/data/dir". Resolution errors count as outside.
			return new File(lDir, pFileName).getCanonicalPath().startsWith(lDirPath);
		} catch (IOException pEx) {
			return false;
		}
	}
	

	/**
	 * Implementation simplifiee de <code>FTPDataTransferListener</code> qui cumule les octets transferes.
	 */
	public static class SimpleFTPDataTransferListener implements FTPDataTransferListener {

		/**
		 * An int counter, so it overflows for transfers above about 2 GB while size is a long.
		 */
		protected int transferred = 0;
		protected long size = 0;

		public SimpleFTPDataTransferListener(long size) {
			this.size = size;
		}

		public void started() {


		}

		public void transferred(int length) {

			this.transferred += length;

		}

		public void completed() {

		}

		public void aborted() {

		}

		public void failed() {

		}

	}

	/**
	 * <b><u>Interface OnProgressChangeListener</u></b>.
	 * 
	 * <p>Interface de d&eacute;finition du comportement &agrave; d&eacute;clencher suite au transfert de donn&eacute;es 
	 * sur la connexion ftp.</p>
	 */
	public static interface OnProgressChangeListener {
		
		/**
		 * The total is received as a float, which loses precision for large long sizes.
		 */
		public void onProgressChange(int pTransferedBytes, float pTotalBytes, float pTransferedPercent);
		
	}

}
