/*
 * Creates and opens the history.db SQLite file holding one history table. Because date is unique,
 * there is at most one row per date string, and result and rate are plain integers. On a version
 * change, onUpgrade drops the table and creates it again, so all stored history is lost.
 */
package jp.jalrorio.ino.kidsproblem;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// Helper for the history database.
public class HistoryDBHelper extends SQLiteOpenHelper {

	static final String DB = "history.db";
	static final String TABLE = "history";
	static final int DB_VERSION = 1;
	static final String CREATE_TABLE = "create table history(_id INTEGER PRIMARY KEY AUTOINCREMENT, date text not null unique, result integer, rate integer );";
    public HistoryDBHelper(Context context) {
        super(context, DB, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    	db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	db.execSQL(DROP_TABLE);
    	onCreate(db);
    }
	static final String DROP_TABLE = "drop table history;";
    
}
