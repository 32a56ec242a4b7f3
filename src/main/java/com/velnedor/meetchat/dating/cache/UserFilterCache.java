/*
 * Reads and saves the search filter for the current account, creating and storing a default filter
 * the first time one is requested. The defaults come from App's profile data: an age window around
 * the user's age, a search gender taken from sex orientation and sex, and distance filtering
 * switched off.
 */
package com.velnedor.meetchat.dating.cache;

import androidx.lifecycle.LiveData;

import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.dao.UserFilter;
import com.velnedor.meetchat.dating.cache.dao.UserFilterDao;

public class UserFilterCache {

    public static UserFilter getUserFilter() {
        UserFilterDao dao = WeDataBase.getInstance().getUserFilterDao();
        long accountId = App.getInstance().getAccountId();
        UserFilter userFilter = dao.getFilter(accountId);
        if (userFilter == null) {
            userFilter = createDefaultFilter();
            userFilter.setAccountId(accountId);
            dao.saveFilter(userFilter);
        }
        return userFilter;
    }

    public static LiveData<UserFilter> getLiveUserFilter() {
        // Called first so that a default row exists before the LiveData query starts observing it.
        getUserFilter();
        return WeDataBase.getInstance().getUserFilterDao().getLiveFilter(App.getInstance().getAccountId());
    }

    private static UserFilter createDefaultFilter() {
        UserFilter userFilter = new UserFilter();
        userFilter.setAgeMax(getDefaultAgeMax());
        userFilter.setAgeMin(getDefaultAgeMin());
        userFilter.setDistanceMin(0);
        userFilter.setDistanceMax(-1);
        userFilter.setSearchSexOrientation(App.getInstance().getSexOrientation());
        userFilter.setSearchGender(getDefaultSearchGender());
        userFilter.setDistanceEnable(false);
        userFilter.setLiked(1);
        userFilter.setMatched(1);
        return userFilter;
    }

    private static int getDefaultAgeMin() {
        if (!App.getInstance().isLoggedIn() || App.getInstance().getAge() <= 0) {
            return 18;
        }
        // The minimum is ten years below the user's age but never under 18: age 25 gives 18, and
        // age 40 gives 30.
        return Math.max(18, App.getInstance().getAge() - 10);
    }

    private static int getDefaultAgeMax() {
        if (!App.getInstance().isLoggedIn() || App.getInstance().getAge() <= 0) {
            return 60;
        }
        // The maximum is ten years above the user's age, capped at 60: age 25 gives 35, and age 55
        // gives 60.
        return Math.min(App.getInstance().getAge() + 10, 60);
    }

    private static int getDefaultSearchGender() {
        // Orientation 1 picks the value opposite to the user's sex (sex 1 gives 0, any other sex
        // gives 1). Orientations 2 and 3 give 0 and 1 whatever the sex is, and any other
        // orientation gives 2.
        switch (App.getInstance().getSexOrientation()) {
            case 1:
                return App.getInstance().getSex() == 1
                        ? 0
                        : 1;
            case 2:
                // the result does not depend on the user's sex here
                App.getInstance().getSex();
                return 0;
            case 3:
                App.getInstance().getSex();
                return 1;
            default:
                return 2;
        }
    }

    public static void saveUserFilter(UserFilter userFilter) {
        if (userFilter == null) {
            return;
        }
        // The account id is overwritten here, so a filter is always saved under the signed-in
        // account.
        userFilter.setAccountId(App.getInstance().getAccountId());
        WeDataBase.getInstance().getUserFilterDao().saveFilter(userFilter);
    }

}
