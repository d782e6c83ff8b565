/*
 * Reads and writes Resource rows, keyed by url, through the shared ResourceDBHelper. Single quotes
 * in urls become double quotes on add, update and get alike, so a lookup with the original url
 * still finds the stored row. SQL errors are printed and not rethrown.
 */
package com.zalvitix.yfdiy.diyEntry;

import android.content.Context;

import java.sql.SQLException;

public class ResourceDao {

    private Context context;

    public ResourceDao(Context context) {
        this.context = context;
    }

    /**
     * Mutates the caller's object: a url like a'b.png is stored as a"b.png, and r keeps that
     * changed url.
     */
    public void add(Resource r) {
        //url 中的单引号替换为双引号
        if (r.getUrl().contains("'")) {
            r.setUrl(r.getUrl().replace("'", "\""));
        }
        try {
            ResourceDBHelper.getHelper(this.context).getResourceDao().create(r);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void remove(Resource r) {
        try {
            ResourceDBHelper.getHelper(this.context).getResourceDao().delete(r);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void update(Resource r) {
        //url 中的单引号替换为双引号
        if (r.getUrl().contains("'")) {
            r.setUrl(r.getUrl().replace("'", "\""));
        }
        try {
            ResourceDBHelper.getHelper(this.context).getResourceDao().update(r);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * url must be non-null; returns the first match or null.
     */
    public Resource get(String url) {
        Resource r = null;
        //url 中的单引号替换为双引号
        if (url.contains("'")) {
            url = url.replace("'", "\"");
        }
        try {
            r = ResourceDBHelper.getHelper(this.context).getResourceDao().queryBuilder()
                    .where().eq("url", url)
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return r;
    }


}
