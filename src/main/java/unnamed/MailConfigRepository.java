package unnamed;

import android.content.Context;

import fr.fendato.android.objects.ObjectMailConfig$MailConfig;

import java.io.File;

/**
 * Reads the stored mail template of a type from the print directory, where the mail settings
 * screen saves it.
 */
public final class MailConfigRepository {

    /**
     * Returns null when the type has no stored file or it cannot be read.
     */
    public static ObjectMailConfig$MailConfig load(Context context, MailConfigType type) {
        File file = new File(SessionManager.getInstance(context).getPrintDirectory(context), MailConfigType.fileName(type));
        if (!file.exists()) {
            return null;
        }
        try {
            return ObjectMailConfig$MailConfig.fromJsonFormat(ZipUtils.readText(file));
        } catch (Exception e) {
            return null;
        }
    }
}
