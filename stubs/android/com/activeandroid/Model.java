package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ActiveAndroid's Model: a row of the table named by @Table, with the fields marked
 * @Column as its columns (String, int, long or boolean) and the key column "Id".
 */
public abstract class Model {

    private Long mId;

    public final Long getId() {
        return mId;
    }

    /** Inserts the row, or updates it when it was saved or loaded before; returns its id. */
    public final Long save() {
        Class<? extends Model> type = getClass();
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(type)) {
                Object v = f.get(this);
                String name = f.getAnnotation(Column.class).name();
                if (v == null) {
                    values.putNull(name);
                } else if (v instanceof Boolean) {
                    values.put(name, (Boolean) v ? 1 : 0);
                } else if (v instanceof Number) {
                    values.put(name, ((Number) v).longValue());
                } else {
                    values.put(name, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (mId == null) {
            mId = ActiveAndroid.getDatabase(type).insertOrThrow(tableName(type), null, values);
        } else {
            ActiveAndroid.getDatabase(type).update(tableName(type), values, "Id = ?", new String[] {mId.toString()});
        }
        return mId;
    }

    public static String tableName(Class<? extends Model> type) {
        return type.getAnnotation(Table.class).name();
    }

    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(Column.class)) {
                    f.setAccessible(true);
                    fields.add(f);
                }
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
                    int i = cursor.getColumnIndexOrThrow(f.getAnnotation(Column.class).name());
                    Class<?> t = f.getType();
                    if (cursor.isNull(i) && !t.isPrimitive()) {
                        f.set(item, null);
                    } else if (t == boolean.class || t == Boolean.class) {
                        f.set(item, cursor.getLong(i) != 0);
                    } else if (t == int.class || t == Integer.class) {
                        f.set(item, cursor.getInt(i));
                    } else if (t == long.class || t == Long.class) {
                        f.set(item, cursor.getLong(i));
                    } else {
                        f.set(item, cursor.getString(i));
                    }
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
