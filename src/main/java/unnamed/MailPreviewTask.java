package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

import fr.fendato.android.nd2.Act_MailSettings;
import fr.fendato.android.nd2.R;
import fr.fendato.android.objects.ObjectMailConfig$MailConfig;

/**
 * The mail settings' test mail: the stored template of the type is sent as the mail will go out,
 * its subject and its message as HTML, to the sender's own address through the app's mail settings.
 */
public final class MailPreviewTask extends BackgroundTask {
    public final Act_MailSettings owner;
    public final MailConfigType type;

    public MailPreviewTask(Act_MailSettings owner, Context context, MailConfigType type, ProgressMode progressMode) {
        super(context, progressMode);
        this.owner = owner;
        this.type = type;
    }

    @Override
    public final String doInBackground(Object... params) {
        ObjectMailConfig$MailConfig config = MailConfigRepository.load(this._myContext, this.type);
        // A type never saved has nothing to send.
        if (config == null) {
            return this._myContext.getString(R.string.mail_preview_none);
        }
        SmtpMailSender sender = new SmtpMailSender(this._myContext, false, config.getFormattedObject(), config.getFormattedMessage());
        sender.recipients = new String[]{PreferenceManager.getDefaultSharedPreferences(this._myContext)
                .getString(this._myContext.getString(R.string.pref_Email_User_Key), "")};
        try {
            return sender.configure() ? "" : this._myContext.getString(R.string.emailNotSent);
        } catch (Exception e) {
            return StringUtils2.getErrorMessage(e);
        }
    }

    @Override
    public final void onPostExecute(String result) {
        super.onPostExecute(result);
        if (!result.isEmpty()) {
            StringUtils2.showError(this._myContext, result);
            return;
        }
        StringUtils2.showInfo(this._myContext, this._myContext.getString(R.string.info_email_success));
    }
}
