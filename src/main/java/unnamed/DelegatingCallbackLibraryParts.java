package unnamed;

import com.google.android.material.internal.CheckableImageButton;

/**
 * Library code that R8 had merged into DelegatingCallback: the material text field's start icon
 * strip (TextInputStartLayout, a copy of the design library's start layout) refreshing its icon's
 * description. No interface of DelegatingCallback declares it and the app builds DelegatingCallback
 * only as the camera scan's result callback; like the other library copies in this package it
 * stays out of the build (build/excluded-sources.txt).
 */
public final class DelegatingCallbackLibraryParts {
    public final Object target;

    public DelegatingCallbackLibraryParts(Object target) {
        this.target = target;
    }

    public final void updateButtonDescription() {
        TextInputStartLayout textInputStartLayout = (TextInputStartLayout) this.target;
        CheckableImageButton checkableImageButton = textInputStartLayout.iconView;
        FidelityQuery.setIconDescription(checkableImageButton, checkableImageButton.getContentDescription());
    }
}
