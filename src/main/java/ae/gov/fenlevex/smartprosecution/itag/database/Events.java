/*
 * Appends one row per action to the events table, with a timestamp.
 */
package ae.gov.fenlevex.smartprosecution.itag.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * A log of what the tags' buttons and the details screen sent.
 */
public class Events {

    public static void insert(Context context, String source, String address, String action) {
        ContentValues values = new ContentValues();
        values.put("source", source);
        values.put("address", address);
        values.put("action", action);
        // The time is in milliseconds since the epoch.
        values.put("time", System.currentTimeMillis());
        SQLiteDatabase db = new ItagDatabase(context).getWritableDatabase();
        // Plain insert: _id auto-increments, so the same action logged twice gives two rows.
        db.insert("events", null, values);
        db.close();
    }
}
