/*
 * Creates the two tables on the first open of itag.db. Devices and Events each build a new helper
 * for every call.
 */
package ae.gov.fenlevex.smartprosecution.itag.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The one database behind Devices and Events.
 */
class ItagDatabase extends SQLiteOpenHelper {
    private static final String NAME = "itag.db";
    private static final int VERSION = 1;

    ItagDatabase(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The defaults (enabled 0, connectionstatus -1, batterylevel 0) are what a row from
        // Devices.insert starts with; insert sets only address and name.
        db.execSQL("CREATE TABLE devices (address TEXT PRIMARY KEY, name TEXT, enabled INTEGER NOT NULL DEFAULT 0,"
                + " connectionstatus INTEGER NOT NULL DEFAULT -1, batterylevel INTEGER NOT NULL DEFAULT 0)");
        // address is not a key here, so events can name tags no longer in devices.
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, source TEXT, address TEXT,"
                + " action TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
