/*
 * Opens dting.db at version 1 and creates the user table, with four text columns, when the file is
 * first made.
 */
package com.fenrino.android_dting.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库Helper: 表 user 存放聊天好友的手机号、昵称、头像和备注
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "dting.db";
	private static final int VERSION = 1;

	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists user(phone text,name text,headimage text,meno text)");
	}

	/**
	 * Raising VERSION calls this empty method, so no schema change is applied.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
