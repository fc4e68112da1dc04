package unnamed;

import android.view.View;

/**
 * A click listener that runs its action: a click calls run().
 */
public abstract class TaskBase implements View.OnClickListener, Runnable {
    @Override
    public final void onClick(View view) {
        run();
    }
}
