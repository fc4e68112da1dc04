/*
 * Stand-in for MSAL's client application listener types (com.microsoft.identity.client; see
 * PublicClientApplication): the creation listener, told of the failure.
 */
package com.microsoft.identity.client;

import com.microsoft.identity.client.exception.MsalException;

public interface IPublicClientApplication {
    interface ISingleAccountApplicationCreatedListener {
        void onError(MsalException exception);
    }
}
