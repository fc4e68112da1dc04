/*
 * Implements the remote-config Notifier with empty callbacks for loading, success and failure.
 */
package com.fenvevo.analyticskit;

public class NoopNotifier implements RemoteConfig.Notifier {

    @Override
    public void onConfigUpdateLoading() {}

    @Override
    public void onConfigUpdateSuccess() {}

    @Override
    public void onConfigUpdateFailed() {}

}
