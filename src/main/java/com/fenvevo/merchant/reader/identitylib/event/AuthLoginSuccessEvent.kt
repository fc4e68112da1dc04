package com.fenvevo.merchant.reader.identitylib.event

import org.json.JSONObject

/**
 * Posted on the event bus after a successful SSO login, with the login's result object.
 */
class AuthLoginSuccessEvent(val loginResult: JSONObject?)
