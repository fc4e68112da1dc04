package unnamed;

import android.view.View;

/**
 * Single-method predicate over an Android View, returning true or false.
 */
public interface ViewCommand
{
    boolean test(View view);
}
