package unnamed;

import android.content.Context;
import android.content.res.Resources;

import fr.fendato.android.nd2.R;

import java.io.File;

/**
 * Column formatter shared by two tables; kind chooses the column. 4: a task attachment's folder
 * (DOCCHEMINACCES), the app's documents folder when the row names none. 5: a "hide" flag of the
 * user settings shown on the welcome screen, as its label.
 */
public final class CustomerCodeDefault extends BaseFormatter {
    public final int kind;
    public final Object owner;

    public CustomerCodeDefault(Object owner, int kind) {
        super(0);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public String format(String rawValue, CursorRecord cursorRecord) {
        String value = rawValue == null ? "" : rawValue;
        switch (this.kind) {
            case 4: {
                if (!value.equals("")) {
                    return value;
                }
                Context context = ((TaskListController) this.owner).context;
                File dir = context.getExternalFilesDir(context.getString(R.string.DIRECTORY_DOCUMENTS));
                return dir == null ? "" : dir.getAbsolutePath() + "/";
            }
            case 5: {
                // As the welcome screen's other hide flags: only "true" takes the first label.
                Resources resources = ((WelcomeInfoDialog) this.owner).resources;
                return value.equals("true") ? resources.getString(2132018847) : resources.getString(2132018878);
            }
            default:
                return rawValue;
        }
    }
}
