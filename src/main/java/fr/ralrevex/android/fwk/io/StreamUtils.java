package fr.ralrevex.android.fwk.io;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Helper class containing static method for IO management.
 *
 *
 */
public final class StreamUtils
{
    /**
     * Convert an InputStream to String.
     *
     * @param lInput The input to convert.
     * @return The result string.
     * @throws IOException
     */
    public static String inputToString(InputStream lInput) throws IOException
    {
        // readLine drops the line terminators, so a multi-line input comes back joined with no
        // separators. Uses the platform default charset.
        StringBuilder lBuilder = new StringBuilder();
        BufferedReader lReader = new BufferedReader(new InputStreamReader(lInput));

        String lLine;
        while ((lLine = lReader.readLine()) != null)
        {
            lBuilder.append(lLine);
        }

        return lBuilder.toString();
    }

    /**
     * Convert a content file to Base 64 String.
     *
     * @param pContext The activity context.
     * @param pUri The URI of the file to convert.
     * @return The result Base 64 String.
     * @throws IOException
     */
    public static String uriToBase64String(Context pContext, Uri pUri) throws IOException
    {
        // Returns null when the resolver gives no stream. The whole content is buffered in memory
        // before encoding.
        InputStream lInput = pContext.getContentResolver().openInputStream(pUri);
        if(lInput != null)
        {
            ByteArrayOutputStream lOutput = new ByteArrayOutputStream();
            byte[] lBytes = new byte[4096];
            int len;
            while ((len = lInput.read(lBytes)) != -1) 
            {
                lOutput.write(lBytes, 0, len);
            }

            // Base64.DEFAULT inserts line breaks into long output.
            String lResult = Base64.encodeToString(lOutput.toByteArray(), Base64.DEFAULT);

            lInput.close();
            lOutput.close();

            return lResult;
        }

        return null;
    }

    /**
     * Write a content file to an OutputStream.
     *
     * @param pContext The activity context.
     * @param pUri The URI of the file to convert.
     * @param lOutput The stream to write.
     * @throws IOException
     */
    public static void uriToOutputStream(Context pContext, Uri pUri, OutputStream lOutput) throws IOException
    {
        // Does nothing when the resolver gives no stream. The caller owns lOutput and it is
        // neither flushed nor closed here.
        InputStream lInput = pContext.getContentResolver().openInputStream(pUri);
        if(lInput != null)
        {
            byte buffer[] = new byte[4096];
            int byteCount;
            // Stops on any non-positive count, not only -1 at end of stream.
            while ((byteCount = lInput.read(buffer)) > 0)
            {
                lOutput.write(buffer, 0, byteCount);
            }

            lInput.close();
        }
    }
}
