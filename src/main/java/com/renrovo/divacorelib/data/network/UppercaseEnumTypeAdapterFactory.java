/*
 * Gson factory that serves only enum types: for each one it builds a key-to-constant map once and
 * returns an adapter that writes the lowercase key and reads any letter case. Example with
 * SkipState: SkipReady is written as "skipready", and reading "SKIPREADY" or "SkipReady" gives
 * SkipReady. An unknown string reads as null. Non-enum types get null, so Gson moves on to its
 * other factories.
 */
package com.renrovo.divacorelib.data.network;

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

// Maps enum constants by their lowercased name, so reading is case-insensitive.
public class UppercaseEnumTypeAdapterFactory implements TypeAdapterFactory {

    /**
     * Uses toString, so an enum that overrides it gets keys from that text; Locale.US keeps
     * results such as "I" to "i" independent of the device locale.
     */
    private String toKey(Object value) {
        return value.toString().toLowerCase(Locale.US);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        final Class<T> rawType = (Class<T>) type.getRawType();
        if (!rawType.isEnum()) {
            return null;
        }

        final Map<String, T> byKey = new HashMap<>();
        for (T constant : rawType.getEnumConstants()) {
            // Two constants whose keys differ only in case share one key, and the later constant
            // overwrites the earlier.
            byKey.put(toKey(constant), constant);
        }

        return new TypeAdapter<T>() {

            @Override
            public void write(JsonWriter out, T value) throws IOException {
                if (value == null) {
                    out.nullValue();
                } else {
                    out.value(toKey(value));
                }
            }

            @Override
            public T read(JsonReader reader) throws IOException {
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                    return null;
                }
                return byKey.get(reader.nextString().toLowerCase(Locale.US));
            }
        };
    }
}
