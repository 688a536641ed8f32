/*
 * Group helpers: a synthetic all-groups entry, and a delete that gathers one operation per id and
 * runs them all in a single batch.
 */
package com.galvotor.db.models;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.gen.BaseGroup;

import java.util.ArrayList;
import java.util.List;

public class Group extends BaseGroup {

    /**
     * Builds a group in memory only, with id -1, a fixed grey colour and the caller's name;
     * nothing here writes it to the database.
     */
    public static Group getAllGroupsItem(String allGroups) {
        Group group = new Group();
        group.setName(allGroups);
        group.setId(-1L);
        group.setColor("#CCCCCC");
        return group;
    }

    /**
     * An empty id list still reaches batchProcess, with no operations in it.
     */
    public static void delete(AppConfig config, List<Long> ids) throws Exception {
        List<DbOperation> ops = new ArrayList<DbOperation>();
        for (Long id : ids) {
            ops.addAll(getDeleteOperations(config, id));
        }
        config.getDbHelper().batchProcess(ops, "groups");
    }

    /**
     * Matches the groups row on _id only; rows in other tables that refer to the group are left as
     * they are.
     */
    public static List<DbOperation> getDeleteOperations(AppConfig config, Long id) {
        List<DbOperation> ops = new ArrayList<DbOperation>();
        DbOperation op = DbOperation.newDelete("groups");
        op.setSelection("_id = ?", String.valueOf(id));
        ops.add(op);
        return ops;
    }

    public static final ArrayList<String> SORT_OPTIONS;

    static {
        SORT_OPTIONS = new ArrayList<String>();
        SORT_OPTIONS.add("UPPER(groups.name) ASC");
    }

}
