package unnamed;

import android.net.Uri;
import android.webkit.WebView;

import com.microsoft.identity.common.internal.providers.oauth2.PasskeyWebListener;

import java.lang.reflect.InvocationHandler;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;

/**
 * Library code that was merged into ArchiveReader (androidx.webkit's web message listener adapter,
 * handing messages to a passkey web listener). No app code calls it; kept out of the build.
 */
public class ArchiveReaderLibraryParts implements WebMessageListenerBoundaryInterface {
    public final Object delegate;

    public ArchiveReaderLibraryParts(Object delegate) {
        this.delegate = delegate;
    }

    @Override
    public String[] getSupportedFeatures() {
        return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
    }

    /**
     * Wraps the ports and payload for the listener. With array buffers supported, type 0 is a
     * string and type 1 an array buffer. Any other type drops the message, and the listener is not
     * called.
     */
    @Override
    public void onPostMessage(
            WebView webView, InvocationHandler handler, Uri uri, boolean z, InvocationHandler handler2) {
        WebMessageBoundaryInterface wmbi = (WebMessageBoundaryInterface) MathUtil.castTo(WebMessageBoundaryInterface.class, handler);
        InvocationHandler[] ports = wmbi.getPorts();
        GattListener[] wmpArr = new GattListener[ports.length];
        for (int i = 0; i < ports.length; i++) {
            InvocationHandler handler3 = ports[i];
            GattListener f = new GattListener(22);
            f.port = (WebMessagePortBoundaryInterface) MathUtil.castTo(WebMessagePortBoundaryInterface.class, handler3);
            wmpArr[i] = f;
        }
        WebMessage message;
        if (FeatureSupport.arrayBufferFeature.isSupported()) {
            WebMessagePayloadBoundaryInterface wmpbi = (WebMessagePayloadBoundaryInterface) MathUtil.castTo(WebMessagePayloadBoundaryInterface.class, wmbi.getMessagePayload());
            int type = wmpbi.getType();
            if (type != 0) {
                if (type == 1) {
                    message = new WebMessage(wmpbi.getAsArrayBuffer());
                } else {
                    message = null;
                }
            } else {
                message = new WebMessage(wmpbi.getAsString());
            }
        } else {
            message = new WebMessage(wmbi.getData());
        }
        if (message != null) {
            JsReplyProxyBoundaryInterface jrpbi = (JsReplyProxyBoundaryInterface) MathUtil.castTo(JsReplyProxyBoundaryInterface.class, handler2);
            JsReplyProxy orCreatePeer = (JsReplyProxy) jrpbi.getOrCreatePeer(() -> new JsReplyProxy(jrpbi));
            ((PasskeyWebListener) this.delegate).onPostMessage(webView, message, uri, z, orCreatePeer);
        }
    }
}
