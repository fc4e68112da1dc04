/*
 * Handles a failed MSAL single-account application creation for an SmtpMailSender. It shares an
 * AtomicBoolean progress flag and an AtomicReference result with whoever created it.
 */
package fr.ralrevex.android.fwk.utilitaires.mail;

import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.SmtpMailSender;

/**
 * The Outlook sign-in's MSAL creation listener for SmtpMailSender (the decompiled ClientMail$1).
 */
public final class ClientMailAppListener implements IPublicClientApplication.ISingleAccountApplicationCreatedListener {
    public final SmtpMailSender callback;
    public final AtomicReference finalAuthResult;
    public final AtomicBoolean inProgress;
    public final String[] scopes;

    public ClientMailAppListener(final SmtpMailSender callback, final String[] scopes, final AtomicBoolean inProgress, final AtomicReference finalAuthResult) {
        this.callback = callback;
        this.scopes = scopes;
        this.inProgress = inProgress;
        this.finalAuthResult = finalAuthResult;
    }

    @Override
    public final void onError(final MsalException ex) {
        // The message is stored before the flag is cleared, so a caller polling inProgress that
        // sees false already finds the error text in finalAuthResult.
        this.finalAuthResult.set(ex.getMessage());
        this.inProgress.set(false);
    }
}
