/*
 * A named generic subclass of Gson's TypeToken, parameterised by T.
 */
package com.fenvevo.base.common.extensions

import com.google.gson.reflect.TypeToken

class StringsExtensionsParseJsonFromGsonClosure<T> : TypeToken<T>()
