/*
 * Stores fixes in a SQLite table under the order-independent key of their scan record. Rows are
 * identified by their autoincrement _id: insert returns it, loadAll lists all of them oldest
 * first, and delete removes one. query returns the newest fix for a scan key.
 */
package location.engine;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.map.geolocation.info.TxIdWrapper;

import java.util.ArrayList;
import java.util.List;

/** SQLite table of fixes keyed by their scan record; rows are named by their _id. */
public class TxIdStore {
    public static SQLiteOpenHelper helper;

    /**
     * The helper is made once from ContextHolder's context under the class lock. Later calls reuse
     * it and the database it keeps open.
     */
    public static synchronized SQLiteDatabase db() {
        if (helper == null) {
            Context context = ContextHolder.getContext();
            helper = new SQLiteOpenHelper(context, "tx_id_cache.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // Runs only when the file is first created. Because the version is 1 and
                    // onUpgrade does nothing, changing this schema needs a new version and upgrade
                    // code.
                    db.execSQL("CREATE TABLE fix (_id INTEGER PRIMARY KEY AUTOINCREMENT, scan TEXT, lat REAL, lng REAL, acc REAL, time INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /** Row ids in insertion order. */
    public static List<TxIdWrapper> loadAll(Class<TxIdWrapper> type) {
        List<TxIdWrapper> list = new ArrayList<>();
        // Ordering by _id gives insertion order, since AUTOINCREMENT never reuses or lowers ids.
        try (Cursor c = db().query("fix", new String[]{"_id"}, null, null, null, null, "_id")) {
            while (c.moveToNext()) list.add(new TxIdWrapper(c.getInt(0)));
        }
        return list;
    }

    /** The new row's id, or -1. */
    public static int insert(ScanRecord record, TimedFix fix) {
        ContentValues v = new ContentValues();
        v.put("scan", record.getKey());
        v.put("lat", fix.getLatitude());
        v.put("lng", fix.getLongitude());
        v.put("acc", fix.getAccuracy());
        v.put("time", fix.getTime());
        // SQLiteDatabase.insert returns -1 on failure, and the row id is narrowed to int.
        return (int) db().insert("fix", null, v);
    }

    /** The latest fix stored for this scan record, or null. */
    public static TimedFix query(ScanRecord record) {
        // The newest row wins: sorting by _id descending with limit 1 picks the last insert for
        // this key. Because the key sorts the MACs, scans listing the same MACs in another order
        // match.
        try (Cursor c = db().query("fix", new String[]{"lat", "lng", "acc", "time"}, "scan = ?",
                new String[]{record.getKey()}, null, null, "_id DESC", "1")) {
            return c.moveToFirst() ? new TimedFix(c.getDouble(0), c.getDouble(1), c.getFloat(2), c.getLong(3)) : null;
        }
    }

    public static void delete(int id) {
        // An id with no row deletes nothing and raises no error.
        db().delete("fix", "_id = ?", new String[]{String.valueOf(id)});
    }
}
