/*
 * Runs an UPDATE on the Model's table, binding SET values first, then WHERE values.
 */
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

/** Stand-in for ActiveAndroid's Set: the SET and WHERE clauses of an Update, values bound as parameters. */
public final class Set {

    private final Class<? extends Model> type;
    private final String set;
    private final Object[] setArgs;
    private String where;
    private Object[] whereArgs = new Object[0];

    Set(Class<? extends Model> type, String set, Object[] setArgs) {
        this.type = type;
        this.set = set;
        this.setArgs = setArgs;
    }

    public Set where(String clause, Object... args) {
        where = clause;
        whereArgs = args;
        return this;
    }

    public void execute() {
        Object[] args = new Object[setArgs.length + whereArgs.length];
        System.arraycopy(setArgs, 0, args, 0, setArgs.length);
        System.arraycopy(whereArgs, 0, args, setArgs.length, whereArgs.length);
        ActiveAndroid.getDatabase(type).execSQL("UPDATE " + Model.tableName(type) + " SET " + set
                + (where == null ? "" : " WHERE " + where), args);
    }
}
