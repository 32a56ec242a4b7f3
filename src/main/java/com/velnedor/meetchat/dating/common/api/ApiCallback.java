/*
 * Adapts Retrofit's Callback for plain Call endpoints. A non-null body goes to onSuccess, while a
 * null body (such as a non-2xx status or an unparsable body) or a transport failure goes to
 * onError. onFinish runs last in every case.
 */
package com.velnedor.meetchat.dating.common.api;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.app.App;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ApiCallback<T> implements Callback<T> {

    @Override
    public final  void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
        if (response.body() != null){
            onSuccess(call, response.body());
        }else{
            onError(call,new RuntimeException("body is null"));
        }
        onFinish();
    }

    public abstract void onSuccess(@NonNull Call<T> call, @NonNull T body);

    public void onError(@NonNull Call<T> call, @NonNull Throwable t){

    }

    @Override
    public final void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
        // onFailure is final, so this toast always shows on a transport failure, whereas a null
        // body reaches onError with no toast.
        Toast.makeText(App.getInstance(),R.string.error_data_loading,Toast.LENGTH_LONG).show();
        onError(call, t);
        onFinish();
    }



    public void onFinish(){

    }
}
