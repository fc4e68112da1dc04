/*
 * Makes Gson read and write enums by their lower-case constant names. A constant SUCCESS goes out
 * as "success". Reading matches without regard to case, so "Success" also gives SUCCESS. A name
 * that no constant has reads as null instead of failing. Locale.US keeps the case mapping the same
 * on every device locale.
 */
package com.fenvevo.merchant.Network.json;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Reads and writes enum constants as their lower-case names (the server's "success" for SUCCESS); an unknown
 * name reads as null. (The legacy SDK's class is missing; GsonHelper registers it.)
 */
public class LowercaseEnumTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();
        // Returning null tells Gson this factory does not handle the type, so it moves on to the
        // next one. Enum itself is left out because it has no constants to list.
        if (!Enum.class.isAssignableFrom(rawType) || rawType == Enum.class) {
            return null;
        }
        // A constant with its own class body is an anonymous subclass of the enum, so its
        // constants are looked up on the superclass.
        if (!rawType.isEnum()) {
            rawType = rawType.getSuperclass();
        }
        // Built once for each enum type. If two constants lower-case to the same name, the later
        // one in declaration order wins.
        final Map<String, T> lowercaseToConstant = new HashMap<>();
        for (Object constant : rawType.getEnumConstants()) {
            lowercaseToConstant.put(toLowercase(constant), (T) constant);
        }
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                if (value == null) {
                    out.nullValue();
                } else {
                    out.value(toLowercase(value));
                }
            }

            @Override
            public T read(JsonReader reader) throws IOException {
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                    return null;
                }
                // The input is lower-cased before lookup, and a missing key gives null from the
                // map.
                return lowercaseToConstant.get(reader.nextString().toLowerCase(Locale.US));
            }
        };
    }

    private static String toLowercase(Object constant) {
        return ((Enum<?>) constant).name().toLowerCase(Locale.US);
    }
}
