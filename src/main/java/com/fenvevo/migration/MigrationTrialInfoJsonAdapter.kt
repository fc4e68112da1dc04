/*
 * Converts MigrationTrialInfo to and from a JSON object with Moshi, using the fields timestamp and
 * requiredDaysBeforeNextTrial. Field values go through Moshi's Long and Int adapters. In fromJson,
 * options turns each field name into the index that the when branches on.
 */
package com.fenvevo.migration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import unnamed.ParsedDescriptors
import unnamed.TypeUtils

class MigrationTrialInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MigrationTrialInfo>() {
    /**
     * The order matters: index 0 is timestamp and index 1 is requiredDaysBeforeNextTrial in
     * fromJson.
     */
    private val options: ParsedDescriptors = ParsedDescriptors.of(
        "timestamp",
        "requiredDaysBeforeNextTrial"
    )
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(
        Long::class.java,
        emptySet(),
        "timestamp"
    )
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
        Int::class.java,
        emptySet(),
        "requiredDaysBeforeNextTrial"
    )

    override fun fromJson(reader: JsonReader): MigrationTrialInfo {
        // Both locals stay null until their field is read, and a field that appears twice keeps
        // its last value.
        var timestamp: Long? = null
        var requiredDaysBeforeNextTrial: Int? = null
        reader.c()
        while (reader.n()) {
            // The -1 branch covers names that are not in options.
            when (reader.Q(options)) {
                -1 -> {
                    reader.S()
                    reader.T()
                }

                0 -> {
                    timestamp = longAdapter.fromJson(reader)
                    // An explicit JSON null is rejected here, so a null local afterwards can only
                    // mean the field was absent.
                    if (timestamp == null) {
                        throw TypeUtils.unexpectedNull(
                            "timestamp", "timestamp",
                            reader
                        )
                    }
                }

                1 -> {
                    requiredDaysBeforeNextTrial = intAdapter.fromJson(reader)
                    if (requiredDaysBeforeNextTrial == null) {
                        throw TypeUtils.unexpectedNull(
                            "requiredDaysBeforeNextTrial",
                            "requiredDaysBeforeNextTrial", reader
                        )
                    }
                }
            }
        }
        reader.g()
        // A missing field throws, so for example {"timestamp": 5} fails on
        // requiredDaysBeforeNextTrial.
        return MigrationTrialInfo(
            timestamp = timestamp
                ?: throw TypeUtils.missingProperty("timestamp", "timestamp", reader),
            requiredDaysBeforeNextTrial = requiredDaysBeforeNextTrial
                ?: throw TypeUtils.missingProperty("requiredDaysBeforeNextTrial",
                    "requiredDaysBeforeNextTrial", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MigrationTrialInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.c()
        // Always writes both fields, timestamp first.
        writer.p("timestamp")
        longAdapter.toJson(writer, value_.timestamp)
        writer.p("requiredDaysBeforeNextTrial")
        intAdapter.toJson(writer, value_.requiredDaysBeforeNextTrial)
        writer.h()
    }

    public override fun toString(): String = buildString(39 + 1) {
        append("GeneratedJsonAdapter(").append("MigrationTrialInfo")
        append(')')
    }
}
