/*
 * Describes one write for a DbHelper to carry out: a kind code, the target table, the column
 * values, and a selection string with its arguments. Instances come from the newInsert,
 * newReplace, newUpdate and newDelete factories, which fix the kind; callers then fill in the
 * values or the selection. JdbcDbHelper turns each instance into a PreparedStatement through
 * JdbcDbOperation.
 */
package com.galvotor.db;

public class DbOperation {
    private static final int TYPE_INSERT = 1;
    private static final int TYPE_REPLACE = 2;
    private static final int TYPE_UPDATE = 3;
    private static final int TYPE_DELETE = 4;

    /**
     * Stays 0 until a factory sets it. With 0, or any code other than 1 to 4, every isX check
     * returns false.
     */
    private int type;

    private String tableName;

    private ColumnValues values;

    private String selection;

    private String[] selectionArgs;

    /**
     * Private, so instances can only be made through the factories below.
     */
    private DbOperation(String tableName) {
        this.tableName = tableName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public ColumnValues getValues() {
        return values;
    }

    public void setValues(ColumnValues values) {
        this.values = values;
    }

    public String getSelection() {
        return selection;
    }

    public void setSelection(String selection) {
        this.selection = selection;
    }

    public String[] getSelectionArgs() {
        return selectionArgs;
    }

    public void setSelectionArgs(String[] selectionArgs) {
        this.selectionArgs = selectionArgs;
    }

    public static DbOperation newInsert(String tableName) {
        DbOperation dbOperation = new DbOperation(tableName);
        dbOperation.type = TYPE_INSERT;

        return dbOperation;
    }

    public static DbOperation newReplace(String tableName) {
        DbOperation dbOperation = new DbOperation(tableName);
        dbOperation.type = TYPE_REPLACE;

        return dbOperation;
    }

    public static DbOperation newUpdate(String tableName) {
        DbOperation dbOperation = new DbOperation(tableName);
        dbOperation.type = TYPE_UPDATE;

        return dbOperation;
    }

    public static DbOperation newDelete(String tableName) {
        DbOperation dbOperation = new DbOperation(tableName);
        dbOperation.type = TYPE_DELETE;

        return dbOperation;
    }

    /**
     * Each argument is turned into String.valueOf of itself: for example, setSelection("id = ? AND
     * active = ?", 42L, true) stores ["42", "true"]. A null element becomes the text "null", while
     * a null array, as in (Object[]) null, clears the arguments. A call that passes only the
     * selection binds to setSelection(String) and leaves any earlier arguments in place.
     */
    public void setSelection(String selection, Object... selectionArgs) {
        this.selection = selection;
        if (selectionArgs != null) {
            String[] sSelectionArgs = new String[selectionArgs.length];
            for (int i = 0; i < selectionArgs.length; i++) {
                sSelectionArgs[i] = String.valueOf(selectionArgs[i]);
            }

            this.selectionArgs = sSelectionArgs;
        } else {
            this.selectionArgs = null;
        }
    }

    public boolean isInsert() {
        return type == TYPE_INSERT;
    }

    public boolean isDelete() {
        return type == TYPE_DELETE;
    }

    public boolean isReplace() {
        return type == TYPE_REPLACE;
    }

    public boolean isUpdate() {
        return type == TYPE_UPDATE;
    }

    /**
     * Sets the same field as setValues.
     */
    public void setColumnValues(ColumnValues values) {
        this.values = values;
    }
}
