package unnamed;

import android.graphics.Bitmap;

import fr.fendato.android.nd2.Act_NewCustomer;

import java.io.IOException;
import java.util.HashMap;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared callback adapter; owner and delegate are cast to a different type by each callback, so
 * only the matching constructor suits each use.
 */
public final class ProgressHolder implements SettingsListener, StringErrorCallback, LoadCallback {
    public Object owner;
    public Object delegate;

    public ProgressHolder(ValuePair valuePair) {
        this();
        copyFrom(this, valuePair);
    }

    public ProgressHolder(Object obj, Object obj2) {
        this.owner = obj;
        this.delegate = obj2;
    }

    /**
     * Each output array receives the product of two inputs; the second array of the pair is reused
     * as a factor twice.
     */
    public static void copyFrom(ProgressHolder progressHolder, ValuePair valuePair) {
        ImageDecodeHelper imageDecodeHelper = (ImageDecodeHelper) progressHolder.delegate;
        long[] jArr = (long[]) imageDecodeHelper.data;
        ImageDecodeHelper imageDecodeHelper2 = (ImageDecodeHelper) valuePair.first;
        long[] jArr2 = (long[]) imageDecodeHelper2.data;
        long[] jArr3 = (long[]) valuePair.second;
        ExportHelper.fieldMultiply(jArr, jArr2, jArr3);
        long[] jArr4 = (long[]) imageDecodeHelper.parsers;
        long[] jArr5 = (long[]) imageDecodeHelper2.parsers;
        long[] jArr6 = (long[]) imageDecodeHelper2.headers;
        ExportHelper.fieldMultiply(jArr4, jArr5, jArr6);
        ExportHelper.fieldMultiply((long[]) imageDecodeHelper.headers, jArr6, jArr3);
        ExportHelper.fieldMultiply((long[]) progressHolder.owner, (long[]) imageDecodeHelper2.data, (long[]) imageDecodeHelper2.parsers);
    }

    @Override
    public final void applyParams(HashMap hashMap) {
        Act_NewCustomer act_NewCustomer = (Act_NewCustomer) this.owner;
        act_NewCustomer.session.customerTable.edit();
        // Stores the tax code picked in the parameters into the field named by delegate.
        act_NewCustomer.session.customerTable.getField((String) this.delegate).setAsString((String) hashMap.get("FATCODETAXE"));
    }

    @Override
    public final void deliverBitmap(ImageSource imageSource, Bitmap bitmap) {
        try {
            IOException iOException = ((ImageLoadResult) this.owner).error;
            if (iOException != null) {
                // The bitmap is handed back to its source before the load error is rethrown, so it
                // is not leaked.
                if (bitmap != null) {
                    imageSource.release(bitmap);
                }
                throw iOException;
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public final void onError() {
        ErrorInfo errorInfo = new ErrorInfo();
        JsonRpcResponse jsonRpcResponse = new JsonRpcResponse();
        jsonRpcResponse.version = "2.0";
        jsonRpcResponse.id = null;
        jsonRpcResponse.error = errorInfo;
        jsonRpcResponse.result = null;
        ((CommandHandler) this.delegate).dispatch(jsonRpcResponse);
    }

    @Override
    public final void onMessage(String str) {
        String jSONObject = null;
        ProfileDiagnostics profileDiagnostics = ((RpcServer) this.owner).diagnostics;
        JsonRpcResponse parseResponse = ProfileDiagnostics.parseResponse(str);
        Logger logger = RpcServer.logger;
        try {
            // The JSON text is built only for the finer log; a build failure logs null, and the
            // response is still dispatched.
            JSONObject put = new JSONObject().put("jsonrpc", parseResponse.version).put("id", parseResponse.id).put("result", parseResponse.result);
            ErrorInfo errorInfo = parseResponse.error;
            if (errorInfo != null) {
                JSONObject jSONObject2;
                try {
                    jSONObject2 = new JSONObject().put("code", errorInfo.code).put("message", errorInfo.message).put("data", errorInfo.data);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    jSONObject2 = null;
                }
                put.put("error", jSONObject2);
            }
            jSONObject = put.toString();
        } catch (JSONException e3) {
            e3.printStackTrace();
        }
        logger.finer(jSONObject);
        ((CommandHandler) this.delegate).dispatch(parseResponse);
    }

    @Override
    public final void reset() {
        RecyclableInputStream recyclableInputStream = (RecyclableInputStream) this.delegate;
        synchronized (recyclableInputStream) {
            // Marks the whole buffer as filled; synchronised with the stream's other users.
            recyclableInputStream.count = recyclableInputStream.buffer.length;
        }
    }

    /**
     * Argument order is delegate then owner, the reverse of the two-argument constructor; the flag
     * is ignored.
     */
    public ProgressHolder(Object obj, Object obj2, boolean z) {
        this.delegate = obj;
        this.owner = obj2;
    }

    public ProgressHolder() {
        this(new ImageDecodeHelper(), new long[10], false);
    }

    public ProgressHolder(int i) {}

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
