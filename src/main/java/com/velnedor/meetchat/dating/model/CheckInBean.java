/*
 * Check-in response carrying the day count, the last and current dates as ints, and a per-day coin
 * list.
 */
package com.velnedor.meetchat.dating.model;

import androidx.annotation.Keep;

import java.util.List;

public class CheckInBean extends JsonResponse {

    public int days;
    public int lastDate;
    public int currentDate;
    public List<CoinListBean> coinList;

    @Keep
    public static class CoinListBean {
        public int day;
        public int coins;
    }
}
