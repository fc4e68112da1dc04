/*
 * Dialog builder that adds only a public ResumeHandler field for callers to set and read.
 */
package unnamed;

import android.content.Context;
import androidx.appcompat.app.AlertDialog;

public final class ContextView extends AlertDialog.Builder
{
    public ResumeHandler delegate;
    
    public ContextView(final Context context) {
        super(context);
    }
}
