/*
 * Parameter dialog owned by a welcome screen. After the superclass detach, it releases the welcome
 * activity's offline view through ViewReleaser; host.activity must be an ActWelcome.
 */
package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.ActWelcome;

public final class WelcomeHostView extends ParameterDialog {

    public final WelcomeController host;

    public WelcomeHostView(WelcomeController host, Context context,
                    TaskListController controller, int periodMinutes) {
        super(periodMinutes, controller, context);
        this.host = host;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        ActWelcome welcomeActivity = (ActWelcome) host.activity;
        ViewReleaser.release(welcomeActivity.offlineView);
    }
}
