/*
 * String helpers that hash text, check URL scheme prefixes, swap non-breaking spaces, and parse
 * JSON into reified types with Gson or Moshi. The parsers return null when they catch a parse
 * exception.
 */
package com.fenvevo.base.common.extensions

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.security.MessageDigest
import java.util.regex.Pattern
import com.squareup.moshi.Moshi
import unnamed.logDebug

/**
 * Each digest byte is formatted as two lowercase hex digits, so the result is always 64
 * characters.
 */
fun String.getSHA256Digest(): String {
    val bytes = toByteArray()
    return MessageDigest.getInstance("SHA-256").digest(bytes)
        .fold("", { str, it -> str + "%02x".format(it) })
}

fun String.isHttpUrl(): Boolean {
    val pattern = Pattern.compile("^http[s]*://")
    return pattern.matcher(this).find()
}

fun String.isMailtoUrl() = startsWith("mailto://")

fun String.isSmsUrl() = startsWith("sms://")

inline fun <reified T> String.parseJsonFromGson(gson: Gson): T? {
    return try {
        // The anonymous TypeToken keeps T's full generic type, so targets such as List<Foo>
        // deserialize with their element type.
        gson.fromJson<T>(this, object : TypeToken<T>() {}.type)
    } catch (ex: JsonSyntaxException) {
        logDebug(ex.message)
        null
    }
}

inline fun <reified T> String.parseJsonFromMoshi(moshi: Moshi) =
    try {
        moshi.newBuilder().build().adapter<T>().fromJson(this@parseJsonFromMoshi)
    } catch (e: IOException) {
        logDebug(e.message)
        null
    }

/**
 * Only IOException is caught here, like the single-object variant.
 */
inline fun <reified T> String.parseJsonListFromMoshi(moshi: Moshi) =
    try {
        moshi.newBuilder().build().adapter<List<T>>().fromJson(this@parseJsonListFromMoshi)
    } catch (e: IOException) {
        null
    }

fun String.replaceNonBreakingSpaceForSpaceString() =
    this.replace("\u00a0", " ")
