package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

import fr.fendato.android.nd2.Act_StatisticsEncoursCommercial;
import fr.fendato.android.nd2.R;
import fr.ralrevex.android.fwk.utilitaires.EmailSender;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The commercial statistics' mail (the screen's "send by mail"): the orders the screen shows are
 * written as a CSV file (ColumnRegistry.exportToCsv) and mailed to the terminal's own mail account
 * (the mail settings' user, as ExportHelper.getRecipients copies it), with the screen's title as
 * subject; the file is removed afterwards.
 */
public final class CommercialMailTask extends ProgressTaskBase {
    public final Act_StatisticsEncoursCommercial screen;

    public CommercialMailTask(Context context, Act_StatisticsEncoursCommercial screen) {
        super(context);
        this.screen = screen;
    }

    @Override
    public final String buildResult() {
        String recipient = PreferenceManager.getDefaultSharedPreferences(_myContext)
                .getString(_myContext.getString(fr.ralrevex.android.fwk.R.string.pref_Email_User_Key), "");
        if (recipient == null || !recipient.contains("@")) {
            return _myContext.getString(R.string.custart_commercial_mail_no_address);
        }
        String folder = BaseSession.getInstance().getCacheDirectory(_myContext);
        String fileName = "EncoursCommercial_" + new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date()) + ".csv";
        publishProgress(new String[]{_myContext.getString(R.string.exportCreateFile), "1"});
        if (!ColumnRegistry.exportToCsv(_myContext, screen.dataHelper.ordersTable, fileName, false, folder, true, false)) {
            return _myContext.getString(R.string.errorExportFileCreation);
        }
        File file = new File(folder, fileName);
        publishProgress(new String[]{_myContext.getString(R.string.exportMailInProgress), "50"});
        String error = new EmailSender(_myContext, new String[]{recipient}, String.valueOf(screen.getTitle()), "", file).sendEmail();
        file.delete();
        if (!error.isEmpty()) {
            return _myContext.getString(R.string.errorSendMail) + " : " + error;
        }
        publishProgress(new String[]{_myContext.getString(R.string.exportMailInProgressDone), "100"});
        return "";
    }

    @Override
    public final int getProgressTotal() {
        return 0;
    }
}
