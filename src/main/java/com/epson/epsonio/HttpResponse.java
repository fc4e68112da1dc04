package com.epson.epsonio;

import javax.net.ssl.HttpsURLConnection;

public class HttpResponse
{
    private HttpsURLConnection mResponse = null;
    /**
     * Both fields keep their initial values, null and 255, until the matching setter is called.
     */
    private int mEpsonIoError = 255;

    /**
     * Gets the EpsonIo error code recorded for the access.
     *
     * @return EpsonIo error code
     */
    public int getEpsonIoError()
    {
        return mEpsonIoError;
    }

    /**
     * mResponse gets the response info of HttpsURLConnection.
     *
     * @return HttpsURLConnection
     */
    public HttpsURLConnection getResponse()
    {
        return mResponse;
    }

    /**
     * Sets the EpsonIo error code recorded for the access.
     *
     * @param epsonIoError EpsonIo error code
     */
    public void setEpsonIoError(int epsonIoError)
    {
        mEpsonIoError = epsonIoError;
    }

    /**
     * Setup response info
     *
     * @param response Response info
     */
    public void setResponse(HttpsURLConnection response)
    {
        mResponse = response;
    }
}
