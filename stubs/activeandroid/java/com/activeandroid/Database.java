/*
 * Part of the ActiveAndroid stand-in (the ActiveAndroid ORM is served by no registry): the SQLite
 * database behind Model and the queries. Fields marked with Column are the columns; a Model field
 * is stored as that model's row id and loaded back on read; booleans are stored as 1 and 0.
 */
package com.activeandroid;

import android.content.ContentValues;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Database {

    private static final String ID = "Id";
    private static SQLiteDatabase database;
    private static final Set<Class<?>> created = new HashSet<>();

    private Database() {
    }

    public static synchronized void open(Context context) {
        created.clear();
        database = new SQLiteOpenHelper(context, "easymoto.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static synchronized <T extends Model> List<T> select(Class<T> type, String where, Object[] args, boolean single) {
        String sql = "SELECT * FROM " + table(type) + (where == null ? "" : " WHERE " + where) + (single ? " LIMIT 1" : "");
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = database.rawQuery(sql, toStrings(args))) {
            while (cursor.moveToNext()) {
                rows.add(load(type, cursor));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    public static synchronized void delete(Class<? extends Model> type) {
        database.delete(table(type), null, null);
    }

    static synchronized Long save(Model model, Long id) {
        String table = table(model.getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(model.getClass())) {
                put(values, name(field), field.get(model));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // Here a model whose id matches no row is inserted again under a fresh id, and a failed
        // insert throws; ActiveAndroid updates by the id it holds and inserts only when it has
        // none.
        if (id != null && database.update(table, values, ID + " = ?", new String[]{String.valueOf(id)}) > 0) {
            return id;
        }
        return database.insertOrThrow(table, null, values);
    }

    private static String table(Class<?> type) {
        String table = type.getAnnotation(Table.class).name();
        if (created.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(type)) {
                Class<?> t = field.getType();
                String sqlType = t == String.class ? "TEXT" : (t == double.class || t == Double.class || t == float.class || t == Float.class) ? "REAL" : "INTEGER";
                sql.append(", ").append(name(field)).append(' ').append(sqlType);
            }
            database.execSQL(sql.append(')').toString());
        }
        return table;
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String name(Field field) {
        String name = field.getAnnotation(Column.class).name();
        return name.isEmpty() ? field.getName() : name;
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Model) {
            values.put(column, ((Model) value).getRowId());
        } else {
            values.put(column, toStrings(new Object[]{value})[0]);
        }
    }

    private static String[] toStrings(Object[] args) {
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            strings[i] = arg instanceof Boolean ? ((Boolean) arg ? "1" : "0")
                    : arg instanceof Date ? String.valueOf(((Date) arg).getTime())
                    : arg instanceof Model ? String.valueOf(((Model) arg).getRowId())
                    : String.valueOf(arg);
        }
        return strings;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Model> T load(Class<T> type, Cursor cursor) throws ReflectiveOperationException {
        Constructor<T> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        // Each read builds a new instance, so two reads of one row give two objects; ActiveAndroid
        // returns the instance already held in its entity cache.
        T model = constructor.newInstance();
        model.setRowId(cursor.getLong(cursor.getColumnIndexOrThrow(ID)));
        for (Field field : columns(type)) {
            int index = cursor.getColumnIndexOrThrow(name(field));
            if (cursor.isNull(index)) {
                continue;
            }
            Class<?> t = field.getType();
            Object value;
            if (t == String.class) {
                value = cursor.getString(index);
            } else if (t == int.class || t == Integer.class) {
                value = cursor.getInt(index);
            } else if (t == long.class || t == Long.class) {
                value = cursor.getLong(index);
            } else if (t == double.class || t == Double.class) {
                value = cursor.getDouble(index);
            } else if (t == float.class || t == Float.class) {
                value = cursor.getFloat(index);
            } else if (t == boolean.class || t == Boolean.class) {
                value = cursor.getInt(index) != 0;
            } else if (t == Date.class) {
                value = new Date(cursor.getLong(index));
            } else {
                List<? extends Model> refs = select((Class<? extends Model>) t, ID + " = ?", new Object[]{cursor.getLong(index)}, true);
                value = refs.isEmpty() ? null : refs.get(0);
            }
            field.set(model, value);
        }
        return model;
    }
}
