package com.fenvevo.merchant.reader.identitylib.models;

import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle;
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager;
import com.fenvevo.merchant.reader.identitylib.util.Utils;
import unnamed.AuthRequestProvider;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class IdentityModel {
    public final IdentityAuthLoginToggle identityAuthLoginToggle;
    public final AuthRequestProvider authRequestProvider;
    public final IdentityPreferencesManager identityPreferencesManager;
    public final Utils.DeviceUuidFactory deviceUuidFactory;

    public IdentityModel(IdentityAuthLoginToggle identityAuthLoginToggle, AuthRequestProvider authRequestProvider, IdentityPreferencesManager identityPreferencesManager, Utils.DeviceUuidFactory deviceUuidFactory) {
        this.identityAuthLoginToggle = identityAuthLoginToggle;
        this.authRequestProvider = authRequestProvider;
        this.identityPreferencesManager = identityPreferencesManager;
        this.deviceUuidFactory = deviceUuidFactory;
    }
}
