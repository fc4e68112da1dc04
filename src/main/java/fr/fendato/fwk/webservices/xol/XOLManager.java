/*
 * Wraps one RestClient that talks to an article web service under a base URL. The three-argument
 * constructor sets the JSON and Authorization headers and runs a GET on the account endpoint at
 * once; isAuthentifcated then reads that response's status. Both article methods reuse the same
 * client: they clear its parameters, add lookup and size parameters, run a GET on the article URL
 * and pass the JSON body to getListOfArticleFromJsonFormat, which parses it with Gson into
 * WSArticle objects. Each call's parameters and response stay in the shared client until the next
 * call replaces them.
 */
package fr.fendato.fwk.webservices.xol;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import fr.fendato.fwk.webservices.RestClient;
import fr.fendato.fwk.webservices.WSUtils;
import fr.fendato.fwk.webservices.xol.objects.WSArticle;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class XOLManager {
	private RestClient _myRestClient;
	
	private String _myUrlArticle ;

	/**
	 * Leaves the client null, so both article methods throw at their null check.
	 */
	public XOLManager() {

	}

	public XOLManager(String pUrlBase, String pLogin, String pPwd)
			throws Exception {
		_myRestClient = new RestClient();
		// The token built by WSUtils from login and password goes out as the Authorization header
		// on every request this client makes.
		String lToken = WSUtils.getAuthB64(pLogin, pPwd);

		_myRestClient.AddHeader("Content-Type", "application/json");
		_myRestClient.AddHeader("Authorization", lToken);

		String lUrlAuthen = pUrlBase + "/api/Compte";
		_myUrlArticle = pUrlBase + "/api/Article";

		_myRestClient.setURL(lUrlAuthen);
		// The account request runs inside the constructor, so any exception from Execute
		// propagates out of construction.
		_myRestClient.Execute(RestClient.RequestMethod.GET);
	}

	/**
	 * Meaningful only right after construction: later article calls replace the client's last
	 * response, and this then reports their status instead.
	 */
	public boolean isAuthentifcated() {
		return _myRestClient.getResponseCode() == 200;
	}

	// Passer les informations de l'article dans la classe objet
	public ArrayList<WSArticle> getListOfArticleFromJsonFormat(
			String pJsonResponse) {
		GsonBuilder gsonBuilder = new GsonBuilder();
		// The pattern affects only Date-typed fields; the String date fields of the model classes
		// keep their raw text.
		gsonBuilder.setDateFormat("M/d/yy hh:mm a");
		Gson gson = gsonBuilder.create();

		// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
		// WSArticle items rather than generic maps.
		Type collectionType = new TypeToken<ArrayList<WSArticle>>() {
		}.getType();
		ArrayList<WSArticle> listArticle = gson.fromJson(pJsonResponse,
				collectionType);

		return listArticle;
	}
	
	
	public ArrayList<WSArticle> getListOfArticle( List<String> pListNumExterne, int pLargeurMax, int pHauteurMax) throws Exception
	{
		if (_myRestClient == null) {
			throw new Exception(
					"Client Rest est NULL, Il faut utiliser le constructeur avec le RestClient en parametres");
		}
		
		// Clearing is needed because the client is reused; otherwise the numeroExterne values from
		// the previous call would be sent again with these.
		_myRestClient.clearParams();
		
		// Adds one numeroExterne parameter per entry under the same name. For ["A1","B2"] with 300
		// and 200 it adds numeroExterne=A1, numeroExterne=B2, largeurMax=300 and hauteurMax=200.
		// An empty list sends only the two size parameters.
		for (String lValue : pListNumExterne) {
			_myRestClient.AddParam("numeroExterne", lValue);	
		}
		
		_myRestClient.AddParam("largeurMax", ""+pLargeurMax);
		_myRestClient.AddParam("hauteurMax", ""+pHauteurMax);
		_myRestClient.setURL(_myUrlArticle);
		_myRestClient.Execute(RestClient.RequestMethod.GET);

		String lJsonResponse = _myRestClient.getResponse();

		// Any status other than 200 throws with the code in the message, and the body is not
		// parsed.
		if (_myRestClient.getResponseCode() != 200)
		{
			throw new Exception(
					"Conexion a echoué, code de retour est :" + _myRestClient.getResponseCode());
		}
		else 
		{
			return getListOfArticleFromJsonFormat(lJsonResponse);	
		}
	}
	
	

	public WSArticle getArticleWs(String pNumExterne, int pLargeurMax,
			int pHauteurMax) throws Exception {
		if (_myRestClient == null) {
			throw new Exception(
					"Client Rest est NULL, Il faut utiliser le constructeur avec le RestClient en parametres");
		}

		_myRestClient.clearParams();
		_myRestClient.AddParam("numeroExterne", pNumExterne);
		_myRestClient.AddParam("largeurMax", "" + pLargeurMax);
		_myRestClient.AddParam("hauteurMax", "" + pHauteurMax);
		_myRestClient.setURL(_myUrlArticle);
		_myRestClient.Execute(RestClient.RequestMethod.GET);

		String lJsonResponse = _myRestClient.getResponse();

		// Unlike getListOfArticle, only 401 throws here; a body returned with any other status is
		// still parsed as an article list.
		if (_myRestClient.getResponseCode() == 401) {
			throw new Exception(
					"Conexion a echoué, code de retour est :"
							+ _myRestClient.getResponseCode());
		} else {
			ArrayList<WSArticle> lListArticles = getListOfArticleFromJsonFormat(lJsonResponse);
			WSArticle lArticlePos;
			// An empty list throws; when there are several results, only the first is returned.
			if (lListArticles.size() == 0)
				throw new Exception("Liste des articles Web services est vide");
			else

			{
				lArticlePos = lListArticles.get(0);
				return lArticlePos;
			}
		}
	}

}
