package unnamed;

import android.content.Context;

/**
 * View that holds a resume handler; the delegate stays null until assigned.
 */
public final class ContextView extends AppBaseView
{
    public ResumeHandler delegate;
    
    public ContextView(final Context context) {
        super(context);
    }
}
