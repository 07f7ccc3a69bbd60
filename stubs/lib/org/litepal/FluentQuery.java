/* Stand-in for LitePal's FluentQuery (not served): a where clause with its arguments, run on the class's table. */
package org.litepal;

import android.database.Cursor;
import android.database.DatabaseUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FluentQuery {
    private final String where;
    private final String[] args;

    FluentQuery(String[] conditions) {
        where = conditions.length == 0 ? null : conditions[0];
        args = conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    public <T> List<T> find(Class<T> modelClass) {
        List<T> result = new ArrayList<>();
        try (Cursor cursor = LitePal.db(modelClass).query(LitePal.table(modelClass), null, where, args, null, null, "id")) {
            while (cursor.moveToNext()) {
                T row = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : LitePal.columns(modelClass)) {
                    int index = cursor.getColumnIndexOrThrow(field.getName());
                    // Only String, long and boolean fields are read by their type here, and any
                    // other field is set as an int. LitePal also maps types such as double, float
                    // and Date.
                    if (field.getType() == String.class) field.set(row, cursor.getString(index));
                    else if (field.getType() == long.class) field.setLong(row, cursor.getLong(index));
                    else if (field.getType() == boolean.class) field.setBoolean(row, cursor.getInt(index) != 0);
                    else field.setInt(row, cursor.getInt(index));
                }
                result.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    public int count(Class<?> modelClass) {
        return (int) DatabaseUtils.queryNumEntries(LitePal.db(modelClass), LitePal.table(modelClass), where, args);
    }
}
