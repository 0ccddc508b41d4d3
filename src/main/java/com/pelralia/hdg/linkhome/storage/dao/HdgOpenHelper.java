/*
 * Opens the greenDAO database by creating every table when the database is first created. On any
 * schema version change it drops all tables and builds them again, so stored rows do not survive
 * an upgrade.
 */
package com.pelralia.hdg.linkhome.storage.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.Database;

public class HdgOpenHelper extends DaoMaster.OpenHelper{

    public HdgOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onCreate(Database db) {
        super.onCreate(db);
        // The true flag makes each create conditional, so tables that the superclass call already
        // made are left as they are.
        DaoMaster.createAllTables(db, true);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        // Dropping with the true flag skips tables that do not exist; onCreate then rebuilds the
        // schema from scratch.
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }

    private void upGrade(Database db, int oldVersion) {

    }
}
