/*
 * View that always reports zero system UI visibility flags, whatever its window actually holds.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public final class NoSystemUiView extends View {
    public NoSystemUiView(Context context) {
        super(context);
    }

    @Override
    public final int getWindowSystemUiVisibility() {
        return 0;
    }
}
