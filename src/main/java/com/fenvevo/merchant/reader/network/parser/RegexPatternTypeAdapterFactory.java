/*
 * Turns a JSON object with a required "pattern" string and an optional integer "flags" field into
 * a compiled java.util.regex.Pattern for Gson.
 */
package com.fenvevo.merchant.reader.network.parser;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.regex.Pattern;

public class RegexPatternTypeAdapterFactory implements JsonDeserializer<Pattern> {
    @Override
    public Pattern deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject jsonObj = json.getAsJsonObject();
        String pattern = jsonObj.get("pattern").getAsString();

        // Flags reach Pattern.compile as a bit mask, so {"pattern":"abc","flags":2} compiles
        // case-insensitively because 2 is Pattern.CASE_INSENSITIVE. Without "flags", the
        // one-argument compile uses no flags.
        return !jsonObj.has("flags")
                ? Pattern.compile(pattern)
                : Pattern.compile(pattern, jsonObj.get("flags").getAsInt());
    }
}
