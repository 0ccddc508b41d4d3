/*
 * Keeps the remembered login accounts in a table of their own inside the app's greenDAO database.
 * The singleton is built on the first getInstance call, which takes the database from the
 * application's DaoSession and creates the table if absent. All later reads and writes use plain
 * SQL with bound arguments. Row ids give the list order: an account saved again gets a fresh row
 * id and so is listed first.
 */
package com.pelralia.hdg.linkhome.storage.dao;

import android.database.Cursor;

import com.pelralia.hdg.linkhome.app.BaseApplication;

import org.greenrobot.greendao.database.Database;

import java.util.ArrayList;
import java.util.List;

/**
 * Accounts that signed in or registered on this phone, for the login screen's drop list. They are
 * kept in the app's database (the ACCOUNT table, one row per username).
 */
public class AccountSqlController {

    /**
     * getInstance sets this only while it is still null.
     */
    public static AccountSqlController instance;

    private final Database database;

    private AccountSqlController() {
        database = BaseApplication.getInstance().getDaoSession().getDatabase();
        // This table is not one of DaoMaster's, so it is created here; IF NOT EXISTS lets this run
        // on every process start without failing on an existing table.
        database.execSQL("CREATE TABLE IF NOT EXISTS \"ACCOUNT\" (" +
                "\"USERNAME\" TEXT PRIMARY KEY NOT NULL ," +
                "\"PASSWORD\" TEXT);");
    }

    /**
     * synchronized so two threads racing on first use do not build two controllers and run the
     * create twice.
     */
    public static synchronized AccountSqlController getInstance() {
        if (instance == null) {
            instance = new AccountSqlController();
        }
        return instance;
    }

    /**
     * Saves the account, or replaces the password of a saved one; it then comes first in the list.
     */
    public void addAccount(String username, String password) {
        // With USERNAME as primary key, saving "a" a second time removes the old row and inserts a
        // new one, so "a" still has exactly one row.
        database.execSQL("INSERT OR REPLACE INTO \"ACCOUNT\" (\"USERNAME\", \"PASSWORD\") VALUES (?, ?)",
                new Object[]{username, password});
    }

    public void deleteAccount(String username) {
        database.execSQL("DELETE FROM \"ACCOUNT\" WHERE \"USERNAME\" = ?", new Object[]{username});
    }

    /**
     * Saved usernames, the last saved first.
     */
    public List<String> loadAccounts() {
        List<String> accounts = new ArrayList<>();
        // Highest ROWID first gives the newest save first; the cursor is closed in finally even if
        // reading throws.
        Cursor cursor = database.rawQuery("SELECT \"USERNAME\" FROM \"ACCOUNT\" ORDER BY ROWID DESC", null);
        try {
            while (cursor.moveToNext()) {
                accounts.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return accounts;
    }

    /**
     * The saved password of the account, or "" when the account is not saved.
     */
    public String loadPassword(String username) {
        Cursor cursor = database.rawQuery("SELECT \"PASSWORD\" FROM \"ACCOUNT\" WHERE \"USERNAME\" = ?",
                new String[]{username});
        try {
            // USERNAME is the primary key, so at most one row matches; a missing row and a NULL
            // password both give "".
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }
}
