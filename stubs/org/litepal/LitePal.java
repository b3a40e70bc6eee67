// Stand-in for LitePal (org.litepal): stores the classes mapped in assets/litepal.xml in Android's
// SQLite, one table per class named after it, one column per field, "id" as the row key.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class LitePal {
    private static Context context;
    private static SQLiteOpenHelper helper;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
        helper = null;
    }

    public static synchronized SQLiteDatabase db() {
        if (helper == null) {
            String name = "litepal";
            int version = 1;
            List<Class<?>> mapped = new ArrayList<>();
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event != XmlPullParser.START_TAG) continue;
                    if ("dbname".equals(parser.getName())) name = parser.getAttributeValue(null, "value");
                    else if ("version".equals(parser.getName())) version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                    else if ("mapping".equals(parser.getName())) mapped.add(Class.forName(parser.getAttributeValue(null, "class")));
                }
            } catch (Exception e) {
                throw new IllegalStateException("litepal.xml", e);
            }
            helper = new SQLiteOpenHelper(context, name + ".db", null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    onUpgrade(db, 0, 0);
                }

                // 新表整张建立，已有的表只补上新增字段的列
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // Nothing here drops a column, so a field removed from a model keeps its
                    // column; LitePal removes such columns when the version rises.
                    for (Class<?> type : mapped) {
                        db.execSQL("CREATE TABLE IF NOT EXISTS " + table(type) + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
                        List<String> columns = new ArrayList<>();
                        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table(type) + ")", null)) {
                            while (c.moveToNext()) columns.add(c.getString(1).toLowerCase());
                        }
                        for (Field f : fields(type)) {
                            if (!columns.contains(f.getName().toLowerCase())) {
                                db.execSQL("ALTER TABLE " + table(type) + " ADD COLUMN " + f.getName() + " " + sqlType(f.getType()));
                            }
                        }
                    }
                }
            };
        }
        return helper.getWritableDatabase();
    }

    public static String table(Class<?> type) {
        return type.getSimpleName().toLowerCase();
    }

    /** The stored fields of the class and its superclasses, without "id". */
    public static List<Field> fields(Class<?> type) {
        List<Field> list = new ArrayList<>();
        for (Class<?> t = type; t != null && t != Object.class; t = t.getSuperclass()) {
            for (Field f : t.getDeclaredFields()) {
                // Only static, transient and synthetic fields and id are left out; LitePal also
                // leaves out fields marked @Column(ignore = true).
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !f.isSynthetic() && !"id".equalsIgnoreCase(f.getName())) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == long.class || t == short.class || t == boolean.class || t == Integer.class || t == Long.class || t == Short.class || t == Boolean.class) return "INTEGER";
        // Any other field type, including another model or a collection, becomes a TEXT column
        // holding toString(); LitePal instead maps fields of other models and collections as
        // associations between tables.
        return t == float.class || t == double.class || t == Float.class || t == Double.class ? "REAL" : "TEXT";
    }

    public static ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(model.getClass())) {
                Object v = f.get(model);
                if (v == null) values.putNull(f.getName());
                else if (v instanceof Boolean) values.put(f.getName(), (Boolean) v ? 1 : 0);
                else values.put(f.getName(), v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** Sets the model's "id" field, if it has one, to the row id. */
    public static void setId(Object model, long id) {
        for (Class<?> t = model.getClass(); t != null; t = t.getSuperclass()) {
            try {
                Field f = t.getDeclaredField("id");
                f.setAccessible(true);
                if (f.getType() == int.class) f.setInt(model, (int) id);
                else f.setLong(model, id);
                return;
            } catch (NoSuchFieldException ignored) {
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        // 空值读作该类型的默认值
        if (c.isNull(i)) return t.isPrimitive() ? Array.get(Array.newInstance(t, 1), 0) : null;
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == double.class || t == Double.class) return c.getDouble(i);
        if (t == float.class || t == Float.class) return c.getFloat(i);
        return c.getString(i);
    }

    /** Every row of the class's table, oldest first. */
    public static <T> List<T> findAll(Class<T> type) {
        List<T> list = new ArrayList<>();
        List<Field> fields = fields(type);
        try (Cursor c = db().query(table(type), null, null, null, null, null, "id")) {
            while (c.moveToNext()) {
                T model = type.getDeclaredConstructor().newInstance();
                setId(model, c.getLong(c.getColumnIndexOrThrow("id")));
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0) f.set(model, read(c, i, f.getType()));
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    public static int delete(Class<?> type, long id) {
        return db().delete(table(type), "id = ?", new String[]{String.valueOf(id)});
    }

    /** conditions: a where clause and its arguments; none deletes every row. */
    public static int deleteAll(Class<?> type, String... conditions) {
        String[] args = new String[Math.max(0, conditions.length - 1)];
        System.arraycopy(conditions, Math.min(1, conditions.length), args, 0, args.length);
        return db().delete(table(type), conditions.length == 0 ? null : conditions[0], args);
    }

    /** The smallest value of the column, read as columnType (0 for an empty table). */
    @SuppressWarnings("unchecked")
    public static <T> T min(Class<?> type, String column, Class<T> columnType) {
        try (Cursor c = db().rawQuery("SELECT MIN(" + column + ") FROM " + table(type), null)) {
            c.moveToFirst();
            return (T) read(c, 0, columnType);
        }
    }
}
