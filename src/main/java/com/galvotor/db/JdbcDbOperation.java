/*
 * Builds JDBC prepared statements for insert, insert-or-replace, delete and update from a
 * DbOperation's table name, column values, selection clause and selection arguments.
 * getPreparedStatement picks the builder from the operation's flags, and each builder assembles
 * the SQL text, prepares it on the caller's connection and binds the values in order. Column names
 * and their values both come from the same data map, so placeholder positions line up with the
 * map's iteration order. The returned statement is still open and unexecuted; the caller runs and
 * closes it.
 */
package com.galvotor.db;

import com.galvotor.api.utils.StringUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class JdbcDbOperation {
    /**
     * Source of every part of the generated SQL; it is read on each build call, so one instance
     * can build again after the operation changes.
     */
    private DbOperation dbo;

    public JdbcDbOperation(DbOperation dbo) {
        this.dbo = dbo;
    }

    public PreparedStatement getPreparedStatement(Connection connection) throws SQLException {
        // Flags are tested in the order insert, replace, delete, update, so an operation with
        // several flags set takes the first match; null is returned when none is set.
        return dbo.isInsert() ? this.getInsertStatement(connection)
                             : dbo.isReplace() ? this.getReplaceStatement(connection)
                             : dbo.isDelete() ? this.getDeleteStatement(connection)
                             : dbo.isUpdate() ? this.getUpdateStatement(connection) : null;
    }

    public PreparedStatement getDeleteStatement(Connection connection) throws SQLException {
        StringBuilder deleteQuery = new StringBuilder();
        deleteQuery.append("DELETE FROM ");
        deleteQuery.append(dbo.getTableName());
        // The selection text is appended verbatim, so any "?" markers in it must match
        // selectionArgs one for one; an empty selection yields no WHERE clause and the statement
        // affects every row.
        if(!StringUtils.isEmpty(dbo.getSelection())) {
            deleteQuery.append(" WHERE ");
            deleteQuery.append(dbo.getSelection());
        }
        PreparedStatement statement = connection.prepareStatement(deleteQuery.toString());
        String[] selectionArgs = dbo.getSelectionArgs();

        if(selectionArgs != null) {
            for(int i = 0; i < selectionArgs.length; i++) {
                // JDBC parameter indexes start at 1, so argument 0 binds to the first "?".
                statement.setObject(i + 1, selectionArgs[i]);
            }
        }
        return statement;
    }

    public PreparedStatement getReplaceStatement(Connection connection) throws SQLException {
        StringBuilder insertQuery = new StringBuilder();
        // For data {name, age} on table t this yields "INSERT OR REPLACE INTO t(name,age) VALUES
        // (?,?)".
        insertQuery.append("INSERT OR REPLACE INTO ");
        insertQuery.append(dbo.getTableName());
        insertQuery.append("(");
        // The cast throws ClassCastException if the operation carries any other ColumnValues
        // implementation.
        JdbcColumnValues values = (JdbcColumnValues) dbo.getValues();
        String columnNames = StringUtils.join(values.getData().keySet(), ",");
        List<String> placeholders = new ArrayList<String>();
        int i;
        for(i = 0; i < values.getData().keySet().size(); i++) {
            placeholders.add("?");
        }
        insertQuery.append(columnNames);
        insertQuery.append(") VALUES (");
        insertQuery.append(StringUtils.join(placeholders, ","));
        insertQuery.append(")");
        PreparedStatement statement = connection.prepareStatement(insertQuery.toString());
        i = 1;
        // Binding depends on values() iterating in the same order as the keySet() used for the
        // column list.
        for (Object value : values.getData().values()) {
            statement.setObject(i, value);
            i ++;
        }
        return statement;
    }

    public PreparedStatement getInsertStatement(Connection connection) throws SQLException {
        StringBuilder insertQuery = new StringBuilder();
        insertQuery.append("INSERT INTO ");
        insertQuery.append(dbo.getTableName());
        insertQuery.append("(");
        JdbcColumnValues values = (JdbcColumnValues) dbo.getValues();
        String columnNames = StringUtils.join(values.getData().keySet(), ",");
        List<String> placeholders = new ArrayList<String>();
        int i;
        for(i = 0; i < values.getData().keySet().size(); i++) {
            placeholders.add("?");
        }
        insertQuery.append(columnNames);
        insertQuery.append(") VALUES (");
        insertQuery.append(StringUtils.join(placeholders, ","));
        insertQuery.append(")");
        // Generated keys are requested so the caller can read an auto-assigned id after executing
        // the insert.
        PreparedStatement statement = connection.prepareStatement(insertQuery.toString(), Statement.RETURN_GENERATED_KEYS);
        i = 1;
        for (Object value : values.getData().values()) {
            statement.setObject(i, value);
            i ++;
        }
        return statement;
    }

    public PreparedStatement getUpdateStatement(Connection connection) throws SQLException {
        StringBuilder updateQuery = new StringBuilder();
        updateQuery.append("UPDATE ");
        updateQuery.append(dbo.getTableName());
        updateQuery.append(" SET ");
        JdbcColumnValues values = (JdbcColumnValues) dbo.getValues();
        List<String> placeholders = new ArrayList<String>();
        for(String key : values.getData().keySet()) {
            // Each column becomes "name = ?", so data {a, b} produces "SET a = ?,b = ?".
            placeholders.add(key + " = ?");
        }
        updateQuery.append(StringUtils.join(placeholders, ","));
        if(!StringUtils.isEmpty(dbo.getSelection())) {
            updateQuery.append(" WHERE ");
            updateQuery.append(dbo.getSelection());
        }
        PreparedStatement statement = connection.prepareStatement(updateQuery.toString());

        // After the SET loop, i points one past the last SET placeholder; with two columns it ends
        // at 3.
        int i = 1;

        for (Object value : values.getData().values()) {
            statement.setObject(i, value);
            i ++;
        }
        String[] selectionArgs = dbo.getSelectionArgs();

        // selection args follow the SET values
        if(selectionArgs != null) {
            for(int j = 0; j < selectionArgs.length; j++) {
                // Continuing the example with selection "id = ?" and one argument, j = 0 binds
                // that argument at index 3.
                statement.setObject(i + j, selectionArgs[j]);
            }
        }
        return statement;
    }
}
