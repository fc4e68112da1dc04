package unnamed;

import java.io.IOException;
import java.net.URL;
import java.util.Locale;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one of several unrelated actions picked by kind; receiver and argument are cast to types
 * that must match that kind, or run throws ClassCastException. The library kinds R8 had merged in
 * (1, 3, 4 and the last) are in TaskRunnableLibraryParts.
 */
public final class TaskRunnable implements Runnable {
   public final int kind;
   public final Object argument;
   public final Object receiver;

   /**
    * The boolean is ignored; this overload only differs in parameter order.
    */
   public TaskRunnable(Object argument, Object receiver, int kind, boolean flag) {
      this.kind = kind;
      this.argument = argument;
      this.receiver = receiver;
   }

   public TaskRunnable(int kind, Object receiver, Object argument) {
      this.kind = kind;
      this.receiver = receiver;
      this.argument = argument;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0:
         ((ScanCaptureManager)((ExportCallback3)this.receiver).value).onBarcodeResult((ScanResult)this.argument);
         return;
      case 2:
         CaptureConnection callback = (CaptureConnection)this.argument;
         CaptureConnection connection = (CaptureConnection)this.receiver;
         if (connection != null) {
            CaptureSession session = (CaptureSession)connection.session;
            Request request = null;
            OkHttpClient httpClient = null;
            if (session != null) {
               // Each poll gets a fresh request id from the session so replies can be matched to
               // requests.
               Integer requestId = session.nextRequestId();
               JSONObject params;
               try {
                  // The handle is spliced into the text unquoted, so it must already be valid
                  // JSON.
                  params = new JSONObject(ColumnRegistry.concat(session.handle, "{\"handle\":", "}"));
               } catch (JSONException e) {
                  throw sneakyThrow(e);
               }

               String requestJson;
               try {
                  requestJson = (new JSONObject()).put("id", requestId).put("jsonrpc", "2.0").put("method", "waitforcaptureevent").put("params", params).toString();
               } catch (JSONException e) {
                  e.printStackTrace();
                  requestJson = null;
               }

               // A null request leaves request null, and the dereference below then throws
               // NullPointerException instead of reporting failure.
               if (requestJson != null) {
                  httpClient = (OkHttpClient)connection.httpClient;
                  URL url = (URL)connection.url;
                  request = new Request.Builder().url(url.toString()).post(RequestBody.create(requestJson, CaptureApiClient.jsonMediaType)).build();
               }
            }

            // The body is rendered to text only for logging; a write failure logs an empty string
            // and does not stop the request.
            Buffer buffer = new Buffer();
            String requestBody;
            try {
               RequestBody body = request.body();
               if (body != null) {
                  body.writeTo(buffer);
                  requestBody = buffer.readUtf8();
               } else {
                  requestBody = "";
               }
            } catch (IOException e) {
               requestBody = "";
            }

            try {
               Logger logger = CaptureApiClient.logger;
               Locale locale = Locale.US;
               logger.finest("▸ REQ: " + requestBody);
               // A new call is built from the same client and request and executed synchronously
               // on this thread.
               Response response = httpClient.newCall(request).execute();
               if (response.isSuccessful()) {
                  String responseBody = "";
                  ResponseBody content = response.body();
                  if (content != null) {
                     try {
                        responseBody = content.string();
                     } catch (IOException e) {
                     }
                  }

                  logger.finest("◂ RES: " + responseBody);
                  // Only a successful, non-empty response reaches the callback and returns; every
                  // other outcome, including IOException, falls through to the failure path.
                  if (!CommonUtils.isNullOrEmpty(responseBody)) {
                     callback.onResponse(responseBody);
                     return;
                  }
               }
            } catch (IOException e) {
            }
         }

         // Failure is reported through the callback's listener, and nothing is reported if it is
         // null.
         CaptureSession failureListener = (CaptureSession)callback.listener;
         if (failureListener != null) {
            CaptureSession.log.fine("transportConnectionFailure() called");
            failureListener.onError(new ErrorInfo());
         }

         return;
      }
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
