package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for LitePal's DataSupport (org.litepal.crud.DataSupport): one SQLite table per class (simple
 * name), one column per declared instance field of type int, long, boolean, float, double or String.
 */
public class DataSupport {
    private static final List<Class<?>> TYPES = Arrays.<Class<?>>asList(int.class, long.class, boolean.class,
            double.class, float.class, String.class);

    public boolean save() {
        try {
            ContentValues values = new ContentValues();
            for (Field f : columns(getClass())) {
                String k = f.getName();
                Class<?> t = f.getType();
                if (t == int.class || t == long.class) values.put(k, f.getLong(this));
                else if (t == boolean.class) values.put(k, f.getBoolean(this) ? 1 : 0);
                else if (t == double.class || t == float.class) values.put(k, f.getDouble(this));
                else values.put(k, (String) f.get(this));
            }
            return table(getClass()).insert(getClass().getSimpleName(), null, values) != -1;
        } catch (IllegalAccessException e) {
            return false;
        }
    }

    /** conditions[0] is a where clause with ? marks, the rest its arguments; none deletes every row. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions.length > 0 ? conditions[0] : "1";
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return table(modelClass).delete(modelClass.getSimpleName(), where, args);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        List<T> list = new ArrayList<>();
        Cursor c = table(modelClass).query(modelClass.getSimpleName(), null, null, null, null, null, "id");
        try {
            while (c.moveToNext()) {
                T item = newInstance(modelClass);
                for (Field f : columns(modelClass)) {
                    int i = c.getColumnIndex(f.getName());
                    Class<?> t = f.getType();
                    if (i < 0 || c.isNull(i)) continue;
                    if (t == int.class) f.setInt(item, c.getInt(i));
                    else if (t == long.class) f.setLong(item, c.getLong(i));
                    else if (t == boolean.class) f.setBoolean(item, c.getInt(i) != 0);
                    else if (t == double.class) f.setDouble(item, c.getDouble(i));
                    else if (t == float.class) f.setFloat(item, c.getFloat(i));
                    else f.set(item, c.getString(i));
                }
                list.add(item);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            c.close();
        }
        return list;
    }

    /** Calls the first declared constructor with zero, false or null for each parameter. */
    private static <T> T newInstance(Class<T> modelClass) throws Exception {
        Constructor<?> ctor = modelClass.getDeclaredConstructors()[0];
        Class<?>[] types = ctor.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (types[i].isPrimitive()) args[i] = Array.get(Array.newInstance(types[i], 1), 0);
        }
        ctor.setAccessible(true);
        return modelClass.cast(ctor.newInstance(args));
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field f : modelClass.getDeclaredFields()) {
            Class<?> t = f.getType();
            if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic() || !TYPES.contains(t)) continue;
            f.setAccessible(true);
            fields.add(f);
        }
        return fields;
    }

    /** The database, with the class's table created if it is not there yet. */
    private static SQLiteDatabase table(Class<?> modelClass) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(modelClass.getSimpleName())
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns(modelClass)) {
            Class<?> t = f.getType();
            sql.append(", ").append(f.getName()).append(t == String.class ? " TEXT"
                    : t == double.class || t == float.class ? " REAL" : " INTEGER");
        }
        SQLiteDatabase db = LitePal.getDatabase();
        db.execSQL(sql.append(')').toString());
        return db;
    }
}
