/*
 * Stand-in for LitePal 1.x (org.litepal; not served by any registry): the DataSupport base class. Each subclass is
 * a table named after the class, with an integer id and one column per field of a plain type (String, numbers,
 * boolean, Date); save() inserts or updates the row, and the static finders query it with bound parameters.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataSupport {

    /** Row id of this object once saved or read; 0 before. */
    long baseObjId;

    public boolean save() {
        try {
            Class<?> modelClass = getClass();
            SQLiteDatabase db = LitePalDatabase.open(modelClass);
            ContentValues values = new ContentValues();
            for (Field field : LitePalDatabase.columnFields(modelClass)) {
                LitePalDatabase.put(values, field.getName(), field.get(this));
            }
            String table = LitePalDatabase.tableName(modelClass);
            if (baseObjId > 0
                    && db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
                return true;
            }
            long id = db.insert(table, null, values);
            if (id == -1) {
                return false;
            }
            baseObjId = id;
            LitePalDatabase.setIdField(this, id);
            return true;
        } catch (IllegalAccessException e) {
            return false;
        }
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null, null, null);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        List<T> list = query(modelClass, null, null, "id asc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * conditions: none (every row), or a where clause with "?" placeholders followed by its arguments.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = LitePalDatabase.open(modelClass);
        String where = conditions.length > 0 ? conditions[0] : null;
        return db.delete(LitePalDatabase.tableName(modelClass), where, args(conditions));
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    static String[] args(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    static <T> List<T> query(Class<T> modelClass, String where, String[] args, String order, String limit) {
        SQLiteDatabase db = LitePalDatabase.open(modelClass);
        List<Field> fields = LitePalDatabase.columnFields(modelClass);
        List<T> result = new ArrayList<>();
        Cursor cursor = db.query(LitePalDatabase.tableName(modelClass), null, where, args, null, null, order, limit);
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T model = constructor.newInstance();
                long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                ((DataSupport) model).baseObjId = id;
                LitePalDatabase.setIdField(model, id);
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(model, LitePalDatabase.read(cursor, index, field.getType()));
                    }
                }
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(modelClass.getName() + " needs a no-argument constructor", e);
        } finally {
            cursor.close();
        }
        return result;
    }

    /** Which fields are columns: declared on the model classes below DataSupport, not static or transient. */
    static boolean isColumn(Field field) {
        int mod = field.getModifiers();
        return !Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()
                && !"id".equalsIgnoreCase(field.getName())
                && LitePalDatabase.sqlType(field.getType()) != null;
    }
}
