/*
 * Lets Gson turn LocalDate values into JSON strings and back, and reading a written date gives the
 * same date.
 */
package fr.fendato.android.entities;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.time.LocalDate;

/**
 * Gson form of a LocalDate: its ISO text ("2024-03-01"), null as JSON null.
 */
public final class LocalDateTypeAdapter extends TypeAdapter<LocalDate> {

    @Override
    public void write(JsonWriter out, LocalDate value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value.toString());
        }
    }

    @Override
    public LocalDate read(JsonReader in) throws IOException {
        // Check for null first, because nextString throws on a JSON null; nextNull consumes the
        // token so the reader moves past it.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // Malformed text makes LocalDate.parse throw DateTimeParseException, which leaves read
        // unhandled.
        return LocalDate.parse(in.nextString());
    }
}
