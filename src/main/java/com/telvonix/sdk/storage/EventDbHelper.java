/*
 * Opens the SDK's event database in the application and creates the tpf_event table.
 */
package com.telvonix.sdk.storage;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telvonix.sdk.TPFSdk;

class EventDbHelper extends SQLiteOpenHelper {

    EventDbHelper() {
        super(TPFSdk.getInstance().getApplication(), "tpf_event.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE tpf_event (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " content TEXT, gen_time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
