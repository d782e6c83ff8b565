/*
 * Wraps the font DAO of the shared ResourceDBHelper for create, delete, update and lookup by url.
 * Each call fetches the helper again, and SQL errors are only printed, never passed on.
 */
package com.zalvitix.yfdiy.diyEntry;

import android.content.Context;

import com.zalvitix.yfdiy.entry.Font;

import java.sql.SQLException;

public class FontDao {
    private Context context;

    public FontDao(Context context) {
        this.context = context;
    }

    public void add(Font font) {
        try {
            ResourceDBHelper.getHelper(context).getFontDao().create(font);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void remove(Font font) {
        try {
            ResourceDBHelper.getHelper(context).getFontDao().delete(font);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void update(Font font) {
        try {
            ResourceDBHelper.getHelper(context).getFontDao().update(font);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first row whose url column equals the argument, or null when none matches or the
     * query fails.
     */
    public Font get(String url) {
        Font font = null;

        try {
            font = ResourceDBHelper.getHelper(context).getFontDao().queryBuilder().where().eq("url", url).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return font;
    }

}
