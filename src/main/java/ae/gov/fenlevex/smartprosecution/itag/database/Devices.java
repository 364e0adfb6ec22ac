/*
 * Wraps the devices table, where address is the primary key. Each method opens its own
 * ItagDatabase helper and closes the database before it returns. The one exception is findDevices,
 * which hands its cursor to the caller.
 */
package ae.gov.fenlevex.smartprosecution.itag.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * The stored iTags, one row per address.
 */
public class Devices {
    private static final String TABLE = "devices";

    /**
     * If the address is already stored, CONFLICT_IGNORE keeps the old row, so the old name stays
     * and the new one is dropped.
     */
    public static void insert(Context context, String name, String address) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("name", name);
        SQLiteDatabase db = new ItagDatabase(context).getWritableDatabase();
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        db.close();
    }

    public static boolean containsDevice(Context context, String address) {
        SQLiteDatabase db = new ItagDatabase(context).getReadableDatabase();
        long count = DatabaseUtils.queryNumEntries(db, TABLE, "address = ?", new String[]{address});
        db.close();
        // A count above zero means stored; there can be at most one row per address.
        return count > 0;
    }

    /**
     * Stored as 1 or 0; onStartCommand in the Bluetooth service reconnects only the rows set to 1.
     */
    public static void setEnabled(Context context, String address, boolean enabled) {
        update(context, address, "enabled", enabled ? 1 : 0);
    }

    public static void updateConnectionStatus(Context context, String address, int status) {
        update(context, address, "connectionstatus", status);
    }

    public static void updateBatteryLevel(Context context, String address, int level) {
        update(context, address, "batterylevel", level);
    }

    /**
     * The last battery level stored for the tag, 0 when none.
     */
    public static int getLastBatteryUpdate(Context context, String address) {
        SQLiteDatabase db = new ItagDatabase(context).getReadableDatabase();
        Cursor cursor = db.query(TABLE, new String[]{"batterylevel"}, "address = ?", new String[]{address}, null, null, null);
        // With no row for the address, 0 is returned, the same as the column default.
        int level = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        db.close();
        return level;
    }

    /**
     * Every stored tag (address, name, enabled, connectionstatus, batterylevel) in the order they
     * were added; the caller closes the cursor.
     */
    public static Cursor findDevices(Context context) {
        SQLiteDatabase db = new ItagDatabase(context).getReadableDatabase();
        // The database is left open because the cursor still reads from it.
        return db.query(TABLE, null, null, null, null, null, "rowid");
    }

    public static void removeDevice(Context context, String address) {
        SQLiteDatabase db = new ItagDatabase(context).getWritableDatabase();
        db.delete(TABLE, "address = ?", new String[]{address});
        db.close();
    }

    /**
     * An address with no row changes nothing and gives no error.
     */
    private static void update(Context context, String address, String column, int value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        SQLiteDatabase db = new ItagDatabase(context).getWritableDatabase();
        db.update(TABLE, values, "address = ?", new String[]{address});
        db.close();
    }
}
