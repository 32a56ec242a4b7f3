/*
 * Lets Api methods return ApiLiveData. Retrofit asks this factory about each method, and for
 * ApiLiveData return types it wraps the prepared call without sending it, leaving the send to
 * ApiLiveData.
 */
package com.velnedor.meetchat.dating.common.api;

import androidx.annotation.NonNull;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class DataCallAdapterFactory extends CallAdapter.Factory {
    @Override
    public @Nullable
    CallAdapter<?, ?> get(@NonNull Type returnType, @NonNull Annotation[] annotations, @NonNull Retrofit retrofit) {
        // Returning null tells Retrofit to try its other adapters, which is how the plain Call
        // methods are still served.
        if (getRawType(returnType) != ApiLiveData.class) {
            return null;
        }

        // The type argument, such as AuthBean for ApiLiveData<AuthBean>, is what the converter
        // decodes into. A raw ApiLiveData with no type argument fails this cast.
        Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new DataCallAdapter<>(responseType);
    }

    private class DataCallAdapter<R> implements CallAdapter{
        private Type responseType;

        DataCallAdapter(Type responseType) {
            this.responseType = responseType;
        }

        @Override
        public Type responseType() {
            return responseType;
        }

        @Override
        public Object adapt(@NonNull Call call) {
           return wrapCall(call);
        }

        public ApiLiveData<R> wrapCall(@NonNull Call<R> call) {
            return new ApiLiveData<>(call);
        }
    }
}
