package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.List;

/** Stand-in for ActiveAndroid's From: the table, WHERE clause with its values, and ORDER BY of a Select or Delete. */
public final class From {

    private final boolean select;
    private final Class<? extends Model> type;
    private String where;
    private Object[] whereArgs = new Object[0];
    private String orderBy;

    From(boolean select, Class<? extends Model> type) {
        this.select = select;
        this.type = type;
    }

    public From where(String clause, Object... args) {
        where = clause;
        whereArgs = args;
        return this;
    }

    public From orderBy(String clause) {
        orderBy = clause;
        return this;
    }

    /** A Select returns the rows read, a Delete runs and returns null. */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        StringBuilder sql = new StringBuilder(select ? "SELECT * FROM " : "DELETE FROM ").append(Model.tableName(type));
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (!select) {
            ActiveAndroid.getDatabase(type).execSQL(sql.toString(), whereArgs);
            return null;
        }
        String[] args = new String[whereArgs.length];
        for (int i = 0; i < args.length; i++) {
            args[i] = whereArgs[i] == null ? null : whereArgs[i].toString();
        }
        return Model.load((Class<T>) type, ActiveAndroid.getDatabase(type).rawQuery(sql.toString(), args));
    }
}
