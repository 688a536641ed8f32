/*
 * Runs the DbHelper contract over a single JDBC Connection supplied by the caller; this class
 * never closes it. Writes go through JdbcDbOperation, which builds a PreparedStatement from a
 * DbOperation. executeSqlStatements and batchProcess switch auto-commit off, run every statement
 * and commit; on SQLException they roll back and rethrow, and in either case they switch
 * auto-commit back on. processOperation and processInsertOperation run under whatever commit mode
 * the connection has. Every query form ends in query(SqlQuery).
 */
package com.galvotor.db;

import com.galvotor.db.querybuilders.QueryBuilder;
import com.galvotor.db.querybuilders.SqlQuery;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class JdbcDbHelper implements DbHelper {
    private Connection conn;

    public JdbcDbHelper(Connection conn) {
        this.conn = conn;
    }

    public void executeSqlStatements(List<String> sqlStatements) throws SQLException {
        PreparedStatement statement = null;
        try {
            // All statements share one transaction, so a failure in any of them undoes the ones
            // that ran before it.
            conn.setAutoCommit(false);
            for(String sqlStatement : sqlStatements) {
                statement = conn.prepareStatement(sqlStatement);
                statement.executeUpdate();
                statement.close();
                // Nulling after close tells the finally block there is nothing left to close. A
                // statement that failed in executeUpdate is still set and gets closed there.
                statement = null;
            }

            conn.commit();

        } catch (SQLException e) {
            if (conn != null) {
                System.err.print("Transaction is being rolled back");
                conn.rollback();
            }
            throw e;
        } finally {
            if (statement != null) { statement.close(); }
            // Restores auto-commit after success and failure alike, since the same connection
            // serves every method of this helper.
            if (conn != null) conn.setAutoCommit(true);
        }
    }

    public ColumnValues newColumnValues() {
        return new JdbcColumnValues();
    }

    @Override
    public void batchProcess(List<DbOperation> dbOperations, String ...notifyTables) throws SQLException {
        PreparedStatement statement = null;
        try {
            conn.setAutoCommit(false);
            for (DbOperation dbOperation : dbOperations) {
                // Same transaction shape as executeSqlStatements, except that each statement is
                // built from a DbOperation. notifyTables is not used here.
                JdbcDbOperation jdbcOperation = new JdbcDbOperation(dbOperation);
                statement = jdbcOperation.getPreparedStatement(conn);
                statement.executeUpdate();
                statement.close();
                statement = null;
            }

            conn.commit();

        } catch (SQLException e) {
            if (conn != null) {
                System.err.print("Transaction is being rolled back");
                conn.rollback();
            }
            throw e;
        } finally {
            if (statement != null) { statement.close(); }
            if (conn != null) conn.setAutoCommit(true);
        }
    }

    @Override
    public DbRowSet query(QueryBuilder queryBuilder) throws SQLException {
        return query(queryBuilder.getSqlQuery());
    }

    @Override
    public DbRowSet query(String tableName, String[] projection, Map<String, Object> params) throws SQLException {
        QueryBuilder queryBuilder = QueryBuilder.forTable(tableName, projection, params);
        return query(queryBuilder);
    }

    @Override
    public DbRowSet query(SqlQuery sqlQuery) throws SQLException {
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        try {
            statement = conn.prepareStatement(sqlQuery.toSql());
            // JDBC parameter indexes start at 1, and the args are bound in order, as strings,
            // through setObject.
            int arg = 1;
            for(String param : sqlQuery.getSelectionArgs()) {
                statement.setObject(arg++, param);
            }
            resultSet = statement.executeQuery();
            // The result set and the statement are closed in finally as this returns, so
            // JdbcDbRowSet can only use what it reads from resultSet while it is being
            // constructed.
            return new JdbcDbRowSet(resultSet);
        } finally {
            if (resultSet != null) { resultSet.close(); }
            if (statement != null) { statement.close(); }
        }
    }

    @Override
    public void processOperation(DbOperation dbOperation, String ...notifyTables) throws Exception {
        PreparedStatement statement = null;
        try {
            JdbcDbOperation jdbcOperation = new JdbcDbOperation(dbOperation);
            statement = jdbcOperation.getPreparedStatement(conn);
            statement.executeUpdate();
            statement.close();
            statement = null;

        } finally {
            if (statement != null) { statement.close(); }
        }
    }

    @Override
    public long processInsertOperation(DbOperation dbOperation) throws Exception {
        PreparedStatement statement = null;
        try {
            JdbcDbOperation jdbcOperation = new JdbcDbOperation(dbOperation);
            statement = jdbcOperation.getPreparedStatement(conn);

            int affectedRows = statement.executeUpdate();

            // An insert that touches no row throws an exception instead of returning an id.
            if (affectedRows == 0) {
                throw new SQLException("Creating user failed, no rows affected.");
            }

            try (ResultSet generatedKeys = statement.getGeneratedKeys()) {
                if (generatedKeys.next()) {
                    // The new id is taken from the first column of the first generated-key row.
                    return generatedKeys.getLong(1);
                }
                else {
                    throw new SQLException("Creating user failed, no ID obtained.");
                }
            }
            finally {
                // The outer finally closes the statement again; closing an already closed JDBC
                // Statement has no effect.
                statement.close();
            }

        } finally {
            if (statement != null) { statement.close(); }
        }
    }

    public void notifyChange(String... tables) {
    }


}
