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
 * name), one INTEGER column per declared instance field of type int or long. As in LitePal, an object that
 * was saved or read keeps its row id, and save() then updates that row; clearSavedState() makes it new again.
 */
public class DataSupport {
    /**
     * Only int and long fields become columns here; LitePal also maps String, boolean, float,
     * double, Date and other field types.
     */
    private static final List<Class<?>> TYPES = Arrays.<Class<?>>asList(int.class, long.class);
    private long baseObjId;

    public boolean save() {
        try {
            ContentValues values = new ContentValues();
            for (Field f : columns(getClass())) values.put(f.getName(), f.getLong(this));
            if (baseObjId > 0) {
                return table(getClass()).update(getClass().getSimpleName(), values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
            }
            baseObjId = table(getClass()).insert(getClass().getSimpleName(), null, values);
            return baseObjId != -1;
        } catch (IllegalAccessException e) {
            return false;
        }
    }

    public void clearSavedState() {
        baseObjId = 0;
    }

    /** Deletes every row. */
    public static int deleteAll(Class<?> modelClass) {
        // Takes no conditions here; LitePal's deleteAll also accepts a where clause with its
        // arguments.
        return table(modelClass).delete(modelClass.getSimpleName(), "1", null);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        List<T> list = new ArrayList<>();
        Cursor c = table(modelClass).query(modelClass.getSimpleName(), null, null, null, null, null, "id");
        try {
            while (c.moveToNext()) {
                T item = newInstance(modelClass);
                ((DataSupport) item).baseObjId = c.getLong(c.getColumnIndex("id"));
                for (Field f : columns(modelClass)) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0 || c.isNull(i)) continue;
                    if (f.getType() == int.class) f.setInt(item, c.getInt(i));
                    else f.setLong(item, c.getLong(i));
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
        for (Field f : columns(modelClass)) sql.append(", ").append(f.getName()).append(" INTEGER");
        SQLiteDatabase db = LitePal.getDatabase();
        db.execSQL(sql.append(')').toString());
        return db;
    }
}
