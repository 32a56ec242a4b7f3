/*
 * Wraps one Retrofit call as a LiveData that sends the request when it first gains an active
 * observer and publishes the outcome as an ApiResult. Callers must register through enqueue with a
 * ResponseObserver, which unpacks the result. observe is blocked, so no other kind of observer can
 * be attached.
 */
package com.velnedor.meetchat.dating.common.api;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiLiveData<T> extends LiveData<ApiResult<T>> {


    private Call<T> call;
    /**
     * Stops a second send when the LiveData goes inactive and active again. A later or replacement
     * observer gets the already posted result instead of a new request.
     */
    private AtomicBoolean enqueued = new AtomicBoolean(false);

    ApiLiveData(Call<T> call) {
        this.call = call;
    }

    /**
     * Holds the single ResponseObserver currently attached; enqueue swaps it out.
     */
    ResponseObserver<T> observer;

    public void enqueue(@NonNull LifecycleOwner owner,@NonNull ResponseObserver<T> observer) {

        // Detaching the previous observer keeps at most one ResponseObserver receiving results.
        // The new one still gets any result already posted once it becomes active.
        if (this.observer != null) {
            removeObserver(this.observer);
        }

        this.observer = observer;
        super.observe(owner, observer);
    }


    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super ApiResult<T>> observer) {
        throw new RuntimeException("not support,use enqueue instead");
    }


    // The call is enqueued only once, the first time an observer becomes active
    @Override
    protected void onActive() {
        super.onActive();
        if (enqueued.compareAndSet(false, true)) {
            call.enqueue(new Callback<T>() {

                @Override
                public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
                    ApiResult<T> result = new ApiResult<>();
                    result.call = call;
                    result.response = response;
                    // The call is the raw OkHttp one (no callback executor), so this runs on an
                    // OkHttp thread: postValue hands the result to the main thread.
                    postValue(result);
                }

                @Override
                public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
                    ApiResult<T> result = new ApiResult<>();
                    result.call = call;
                    result.error = t;
                    postValue(result);
                }
            });
        }
    }
}
