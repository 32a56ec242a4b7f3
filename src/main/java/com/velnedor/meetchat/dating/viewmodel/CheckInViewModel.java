package com.velnedor.meetchat.dating.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.common.api.ApiCallback;
import com.velnedor.meetchat.dating.common.api.ApiClient;
import com.velnedor.meetchat.dating.common.response.CheckInBean;
import com.velnedor.meetchat.dating.common.response.CheckStatusBean;

import java.util.Date;
import java.util.TimeZone;

import retrofit2.Call;

/**
 * Daily check-in: the status of the week (days checked, last and current date, coins per day) and
 * the check-in itself.
 */
public class CheckInViewModel extends ViewModel {

    private final MutableLiveData<CheckStatusBean> checkStatus = new MutableLiveData<>();

    public LiveData<CheckStatusBean> getCheckStatus() {
        return checkStatus;
    }

    /**
     * Only a reply without error is published; observers never see null.
     */
    public void loadCheckStatus() {
        TimeZone zone = TimeZone.getDefault();
        String timeZone = zone.getDisplayName(zone.inDaylightTime(new Date()), TimeZone.SHORT);
        ApiClient.getService().getCheckInStatus(timeZone).enqueue(new ApiCallback<CheckStatusBean>() {
            @Override
            public void onSuccess(@NonNull Call<CheckStatusBean> call, @NonNull CheckStatusBean body) {
                if (!body.error) {
                    checkStatus.setValue(body);
                }
            }
        });
    }

    /**
     * Each call checks in once. The result carries the coins rewarded, added to the balance; 0
     * when the check-in failed.
     */
    public LiveData<Integer> checkIn() {
        final MutableLiveData<Integer> result = new MutableLiveData<>();
        ApiClient.getService().checkIn().enqueue(new ApiCallback<CheckInBean>() {
            @Override
            public void onSuccess(@NonNull Call<CheckInBean> call, @NonNull CheckInBean body) {
                int coins = body.error ? 0 : body.coins;
                App.getInstance().setBalance(App.getInstance().getBalance() + coins);
                result.setValue(coins);
            }

            @Override
            public void onError(@NonNull Call<CheckInBean> call, @NonNull Throwable t) {
                result.setValue(0);
            }
        });
        return result;
    }
}
