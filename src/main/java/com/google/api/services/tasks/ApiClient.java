package com.google.api.services.tasks;

import com.google.api.client.googleapis.GoogleUrl;
import com.google.api.client.googleapis.MethodOverride;
import com.google.api.client.http.HttpMethod;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.json.JsonHttpContent;
import com.google.api.client.http.json.JsonHttpParser;
import com.google.api.client.json.JsonFactory;

import java.io.IOException;

/**
 * Common methods for API clients. Programs will not normally interact with the ApiClient directly.
 */
@SuppressWarnings("javadoc")
class ApiClient {

  /** Query parameter name for pretty-printing . */
  private Boolean prettyPrint;

  public Boolean getPrettyPrint() {
	    return prettyPrint;
	  }

  /** Sets whether the response should be pretty-printed. */
  public void setPrettyPrint(Boolean prettyPrint) {
	    this.prettyPrint = prettyPrint;
	  }
  
  /** Query parameter name for response fields. */
  private String fields;
  
  /** Retrieves parameter name for response fields. */
  public String getFields() {
	    return fields;
	  }
  
  /** Sets parameter name for response fields. */
  public void setFields(String fields) {
	    this.fields = fields;
	  }

  /** OAuth 2.0 access token. */
  private String oauthToken;
  
  /** Retrieves the OAuth 2.0 access token. */
  public String getOauthToken() {
	    return oauthToken;
	  }
  
  /** Sets the OAuth 2.0 access token. */
  public void setOauthToken(String oauthToken) {
	    this.oauthToken = oauthToken;
	  }

  /** API key. Your API key identifies your project and provides you with API access, quota, and
   * reports. Required unless you provide an OAuth 2.0 token. */
  private String key;
  
  /** Retrieves the API key used to identify your project and provide accessm quota, and reports.
   * Required unless you provide an OAuth 2.0 token. */
  public String getKey() {
	    return key;
	  }
  
  /** Sets the API key. */
  public void setKey(String key) {
	    this.key = key;
	  }

  /** IP address of the site where the request originates. Use this if you want to enforce per-user
   * limits. */
  private String userIp;
  
  /** Retrieves the IP address of the site where the request originates. Use this if you want to
   * enforce per-user limits. */
  public String getUserIp() {
	    return userIp;
	  }
  
  /** Sets the user IP address of the site where the request originates. Use this if you want to
   * enforce per-user limits. */
  public void setUserIp(String userIp) {
	    this.userIp = userIp;
	  }

  /** Data format for the response. */
  private String alt;
  public String getAlt() {
	    return alt;
	  }
  public void setAlt(String alt) {
	    this.alt = alt;
	  }

  /** Overrides HTTP methods that the transport does not support. */
  private final MethodOverride methodOverride = new MethodOverride();

  final HttpRequestFactory requestFactory;

  final JsonHttpParser jsonParser;

  final JsonFactory jsonFactory;

  /**
   * baseServer and basePath are read on each buildHttpRequest call, so the setters affect requests
   * built afterwards.
   */
  private String baseServer;
  /** The base server to talk to. */
  public void setBaseServer(String baseServer) {
	    this.baseServer = baseServer;
	  }
  public String getBaseServer() {
	    return baseServer;
	  }

  private String basePath;
  /** The base path on the server to talk to. */
  public void setBasePath(String basePath) {
	    this.basePath = basePath;
	  }
  public String getBasePath() {
	    return basePath;
	  }

  /**
   * @param baseServer The base server to talk to
   * @param basePath The base path on the server to talk to
   * @param transport HTTP transport required for communication with the Google APIs service
   * @param jsonFactory JSON factory used to format data to send to the Google APIs service, and for
   *        data received from the Google APIs service
   * @param httpRequestInitializer HTTP request initializer or {@code null} for none
   */
  protected ApiClient(String baseServer, String basePath,
      HttpTransport transport, HttpRequestInitializer httpRequestInitializer,
      JsonFactory jsonFactory) {
    this.baseServer = baseServer;
    this.basePath = basePath;
    this.jsonFactory = jsonFactory;
    // The parser and createSerializer share one JsonFactory, so requests and responses use the
    // same JSON settings.
    this.jsonParser = new JsonHttpParser(this.jsonFactory);
    // The initializer may be null. One factory is created here and shared by every request from
    // this client.
    this.requestFactory =
    	    transport.createRequestFactory(httpRequestInitializer);
  }


  /** The application name to be sent in the User-Agent header. */
  private String userAgent;
  /**
   * The name is stored only as the User-Agent value applied in buildHttpRequest.
   */
  public void setApplicationName(String applicationName) {
    this.userAgent = applicationName;
  }

  HttpRequest buildHttpRequest(
      final HttpMethod httpMethod, final String requestUrl,
      final Tasks.RemoteRequest request)
      throws IOException {
    GoogleUrl url = GoogleUrl.create(baseServer + basePath, requestUrl, request);
    url.key = key;
    // This is always "json" because responses are read with jsonParser. The value set through
    // setAlt is not read here.
    url.alt = "json";
    url.prettyprint = prettyPrint;
    url.userip = userIp;
    url.fields = fields;
    // The request is built with no body.
    HttpRequest httpRequest = requestFactory.buildRequest(
        httpMethod, url, null);
    // User-Agent is set only when an application name was given. Otherwise any value from the
    // request initializer stays.
    if (userAgent != null) {
      httpRequest.getHeaders().setUserAgent(userAgent);
    }
    // This runs last so it sees the final method and headers. MethodOverride may send a method the
    // transport lacks, such as PATCH, as POST with an X-HTTP-Method-Override header.
    methodOverride.intercept(httpRequest);
    return httpRequest;
  }

  JsonHttpContent createSerializer(Object data) {
    return new JsonHttpContent(jsonFactory, data);
  }
}
