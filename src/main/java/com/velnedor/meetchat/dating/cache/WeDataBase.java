/*
 * Defines the app's single Room database file, lists every cached entity, exposes one DAO per area
 * and builds the database lazily on first use. Schema upgrades are not written in Java:
 * applyMigrations reads a JSON asset of version steps with SQL statements and turns each step into
 * an SqlMigration before the database is built. The cache helpers reach their DAOs through
 * getInstance.
 */
package com.velnedor.meetchat.dating.cache;

import androidx.annotation.Keep;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.dao.Account;
import com.velnedor.meetchat.dating.cache.dao.AccountDao;
import com.velnedor.meetchat.dating.cache.dao.ChatCache;
import com.velnedor.meetchat.dating.cache.dao.ChatDao;
import com.velnedor.meetchat.dating.cache.dao.DialogBean;
import com.velnedor.meetchat.dating.cache.dao.DialogDao;
import com.velnedor.meetchat.dating.cache.dao.Gift;
import com.velnedor.meetchat.dating.cache.dao.GiftDao;
import com.velnedor.meetchat.dating.cache.dao.ImageSize;
import com.velnedor.meetchat.dating.cache.dao.ImageSizeDao;
import com.velnedor.meetchat.dating.cache.dao.OptionsDao;
import com.velnedor.meetchat.dating.cache.dao.ProfileCache;
import com.velnedor.meetchat.dating.cache.dao.ProfileDao;
import com.velnedor.meetchat.dating.cache.dao.SendCache;
import com.velnedor.meetchat.dating.cache.dao.SendDao;
import com.velnedor.meetchat.dating.cache.dao.TranslateCache;
import com.velnedor.meetchat.dating.cache.dao.TranslateDao;
import com.velnedor.meetchat.dating.cache.dao.UploadPhoto;
import com.velnedor.meetchat.dating.cache.dao.UploadPhotoDao;
import com.velnedor.meetchat.dating.cache.dao.UserEvent;
import com.velnedor.meetchat.dating.cache.dao.UserEventDao;
import com.velnedor.meetchat.dating.cache.dao.UserFilter;
import com.velnedor.meetchat.dating.cache.dao.UserFilterDao;
import com.velnedor.meetchat.dating.model.Image;
import com.velnedor.meetchat.dating.util.AppUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Raising the version needs a matching step in room/migration.json, because Room will not open an
 * upgraded file that has no migration path. The TagGroup converter declared below applies to every
 * entity and DAO in this database.
 */
@Database(entities = {
        ChatCache.class,
        DialogBean.class,
        SendCache.class,
        TranslateCache.class,
        UploadPhoto.class,
        UserEvent.class,
        ProfileCache.class,
        Image.class,
        Account.class,
        UserFilter.class,
        Gift.class,
        ImageSize.class,
}, version = 11)
@TypeConverters({TagGroupConverter.class})
public abstract class WeDataBase extends RoomDatabase {

    public abstract DialogDao getDialogDao();

    public abstract ChatDao getChatDao();

    public abstract SendDao getSendDao();

    public abstract TranslateDao getTranslateDao();

    public abstract UploadPhotoDao getUploadPhotoDao();

    public abstract ProfileDao getProfileDao();

    public abstract UserEventDao getUserEventDao();

    public abstract UserFilterDao getUserFilterDao();

    public abstract AccountDao getAccountDao();

    public abstract ImageSizeDao getImageSizeDao();

    public abstract OptionsDao getOptionsDao();

    public abstract GiftDao getGiftDao();

    private static WeDataBase instance;

    public static WeDataBase getInstance() {
        // Synchronized on the class so that only one instance is built even when several threads
        // ask at the same time.
        synchronized (WeDataBase.class) {
            if (instance == null) {
                // Main-thread queries are allowed because the cache helpers call DAOs
                // synchronously and return their results directly.
                RoomDatabase.Builder<WeDataBase> builder = Room.databaseBuilder(
                        App.getInstance().getApplicationContext(),
                        WeDataBase.class,
                        "we_room.db").allowMainThreadQueries();
                applyMigrations(builder);
                // Multi-instance invalidation lets instances of this database in other processes
                // see table changes. A downgrade deletes and recreates the database instead of
                // failing.
                instance = builder.enableMultiInstanceInvalidation().fallbackToDestructiveMigrationOnDowngrade().build();
            }
            return instance;
        }
    }

    // Migrations are read from the bundled room/migration.json
    private static void applyMigrations(RoomDatabase.Builder<WeDataBase> builder) {
        String json = AppUtil.readAssetText("room/migration.json");
        List<MigrationBean> migrations = new Gson().fromJson(json, new TypeToken<List<MigrationBean>>() {
        }.getType());
        // An entry such as {from: 10, to: 11, statements: [...]} becomes one SqlMigration that
        // Room runs when it upgrades a version-10 file. Steps chain, so an older file passes
        // through each step in turn.
        for (MigrationBean migrationBean : migrations) {
            SqlMigration migration = new SqlMigration(migrationBean.from, migrationBean.to, migrationBean.statements);
            builder.addMigrations(migration);
        }
    }

    // Kept from code shrinking so that Gson can still match the from, to and statements field
    // names in the JSON.
    @Keep
    private static class MigrationBean {
        int from;
        int to;
        List<String> statements;
    }
}
