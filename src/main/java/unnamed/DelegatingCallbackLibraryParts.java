package unnamed;

import androidx.credentials.playservices.HiddenActivity;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Library code that R8 had merged into DelegatingCallback: the credentials library's hidden
 * activity failure callback. Nothing in the app builds it; like the other library copies in this
 * package it stays out of the build (build/excluded-sources.txt).
 */
public final class DelegatingCallbackLibraryParts implements OnFailureListener {
    public final int kind;
    public final Object target;

    public DelegatingCallbackLibraryParts(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFailure(Exception exc) {
        HiddenActivity.$r8$lambda$6h_9SR8cK3MImADhkyfzalXd_1Y((HiddenActivity) this.target, exc);
    }
}
