/*
 * Stand-in for the Microsoft Authentication Library's client application (com.microsoft.identity.client,
 * Android MSAL; no registry reached here serves it). It is a sign-in service: no account store or
 * identity provider is behind it, so creating the single-account application always fails and the
 * listener is told so; the attempts are recorded.
 */
package com.microsoft.identity.client;

import android.content.Context;

import com.microsoft.identity.client.exception.MsalException;

import java.util.ArrayList;
import java.util.List;

public class PublicClientApplication {
    /** The contexts each creation was asked with, in order. */
    public static final List<Context> requests = new ArrayList<>();

    public static void createSingleAccountPublicClientApplication(Context context, IPublicClientApplication.ISingleAccountApplicationCreatedListener listener) {
        requests.add(context);
        listener.onError(new MsalException("sign_in_unavailable", "No identity provider is available"));
    }
}
