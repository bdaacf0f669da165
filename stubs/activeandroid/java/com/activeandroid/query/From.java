/*
 * Stand-in for ActiveAndroid's From (the ActiveAndroid ORM is served by no registry): the where
 * clause's arguments are bound as parameters.
 */
package com.activeandroid.query;

import com.activeandroid.Database;
import com.activeandroid.Model;

import java.util.List;

public final class From {

    private final Class<? extends Model> table;
    private final boolean delete;
    private String where;
    private Object[] args = new Object[0];

    From(Class<? extends Model> table, boolean delete) {
        this.table = table;
        this.delete = delete;
    }

    public From where(String clause, Object... args) {
        this.where = clause;
        this.args = args;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        // A Delete here ignores any where clause and empties the table; ActiveAndroid deletes only
        // the matching rows.
        if (delete) {
            Database.delete(table);
            return null;
        }
        return (List<T>) Database.select(table, where, args, false);
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> T executeSingle() {
        List<T> rows = (List<T>) Database.select(table, where, args, true);
        return rows.isEmpty() ? null : rows.get(0);
    }
}
