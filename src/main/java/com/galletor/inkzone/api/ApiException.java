package com.galletor.inkzone.api;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * A request that could not be made (no service, not logged in). Gson writes it as
 * {"message": "..."} through its own adapter, since Gson cannot read Throwable's private fields
 * by reflection on every runtime.
 */
@JsonAdapter(ApiException.GsonAdapter.class)
public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }

    static class GsonAdapter extends TypeAdapter<ApiException> {
        @Override
        public void write(JsonWriter out, ApiException value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            out.name("message").value(value.getMessage());
            out.endObject();
        }

        @Override
        public ApiException read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            String message = null;
            in.beginObject();
            while (in.hasNext()) {
                if ("message".equals(in.nextName()) && in.peek() != JsonToken.NULL) {
                    message = in.nextString();
                } else {
                    in.skipValue();
                }
            }
            in.endObject();
            return new ApiException(message);
        }
    }
}
