package unnamed;

import androidx.activity.OnBackPressedDispatcher;

/**
 * Owner that also exposes a back-press dispatcher alongside its lifecycle.
 */
public interface BackPressedOwner extends LifecycleOwner {

    /**
     * Retrieves the {@link OnBackPressedDispatcher} that handles back
     * press interaction for this owner.
     *
     * @return the {@link OnBackPressedDispatcher}
     */
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
