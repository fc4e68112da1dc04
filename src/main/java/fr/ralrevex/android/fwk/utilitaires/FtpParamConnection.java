/*
 * Holds the settings for one FTP connection and its optional proxy, all kept as strings, which
 * FTPConnect.ftpConnect reads to choose a connector, connect and log in. Port strings become
 * numbers only on request, with 0 for any text that does not parse.
 */
package fr.ralrevex.android.fwk.utilitaires;

public class FtpParamConnection {

	
	// attributs
	private String idTab;
	private String url;
	private String login;
	private String pwd;
	private String port;
	private String proxyConnector;
	
	private String urlProxy;
	private String loginProxy;
	private String pwdProxy;
	private String portProxy;
	
	/**
	 * Starts at 1 and changes only through setRetryCount; neither constructor sets it.
	 */
	private int retryCount = 1;
	
	/**
	 * With the no-argument constructor both flags keep their default false, so no proxy is used.
	 */
	private boolean useProxy;
	private boolean useProxyAuto;
	

	// constructeurs
	public FtpParamConnection() {

		// Text fields start as empty strings rather than null, so FTPConnect calling
		// getProxyConnector().equals(...) does not hit a null.
		this.idTab = "";
		this.url = "";
		this.login = "";
		this.pwd = "";
		this.port = "";
		this.proxyConnector = "";
		
		this.urlProxy = "";
		this.loginProxy = "";
		this.pwdProxy = "";
		this.portProxy = "";

	}

	/**
	 * Stores each argument exactly as given, nulls included; unlike the empty constructor, it does
	 * not turn a missing value into an empty string.
	 */
	public FtpParamConnection(String pIdTab, String pUrl, String pLogin, String pPwd, String pPort, 
			boolean pUseProxy, boolean pUseProxyAuto, String pUrlProxy, String pLoginProxy, String pPwdProxy, String pPortProxy, String pProxyConnector) {

		super();

		this.idTab = pIdTab;
		this.url = pUrl;
		this.login = pLogin;
		this.pwd = pPwd;
		this.port = pPort;
		
		this.urlProxy = pUrlProxy;
		this.loginProxy = pLoginProxy;
		this.pwdProxy = pPwdProxy;
		this.portProxy = pPortProxy;
		
		this.useProxy = pUseProxy;
		this.useProxyAuto = pUseProxyAuto;
		
		// FTPConnect compares this value with the connectorFTP_value resource: a match gives an
		// FTP proxy connector, and any other value gives an HTTP tunnel connector.
		this.proxyConnector = pProxyConnector;
		
	}

	// getteurs/setteurs
	public String getIdTab() {
		return this.idTab;
	}
	public void setIdTab(String pIdTab) {
		this.idTab = pIdTab;
	}

	public String getUrl() {
		return this.url;
	}
	public void setUrl(String pUrl) {
		this.url = pUrl;
	}

	public String getLogin() {
		return this.login;
	}
	public void setLogin(String pLogin) {
		this.login = pLogin;
	}

	public String getPwd() {
		return this.pwd;
	}
	public void setPwd(String pPassword) {
		this.pwd = pPassword;
	}

	public String getPort() {
		return this.port;
	}
	public void setPort(String pPort) {
		this.port = pPort;
	}
	public int getPortConvertToInt() {

		// "21" gives 21, while "", null, "ftp" or a number beyond int range raise
		// NumberFormatException and give 0; the result is not checked against the 1-65535 port
		// range.
		int lResult = 0;

		try {
			lResult =  Integer.valueOf(this.port);
		} catch (NumberFormatException e) {
			// port non numerique : 0
		}

		return lResult;
	}

	public String getUrlProxy() {
		return this.urlProxy;
	}
	public void setUrlProxy(String pUrl) {
		this.urlProxy = pUrl;
	}

	public String getLoginProxy() {
		return this.loginProxy;
	}
	public void setLoginProxy(String pLogin) {
		this.loginProxy = pLogin;
	}

	public String getPwdProxy() {
		return this.pwdProxy;
	}
	public void setPwdProxy(String pPassword) {
		this.pwdProxy = pPassword;
	}

	public String getPortProxy() {
		return this.portProxy;
	}
	public void setPortProxy(String pPort) {
		this.portProxy = pPort;
	}
	public int getPortProxyConvertToInt() {

		// Same conversion as getPortConvertToInt, applied to the proxy port: "8080" gives 8080 and
		// "" gives 0.
		int lResult = 0;

		try {
			lResult =  Integer.valueOf(this.portProxy);
		} catch (NumberFormatException e) {
			// port non numerique : 0
		}

		return lResult;
	}

	public boolean getUseProxy() {
		return this.useProxy;
	}
	public void setUseProxy(boolean pUseProxy) {
		this.useProxy = pUseProxy;
	}
	
	public boolean getUseProxyAuto() {
		return this.useProxyAuto;
	}
	public void setUseProxyAuto(boolean pUseProxyAuto) {
		this.useProxyAuto = pUseProxyAuto;
	}
	
	public String getProxyConnector() {
		return this.proxyConnector;
	}
	public void setProxyConnector(String pProxyConnector) {
		this.proxyConnector = pProxyConnector;
	}

	public int getRetryCount() {
		return this.retryCount;
	}
	public void setRetryCount(int pCount) {
		this.retryCount = pCount;
	}

	
}
