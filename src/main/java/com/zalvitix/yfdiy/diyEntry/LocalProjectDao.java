/*
 * Gives create, delete, update and read access to LocalProject rows through the project DAO of the
 * shared ResourceDBHelper. Each method fetches the helper with the stored context on every call.
 * SQL errors are printed and swallowed, so writes fail silently and reads fall back to null.
 */
package com.zalvitix.yfdiy.diyEntry;

import android.content.Context;

import java.sql.SQLException;
import java.util.List;

/**
 * 本地工程数据 操作对象
 */
public class LocalProjectDao {

    private Context context;

    public LocalProjectDao(Context context) {
        this.context = context;
    }

    public void add(LocalProject project) {
        try {
            ResourceDBHelper.getHelper(this.context).getProjectDao().create(project);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void remove(LocalProject project) {
        try {
            ResourceDBHelper.getHelper(this.context).getProjectDao().delete(project);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void update(LocalProject project) {
        try {
            ResourceDBHelper.getHelper(this.context).getProjectDao().update(project);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches on the uid column; null means no match or a failed query.
     */
    public LocalProject get(String projectUid) {
        LocalProject project = null;

        try {
            project = ResourceDBHelper.getHelper(this.context).getProjectDao().queryBuilder()
                    .where().eq("uid", projectUid).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return project;
    }

    /**
     * Returns null, not an empty list, when the query throws.
     */
    public List<LocalProject> getAllProject() {
        List<LocalProject> projects = null;

        try {
            projects = ResourceDBHelper.getHelper(this.context).getProjectDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return projects;
    }

}
