/*
 * Routes an ApiResult from ApiLiveData. A transport error or a null body (a non-2xx status or an
 * unparsable body) goes to onError, a body goes to onSuccess, and onFinish always runs afterwards.
 * A subclass that overrides onError without calling super loses the default error toast.
 */
package com.velnedor.meetchat.dating.common.api;

import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.app.App;

import retrofit2.Call;

/**
 * Implements the raw Observer so that ApiLiveData.enqueue can pass it to LiveData.observe;
 * onChanged casts the value back.
 */
public abstract class ResponseObserver<T> implements Observer {

    @Override
    public void onChanged(Object o) {
        deliver((ApiResult<T>) o);
    }

    public final void deliver(ApiResult<T> result) {
        if (result.error != null) {
            onError(result.call, result.error);
        } else {
            T body = result.response.body();
            if (body != null) {
                onSuccess(result.call, body);
            } else {
                onError(result.call, new RuntimeException("error response"));
            }
        }
        onFinish();
    }

    public abstract void onSuccess(Call<T> call,@NonNull T body);

    public void onError(Call<T> call,Throwable t){
        Toast.makeText(App.getInstance(),R.string.error_data_loading,Toast.LENGTH_LONG).show();
    }

    public void onFinish() {

    }
}
