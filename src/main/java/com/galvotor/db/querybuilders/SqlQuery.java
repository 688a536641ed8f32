/*
 * Holds the parts of a SELECT statement and renders them as SQL text with positional ?
 * placeholders. Builder collects the table, projection, joins, WHERE clauses with their arguments,
 * grouping, order, limit and the distinct flag. build() joins the WHERE clauses into one AND-ed
 * string and hands everything to a new SqlQuery. toSql assembles the statement, or returns a raw
 * query verbatim when one was set, while getSelectionArgs supplies the values to bind in
 * placeholder order.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SqlQuery {

    private String tableName;
    private boolean distinct;
    private String[] projection;
    private Map<String, String> projectionMap;
    private List<String> joins;
    private String selection;
    private List<String> selectionArgs;
    private String order;
    private Integer limit;
    private String groupBy;
    private String rawQuery;
    
    public SqlQuery(Builder builder) {
        tableName = builder.tableName;
        // where() has already parenthesised each entry, so "(a = ? OR b = ?)" and "(c = ?)" become
        // "(a = ? OR b = ?) AND (c = ?)" and OR cannot leak across clauses. The joins and
        // selectionArgs lists assigned below are the builder's own lists, not copies.
        selection = StringUtils.join(builder.selections, " AND ");
        selectionArgs = builder.selectionArgs;
        projection = builder.projection;
        projectionMap = builder.projectionMap;
        joins = builder.joins;
        order = builder.order;
        limit = builder.limit;
        groupBy = builder.groupBy;
        rawQuery = builder.rawQuery;
        distinct = builder.distinct;
    }
    
    /**
     * A non-empty raw query replaces every other part, including projection and selection.
     * Otherwise, for example, no projection, selection "(x = ?)", order "name" and limit 5 give
     * "SELECT * FROM t WHERE (x = ?) ORDER BY name LIMIT 5".
     */
    public String toSql() {
        String sql;

        if (StringUtils.isEmpty(rawQuery)) {
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT ");
            if (distinct) {
                sb.append("DISTINCT ");
            }
            if (projection == null || projection.length == 0) {
                sb.append("*");
            } else if ((projection != null && projection.length == 1)
                    && projection[0].equals("count(*)")) {
                // A lone count(*) is emitted as is, bypassing the projection map.
                sb.append("count(*)");
            } else if (projectionMap == null) {
                String field_list = StringUtils.join(projection, ", ");
                sb.append(field_list);
            } else {
                // Each requested name is replaced by its projectionMap entry, so callers name
                // columns by key rather than by SQL expression.
                List<String> fields = new ArrayList<String>();
                for (String field : projection) {
                    String projected_field = projectionMap.get(field);
                    fields.add(projected_field);
                }
                String field_list = StringUtils.join(fields, ", ");
                sb.append(field_list);
            }

            sb.append(" FROM ");
            sb.append(tableName);
            
            // Joins follow FROM in insertion order and carry no arguments, so a ? inside a join
            // would consume the first selection argument.
            if (joins != null && !joins.isEmpty()) {
                for (String join : joins) {
                    sb.append(" ");
                    sb.append(join);
                }
            }

            if (!StringUtils.isEmpty(selection)) {
                sb.append(" WHERE ");
                sb.append(selection);
            }
            if (!StringUtils.isEmpty(groupBy)) {
                sb.append(" GROUP BY ");
                sb.append(groupBy);
            }
            if (!StringUtils.isEmpty(order)) {
                sb.append(" ORDER BY ");
                sb.append(order);
            }
            if (limit != null) {
                sb.append(" LIMIT ");
                sb.append(limit);
            }
            
            sql = sb.toString();
        } else {
            sql = rawQuery;
        }
        
        return sql;
    }

    public List<String> getSelectionArgs() {
        return selectionArgs;
    }
    
    /**
     * Values are in the order their where() calls were made, which matches the order of ? in the
     * joined selection.
     */
    public String[] getSelectionArgsArray() {
        return selectionArgs.toArray(new String[selectionArgs.size()]);
    }
    
    public static class Builder {
        
        private String tableName;
        private boolean distinct;
        private String[] projection;
        private Map<String, String> projectionMap;
        private List<String> joins = new ArrayList<String>();
        private List<String> selections = new ArrayList<String>();
        private List<String> selectionArgs = new ArrayList<String>();
        private String order;
        private Integer limit;
        private String groupBy;
        private String rawQuery;
        
        public Builder(String tableName) {
            this.tableName = tableName;
        }

        public Builder projection(String[] projection) {
            this.projection = projection;
            return this;
        }
        
        /**
         * Skips a join string identical to one already added, so two filters needing the same join
         * emit it once; a different alias or wording counts as a new join.
         */
        public Builder joins(String join) {
            if (!joins.contains(join)) {
                joins.add(join);
            }
            return this;
        }
        
        /**
         * Arguments are stored as strings via String.valueOf in the order given, which must match
         * the clause's placeholders; a clause with no arguments adds none.
         */
        public Builder where(String clause, Object... args) {
            selections.add("(" + clause + ")");

            if (args != null) {
                for (int i = 0; i < args.length; i++) {
                    selectionArgs.add(String.valueOf(args[i]));
                }
            }
            
            return this;
        }
        
        public Builder order(String order) {
            this.order = order;
            return this;
        }
        
        public Builder limit(Integer limit) {
            this.limit = limit;
            return this;
        }
        
        public Builder groupBy(String groupBy) {
            this.groupBy = groupBy;
            return this;
        }
        
        public String getTableName() {
            return tableName;
        }
        
        public String[] getProjection() {
            return projection;
        }
        
        public void setRawQuery(String rawQuery) {
            this.rawQuery = rawQuery;
        }
        
        public void setDistinct(boolean distinct) {
            this.distinct = distinct;
        }
        
        /**
         * May be called repeatedly; each call renders the current selections into a fresh
         * SqlQuery.
         */
        public SqlQuery build() {
            return new SqlQuery(this);
        }

        public void setProjectionMap(Map<String, String> projectionMap) {
            this.projectionMap = projectionMap;
        }
    }
    
}
