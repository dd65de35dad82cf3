/*
 * Opens the app's SQLite database. On first creation it builds the image table; on any version
 * change it drops that table and builds it again.
 */
package com.example.examinationapp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库education.db，创建头像表imagetab
 */
public class DBOpenHelper extends SQLiteOpenHelper {

	public DBOpenHelper(Context context) {
		super(context, Constast.DATABASE_NAME, null, Constast.VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(Constast.CREATE_TABLE_IMAGE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade loses every row of the table, and it is rebuilt empty.
		db.execSQL("drop table if exists " + Constast.TABLE_NAME);
		onCreate(db);
	}
}
