/*
 * Shared names and codes for a JSON-RPC 2.0 exchange with a server: method names, envelope keys,
 * request targets, payload attribute keys, setting keys, numeric payment types and error codes.
 * Interface fields are implicitly public, static and final, so classes read or implement these
 * without any instance. Several names map to the same string, for example ATTR_LOCALE and
 * ATTR_LOGIN_LOCALE, ATTR_ACCESSTOKEN and ATTR_ACCESS_TOKEN, or ATTR_SELL_ONLINE and
 * ATTR_PRODUCT_SELL_ONLINE. Changing one string changes the wire key only for code using that
 * name, not for its twin.
 */
package com.fenvevo.base.common.network;

public interface rpcProtocol {

    // RPC Constants
    // Methods
    String METHOD_LOGIN = "login";
    /**
     * Values sent under the METHOD key of a request envelope.
     */
    String METHOD_CHECKOUT = "checkout";
    String METHOD_GET_TRANSACTION_STATUS = "getTransactionStatus";

    // JSON
    String JSON_RPC = "jsonrpc";
    /**
     * An envelope pairs JSON_RPC with this version string and carries METHOD and PARAMS alongside
     * it.
     */
    String JSON_RPC_VERSION = "2.0";
    String METHOD = "method";
    String PARAMS = "params";

    // Response attributes
    String ATTR_ERROR = "error";
    /**
     * A reply is read through ATTR_RESULT or ATTR_ERROR; ATTR_SHOW_SCREEN is a further key looked
     * up in it.
     */
    String ATTR_RESULT = "result";
    String ATTR_SHOW_SCREEN = "show_screen";

    // Request targets
    String TARGET_SHELF = "shelf";
    /**
     * Target strings are plain path-like words; TARGET_VERIFICATIONS and TARGET_CHECKOUT_TOKENS
     * contain hyphens, so they can't be swapped for underscore forms.
     */
    String TARGET_PRODUCT = "product";
    String TARGET_TRANSACTIONS = "transactions";
    String TARGET_USER = "user";
    String TARGET_PAYMENT = "payment";
    String TARGET_AUTH = "auth";
    String TARGET_MANUAL_ENTRY = "manual_entry";
    String TARGET_SMS = "sms";
    String TARGET_REFERRAL = "referral";
    String TARGET_READER = "reader";
    String TARGET_PAYOUTS = "payouts";
    String TARGET_COMMON = "common";
    String TARGET_VERIFICATIONS = "id-verifications";
    String TARGET_CHECKOUT_TOKENS = "checkout-tokens";
    String TARGET_UPLOAD = "upload";

    // Generic attributes
    String ID = "id";
    String ATTR_TITLE = "title";
    String ATTR_SUBTITLE = "subtitle";
    String ATTR_PRICE = "price";
    String ATTR_COLOR = "color_id";
    String ATTR_IMAGE_URL = "image_url";
    String ATTR_TIME_STAMP = "time_stamp";

    // Shelf attributes
    String ATTR_SHELF_ID = "shelfId";
    /**
     * Shelf keys are not uniform: ATTR_SHELF_ID is camelCase "shelfId", while
     * ATTR_PRODUCT_SHELF_ID below is "shelf_id".
     */
    String ATTR_SHELF_NAME = "name";
    String ATTR_SHELF_ORDER = "order";

    String ATTR_SHELF = "shelf";
    String ATTR_PRODUCT = "product";

    // Payment Type Constants
    int PAYMENT_TYPE_CASH = 1;
    /**
     * Payment types are fixed integers with gaps, running 1 to 4, then 8, 9 and 10, so they can't
     * be treated as a dense range or used as array indexes.
     */
    int PAYMENT_TYPE_CC_SIGNATURE = 2;
    int PAYMENT_TYPE_CC = 3;
    int PAYMENT_TYPE_ELV = 4;
    int PAYMENT_TYPE_CC_CUSTOMER_ENTERED = 8;
    int PAYMENT_TYPE_MANUAL_ENTRY = 9;
    int PAYMENT_TYPE_EMV = 10;

    // Login target
    String ATTR_LOGIN_USERNAME = "username";
    String ATTR_LOGIN_PASSWORD = "password";
    String ATTR_LOGIN_LANGUAGE = "language";
    String ATTR_LOGIN_SDK_KEY = "sdk_key";
    String ATTR_LOGIN_LOCALE = "locale";

    String ATTR_ACCESSTOKEN = "accesstoken";

    String ATTR_LONGITUDE = "lon";
    String ATTR_LATITUDE = "lat";

    String ATTR_HORIZONTAL_ACCURACY = "horizontal_accuracy";
    String ATTR_LOCATION = "location";

    String ATTR_LOCALE = "locale";

    String ATTR_BUTTONS_PRESSED = "buttons_pressed";

    String ATTR_PRODUCT_ID = "product_id";
    /**
     * Product and price external IDs share the key "external_id"; they are told apart only by the
     * object they sit in.
     */
    String ATTR_PRODUCT_EXTERNAL_ID = "external_id";
    String ATTR_PRODUCT_TITLE = "title";
    String ATTR_PRODUCT_SUBTITLE = "subtitle";
    String ATTR_PRODUCT_VAT_ID = "vat_id";
    String ATTR_PRODUCT_COLOR = "color_id";
    String ATTR_PRODUCT_SHELF_ID = "shelf_id";
    String ATTR_PRODUCT_IMAGE_URL = "image_url";
    String ATTR_PRODUCT_SELL_ONLINE = "sell_online";

    String ATTR_SELL_ONLINE = "sell_online";

    String ATTR_PRICES = "prices";
    String ATTR_PRICE_NET = "net";
    String ATTR_PRICE_DESCRIPTION = "description";
    String ATTR_PRICE_EXTERNAL_ID = "external_id";
    String ATT_SCREENS = "screens";

    String ATTR_VAT_RATE = "rate";
    String ATTR_VAT_DESCRIPTION = "description";

    String ATTR_SESSION_ID = "session_id";

    String ATTR_TRANSACTION = "transaction";
    String ATTR_TRANSACTION_TRANSACTION_ID = "transaction_id";
    /**
     * Client and server transaction IDs are separate keys, both distinct from the plain
     * "transaction_id" and from ATTR_TX_ID.
     */
    String ATTR_TRANSACTION_CLIENT_TRANSACTION_ID = "client_transaction_id";
    String ATTR_TRANSACTION_SERVER_TRANSACTION_ID = "server_transaction_id";
    String ATTR_TRANSACTION_AMOUNT = "amount";
    String ATTR_TRANSACTION_URL = "url";
    String ATTR_TRANSACTION_STATUS = "status";
    String ATTR_TRANSACTION_TRANSACTION_CODE = "transaction_code";
    String ATTR_TRANSACTION_MERCHANT_CODE = "merchant_code";
    String ATTR_TRANSACTION_CHECKOUT_ID = "checkout_id";

    String ATTR_TX_ID = "tx_id";

    String ATTR_PURCHASED_PRODUCT_PRICE = "price";
    String ATTR_PURCHASED_PRODUCT_PRICE_LABEL = "price_label";
    String ATTR_PURCHASED_PRODUCT_QUANTITY = "quantity";
    String ATTR_PURCHASED_PRODUCT_COLOR = "color_id";
    String ATTR_PURCHASED_PRODUCT_TITLE = "title";
    String ATTR_PURCHASED_PRODUCT_VAT = "vat";

    String ATTR_ID = "id";

    String ATTR_DASHBOARD_OTP = "otpToken";

    String ATTR_JWT = "jwt";

    String ATTR_ACCESS_TOKEN = "accesstoken";

    /**
     * A path fragment, not a JSON key, so it starts with a slash.
     */
    String CHECKOUT_ENDPOINT_PATH = "/api/checkout/v0";

    // Settings
    String SETTINGS = "settings";
    /**
     * Keys of fields nested under the SETTINGS object.
     */
    String SETTINGS_ADVANCED_MODE = "advanced_mode";
    String SETTING_TIPPING = "tipping";
    String SETTING_SURCHARGING = "surcharging";
    String SETTING_SURCHARGING_RATE = "surcharging_rate";
    String SETTING_TIP_RATES = "tip_rates";

    String SETTINGS_INCLUDE_VAT = "include_vat";

    String SETTINGS_CHECKOUT_PREFERENCE_ID = "checkout_preference_id";

    String SETTINGS_CASH_PAYMENT = "cash_payment";
    String SETTINGS_CASH_MANAGEMENT = "cash_management";
    String SETTINGS_READER_PAYMENT = "reader_payment";
    String SETTINGS_MOBILE_PAYMENT = "mobile_payment";

    // RPC Error Codes
    int ERR_USER_ACCESS_TOKEN_INVALID = 1;
    /**
     * Error codes are compared as integers; the values are not in sequence, for example 515 for
     * maintenance and 8 for an outdated app.
     */
    int ERR_USER_ACCESS_TOKEN_EXPIRED = 2;
    int ERR_USER_ACCESS_TOKEN_MISSING = 3;
    int ERR_SERVER_MAINTENANCE = 515;
    int ERR_USER_ACCESS_OUTDATED_APP = 8;
    /**
     * A negative code in the -32000 to -32099 band that JSON-RPC 2.0 sets aside for
     * implementation-defined server errors.
     */
    int RPC_ERROR_INVALID_PASSWORD_REFUND = -32010;
    int PAYMENT_ERROR_INVALID_AFFILIATE_CREDENTIALS = 10;

}
