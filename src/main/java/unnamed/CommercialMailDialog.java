/*
 * Confirmation dialog for mailing the commercial statistics: it keeps the screen, and its
 * createTasks hands AlertDialog2 one CommercialMailTask built with the given context and that
 * screen.
 */
package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.Act_StatisticsEncoursCommercial;

/** The commercial statistics' "send by mail" confirmation: yes runs CommercialMailTask. */
public final class CommercialMailDialog extends AlertDialog2 {
    public final Act_StatisticsEncoursCommercial screen;

    public CommercialMailDialog(Act_StatisticsEncoursCommercial screen, Context context) {
        super(context);
        this.screen = screen;
    }

    @Override
    public final ProgressTaskBase[] createTasks(Context context) {
        return new ProgressTaskBase[]{new CommercialMailTask(context, screen)};
    }
}
