package com.fenvevo.merchant.reader.identitylib.models;

import com.fenvevo.base.common.network.rpcProtocol;
import com.fenvevo.merchant.Models.UserDetails;
import com.fenvevo.merchant.Network.json.JsonHelperFactory;
import com.fenvevo.merchant.Network.json.JsonParsingException;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventLogin;
import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle;
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager;
import com.fenvevo.merchant.reader.identitylib.util.Utils;
import unnamed.AuthRequestProvider;

import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor), and the merchant's
 * account details its screens and helpers read (null until the login sets them).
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

    private String merchantCode;
    private String businessCountryCode;
    private String businessCategoryCode;
    private String businessName;
    private String serverCurrencyCode;
    private String accessToken;
    private boolean loggedInWithAuth;
    private boolean hasJWTToken;
    private UUID deviceUUID;

    public String getMerchantCode() {
        return merchantCode;
    }

    public String getBusinessCountryCode() {
        return businessCountryCode;
    }

    public String getBusinessCategoryCode() {
        return businessCategoryCode;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getServerCurrencyCode() {
        return serverCurrencyCode;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** Logged in means logged in through the auth login; the logout clears it. */
    public boolean isLoggedIn() {
        return loggedInWithAuth;
    }

    public void setIsLoggedInWithAuth(boolean loggedInWithAuth) {
        this.loggedInWithAuth = loggedInWithAuth;
    }

    /** One id for this installation, made on first use. */
    public synchronized UUID getDeviceUUID() {
        if (deviceUUID == null) {
            deviceUUID = UUID.randomUUID();
        }
        return deviceUUID;
    }

    /**
     * Takes the account details of a login reply (the legacy SDK's details object): merchant, business
     * name, country and currency, and the session's access token, which the preferences keep as the
     * classic login's token.
     */
    public void processEvent(JSONObject result) {
        if (result == null) {
            return;
        }
        accessToken = result.optString(rpcProtocol.ATTR_ACCESS_TOKEN, null);
        identityPreferencesManager.setLegacyToken(accessToken);
        UserDetails details;
        try {
            details = JsonHelperFactory.getParser().parse(result, UserDetails.class);
        } catch (JsonParsingException e) {
            throw new IllegalStateException("Fatal error parsing user details");
        }
        UserDetails.Business business = details != null ? details.getBusiness() : null;
        if (business != null) {
            merchantCode = business.getMerchantCode();
            businessName = business.getBusinessName();
            if (business.getCountry() != null) {
                businessCountryCode = business.getCountry().getIsoCode();
                if (business.getCountry().getCurrency() != null) {
                    serverCurrencyCode = business.getCountry().getCurrency().getCode();
                }
            }
        }
    }

    public void processLoginEvent(rpcEventLogin loginEvent) {
        processEvent(loginEvent.getResultObject());
    }

    /** Whether the session was opened with a JWT access token (the terminal SDK's transparent auth). */
    public void setHasJWTToken(boolean hasJWTToken) {
        this.hasJWTToken = hasJWTToken;
    }

    /** Forgets the access token, as a logout does. */
    public void clearAccessToken() {
        accessToken = null;
    }
}
