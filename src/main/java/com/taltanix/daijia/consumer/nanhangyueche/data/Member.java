/*
 * Stores members in a local SQLite table and reads them back one at a time by id. The static
 * methods and save all go through db(). db() opens the database with the application's context and
 * creates the member table when the database file is first made.
 */
package com.taltanix.daijia.consumer.nanhangyueche.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.taltanix.daijia.consumer.nanhangyueche.app.Application;

/**
 * 会员，本地保存在 SQLite 中
 */
public class Member {
    public long memberId;
    public long memberCompanyId;
    public String memberType;
    public String memberAccount;
    public String memberName;

    /**
     * Shared by every call, and rebuilt when the application context differs from the one it was
     * made with.
     */
    private static DbHelper helper;

    public static Member findOne(long id) {
        // Null columns selects every column; the id is bound as a string argument.
        Cursor cursor = db().query("member", null, "memberId = ?", new String[]{String.valueOf(id)},
                null, null, null);
        try {
            // When no row has that id, the result is null.
            if (!cursor.moveToFirst()) {
                return null;
            }
            Member member = new Member();
            member.memberId = cursor.getLong(cursor.getColumnIndexOrThrow("memberId"));
            member.memberCompanyId = cursor.getLong(cursor.getColumnIndexOrThrow("memberCompanyId"));
            member.memberType = cursor.getString(cursor.getColumnIndexOrThrow("memberType"));
            member.memberAccount = cursor.getString(cursor.getColumnIndexOrThrow("memberAccount"));
            member.memberName = cursor.getString(cursor.getColumnIndexOrThrow("memberName"));
            return member;
        } finally {
            // Closed in finally, so the cursor is released on each path, including the early null
            // return.
            cursor.close();
        }
    }

    public static void deleteByID(long id) {
        db().delete("member", "memberId = ?", new String[]{String.valueOf(id)});
    }

    public void save() {
        ContentValues values = new ContentValues();
        values.put("memberId", memberId);
        values.put("memberCompanyId", memberCompanyId);
        values.put("memberType", memberType);
        values.put("memberAccount", memberAccount);
        values.put("memberName", memberName);
        // A plain insert: if a row with this memberId exists, the primary key rejects the new row,
        // insert returns -1 and the stored row stays as it was.
        db().insert("member", null, values);
    }

    private static synchronized SQLiteDatabase db() {
        Context context = Application.getContext();
        if (helper == null || helper.context != context) {
            helper = new DbHelper(context);
        }
        return helper.getWritableDatabase();
    }

    private static class DbHelper extends SQLiteOpenHelper {
        final Context context;

        DbHelper(Context context) {
            // Database file name and schema version 1; onCreate runs only when the file does not
            // yet exist.
            super(context, "nanhang.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE member (memberId INTEGER PRIMARY KEY, memberCompanyId INTEGER,"
                    + " memberType TEXT, memberAccount TEXT, memberName TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
