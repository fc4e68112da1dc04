/*
 * Runs one action chosen by kind. Kind 1 starts a batch of RecyclerView item-move animations. Kind
 * 2 makes one blocking JSON-RPC "waitforcaptureevent" POST over OkHttp and passes a non-empty
 * successful reply to the callback, or else reports a failure to the callback's listener. Kinds 3
 * to 5 resume a continuation with a failure, hand a value to a consumer, or pass a decode result
 * to a scan session, and any other kind dispatches an item to a deferred handler. receiver and
 * argument are cast differently for each kind, so whoever builds the object must pair the kind
 * with matching types.
 */
package unnamed;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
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
 * Library code that R8 had merged into TaskRunnable (kinds 1, 3, 4, 5 and the last; 5 was
 * TaskRunnable's kind 0, zxing-embedded's decoded-result hand-off): RecyclerView's
 * item move animations, the Socket Mobile capture client's long poll (kind 2; the capture SDK is a stand-in,
 * stubs/unnamed/RpcClient), a coroutine resumed with a failure, a value handed to a consumer and a
 * deferred dispatch. Nothing in the app builds these kinds; like the other library copies in this
 * package it stays out of the build (build/excluded-sources.txt).
 */
public final class TaskRunnableLibraryParts implements Runnable {
   /**
    * Stores the action selector. Kind 2 and every kind outside 1 to 5 still work, the latter
    * through the default branch.
    */
   public final int kind;
   public final Object argument;
   public final Object receiver;

   /**
    * Nothing is checked here, so a kind paired with the wrong receiver or argument type only fails
    * later, with a ClassCastException inside run().
    */
   public TaskRunnableLibraryParts(int kind, Object receiver, Object argument) {
      this.kind = kind;
      this.receiver = receiver;
      this.argument = argument;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 1:
         ItemMoveAnimator animator = (ItemMoveAnimator)this.receiver;
         ArrayList moves = (ArrayList)this.argument;

         // An axis gets a translation animation back to zero only if its position changed. For
         // example, fromX 10 and toX 40 give deltaX 30, so translationX animates; equal Y values
         // give deltaY 0, so Y is left alone.
         for(MoveInfo moveInfo : (ArrayList<MoveInfo>)moves) {
            RecyclerView.ViewHolder holder = moveInfo.holder;
            int fromX = moveInfo.fromX;
            int fromY = moveInfo.fromY;
            int toX = moveInfo.toX;
            int toY = moveInfo.toY;
            animator.getClass();
            View itemView = holder.itemView;
            int deltaX = toX - fromX;
            int deltaY = toY - fromY;
            if (deltaX != 0) {
               itemView.animate().translationX(0.0F);
            }

            if (deltaY != 0) {
               itemView.animate().translationY(0.0F);
            }

            // The holder is added to moveAnimations before start(), and the listener receives both
            // deltas and the view so it can finish the move.
            ViewPropertyAnimator viewAnimator = itemView.animate();
            animator.moveAnimations.add(holder);
            viewAnimator.setDuration(animator.moveDuration).setListener(new MoveAnimationListener(animator, holder, deltaX, itemView, deltaY, viewAnimator)).start();
         }

         // Once every move in the batch has started, the batch is emptied and removed from
         // movesList, so it is no longer queued as pending.
         moves.clear();
         animator.movesList.remove(moves);
         return;
      case 2:
         CaptureConnection callback = (CaptureConnection)this.argument;
         CaptureConnection connection = (CaptureConnection)this.receiver;
         if (connection != null) {
            CaptureSession session = (CaptureSession)connection.session;
            Request request = null;
            OkHttpClient httpClient = null;
            if (session != null) {
               // Each poll takes a fresh request id from the session, which becomes the JSON-RPC
               // "id".
               Integer requestId = session.nextRequestId();
               JSONObject params;
               try {
                  // The params object carries the session handle. A JSONException here is rethrown
                  // unchecked through sneakyThrow rather than caught.
                  params = new JSONObject(ColumnRegistry.concat(session.handle, "{\"handle\":", "}"));
               } catch (JSONException e) {
                  throw sneakyThrow(e);
               }

               String requestJson;
               try {
                  // Builds a JSON-RPC 2.0 envelope. If it cannot be built, requestJson ends up
                  // null.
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

            // The request body is copied into a buffer only for the finest-level log. If the body
            // cannot be read, an empty string is logged instead.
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
               // execute() is synchronous, so run() blocks this thread until the server answers
               // the long poll.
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
                  // Only a successful, non-empty reply reaches onResponse and returns. An
                  // unsuccessful status, an empty body or an IOException all fall through to the
                  // failure report below.
                  if (!CommonUtils.isNullOrEmpty(responseBody)) {
                     callback.onResponse(responseBody);
                     return;
                  }
               }
            } catch (IOException e) {
            }
         }

         // The failure goes to the callback's listener. If that listener is null, the failure is
         // dropped without any log.
         CaptureSession failureListener = (CaptureSession)callback.listener;
         if (failureListener != null) {
            CaptureSession.log.fine("transportConnectionFailure() called");
            failureListener.onError(new ErrorInfo());
         }

         return;
      case 3:
         // Here the receiver is the Throwable and the argument is the suspend source. The
         // continuation resumes with that failure instead of a value.
         CoroutineUtils.toContinuation((SuspendSource)this.argument).resumeWith(RuntimeHelpers.createFailure((Throwable)this.receiver));
         return;
      case 4:
         ((ValueConsumer)this.argument).accept(this.receiver);
         return;
      case 5:
         // zxing-embedded's BarcodeView: the decoded result handed to the scan session on its
         // handler (BarcodeViewHandler posts it).
         ((ScanSession)((ExportCallback3)this.receiver).value).onBarcodeResult((DecodeResult)this.argument);
         return;
      // Handles every kind not matched above, including 0 and any value above 5.
      default:
         ((DeferredHandler)this.receiver).dispatch((DispatchItem)this.argument);
      }
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased, so the throwable passes through unchanged. The RuntimeException
      // return type only lets callers write "throw sneakyThrow(e)".
      throw (T) thrown;
   }
}
