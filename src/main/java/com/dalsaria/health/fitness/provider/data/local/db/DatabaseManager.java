/*
 * Process-wide holder of one open database at a time and of the table configs for its five stored
 * entity classes. switchDatabase closes the previous helper, opens the named file and makes sure
 * each registered table exists. getDatabase opens the signed-out file on first use. DAOs fetch the
 * database and the configs here on every call, so a switch takes effect for all of them at once.
 */
package com.dalsaria.health.fitness.provider.data.local.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalsaria.health.fitness.provider.app.AppConfig;
import com.dalsaria.health.fitness.provider.dal.db.model.DayTrainData;
import com.dalsaria.health.fitness.provider.dal.db.model.DayTrainDataTable;
import com.dalsaria.health.fitness.provider.dal.db.model.TrainRecord;
import com.dalsaria.health.fitness.provider.dal.db.model.TrainRecordTable;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.db.model.UserTableMapping;
import com.dalsaria.health.fitness.provider.dal.model.FitDownloadEntry;
import com.dalsaria.health.fitness.provider.dal.model.FitDownloadEntryTable;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.user_ai.VipData;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.user_ai.VipDataTable;
import com.wangjie.rapidorm.c.a.b;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The current user's database ("&lt;user id&gt;.db", or "not_login_token.db" while nobody is signed
 * in) and the table configs of the entities stored in it. Every table is created when a database
 * is opened, if it is not there yet.
 */
public final class DatabaseManager {

    private static final String DEFAULT_DATABASE = "not_login_token.db";
    private static final DatabaseManager INSTANCE = new DatabaseManager();

    /**
     * Insertion order is kept, so tables are created in registration order. The map is only
     * written in the constructor.
     */
    private final Map<Class<?>, b<?>> tableConfigs = new LinkedHashMap<>();
    /**
     * Kept so the previous file can be closed on the next switch.
     */
    private SQLiteOpenHelper helper;
    private com.wangjie.rapidorm.c.d.a.b database;

    private DatabaseManager() {
        tableConfigs.put(User.class, new UserTableMapping());
        tableConfigs.put(DayTrainData.class, new DayTrainDataTable());
        tableConfigs.put(TrainRecord.class, new TrainRecordTable());
        tableConfigs.put(VipData.class, new VipDataTable());
        tableConfigs.put(FitDownloadEntry.class, new FitDownloadEntryTable());
    }

    public static DatabaseManager getInstance() {
        return INSTANCE;
    }

    /**
     * Closes the open database, if any, and opens the one with this file name.
     */
    public synchronized void switchDatabase(String name) {
        // Only one helper is open at a time; the old connection is released before the new file is
        // opened.
        if (helper != null) {
            helper.close();
        }
        Context context = AppConfig.getInstance().getApplication();
        // Version 1 with empty callbacks. The schema is not created here but by the loop over the
        // configs below, on every switch.
        helper = new SQLiteOpenHelper(context, name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // Both fields point at the new file before the tables are made, so they stay on it even if
        // table creation fails.
        database = new com.wangjie.rapidorm.c.d.a.b(helper.getWritableDatabase());
        try {
            for (b<?> config : tableConfigs.values()) {
                config.a(database, true);
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot create the tables of " + name, e);
        }
    }

    /**
     * The open database; the signed-out one is opened when none is.
     */
    public synchronized com.wangjie.rapidorm.c.d.a.b getDatabase() {
        // Opens the signed-out database lazily, so DAOs work before anyone signs in. Because it is
        // synchronized with switchDatabase, the two never run at once.
        if (database == null) {
            switchDatabase(DEFAULT_DATABASE);
        }
        return database;
    }

    @SuppressWarnings("unchecked")
    public <T> b<T> getTableConfig(Class<T> type) {
        b<T> config = (b<T>) tableConfigs.get(type);
        // A class not registered in the constructor has no table. Throwing here avoids returning
        // null.
        if (config == null) {
            throw new IllegalArgumentException("no table for " + type.getName());
        }
        return config;
    }
}
