/*
 * Converts JSON objects to ApiError and back for Moshi. fromJson collects each field into a local
 * nullable variable, matching names against options, and builds ApiError only after the object is
 * closed. toJson writes the three fields in a fixed order. Both directions reuse the String
 * adapters taken from the Moshi instance at construction.
 */
package com.fenvevo.base.common.data

import java.io.IOException

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import unnamed.ParsedDescriptors
import unnamed.TypeUtils

/**
 * Generated JSON adapter that reads and writes [ApiError].
 **/
class ApiErrorJsonAdapter(moshi: Moshi) : JsonAdapter<ApiError>() {

    /**
     * selectName returns a name's position in this list, so the when branches 0, 1 and 2 depend on
     * this order.
     */
    private val options = ParsedDescriptors.of(
            "code",
            "message",
            "details"
    )

    private val stringAdapter = moshi.adapter(String::class.java, emptySet(), "code")
    private val nullableStringAdapter = moshi.adapter(String::class.java, emptySet(), "message")

    override fun fromJson(reader: JsonReader): ApiError {
        var code: String? = null
        var message: String? = null
        var details: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for code fails at once; a repeated key keeps its last value.
                0 -> code = stringAdapter.fromJson(reader)
                        ?: throw TypeUtils.unexpectedNull("code", "code", reader)
                1 -> message = nullableStringAdapter.fromJson(reader)
                2 -> details = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: {"code":"E1","extra":5} skips extra and yields code E1 with null message and
        // details; an object without code throws here.
        return ApiError(
                code = code ?: throw TypeUtils.missingProperty("code", "code", reader),
                message = message,
                details = details
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: ApiError?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value.code)

        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)

        writer.name("details")
        nullableStringAdapter.toJson(writer, value.details)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ApiError)"
    }
}
