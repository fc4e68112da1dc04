package unnamed;

import fr.fendato.android.nd2.Act_DeliveryRoute;

/**
 * The route map's work once its map is ready (MapReadyListener starts it on its own thread, kind 2):
 * the tour's deliveries are placed through the geocoder off the UI thread, then drawn on it
 * (Action kind 1).
 */
public final class ActivityRunnable implements Runnable {
    public final Act_DeliveryRoute route;
    public final int kind;

    public ActivityRunnable(Act_DeliveryRoute route, int kind) {
        this.route = route;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.route.routeData = RouteData.load(this.route);
        this.route.runOnUiThread(new Action(this.route, 1));
    }
}
