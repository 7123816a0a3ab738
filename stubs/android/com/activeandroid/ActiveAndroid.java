package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the ActiveAndroid ORM entry point: opens the app's SQLite database; each Model's
 * table is created from its annotations the first time it is used.
 */
public final class ActiveAndroid {

    private static SQLiteDatabase database;
    private static final Set<String> createdTables = new HashSet<String>();

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        if (database != null) {
            database.close();
        }
        createdTables.clear();
        database = context.openOrCreateDatabase("Application.db", Context.MODE_PRIVATE, null);
    }

    /** The database, with the table of the given Model class created if it is not there yet. */
    public static synchronized SQLiteDatabase getDatabase(Class<? extends Model> type) {
        String table = Model.tableName(type);
        if (createdTables.add(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                    .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : Model.columns(type)) {
                sql.append(", ").append(f.getAnnotation(Column.class).name()).append(" TEXT");
            }
            database.execSQL(sql.append(')').toString());
        }
        return database;
    }
}
