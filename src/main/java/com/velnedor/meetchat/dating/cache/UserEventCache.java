/*
 * Static helpers over UserEventDao that record named events and keep a value string in each event
 * row. Creating events and reading or setting values are scoped by App's current account id, while
 * the today-count lookup and the gift lookup pass only the event name.
 */
package com.velnedor.meetchat.dating.cache;

import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.dao.UserEvent;
import com.velnedor.meetchat.dating.cache.dao.UserEventDao;

public class UserEventCache {

    public static long createEvent(String eventName) {
        // Events created this way carry an empty string as their value.
        return createEvent(eventName, "");
    }

    public static long createEvent(String eventName, String eventValue) {
        return getUserEventDao().newEvent(App.getInstance().getAccountId(), eventName, eventValue);
    }

    public static int getTodayEventCount(String eventName) {
        return getUserEventDao().getTodayEventCount(eventName);
    }

    public static UserEventDao getUserEventDao() {
        return WeDataBase.getInstance().getUserEventDao();
    }

    public static UserEvent getEventById(long eventId) {
        return getUserEventDao().getEvent(eventId);
    }

    public static void updateEvent(UserEvent event) {
        getUserEventDao().updateEvent(event);
    }

    public static void deleteOldEvents() {
        WeDataBase.getInstance().getUserEventDao().deleteEvent3DaysAgo(
                "main_view_like",
                "main_view_card",
                "daily_random_video",
                "daily_random_chat",
                "app_user_duration"
        );
    }

    public static String getEventValue(String eventName) {
        return getUserEventDao().getValue(App.getInstance().getAccountId(), eventName);
    }

    public static void setEventValue(String eventName, String eventValue) {
        // Looks the row up by name and account. If there is none, it inserts the row with the
        // value and reads it back by its generated id, so the update below has a row to write.
        UserEvent event = getUserEventDao().getUserEvent(eventName, App.getInstance().getAccountId());
        if (event == null) {
            long eventId = createEvent(eventName, eventValue);
            event = getEventById(eventId);
        }
        event.setValue(eventValue);
        updateEvent(event);
    }

    public static boolean isGiftViewed(long id) {
        // Returns false the first time a gift id is checked and records a gift_viewed_<id> event,
        // so later calls find that event and return true.
        UserEvent userEvent = getUserEventDao().getEvent("gift_viewed_" + id);
        if (userEvent == null) {
            createEvent("gift_viewed_" + id);
        }
        return userEvent != null;
    }

}
