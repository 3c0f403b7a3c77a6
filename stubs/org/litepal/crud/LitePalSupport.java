// Stands in for LitePal's LitePalSupport (not served): save() inserts the object's fields as a row of the
// table named after its class in the app's SQLite database "litepal.db" (values as bound parameters).
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import org.litepal.LitePal;

public class LitePalSupport {
    public boolean save() {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = getClass(); c != LitePalSupport.class; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields()) if (!Modifier.isStatic(f.getModifiers())) fields.add(f);
        String table = getClass().getSimpleName().toLowerCase();
        StringBuilder ddl = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields) {
                f.setAccessible(true);
                Object v = f.get(this);
                ddl.append(", ").append(f.getName().toLowerCase()).append(" TEXT");
                values.put(f.getName().toLowerCase(), v == null ? null : String.valueOf(v));
            }
        } catch (IllegalAccessException e) {
            return false;
        }
        SQLiteDatabase db = LitePal.getContext().openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        try {
            db.execSQL(ddl.append(")").toString());
            return db.insert(table, null, values) != -1;
        } finally {
            db.close();
        }
    }
}
