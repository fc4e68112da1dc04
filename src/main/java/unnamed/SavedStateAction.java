/*
 * One-argument action that receives an ItemsBuilder. It sets the shared BooleanHolder to true,
 * then passes the target, the stored Bundle, the builder and an empty list to the handler. It
 * returns Unit.
 */
package unnamed;

import android.os.Bundle;

public final class SavedStateAction extends BaseFunction implements Callback3 {
    public final BooleanHolder state;
    public final ItemHandler handler;
    public final ItemTarget target;
    public final Bundle arguments;

    public SavedStateAction(BooleanHolder state, ItemHandler handler, ItemTarget target, Bundle arguments) {
        super(1);
        this.state = state;
        this.handler = handler;
        this.target = target;
        this.arguments = arguments;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be an ItemsBuilder; getClass rejects null.
        ItemsBuilder itemsBuilder = (ItemsBuilder) obj;
        itemsBuilder.getClass();
        // The flag is raised before the handler runs, so it is already true while the handler
        // works.
        this.state.value = true;
        Bundle arguments = this.arguments;
        EmptyListHolder emptyListHolder = EmptyListHolder.INSTANCE;
        this.handler.handle(this.target, arguments, itemsBuilder, emptyListHolder);
        return Unit.INSTANCE;
    }
}
