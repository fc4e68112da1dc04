/*
 * Sends JSON requests either to a paired payment device or to a back-office HTTP endpoint, and
 * returns the reply. exchange and exchangeWithRetries pick the URL from the DeviceInfo and pass it
 * to sendViaBluetooth, which posts through the Bluetooth handler in a retry loop. postJson and
 * postJsonToUrl post over HttpURLConnection and parse the reply as a JSONObject. Both paths build
 * their authorization headers from the stored URL user name and the token held in Preferences.
 * readStream and basicAuthHeader are helpers shared by both paths.
 */
package com.adyen.adyenpos.transactionapi.emv.processing;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.adyen.adyenpos.generic.Constants;
import com.adyen.adyenpos.generic.DevicePreferences;
import com.adyen.adyenpos.generic.Preferences;
import com.adyen.library.DeviceInfo;
import com.adyen.library.exceptions.NoDefaultDeviceException;
import com.adyen.library.exceptions.NotAuthorizedException;
import com.adyen.library.real.BtConnection;
import com.adyen.library.util.LogDiagnose;
import com.adyen.transport.UrlPostClient;
import com.adyen.util.Text;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public class RunJsonRequest {

    private static final String logTag = "adyen-lib-" + RunJsonRequest.class.getSimpleName();

    /**
     * Runs a single attempt: a retryCount of 0 means the loop in sendViaBluetooth tries once and
     * rethrows its first failure.
     */
    public static Object exchange(String method, JSONObject jsonObject, DeviceInfo deviceInfo, Context context, boolean addJaas) throws NoDefaultDeviceException, IOException {
        return exchangeWithRetries(method,jsonObject,deviceInfo,context,addJaas,0);
    }

    /**
     * Resolves the target URL and user for deviceInfo, then returns the decoded response string
     * from sendViaBluetooth. Only the Bluetooth branch there posts anything, so any other
     * connection type gets null back.
     */
    public static Object exchangeWithRetries(String method, JSONObject jsonObject, DeviceInfo deviceInfo, Context context, boolean addJaas, int retryCount) throws NoDefaultDeviceException, IOException {
        if (deviceInfo == null) {
            throw new NoDefaultDeviceException();
        }
        String path ;
        DevicePreferences devicePreferences = new DevicePreferences(context);
        String user = null;

        // The user name is read only when the device requires authentication; otherwise user stays
        // null and no basic auth header is built.
        if (deviceInfo.isAuthenticationRequired()) {
            Preferences preferences = new Preferences(context);
            user = preferences.getUrlUserName();
        }

        // connection type 2 is a bluetooth connection
        if (deviceInfo.getConnectionType() == 2) {
            // Stores the device id as the MAC address in device preferences before the fixed
            // bluetooth-remote URL is used; the "1" is formatted into the path segment after
            // /json/, the same value passed to getJsonBaseUrl.
            devicePreferences.setMacAddress(deviceInfo.getDeviceId());
            path = String.format("http://bluetooth-remote/json/%s/posreg/", "1");
        } else {
            path = deviceInfo.getJsonBaseUrl("1");
        }
        Log.i(logTag, "exchanging " + method + " with device " + deviceInfo.toString());

        // The method name is appended directly to path, so path must end with a slash, as the
        // Bluetooth form does. The password passed on is null, so a user without a token gets a
        // basic header with an empty password.
        return sendViaBluetooth(path + method, jsonObject, user, null, context, deviceInfo,  addJaas,retryCount );

    }

    /**
     * Posts to the configured custom payment URL; postJsonToUrl handles the status codes.
     */
    public static JSONObject postJson(String path, JSONObject request, Context context) throws NotAuthorizedException, IOException, KeyManagementException, NoSuchAlgorithmException, JSONException
    {
        return postJsonToUrl(Constants.getCustomPaymentUrl(),path, request, context);
    }

    /**
     * Opens a connection to defaultUrl + "/" + path, sets the auth headers and writes the request.
     * It returns the parsed body on 200, throws NotAuthorizedException on 401, and otherwise
     * parses the error body. Streams and the connection are closed in finally whichever branch
     * exits.
     */
    public static JSONObject postJsonToUrl(String defaultUrl, String path, JSONObject request, Context context) throws NotAuthorizedException, IOException, KeyManagementException, NoSuchAlgorithmException, JSONException {

        HttpURLConnection urlConnection = null;
        OutputStream out = null;
        InputStream in = null;


        Preferences preferences = new Preferences(context);
        String user = preferences.getUrlUserName();
        // addJaas is false, so the token header is added only when both a user name and a token
        // are present.
        Map<String,String> headerProps = buildAuthHeaders(user, null, context, false);

        URL url = new URL(defaultUrl+"/"+path);
        urlConnection = (HttpURLConnection) url.openConnection();

        if (urlConnection instanceof HttpsURLConnection) {
            HttpsURLConnection httpsConnection = (HttpsURLConnection)urlConnection;
            // For HTTPS, a TLSv1.2 context with the default key managers, trust managers and
            // random source replaces the connection's socket factory.
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, null, null);
            httpsConnection.setSSLSocketFactory(sslContext.getSocketFactory());
            Log.i(logTag, "HTTPS connection setup");
        }

        for (Map.Entry<String, String> entry : headerProps.entrySet()) {
            urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
        }
        urlConnection.setRequestProperty("content-type", "application/json");
        urlConnection.setRequestMethod("POST");
        urlConnection.setDoInput(true);
        urlConnection.setDoOutput(true);
        // Both timeouts are 60 seconds, the same as the Bluetooth post timeout.
        urlConnection.setConnectTimeout(60000);
        urlConnection.setReadTimeout(60000);

        JSONObject response;
        try {
            out = urlConnection.getOutputStream();
            // getBytes() uses the platform default charset, which on Android is UTF-8.
            out.write(request.toString().getBytes());
            out.flush();

            // getResponseCode may be called up to three times; HttpURLConnection caches the status
            // after the first read, so the request is not sent again.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = urlConnection.getInputStream();
                String json = readStream(in);
                Log.i(logTag, String.format("JSON response from back office: %s", json));
                response = new JSONObject(json);
            } else if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                throw new NotAuthorizedException();
            } else {
                Log.i(logTag, "response code: " + urlConnection.getResponseCode());
                // For any other status the error stream is read line by line, so line breaks are
                // dropped before parsing; an error body that is not JSON raises JSONException to
                // the caller.
                BufferedReader rd = new BufferedReader (new InputStreamReader(urlConnection.getErrorStream()));
                String line;
                String result = new String();
                while ((line = rd.readLine()) != null) {
                    Log.i(logTag, "response: " + line);
                    result = result.concat(line);
                }
                rd.close();
                response = new JSONObject(result);
            }
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ex) {
                    LogDiagnose.logException(logTag, "error closing output stream", ex, false);
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ex) {
                    LogDiagnose.logException(logTag, "error closing input  stream", ex, false);
                }
            }
            try {
                urlConnection.disconnect();
            } catch (Exception ex) {
                LogDiagnose.logException(logTag, "error disconnect connection", ex, false);
            }
        }

        return response;
    }

    /**
     * Builds the headers, then, for a Bluetooth connection, posts up to retryCount+1 times and
     * returns the first reply decoded as UTF-8. Any other connection type, or a null deviceInfo,
     * returns null without sending.
     */
    private static String sendViaBluetooth(String fullUrl, JSONObject requestBody, String user, String password, Context context, DeviceInfo deviceInfo, boolean addJaas,int retryCount) throws IOException {

        Log.i(logTag, String.format("exchange started, using lib:%s","1.18.3"));
        Map<String,String> headerProps = new HashMap<String,String>();

        Preferences preferences = new Preferences(context);
        String jaasToken = preferences.getToken();

        if (!Text.isBlank(user)) {        // we have a username

            Log.i(logTag, "we have a username");

            if (!Text.isBlank(jaasToken)) {
                // we have a token so we add basic auth as well as token
                Log.i(logTag, "we have a token for user '" + user + "'");
                // With a token, basic auth carries the user and an empty password, and the token
                // goes in its own header.
                headerProps.put("authorization", basicAuthHeader(user, ""));
                headerProps.put("jaastoken", jaasToken);

            } else {
                Log.i(logTag, "we don't have a token");
                if (password == null) password = "";
                headerProps.put("authorization", basicAuthHeader(user, password));
            }
        } else {
            Log.i(logTag, "no username - no basic auth");
        }

        // Add jaas if requested
        if (addJaas ) {
            // addJaas adds the token header even when there is no user name.
            headerProps.put("jaastoken", jaasToken);
        }


        Log.i(logTag, String.format("url:[%s]", fullUrl));

        // connection type 2 is a bluetooth connection
        if (deviceInfo != null && deviceInfo.getConnectionType() == 2) {
            int currentAttempts = 0;
            // Example: retryCount 2 allows attempts 0, 1 and 2; failures on 0 and 1 are logged and
            // retried, and a failure on 2 is rethrown.
            while (currentAttempts <= retryCount)
            {
                Log.d(logTag, "Bluetooth connection post attempt: " + (currentAttempts + 1));
                try {
                    byte[] answer;
                    // Doing exchange over HTTP
                    if (requestBody != null) {
                        // Content-Type is set only when there is a body; a null body posts an
                        // empty byte array instead.
                        headerProps.put("Content-Type","application/json");
                        answer = new UrlPostClient().postBytes(BtConnection.getHandler(), fullUrl , headerProps, requestBody.toString().getBytes(),
                                60000);
                    } else {
                        answer = new UrlPostClient().postBytes(BtConnection.getHandler(), fullUrl, headerProps, new byte[0],
                                60000);
                    }

                    String jsonResult = new String(answer,"UTF8");
                    Log.i(logTag, "MIURA JSON RESPONSE: " + jsonResult);
                    return jsonResult;
                }
                catch (Exception ex)
                {
                    if (currentAttempts == retryCount)
                    {
                        LogDiagnose.logException(logTag, "FAILED - Maximum number of attempts has been reached. ",ex,true);
                        throw ex;
                    }else{
                        LogDiagnose.logException(logTag, "FAILED; attempt: "+ (currentAttempts + 1), ex,true);
                    }
                    currentAttempts ++;
                }
            }
        }
        return null;
    }

    /**
     * Applies the same header rules as the first half of sendViaBluetooth, returned as a map for
     * the HTTP path.
     */
    private static Map<String,String> buildAuthHeaders(String user, String password, Context context, boolean addJaas)
    {
        Map<String,String> headerProps = new HashMap<String,String>();
        Preferences preferences = new Preferences(context);
        String jaasToken = preferences.getToken();

        if (!Text.isBlank(user))      // we have a username
        {
            Log.i(logTag, "we have a username");
            if (!Text.isBlank(jaasToken))
            {
                // we have a token so we add basic auth as well as token
                Log.i(logTag, "we have a token for user '" +user+"'");
                headerProps.put("authorization", basicAuthHeader(user, ""));
                headerProps.put("jaastoken", jaasToken);

            } else {
                Log.i(logTag, "we dont have a token");
                if (password == null) password = "";
                headerProps.put("authorization", basicAuthHeader(user, password));
            }
        } else {
            Log.i(logTag, "no username - no basic auth");
        }

        // Add jaas if requested
        if (addJaas ) {
            headerProps.put("jaastoken", jaasToken);
        }

        return headerProps;
    }

    protected static String basicAuthHeader(String username, String password) {
        // Base64-encodes "user:password" with NO_WRAP so no line break lands inside the header
        // value; an empty password still keeps the trailing colon.
        return "Basic " + new String(Base64.encode((username + ":" + password).getBytes(), Base64.NO_WRAP));
    }

    /**
     * Reads the whole stream as UTF-8 in 8 KB chunks and closes it even if reading fails; a null
     * stream yields an empty string.
     */
    public static String readStream(InputStream is) throws IOException {
        if(is != null){
            StringWriter sw = new StringWriter();

            char[] buffer = new char[8192];
            try {

                Reader reader = new BufferedReader(
                        new InputStreamReader(is, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    sw.write(buffer, 0, n);
                }
            } finally {
                is.close();
            }

            return sw.toString();
        }else{
            return "";
        }
    }


}
