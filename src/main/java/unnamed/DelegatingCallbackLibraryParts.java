package unnamed;

import androidx.credentials.playservices.HiddenActivity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.internal.CheckableImageButton;
import com.nimbusds.jose.shaded.gson.internal.ConstructorConstructor;
import com.nimbusds.jose.shaded.gson.internal.ObjectConstructor;

/**
 * Library code that was merged into DelegatingCallback: gson's object constructor, the credentials
 * library's hidden sign-in activity failure and material's start icon description update. No app
 * code builds DelegatingCallback for them (only kind 4, the camera scan result); kept out of the
 * build.
 */
public final class DelegatingCallbackLibraryParts implements ObjectConstructor, OnFailureListener {
    public final int kind;
    public final Object target;

    public DelegatingCallbackLibraryParts(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object construct() {
        return ConstructorConstructor.n((Class) this.target);
    }

    @Override
    public final void onFailure(Exception exc) {
        HiddenActivity.$r8$lambda$6h_9SR8cK3MImADhkyfzalXd_1Y((HiddenActivity) this.target, exc);
    }

    public final void updateButtonDescription() {
        TextInputStartLayout textInputStartLayout = (TextInputStartLayout) this.target;
        CheckableImageButton checkableImageButton = textInputStartLayout.iconView;
        FidelityQuery.setIconDescription(checkableImageButton, checkableImageButton.getContentDescription());
    }
}
