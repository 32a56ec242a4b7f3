/*
 * Exercises the Room database and the cache classes built on it through the same singleton
 * accessors the app uses. Before each test the singleton is closed and cleared by reflection, the
 * database file is deleted, and the architecture task executor is replaced by one that runs
 * everything inline. Inserts, queries and LiveData deliveries therefore finish before the next
 * statement. After each test the default executor is restored and the database is closed again.
 * Tests write through App, WeCache, UserEventCache, UserFilterCache or a DAO, then read back
 * through another path, often OptionsDao.
 */
package com.velnedor.meetchat.dating.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.lifecycle.LiveData;

import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.dao.Account;
import com.velnedor.meetchat.dating.cache.dao.ChatCache;
import com.velnedor.meetchat.dating.cache.dao.DialogBean;
import com.velnedor.meetchat.dating.cache.dao.Gift;
import com.velnedor.meetchat.dating.cache.dao.ImageSize;
import com.velnedor.meetchat.dating.cache.dao.OptionsDao;
import com.velnedor.meetchat.dating.cache.dao.SendCache;
import com.velnedor.meetchat.dating.cache.dao.UploadPhoto;
import com.velnedor.meetchat.dating.cache.dao.UploadPhotoDao;
import com.velnedor.meetchat.dating.cache.dao.UserEvent;
import com.velnedor.meetchat.dating.cache.dao.UserFilter;
import com.velnedor.meetchat.dating.model.Image;
import com.velnedor.meetchat.dating.model.TagGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's Room database, opened through WeDataBase.getInstance() as the app opens it, and the
 * caches that work on it. Each test starts from a new we_room.db; Room's background work runs on
 * the test thread.
 */
@RunWith(RobolectricTestRunner.class)
public class WeDataBaseTest {

    @Before
    public void freshDatabase() throws Exception {
        // The singleton from an earlier test may still hold the file open, so it is closed before
        // the file is deleted.
        closeDatabase();
        RuntimeEnvironment.getApplication().deleteDatabase("we_room.db");
        // Inline delegate: disk work and main-thread posts run on the calling thread, so no test
        // has to wait for Room or LiveData.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                runnable.run();
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                runnable.run();
            }

            @Override
            public boolean isMainThread() {
                // Reporting the main thread lets LiveData's observeForever and setValue, which
                // require it, run on the test thread.
                return true;
            }
        });
    }

    @After
    public void closeAll() throws Exception {
        // Passing null puts back the executor's default delegate, so later tests in the same
        // process do not keep the inline one.
        ArchTaskExecutor.getInstance().setDelegate(null);
        closeDatabase();
    }

    /** WeDataBase keeps its instance for the process; a test process outlives one app run. */
    private static void closeDatabase() throws Exception {
        // Reads the private static field named instance, which getInstance() fills on first use.
        Field field = WeDataBase.class.getDeclaredField("instance");
        field.setAccessible(true);
        WeDataBase db = (WeDataBase) field.get(null);
        if (db != null) {
            db.close();
        }
        // Clearing it makes the next getInstance() reopen the database from the file, which is how
        // a new app run is simulated.
        field.set(null, null);
    }

    /**
     * Builds a mutable list holding one tag group with one tag whose id is 7, in the shape that
     * setTags takes on Account and Profile.
     */
    private static List<TagGroup> tags(String category, String tag) {
        TagGroup.Tagsbean bean = new TagGroup.Tagsbean();
        bean.id = "7";
        bean.tag = tag;
        TagGroup group = new TagGroup();
        group.category = category;
        group.setTags(new ArrayList<>(Collections.singletonList(bean)));
        return new ArrayList<>(Collections.singletonList(group));
    }

    /**
     * Checks three things in turn. First, the expected tables, including Room's room_master_table,
     * and schema version 11 on first open. Second, that reopening the existing file keeps the
     * tables. Third, that overwriting the stored identity hash makes the next open fail with
     * IllegalStateException.
     */
    @Test
    public void schemaIsCreatedAndItsIdentityCheckedAtEachOpen() throws Exception {
        List<String> names = WeDataBase.getInstance().getOptionsDao().allTables();
        assertTrue(names.containsAll(Arrays.asList("ChatCache", "DialogBean", "SendCache", "TranslateCache",
                "UploadPhoto", "UserEvent", "ProfileCache", "Image", "Account", "UserFilter", "Gift",
                "ImageSize", "room_master_table")));
        assertEquals(11, WeDataBase.getInstance().getOpenHelper().getReadableDatabase().getVersion());

        closeDatabase();
        assertFalse(WeDataBase.getInstance().getOptionsDao().allTables().isEmpty());

        // Room keeps its schema identity hash in the row with id 42; changing it makes the stored
        // schema no longer match the one built into the app.
        WeDataBase.getInstance().getOpenHelper().getWritableDatabase()
                .execSQL("UPDATE room_master_table SET identity_hash = 'changed' WHERE id = 42");
        closeDatabase();
        assertThrows(IllegalStateException.class, () -> WeDataBase.getInstance().getOptionsDao().allTables());
    }

    /**
     * Round-trips the account: its fields, a tag list and one photo are written, then loadAccount
     * must rebuild them from the database.
     */
    @Test
    public void accountIsSavedAndLoadedBackAtStart() {
        Account account = App.getInstance().getAccount();
        account.setId(7001);
        account.setAccessToken("token-7001");
        account.setFullname("Anna K");
        account.setBalance(40);
        account.setOnline(true);
        account.setLat(52.5);
        account.setTags(tags("Hobbies", "Chess"));
        App.getInstance().saveAccount();
        Image photo = new Image();
        photo.setId(31);
        photo.setFromUserId(7001);
        photo.setImgUrl("https://img.example.org/31.jpg");
        App.getInstance().addPhoto(photo);

        App.getInstance().loadAccount();
        Account loaded = App.getInstance().getAccount();
        // assertNotSame shows the values come from a reload, not from the object still held in
        // memory.
        assertNotSame(account, loaded);
        assertEquals(7001, App.getInstance().getAccountId());
        assertEquals("token-7001", loaded.getAccessToken());
        assertEquals("Anna K", loaded.getFullname());
        assertEquals(40, loaded.getBalance());
        // The photo count comes from the single addPhoto call; the photo itself is read back by id
        // through AccountDao.
        assertEquals(1, loaded.getPhotosCount());
        assertTrue(loaded.isOnline());
        assertEquals(52.5, loaded.getLat(), 0);
        assertEquals("Chess", loaded.getTags().get(0).getTags().get(0).tag);
        assertEquals("https://img.example.org/31.jpg",
                WeDataBase.getInstance().getAccountDao().getImageById(31).getImgUrl());
    }

    /**
     * With no stored filter, the first value the observer gets is a created default: ages 18 to
     * 60, distance -1 and distance filtering off. Saving a change must push a new value to the
     * same observer, and getUserFilter must return it.
     */
    @Test
    public void userFilterIsCreatedSavedAndReloadedLive() {
        List<UserFilter> seen = new ArrayList<>();
        LiveData<UserFilter> live = UserFilterCache.getLiveUserFilter();
        live.observeForever(seen::add);
        // The inline executor delivers the current value during observeForever, so the list
        // already holds it here.
        UserFilter first = seen.get(seen.size() - 1);
        assertEquals(18, first.getAgeMin());
        assertEquals(60, first.getAgeMax());
        assertEquals(-1, first.getDistanceMax());
        assertFalse(first.isDistanceEnable());

        UserFilter filter = UserFilterCache.getUserFilter();
        filter.setAgeMin(25);
        filter.setDistanceEnable(true);
        UserFilterCache.saveUserFilter(filter);

        UserFilter last = seen.get(seen.size() - 1);
        assertEquals(25, last.getAgeMin());
        assertTrue(last.isDistanceEnable());
        assertEquals(25, UserFilterCache.getUserFilter().getAgeMin());
    }

    /**
     * Two events today give a count of 2. Moving one back five days leaves today's count at 1 and
     * puts that event in the "without today" list, which deleteOldEvents then empties.
     */
    @Test
    public void userEventsAreCountedPerDay() {
        UserEventCache.createEvent("main_view_card");
        long oldId = UserEventCache.createEvent("main_view_card");
        assertEquals(2, UserEventCache.getTodayEventCount("main_view_card"));

        UserEvent old = UserEventCache.getEventById(oldId);
        // Timestamps are in seconds: 5 * 24 * 3600 = 432000 seconds, five days earlier.
        old.setTimeStamp(old.getTimeStamp() - 5 * 24 * 3600);
        UserEventCache.updateEvent(old);
        assertEquals(1, UserEventCache.getTodayEventCount("main_view_card"));
        assertEquals(1, UserEventCache.getUserEventDao().getEventWithoutToday("main_view_card").size());
        UserEventCache.deleteOldEvents();
        assertTrue(UserEventCache.getUserEventDao().getEventWithoutToday("main_view_card").isEmpty());

        // Key-value use of the same cache: a second set for im_token replaces the first.
        UserEventCache.setEventValue("im_token", "abc");
        UserEventCache.setEventValue("im_token", "def");
        assertEquals("def", UserEventCache.getEventValue("im_token"));
        // The first isGiftViewed call answers false and marks gift 12 as viewed, so the second
        // call answers true.
        assertFalse(UserEventCache.isGiftViewed(12));
        assertTrue(UserEventCache.isGiftViewed(12));
    }

    /**
     * Two pending sends go to conversation 66. The one marked failed with status -1 survives
     * clearSendCaches while the other is removed; setting it to 0 then makes updateOrDeleteSend
     * delete it.
     */
    @Test
    public void pendingSendsAreInsertedUpdatedAndDeleted() {
        WeCache cache = WeCache.getInstance();
        SendCache sending = new SendCache();
        sending.setMessage("hello");
        SendCache failed = new SendCache();
        failed.setMessage("photo");
        // insertSendCache returns the new row id and also stores it on the object passed in.
        long id = cache.insertSendCache(sending, 55, 66);
        cache.insertSendCache(failed, 55, 66);
        assertEquals(id, sending.getId());
        // The list is looked up by the third insert argument, 66.
        assertEquals(2, cache.getSendCacheList(66).size());

        failed.setStatus(-1);
        cache.updateOrDeleteSend(failed);
        cache.clearSendCaches();
        List<SendCache> left = cache.getSendCacheList(66);
        assertEquals(1, left.size());
        assertEquals(-1, left.get(0).getStatus());
        assertEquals("photo", left.get(0).getMessage());

        failed.setStatus(0);
        cache.updateOrDeleteSend(failed);
        assertTrue(cache.getSendCacheList(66).isEmpty());
    }

    /**
     * A translation is found only when both the message id and the target language match: (9, en)
     * hits, while (9, fr) and (10, en) miss.
     */
    @Test
    public void translationsAreFoundByMessageAndTargetLanguage() {
        WeCache.getInstance().saveTranslate(9, "hola", "hello", "es", "en");
        assertEquals("hello", WeCache.getInstance().getTranslateCache(9, "en").getToText());
        assertNull(WeCache.getInstance().getTranslateCache(9, "fr"));
        assertNull(WeCache.getInstance().getTranslateCache(10, "en"));
    }

    /**
     * Each status is written with update and read back in turn. Only 0 counts as success and any
     * negative value as failed, so 1 and 2 are neither.
     */
    @Test
    public void uploadPhotoSucceedsAtZeroAndFailsBelowZero() {
        UploadPhotoDao dao = WeDataBase.getInstance().getUploadPhotoDao();
        UploadPhoto photo = new UploadPhoto();
        photo.setPath("/sdcard/p.jpg");
        photo.setAccount_id(7001);
        photo.setStatus(1);
        // The returned row id is set on the object, so update targets the row just inserted.
        photo.setId(dao.savePhoto(photo));
        int[] statuses = {1, 2, 0, -1, -2};
        for (int status : statuses) {
            photo.setStatus(status);
            dao.update(photo);
            UploadPhoto stored = dao.getUploadPhotos(7001).get(0);
            assertEquals(status == 0, stored.isSuccess());
            assertEquals(status < 0, stored.isFailed());
        }
    }

    /**
     * Saving the same profile id twice keeps one row with the later name, and its tags, match flag
     * and distance intact.
     */
    @Test
    public void profileIsCachedWithItsTagsOncePerAccount() {
        Profile profile = new Profile();
        profile.setId(501);
        profile.setFullname("Bea");
        profile.setAge(29);
        profile.setMatch(true);
        profile.distance = 3.5f;
        profile.setTags(tags("Music", "Jazz"));
        WeCache.saveProfile(profile);
        profile.setFullname("Bea M");
        WeCache.saveProfile(profile);

        Profile cached = WeCache.getProfile(501);
        assertEquals("Bea M", cached.getFullname());
        assertEquals(29, cached.getAge());
        assertTrue(cached.isMatch());
        assertEquals(3.5f, cached.getDistance(), 0);
        assertEquals("Music", cached.getTags().get(0).category);
        assertEquals("Jazz", cached.getTags().get(0).getTags().get(0).tag);
        assertEquals(1, WeDataBase.getInstance().getOptionsDao().profilecache().size());
        // An id that was never saved gives null, not an empty profile.
        assertNull(WeCache.getProfile(502));
    }

    /**
     * Puts at least one row in each table through the app's own write paths, then reads every
     * table back through OptionsDao.
     */
    @Test
    public void optionsDaoReadsEveryTable() {
        WeDataBase db = WeDataBase.getInstance();
        Gift gift = new Gift();
        gift.setId(3);
        gift.setCost(20);
        gift.setCreateAt("2024-01-01");
        db.getGiftDao().saveGift(Collections.singletonList(gift));
        ImageSize size = new ImageSize();
        size.setUrl("https://img.example.org/1.jpg");
        size.setWidth(640);
        db.getImageSizeDao().saveImageSize(size);
        App.getInstance().getAccount().setId(7001);
        App.getInstance().getAccount().saveData();
        Profile profile = new Profile();
        profile.setId(501);
        WeCache.saveProfile(profile);
        WeCache.getInstance().saveTranslate(9, "hola", "hello", "es", "en");
        ChatCache chat = new ChatCache();
        chat.setId(81);
        chat.setMessage("hi");
        WeCache.getInstance().insertChatCache(chat);
        DialogBean dialog = new DialogBean();
        dialog.setId(61);
        WeCache.getInstance().saveDialogs(new ArrayList<>(Collections.singletonList(dialog)));
        UserEventCache.createEvent("daily_random_chat");
        Image image = new Image();
        image.setId(31);
        image.setMyLike(true);
        db.getAccountDao().addImage(image);
        UploadPhoto upload = new UploadPhoto();
        db.getUploadPhotoDao().savePhoto(upload);
        // Reading the filter creates and stores the default row, which the userfilter count then
        // sees.
        UserFilterCache.getUserFilter();
        WeCache.getInstance().insertSendCache(new SendCache(), 55, 66);

        OptionsDao options = db.getOptionsDao();
        assertEquals(20, options.gift().get(0).getCost());
        assertEquals(640, options.imagesize().get(0).getWidth());
        assertEquals(7001, options.account().get(0).getId());
        assertEquals(501, options.profilecache().get(0).getId());
        assertEquals("hello", options.translatecache().get(0).getToText());
        assertEquals("hi", options.chatcache().get(0).getMessage());
        assertEquals(61, options.dialogbean().get(0).getId());
        assertEquals("daily_random_chat", options.userevent().get(0).getKey());
        assertTrue(options.image().get(0).isMyLike());
        assertEquals(1, options.uploadphoto().size());
        assertEquals(1, options.userfilter().size());
        // A SendCache inserted with no status set is stored with status 1.
        assertEquals(1, options.sendcache().get(0).getStatus());
    }
}
