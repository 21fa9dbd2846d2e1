package com.galletor.inkzone.api;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads response bodies with Gson into the call's declared type, which for ApiServices is
 * ApiResponse&lt;result type&gt;.
 * <ul>
 * <li>A well-formed body is returned as read, also when it says success=false: the caller
 * (ApiResponseObserver) then reports its code and message.</li>
 * <li>An empty body, a "null" body, malformed JSON, JSON that does not fit the type, or text after
 * the JSON throw IOException, which reaches the observer's onError.</li>
 * </ul>
 * Only 2xx bodies get here: Retrofit turns other HTTP codes into an HttpException itself.
 * Request bodies are not converted: every @Body and @Part in ApiServices is already a RequestBody
 * or MultipartBody.Part, which Retrofit passes through.
 */
public class ResponseConverterFactory extends Converter.Factory {

    private final Gson gson;

    public static ResponseConverterFactory create() {
        return new ResponseConverterFactory(new Gson());
    }

    private ResponseConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
            Retrofit retrofit) {
        return new GsonResponseBodyConverter<>(gson, gson.getAdapter(TypeToken.get(type)));
    }

    static final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        private final Gson gson;
        private final TypeAdapter<T> adapter;

        GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            JsonReader jsonReader = gson.newJsonReader(value.charStream());
            try {
                T result = adapter.read(jsonReader);
                if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                    throw new IOException("Response body has text after its JSON.");
                }
                if (result == null) {
                    throw new IOException("Response body is empty.");
                }
                return result;
            } catch (JsonParseException | IllegalStateException e) {
                throw new IOException("Response body is not valid JSON for the call: " + e.getMessage(), e);
            } finally {
                value.close();
            }
        }
    }
}
