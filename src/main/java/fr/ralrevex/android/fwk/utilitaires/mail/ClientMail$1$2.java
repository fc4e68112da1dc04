/*
 * Pairs a ClientMailAppListener with an MSAL single-account application in two final fields set
 * once by the constructor; it has no behavior.
 */
package fr.ralrevex.android.fwk.utilitaires.mail;

import com.microsoft.identity.client.SingleAccountPublicClientApplication;

public final class ClientMail$1$2 {
    public final ClientMailAppListener parent;
    public final SingleAccountPublicClientApplication application;

    public ClientMail$1$2(final ClientMailAppListener parent, final SingleAccountPublicClientApplication application) {
        this.parent = parent;
        this.application = application;
    }
}
