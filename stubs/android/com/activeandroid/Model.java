package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ActiveAndroid's Model: a row of the table named by @Table, with the fields marked
 * @Column as its (String) columns and the key column "Id".
 */
public abstract class Model {

    private Long mId;

    /** Inserts the row, or replaces it when it was saved or loaded before; returns its id. */
    public final Long save() {
        Class<? extends Model> type = getClass();
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(type)) {
                values.put(f.getAnnotation(Column.class).name(), (String) f.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (mId != null) {
            values.put("Id", mId);
        }
        mId = ActiveAndroid.getDatabase(type).insertWithOnConflict(tableName(type), null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
        return mId;
    }

    public static String tableName(Class<? extends Model> type) {
        return type.getAnnotation(Table.class).name();
    }

    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Field f : type.getDeclaredFields()) {
            if (f.isAnnotationPresent(Column.class)) {
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    /** Reads every row of the cursor into a new instance of the type, then closes the cursor. */
    public static <T extends Model> List<T> load(Class<T> type, Cursor cursor) {
        List<T> list = new ArrayList<T>();
        try {
            while (cursor.moveToNext()) {
                T item = type.getDeclaredConstructor().newInstance();
                ((Model) item).mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
                for (Field f : columns(type)) {
                    f.set(item, cursor.getString(cursor.getColumnIndexOrThrow(f.getAnnotation(Column.class).name())));
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }
}
