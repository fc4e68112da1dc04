package com.adyen.adyenpos.transactionapi.emv.processing;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.adyen.adyenpos.generic.Constants;
import com.adyen.adyenpos.generic.DevicePreferences;
import com.adyen.adyenpos.generic.Preferences;
import com.adyen.library.DeviceInfo;
import com.adyen.library.exceptions.NoDefaultDeviceException;
import com.adyen.library.exceptions.NotAuthorizedException;
import com.adyen.library.exceptions.NotYetRegisteredException;
import com.adyen.library.real.BtConnection;
import com.adyen.library.real.LibraryReal;
import com.adyen.library.util.LogDiagnose;
import com.adyen.library.util.XmlUtil;
import com.adyen.posregister.PosRegisterService;
import com.adyen.services.payment.PosService;
import com.adyen.services.posregistersync.PosRegisterSyncService;
import com.adyen.services.posregistration.PosRegistrationService;
import com.adyen.transport.UrlPostClient;
import com.adyen.util.Text;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class RunSoapRequest
{
    private static final String logTag = "adyen-lib-" + RunSoapRequest.class.getSimpleName();


    public static Object exchangeWithDefaultDevice(String method, String xml , Context cntx)
            throws NoDefaultDeviceException, NotAuthorizedException, NotYetRegisteredException, IOException, KeyManagementException, NoSuchAlgorithmException{
        return RunSoapRequest.exchangeWithDevice(method, xml, LibraryReal.getLib().getDefaultDeviceInfo(), cntx, false);
    }

    /**
     * Exchange a soap request with the given device.
     *
     * @param cntx context
     * @return the intended webservice response string
     * @throws NoDefaultDeviceException
     * @throws NotAuthorizedException
     * @throws IOException
     * @throws KeyManagementException
     * @throws NoSuchAlgorithmException
     */
    public static Object exchangeWithDevice(String method, String xml, DeviceInfo deviceInfo, Context cntx, boolean checkSignature) throws NoDefaultDeviceException, NotAuthorizedException, NotYetRegisteredException, IOException, KeyManagementException, NoSuchAlgorithmException{
        if (deviceInfo == null)
        {
            throw new NoDefaultDeviceException();
        }

        DevicePreferences devicePreferences = new DevicePreferences (cntx);

        String username = null;
        if (deviceInfo.isNetworkDevice()) {
            username = new Preferences(cntx).getUrlUserName();
        } else {
            // Bluetooth. Only one device and so username is null.
        }

        // get the url
        String virtualSoapActionList = "v18";
        String jaasVersionList = devicePreferences.getSoapVersion();

        if (!Text.isBlank(jaasVersionList)) {

            int jaasVersion = Integer.parseInt(jaasVersionList.substring(1));
            int defaultVersion = Integer.parseInt(virtualSoapActionList.substring(1));

            int currentVersion = Math.min( jaasVersion, defaultVersion);
            virtualSoapActionList = "v" + currentVersion;
        }


        String url;
        // connection type 2: bluetooth
        if( deviceInfo.getConnectionType() == 2) {
            devicePreferences.setMacAddress(deviceInfo.getAddress());

            // fixed url for bluetooth devices
            url = String.format("http://bluetooth-remote/posregister/services/PosRegister/%s", virtualSoapActionList);

        } else {
            // For the other connection types the already registered soapaction url is used
            url = deviceInfo.getSoapUrl(virtualSoapActionList);
        }

        Log.i(logTag, "exchanging " + method + " with device " + deviceInfo.toString());


        // When the connection is using bluetooth the request goes over the bluetooth connection,
        // the url is still passed on to UrlPostClient.

        // Call The exchange function
        return doExchange(url, username, null, PosRegisterService.class, method, xml, cntx, deviceInfo, checkSignature);
    }

    /**
     * exchange with the sync server
     * @param methodName
     * @param body
     * @param cntx
     * @return
     * @throws NotAuthorizedException
     * @throws IOException
     * @throws KeyManagementException
     * @throws NoSuchAlgorithmException
     */
    public static Object exchangeWithSync(String methodName, String body, Context cntx) throws  NotAuthorizedException, NotYetRegisteredException, IOException, KeyManagementException, NoSuchAlgorithmException
    {
        return exchangeWithService(Constants.getRegisterSyncUrl(), null, PosRegisterSyncService.class, methodName, body, cntx);
    }
    /**
     * exchange with the registration service.
     * @param methodName
     * @param body
     * @param cntx
     * @param password
     * @return
     * @throws NotAuthorizedException
     * @throws IOException
     * @throws KeyManagementException
     * @throws NoSuchAlgorithmException
     */
    public static Object exchangeWithRegistration(String methodName, String body, Context cntx, String password) throws  NotAuthorizedException, NotYetRegisteredException, IOException, KeyManagementException, NoSuchAlgorithmException
    {
        return exchangeWithService(Constants.getRegistrationUrl(), password, PosRegistrationService.class, methodName, body, cntx);
    }
    /**
     * exchange with the pos service
     * @param method
     * @param xml
     * @param cntx
     * @return
     * @throws NotAuthorizedException
     * @throws NotYetRegisteredException
     * @throws IOException
     * @throws KeyManagementException
     * @throws NoSuchAlgorithmException
     */
    public static Object exchangeWithPosService(String method, String xml, Context cntx) throws NotAuthorizedException, NotYetRegisteredException, IOException, KeyManagementException, NoSuchAlgorithmException{
        return exchangeWithService(Constants.getPaymentUrl(), null, PosService.class,method, xml, cntx);
    }

    private static String exchangeWithService(String url, String password, Class<?> soapServiceClass, String method, String xml, Context cntx) throws  NotAuthorizedException, NotYetRegisteredException, IOException, KeyManagementException, NoSuchAlgorithmException{
        return doExchange(url, new Preferences(cntx).getUrlUserName(), password, soapServiceClass, method, xml, cntx, null, false);
    }
    /**
     * General soap exchange method
     * @return a string with the response
     * @throws NotAuthorizedException
     * @throws IOException
     * @throws KeyManagementException
     * @throws NoSuchAlgorithmException
     */
    private static String doExchange(String url, String username, String password, Class<?> soapServiceClass, String method, String xml, Context context, DeviceInfo deviceInfo, boolean checkSignature) throws NotAuthorizedException, NotYetRegisteredException, IOException, KeyManagementException, NoSuchAlgorithmException
    {
        Log.i(logTag, String.format("exchange started, using lib:%s", "1.18.3"));

        // look up the requested method on the service class
        Method[] methods = soapServiceClass.getMethods();
        Method methodToRun = null;
        for (Method iterMethod : methods)
        {
            if (iterMethod.getName().equals(method))
            {
                methodToRun = iterMethod;
                break;
            }
        }

        if (methodToRun == null)
        {
            return null;
        }
        Log.i(logTag, "method selected: " + methodToRun.getName());

        URL soapAdressUrl = null;
        if(!Text.isBlank(url)) {
            soapAdressUrl = new URL(url);
        }

        // HTTP headers for the SOAP request
        Map<String, String> headerInfo = new HashMap<String, String>();
        if (!Text.isBlank(username)) {
            Log.i(logTag, "we have a username");
            final Preferences preferences = new Preferences(context);
            final String token = preferences.getToken();

            if (Text.isBlank(token)) {
                Log.i(logTag, "we don't have a token");
                // basic http auth for the first soap call
                headerInfo.put("authorization", buildBasicAuth(username, password != null ? password : ""));

            } else {
                Log.i(logTag, "we have a token for user '" + username + "'");
                headerInfo.put("authorization", buildBasicAuth(username, ""));
                headerInfo.put("jaastoken", token);

            }
        }
        else {
            Log.i(logTag, "no username - no basic auth");
        }

        if (checkSignature) {
            final String token = new Preferences(context).getToken();
            headerInfo.put("jaastoken", token);
        }

        // Make a logline with the url to be able to exactly see where the soap request is made to.
        String uiString = String.format("url:[%s]", url);
        Log.i(logTag, uiString);


        InputStream inStr = null;

        // For the bluetooth soap actions we need to use the connection (connection type 2).
        if(deviceInfo != null && deviceInfo.getConnectionType() == 2)
        {
            try
            {
                final UrlPostClient urlPostClient = new UrlPostClient();
                final byte[] retService = urlPostClient.postBytes(BtConnection.getHandler(), url, headerInfo, xml.getBytes(), 60 * 1000);
                final String ret = new String(retService, "UTF8");
                XmlUtil.validate(ret);
                return ret;
            }
            catch (Exception e)
            {
                LogDiagnose.logException(logTag, "FAILED", e, true);
                // rethrow to the caller
                throw e;
            }
        }



        HttpURLConnection con = (HttpURLConnection) soapAdressUrl.openConnection();

        if (con instanceof HttpsURLConnection) {
            HttpsURLConnection secureConnection = (HttpsURLConnection) con;
            SSLContext sc = SSLContext.getInstance("TLSv1.2");

            if(deviceInfo == null) {
                sc.init(null, null, null);
            } else {
                HostnameVerifier hostnameVerifier = new IgnoreHostNameVerifier();
                secureConnection.setHostnameVerifier(hostnameVerifier);
                TrustManager[] trustManager = new TrustManager[]{new DefaultTrustManager()};
                sc.init(new KeyManager[0], trustManager, new SecureRandom());
            }

            SSLSocketFactory sslFactory = sc.getSocketFactory();
            secureConnection.setSSLSocketFactory(sslFactory);
            Log.i(logTag, "HTTPS connection setup");
        }
        else {
            Log.i(logTag, "HTTP connection setup");
        }

        for (Map.Entry<String, String> entry : headerInfo.entrySet())
        {
            con.setRequestProperty(entry.getKey(), entry.getValue() );
        }

        con.setRequestProperty("SOAPAction", url);

        con.setRequestProperty("content-type", "text/xml");


        con.setRequestProperty("Accept-Encoding", "gzip, deflate");



        byte[] byteXml = null;

        if(deviceInfo!=null && !TextUtils.isEmpty(deviceInfo.getContentEncoding()))
        {
            String ce = deviceInfo.getContentEncoding();
            if("deflate".equals(ce))
            {
                Log.v(logTag, "Compressing(deflating) data");
                byteXml =  deflate(xml);
                // only mark the body as compressed when there is data
                if(byteXml.length >0)
                {
                    con.setRequestProperty("Content-Encoding", "deflate");
                }
            }
            else if("gzip".equals(ce))
            {
                Log.v(logTag, "Compressing(gzipping) data");
                byteXml = gzip(xml);
                // only mark the body as compressed when there is data
                if(byteXml.length>0)
                {
                    con.setRequestProperty("Content-Encoding", "gzip");
                }
            }
            else
            {
                Log.w(logTag, "Unknown compression format: " + ce + ". Not compressing.");
                byteXml = xml.getBytes();
            }
        }
        else
        {
            byteXml = xml.getBytes();
        }


        con.setRequestProperty("Content-Length", "" + byteXml.length);

        con.setRequestMethod("POST");
        con.setDoInput(true);
        con.setDoOutput(true); // Triggers POST.
        con.setConnectTimeout(60 * 1000);
        con.setReadTimeout(60 * 1000);

        OutputStream out = null;
        try
        {
            out = con.getOutputStream();
            out.write(byteXml);
            out.flush();

            int resp = con.getResponseCode();
            // parse the response code
            if (resp == 200)
            {
                final String contentEncoding = con.getContentEncoding();
                if("deflate".equals(contentEncoding))
                {
                    Log.d(logTag, "The received content is deflated. It will be decompressed.");
                    if(deviceInfo!=null)
                    {
                        deviceInfo.setContentEncoding("deflate");
                    }
                    inStr = new InflaterInputStream(con.getInputStream());
                } else if("gzip".equals(contentEncoding))
                {
                    Log.d(logTag, "The received content is gzipped. It will be decompressed.");
                    if(deviceInfo!=null)
                    {
                        deviceInfo.setContentEncoding("gzip");
                    }
                    inStr = new GZIPInputStream(con.getInputStream());
                }
                else
                {
                    Log.v(logTag,  "The received content is uncompressed.");
                    inStr = con.getInputStream();
                }
                String realresp = readStream(inStr);
                // validate the response xml
                XmlUtil.validate(realresp);
                return realresp;
            }
            if (resp == 401)
            {
                throw new NotAuthorizedException();
            }

            Log.i(logTag, "response code: " + resp);

            BufferedReader br = new BufferedReader(new InputStreamReader(con.getErrorStream()));
            String oneline;
            String allline = new String();
            while ((oneline = br.readLine()) != null)
            {
                Log.i(logTag, "response: " + oneline);
                allline += oneline;
            }
            br.close();
            return allline;
        }
        finally
        {
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (Exception e)
                {
                    LogDiagnose.logException(logTag, "error closing output stream", e, false);
                }
            }
            if (inStr != null)
            {
                try
                {
                    inStr.close();
                }
                catch (Exception e)
                {
                    LogDiagnose.logException(logTag, "error closing input  stream", e, false);
                }
            }
        }


    }

    /**
     * Little utility function to abstract the messy basic auth details.
     *
     * @param username username
     * @param password password
     * @return Authorization string
     */
    protected static String buildBasicAuth(String username, String password)
    {
        String toHash = username + ":" + password;
        String encodedCredentials = new String(Base64.encode(toHash.getBytes(), Base64.NO_WRAP));
        return "Basic " + encodedCredentials;
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     *
     * @param inputStream inputStream
     * @return the stream content, or an empty string for a null stream
     * @throws IOException
     */
    public static String readStream(InputStream inputStream) throws IOException
    {
        if (inputStream != null)
        {
            Writer writer = new StringWriter();
            char[] buf = new char[8192];
            try
            {
                Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                int n;
                while ((n = reader.read(buf)) != -1)
                {
                    writer.write(buf, 0, n);
                }
            }
            finally
            {
                inputStream.close();
            }
            return writer.toString();
        }
        return "";

    }

    /**
     * Deflater compression method by using ZLIB.
     *
     * @param text Input text to be deflated
     * @return compressed data
     */
    private static byte[] deflate(String text)
    {
        byte[] in = text.getBytes();

        if(in.length==0)
        {
            Log.w(logTag, "Given input string is empty; not deflating");
            return in;
        }

        // Give the compressor the data to compress
        byte[] outputByteXml = new byte[in.length];
        // Creates a new compressor with the default compression level
        // Nowrap is set to false to include the ZLIB header
        Deflater compresser = new Deflater();
        compresser.setInput(text.getBytes());
        // Finish the compression
        compresser.finish();
        // Compress the data
        int deflatedDataSize = compresser.deflate(outputByteXml);
        // Release the resources
        compresser.end();
        Log.d(logTag, "Data size has been reduced(deflated) by " +((in.length- deflatedDataSize)*100)/in.length +"% (Reduced from " + in.length + " bytes to "+ deflatedDataSize +" bytes.)");
        return Arrays.copyOf(outputByteXml, deflatedDataSize);
    }

    /**
     * Trims trailing 0s.
     *
     * @param in byte array to trim trailing 0s from
     * @return trimmed byte array
     */
    private static byte[] trimTrailingZeros(byte[] in) {

        /* find index of last byte containing zero */
        int index = in.length-1;
        while( index>=0 && in[index]==0 ) {
            index--;
        }

        /* Copy byte array until index */
        byte[] out = Arrays.copyOf(in, index+1);

        return out;
    }

    /**
     * GZIP compression method
     *
     * @param text Input text to be gzipped
     * @return compressed data
     */
    private static byte[] gzip(String text) throws IOException {
        byte[] in = text.getBytes();

        if(in.length==0)
        {
            Log.w(logTag, "Given input string is empty; not gzipping");
            return in;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream(text.length());
        GZIPOutputStream gzipout = new GZIPOutputStream(baos);
        gzipout.write(text.getBytes());
        gzipout.close();
        byte[] outputByteXml = baos.toByteArray();
        baos.close();
        int gzippedDataSize = outputByteXml.length;
        Log.d(logTag, "Data size has been reduced(gzipped) by " +((in.length- gzippedDataSize)*100)/in.length +"% (Reduced from " + in.length + " bytes to "+ gzippedDataSize +" bytes.)");
        return outputByteXml;
    }
}
