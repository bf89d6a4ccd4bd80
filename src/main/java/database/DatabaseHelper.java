/*
 * Opens the SQLite file "debtbook.db" at schema version 1 and creates the entry table on first
 * open; onUpgrade leaves an existing table untouched.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The new section's database: one row of "entry" per client. "name" holds the client's JSON
 * (name, phone, email, details), "debts" a JSON array of its entries, and "firstdate" and
 * "lastdate" the dates of its first and latest entry.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "debtbook.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All four data columns are nullable TEXT, so a client can be stored before it has any
        // debts or dates.
        db.execSQL("CREATE TABLE entry (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, debts TEXT,"
                + " firstdate TEXT, lastdate TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
