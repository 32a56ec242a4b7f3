/*
 * Decodes every response body for the service, since responseBodyConverter returns a converter for
 * any type. JSONObject targets are parsed with org.json and all other types with Gson. A body that
 * fails to parse yields null, which ApiCallback and ResponseObserver then report through onError.
 */
package com.velnedor.meetchat.dating.common.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnedor.meetchat.dating.util.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class JsonConverterFactory extends Converter.Factory {
    @Override
    public @Nullable
    Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return super.stringConverter(type, annotations, retrofit);
    }

    @Override
    public @Nullable
    Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new JsonBodyConverter<>(type);
    }

    private class JsonBodyConverter<T> implements Converter{
        private Type type;

        @Override
        public Object convert(@NonNull Object value) throws IOException {
            ResponseBody body = (ResponseBody) value;
            return parseBody(body);
        }

        JsonBodyConverter(Type type) {
            this.type = type;
        }

        public T parseBody(@NonNull ResponseBody body) throws IOException {
            // string() reads the whole body into memory and closes it, so the body can be read
            // only once.
            String json = body.string();
            // Raw JSONObject targets are parsed directly; everything else goes through Gson
            if (type == JSONObject.class) {
                try {
                    // If org.json rejects the text, the exception is only logged and the same text
                    // then goes through the Gson path below.
                    return (T) new JSONObject(json);
                } catch (Exception e) {
                    Logger.logDebug("CRequest",e.getLocalizedMessage());
                }
            }
            Gson gson = new Gson();
            try {
                return gson.fromJson(json, type);
            } catch (JsonParseException e) {
                Logger.logDebug("CRequest",e.getLocalizedMessage());
            }
            return null;
        }

    }
}
