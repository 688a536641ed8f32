/*
 * Storage contract the models use. Writes arrive as DbOperation objects, one at a time, as a
 * batch, or as an insert that returns the new row id. Reads return a DbRowSet built from a
 * QueryBuilder, from a table with a projection and params, or from a raw SqlQuery.
 */
package com.galvotor.db;

import com.galvotor.db.querybuilders.QueryBuilder;
import com.galvotor.db.querybuilders.SqlQuery;

import java.util.List;
import java.util.Map;

public interface DbHelper {
    void processOperation(DbOperation dbOperation, String... notifyTables) throws Exception;

    void batchProcess(List<DbOperation> dbOperations, String... notifyTables) throws Exception;

    long processInsertOperation(DbOperation dbOperation) throws Exception;

    ColumnValues newColumnValues();

    DbRowSet query(QueryBuilder queryBuilder) throws Exception;

    DbRowSet query(String table, String[] projection, Map<String, Object> params) throws Exception;

    DbRowSet query(SqlQuery sqlQuery) throws Exception;

    void notifyChange(String... notifyTables);
}
