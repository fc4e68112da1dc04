package unnamed;

import android.app.Dialog;
import android.content.Context;

/**
 * The article sheet's QR-code page dialog; the sheet sets its content (a WebView) and shows it.
 */
public final class WebDialog extends Dialog {

    public WebDialog(Context context) {
        super(context);
    }
}
