/*
 * Single SQLite helper behind resource.db, exposing cached ORMLite DAOs for Resource, Font and
 * LocalProject. The three tables are created together on first open. Any upgrade drops all of them
 * and recreates them empty, so raising DATABASE_VERSION discards every stored resource, font and
 * project.
 */
package com.zalvitix.yfdiy.diyEntry;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.zalvitix.yfdiy.entry.Font;

import java.sql.SQLException;

public class ResourceDBHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "resource.db";
    private static final int DATABASE_VERSION = 26;

    private static ResourceDBHelper instance;

    private Dao<Resource, Integer> resourceDao;
    private Dao<Font, Integer> fontDao;
    private Dao<LocalProject, Integer> projectDao;

    private ResourceDBHelper(Context context) {
        this(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    private ResourceDBHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }

    /**
     * Creates the tables in this order; an exception is printed and leaves the remaining tables
     * uncreated.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Resource.class);
            TableUtils.createTable(connectionSource, Font.class);
            TableUtils.createTable(connectionSource, LocalProject.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The old and new version numbers are not used; the true argument makes dropTable ignore
     * errors such as a missing table, then onCreate rebuilds the schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int i, int i1) {
        try {
            // 升级时删除所有表后重建
            TableUtils.dropTable(connectionSource, Resource.class, true);
            TableUtils.dropTable(connectionSource, Font.class, true);
            TableUtils.dropTable(connectionSource, LocalProject.class, true);
            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The whole method is synchronized; the helper is built once from the first caller's context,
     * and later contexts are not used.
     */
    public static synchronized ResourceDBHelper getHelper(Context context) {
        if (instance == null) {
            synchronized (ResourceDBHelper.class) {
                if (instance == null) {
                    instance = new ResourceDBHelper(context);
                }
            }
        }

        return instance;
    }

    /**
     * Each getter builds its DAO on first use and returns the cached one after that; getDao may
     * throw SQLException to the caller.
     */
    public Dao<Resource, Integer> getResourceDao() throws SQLException {
        if (resourceDao == null) {
            resourceDao = getDao(Resource.class);
        }

        return resourceDao;
    }

    public Dao<Font, Integer> getFontDao() throws SQLException {
        if (fontDao == null) {
            fontDao = getDao(Font.class);
        }

        return fontDao;
    }

    public Dao<LocalProject, Integer> getProjectDao() throws SQLException {
        if (projectDao == null) {
            projectDao = getDao(LocalProject.class);
        }

        return projectDao;
    }

    /**
     * Only the resource DAO cache is reset here; the font and project DAOs stay cached across
     * close.
     */
    @Override
    public void close() {
        super.close();

        resourceDao = null;
    }
}
