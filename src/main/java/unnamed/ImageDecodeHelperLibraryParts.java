/*
 * Serves two unrelated jobs through the same three fields, whose contents depend on the
 * constructor used. With a URL and parameter map, it runs an HTTPS GET that returns the body and
 * status code. With a file descriptor, it is an image source: parsers are tried in list order for
 * type, orientation and alpha, and a bitmap can be decoded. Each header read opens a fresh pooled
 * stream on the descriptor, rewound to the start before and after, so parsers never see each
 * other's reads.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.net.ssl.HttpsURLConnection;

/**
 * Library code that R8 had merged into ImageDecodeHelper: Glide's file-descriptor image source (header
 * parsers, orientation, alpha, decoding) and Firebase's settings HTTPS GET request. Nothing in the app
 * calls it (the app uses the real libraries); like the other library copies in this package it stays
 * out of the build (build/excluded-sources.txt).
 */
public final class ImageDecodeHelperLibraryParts {
   /**
    * Request mode: data is the base URL, parsers the query parameters and headers an empty map
    * that addHeader fills.
    */
   public ImageDecodeHelper(String url, HashMap parameters) {
      this.data = url;
      this.parsers = parameters;
      this.headers = new HashMap();
   }

   /**
    * Image mode: data is the buffer pool, parsers the header-parser list and headers a rewinder
    * over the descriptor. Both the pool and the list are checked for null before they are stored.
    */
   public ImageDecodeHelper(ParcelFileDescriptor parcelFileDescriptor, ArrayList parsers, BufferPool byteArrayPool) {
      ViewUtils2.checkNotNull(byteArrayPool, "Argument must not be null");
      this.data = byteArrayPool;
      ViewUtils2.checkNotNull(parsers, "Argument must not be null");
      this.parsers = parsers;
      this.headers = new ParcelFileDescriptorRewinder(parcelFileDescriptor);
   }

   /**
    * The map must hold at least one entry, since the first is read before any hasNext check. Null
    * values become "key=" and HashMap order decides the order of the pairs. Example: "api/s?a=1"
    * with {b="c d"} gives "api/s?a=1&b=c+d", while "api/s" gives "api/s?b=c+d".
    */
   public static String appendQueryParams(String url, HashMap parameters) throws UnsupportedEncodingException {
      StringBuilder sb = new StringBuilder();
      Iterator<Map.Entry<String, String>> it = parameters.entrySet().iterator();
      Map.Entry<String, String> entry = it.next();
      sb.append(entry.getKey());
      sb.append("=");
      sb.append(entry.getValue() == null ? "" : URLEncoder.encode(entry.getValue(), "UTF-8"));

      while(it.hasNext()) {
         entry = it.next();
         sb.append("&");
         sb.append(entry.getKey());
         sb.append("=");
         sb.append(entry.getValue() == null ? "" : URLEncoder.encode(entry.getValue(), "UTF-8"));
      }

      String queryParams = sb.toString();
      if (queryParams.isEmpty()) {
         return url;
      } else {
         if (url.contains("?")) {
            // A URL that already ends in "&" gets no second separator.
            queryParams = !url.endsWith("&") ? "&" + queryParams : queryParams;
            url = url + queryParams;
         } else {
            url = StringConcat.concat(url, "?", queryParams);
         }

         return url;
      }
   }

   @Override
   public int getOrientation() throws IOException {
      List parserList = (List)this.parsers;
      ParcelFileDescriptorRewinder rewinder = (ParcelFileDescriptorRewinder)this.headers;
      BufferPool pool = (BufferPool)this.data;
      // Returns the first orientation other than -1, or -1 when no parser recognises the file.
      int size = parserList.size();

      for(int i = 0; i < size; ++i) {
         HeaderParser parser = (HeaderParser)parserList.get(i);
         PooledInputStream stream = null;
         int orientation;

         try {
            stream = new PooledInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), pool);
            orientation = parser.getOrientation(stream, pool);
         } finally {
            // Gives the stream's buffer back to the pool even when the parser throws.
            if (stream != null) {
               stream.release();
            }

            // Rewinds again so the next parser, or the decode, starts at the beginning of the
            // file.
            rewinder.rewindAndGet();
         }

         if (orientation != -1) {
            return orientation;
         }
      }

      return -1;
   }

   @Override
   public Bitmap decodeBitmap(BitmapFactory.Options options) {
      FileDescriptor fileDescriptor = ((ParcelFileDescriptorRewinder)this.headers).rewindAndGet().getFileDescriptor();
      // The software-then-convert path is taken only on API 34, when the caller asked for
      // HARDWARE, the shared flag is on and the image can be converted. Every other case decodes
      // directly with the caller's options.
      if (Build.VERSION.SDK_INT == 34 && options.inPreferredConfig == Bitmap.Config.HARDWARE && ((Boolean)StringUtils3.hardwareDecodeFlag.get()).booleanValue() && ZipUtils.canConvertToHardware(this)) {
         ViewUtils2.checkArgument("", options.inPreferredConfig == Bitmap.Config.HARDWARE);
         // Decode in software first, then convert the result and restore the requested config.
         options.inPreferredConfig = Bitmap.Config.ARGB_8888;
         Bitmap bitmap = null;

         try {
            bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
            if (bitmap == null) {
               return null;
            }

            return ZipUtils.copyToHardware(bitmap);
         } finally {
            // The software decode is recycled on every outcome, including the early null return.
            // Restoring inPreferredConfig afterwards leaves the caller's options as they were
            // passed in.
            if (bitmap != null) {
               bitmap.recycle();
            }

            options.inPreferredConfig = Bitmap.Config.HARDWARE;
         }
      } else {
         return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
      }
   }

   @Override
   public boolean hasAlpha() throws IOException {
      List parserList = (List)this.parsers;
      ParcelFileDescriptorRewinder rewinder = (ParcelFileDescriptorRewinder)this.headers;
      BufferPool pool = (BufferPool)this.data;
      int size = parserList.size();

      for(int i = 0; i < size; ++i) {
         HeaderParser parser = (HeaderParser)parserList.get(i);
         PooledInputStream stream = null;
         boolean result;

         try {
            stream = new PooledInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), pool);
            result = parser.hasAlpha(stream, pool);
         } finally {
            if (stream != null) {
               stream.release();
            }

            rewinder.rewindAndGet();
         }

         if (result) {
            return true;
         }
      }

      return false;
   }

   /**
    * Has nothing to reset, since every read reopens the stream from a rewound descriptor.
    */
   @Override
   public void reset() {
   }

   @Override
   public ImageHeaderParser.ImageType getType() throws IOException {
      List parserList = (List)this.parsers;
      ParcelFileDescriptorRewinder rewinder = (ParcelFileDescriptorRewinder)this.headers;
      BufferPool pool = (BufferPool)this.data;
      int size = parserList.size();

      for(int i = 0; i < size; ++i) {
         HeaderParser parser = (HeaderParser)parserList.get(i);
         PooledInputStream stream = null;
         ImageHeaderParser.ImageType type;

         try {
            stream = new PooledInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), pool);
            type = parser.getType(stream);
         } finally {
            if (stream != null) {
               stream.release();
            }

            rewinder.rewindAndGet();
         }

         if (type != ImageHeaderParser.ImageType.UNKNOWN) {
            return type;
         }
      }

      return ImageHeaderParser.ImageType.UNKNOWN;
   }

   /**
    * Must run off the main thread, as the first call checks.
    */
   public HttpResponse fetchResponse() throws IOException {
      ThreadChecks.checkBackgroundThread();
      String responseBody = null;
      InputStream httpResponseStream = null;
      HttpsURLConnection urlConnection = null;

      int responseCode;
      try {
         String url = appendQueryParams((String) this.data, (HashMap) this.parsers);
         String message = "GET Request URL: " + url;
         // Level 2 is Log.VERBOSE, so the full URL is logged only when verbose logging is enabled
         // for that tag.
         if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", message, null);
         }

         urlConnection = (HttpsURLConnection)new URL(url).openConnection();
         // Reading and connecting each give up after 10 seconds.
         urlConnection.setReadTimeout(10000);
         urlConnection.setConnectTimeout(10000);
         urlConnection.setRequestMethod("GET");

         for (Map.Entry<String, String> header : ((HashMap<String, String>) this.headers).entrySet()) {
            urlConnection.addRequestProperty((String) header.getKey(), (String) header.getValue());
         }

         urlConnection.connect();
         // For a 4xx or 5xx status, HttpsURLConnection's getInputStream throws IOException. The
         // method then throws after cleanup instead of returning that code.
         responseCode = urlConnection.getResponseCode();
         httpResponseStream = urlConnection.getInputStream();
         if (httpResponseStream != null) {
            // Reads the body as UTF-8 in 8192-character chunks; the body stays null when no stream
            // is returned.
            Reader reader = new BufferedReader(new InputStreamReader(httpResponseStream, "UTF-8"));
            char[] buffer = new char[8192];
            StringBuilder builder = new StringBuilder();
            int read;
            while ((read = reader.read(buffer)) != -1) {
               builder.append(buffer, 0, read);
            }
            responseBody = builder.toString();
         }
      } finally {
         // Closes the stream and disconnects whether the request succeeded or threw.
         if (httpResponseStream != null) {
            httpResponseStream.close();
         }
         if (urlConnection != null) {
            urlConnection.disconnect();
         }
      }

      return new HttpResponse(responseBody, responseCode);
   }

   /**
    * Only valid on an instance built by the URL constructor, where headers is the map.
    */
   public void addHeader(String key, String value) {
      ((HashMap) this.headers).put(key, value);
   }
}
