/*
 * Adapts a two-argument suspend-function call into a redirect for the held
 * WebViewAuthorizationFragment. The first argument is cast to a Uri and the second to a HashMap,
 * both are passed to the fragment's static handleRedirect, and the call always returns null.
 */
package unnamed;

import android.net.Uri;

import com.microsoft.identity.common.internal.providers.oauth2.WebViewAuthorizationFragment;

import java.util.HashMap;

public final class AuthRedirectHandler implements SuspendFunction {
    public final WebViewAuthorizationFragment fragment;

    public AuthRedirectHandler(WebViewAuthorizationFragment webViewAuthorizationFragment) {
        this.fragment = webViewAuthorizationFragment;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Uri uri = (Uri) p1;
        HashMap map = (HashMap) p2;
        WebViewAuthorizationFragment.handleRedirect(this.fragment, uri, map);
        return null;
    }
}
