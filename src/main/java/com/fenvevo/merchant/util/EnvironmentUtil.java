package com.fenvevo.merchant.util;

import com.fenvevo.merchant.CoreState;

public class EnvironmentUtil {

    /**
     * Retrieves the environment associated with the given environment name
     */
    public static CoreState.Environment getEnvironment(final String name) {
        final String api = getAPIUrlForEnvironment(name, "api");
        final String emv = getAPIUrlForEnvironment(name, "emv");
        final String dashboard = getAPIUrlForEnvironment(name, "dashboard");
        return new CoreState.Environment(name, api, emv, dashboard);
    }

    /**
     * Sets the selected environment
     */
    public static void setSelectedEnvironment(final String selectedEnvironment) {
        String.format("Using environment: %s", selectedEnvironment);
        // The name is saved before the environment is built, so an unknown name is still stored
        // even if resolving it throws.
        CoreState.Instance().getUserPreferences().setKV("environment_name", selectedEnvironment);
        CoreState.Instance().setEnvironment(getEnvironment(selectedEnvironment));
    }

    /**
     * Gets the API Url for the given environment
     *
     * @param environment  {@link String} the environment name
     * @param urlType  {@link String} the type of the URL, i.e. "api" "emv"
     * @return {@link String} the URL
     */
    public static String getAPIUrlForEnvironment(final String environment, final String urlType) {
        return CoreState.Instance().getContext().getString(getURLResIdForEnvironment(environment, urlType));
    }

    /**
     * Get String resource ID for URL of given environment and type
     *
     * @param environment {@link String}
     * @param type {@link String}
     * @return int String resource ID
     */
    private static int getURLResIdForEnvironment(final String environment, final String type) {
        final String urlResourceNameFormat = "%s:%s/url_%s_%s";
        // Example: "com.app:string/url_live_api". If the resource is missing, getIdentifier
        // returns 0 and getString throws Resources.NotFoundException.
        final String urlResourceName = String.format(urlResourceNameFormat, getPackageName(), "string", environment, type);
        return CoreState.Instance().getContext().getResources().getIdentifier(urlResourceName, null, null);
    }

    private static String getPackageName() {
        return CoreState.Instance().getContext().getPackageName();
    }

}
