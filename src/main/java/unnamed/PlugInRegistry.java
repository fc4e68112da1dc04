/*
 * Keeps a process-wide registry of views and listeners in static synchronized lists, with a
 * visible flag shared by every method. show() and hide() set the flag and activate or deactivate
 * every registered view, addView activates a newly added view only while visible, and updates
 * reach views only while visible. Adding and removing views notifies each listener. Every method
 * catches Exception and logs it through AppLog.warn, so no failure reaches the caller.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class PlugInRegistry {

    /**
     * Single calls on these wrappers lock by themselves; loops over them hold the list's own lock,
     * as synchronizedList requires for iteration.
     */
    public static final List views = Collections.synchronizedList(new ArrayList());

    public static final List listeners = Collections.synchronizedList(new ArrayList());

    /**
     * May be null; removeView detaches a view from it only when it is set.
     */
    public static PlugInContainer container = null;
    public static boolean visible = false;

    public static void addView(BaseView view) {

        try {

            // A view already registered is not added, activated or announced again.
            if (views.contains(view) == false) {

                views.add(view);

                if (visible == true) {

                    // The view is activated before listeners hear of it.
                    view.activate();
                }

                synchronized (listeners) {

                    for (PlugInListener listener : (List<PlugInListener>) listeners) {

                        listener.onViewAdded();
                    }
                }
            }
        }

        catch (Exception ex) {
            AppLog.warn(ex);
        }
    }

    public static void removeView(BaseView view) {

        try {

            // The view is deactivated first, even if it was never registered.
            view.deactivate();

            if (views == null) {
                return;
            }

            views.remove(view);

            if (container != null) {
                container.removeView(view);
            }

            synchronized (listeners) {

                for (PlugInListener listener : (List<PlugInListener>) listeners) {
                    // Listeners receive the removed view, while onViewAdded receives no argument.
                    listener.onViewRemoved(view);
                }
            }
        }

        catch (Exception ex) {
            AppLog.warn(ex);
        }
    }

    public static void show() {

        try {

            visible = true;

            synchronized (views) {

                for (BaseView view : (List<BaseView>) views) {
                    view.activate();
                }
            }
        }

        catch (Exception ex) {
            AppLog.warn(ex);
        }
    }

    public static void hide() {

        try {

            visible = false;

            synchronized (views) {

                for (BaseView view : (List<BaseView>) views) {
                    view.deactivate();
                }
            }
        }

        catch (Exception ex) {
            AppLog.warn(ex);
        }
    }

    public static void dispatchUpdate(final UpdateData[] updateData) {

        try {

            synchronized (views) {

                for (BaseView baseView : (List<BaseView>) views) {

                    if (visible == true) {
                        final PlugInView view = (PlugInView) baseView;
                        // A failing view must not stop the others from being updated
                        try {
                            // Each view is prepared before the update data is applied to it.
                            view.prepareUpdate();
                            view.applyUpdate(updateData);
                        } catch (Exception ex) {
                            AppLog.warn(ex);
                        }
                    }
                }
            }
        }

        catch (Exception ex) {
            AppLog.warn(ex);
        }
    }

    public static void refresh() {

        try {
            synchronized (views) {

                if (views != null) {

                    for (BaseView baseView : (List<BaseView>) views) {

                        if (visible == true) {

                            baseView.getClass();
                        }
                    }
                }
            }

        }

        catch (Exception ex) {
            AppLog.warn(ex);
        }
    }
}
