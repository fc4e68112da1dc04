package com.fenvevo.merchant.Network.json;

/**
 * Factory class for json parsers
 */
public class JsonHelperFactory {

	/**
	 * One shared instance; Gson is thread-safe, so all callers use the same configuration.
	 */
	private static final JsonHelper jsonHelper = new GsonHelper();

	/**
	 * Returns singleton instance of JsonHelper implementation
	 *
	 * @return instance of a JsonHelper implementation
	 */
	public static JsonHelper getParser() {
		return jsonHelper;
	}

}
