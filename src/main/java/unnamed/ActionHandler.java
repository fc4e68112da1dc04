/*
 * Base for handlers that react to an event by receiving a view model.
 */
package unnamed;

public abstract class ActionHandler {
    public abstract void handleEvent(ViewModelBase model);
}
