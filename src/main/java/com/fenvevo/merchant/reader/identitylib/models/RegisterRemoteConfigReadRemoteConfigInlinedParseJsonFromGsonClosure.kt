/*
 * Declares an empty TypeToken subclass that captures the type Any?.
 */
package com.fenvevo.merchant.reader.identitylib.models

import com.google.gson.reflect.TypeToken

class RegisterRemoteConfigReadRemoteConfigInlinedParseJsonFromGsonClosure : TypeToken<Any?>() {
}
