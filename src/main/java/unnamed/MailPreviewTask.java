package unnamed;

import android.content.Context;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import fr.fendato.android.nd2.Act_MailSettings;
import fr.fendato.android.nd2.R;
import fr.fendato.android.objects.ObjectMailConfig$MailConfig;

/**
 * The mail settings' test of a template: the stored template of the type is read and shown as
 * the mail will look, its subject as title and its message as HTML.
 */
public final class MailPreviewTask extends BackgroundTask {
    public final Act_MailSettings owner;
    public final MailConfigType type;
    public ObjectMailConfig$MailConfig config;

    public MailPreviewTask(Act_MailSettings owner, Context context, MailConfigType type, ProgressMode progressMode) {
        super(context, progressMode);
        this.owner = owner;
        this.type = type;
    }

    @Override
    public final String doInBackground(Object... objArr) {
        config = MailConfigRepository.load(this._myContext, this.type);
        // A type never saved has nothing to show.
        return config == null ? this._myContext.getString(R.string.mail_preview_none) : "";
    }

    @Override
    public final void onPostExecute(String result) {
        super.onPostExecute(result);
        if (!result.isEmpty()) {
            StringUtils2.showError(this._myContext, result);
            return;
        }
        WebView view = new WebView(this.owner);
        view.loadDataWithBaseURL(null, config.getFormattedMessage(), "text/html", "UTF-8", null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner);
        builder.setTitle(config.getFormattedObject());
        builder.setView(view);
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();
    }
}
