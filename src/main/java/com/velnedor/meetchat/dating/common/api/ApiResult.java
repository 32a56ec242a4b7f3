/*
 * Holds one call's outcome: ApiLiveData fills either response or error, never both, plus the call.
 */
package com.velnedor.meetchat.dating.common.api;

import retrofit2.Call;
import retrofit2.Response;

public class ApiResult<T> {
    public Response<T> response;
    public Throwable error;
    public Call<T> call;
}
