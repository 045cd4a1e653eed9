/*
 * Keeps friend details in a local SQLite table named user, looked up by the phone column. Each
 * method opens its own database through the helper, runs one statement and closes it, so no handle
 * is held between calls. checkUpdate combines them: it reads the row for a phone and either
 * inserts a new row or updates only the fields that are non-null.
 */
package com.fenrino.android_dting.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenrino.android_dting.testbean.FriendList;

/**
 * 数据库操作类
 */
public class DataBaseDao {
	/**
	 * Each DAO owns one helper, from which every method takes a fresh database handle.
	 */
	private DataBaseHelper helper;

	public DataBaseDao(Context context) {
		// 实例化数据库Helper
		helper = new DataBaseHelper(context);
	}

	/**
	 * 添加用户信息
	 * 
	 * @param friend
	 */
	public void addUserInfo(FriendList friend) {
		// 打开可写的数据库
		SQLiteDatabase db = helper.getWritableDatabase();
		// Placeholders bind in column order phone, name, headimage, meno, so the Object array must
		// follow that order.
		String sql = "insert into user(phone,name,headimage,meno) values(?,?,?,?)";
		db.execSQL(sql, new Object[] { friend.getMobile(),
				 friend.getUsername(),friend.getHead(),friend.getMeno() });
		db.close();
	}

	/**
	 * 更新username
	 * 
	 * @param friend
	 */
	public void updateUserName(FriendList friend) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Matches on phone, so every row with that phone is updated, and none when nothing
		// matches.
		String sql = "update user set name=? where phone =?";
		db.execSQL(sql, new Object[] {  friend.getUsername(), friend.getMobile() });
		db.close();
	}
	/**
	 * 更新headimage
	 * 
	 * @param friend
	 */
	public void updateUserHead(FriendList friend) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "update user set headimage=? where phone =?";
		db.execSQL(sql, new Object[] {  friend.getHead(), friend.getMobile() });
		db.close();
	}
	/**
	 * 更新meno
	 * 
	 * @param friend
	 */
	public void updateMeno(FriendList friend) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "update user set meno=? where phone=?";
		db.execSQL(sql, new Object[] {friend.getMeno(),friend.getMobile() });
		db.close();
	}

	/**
	 * 查询用户信息
	 * 
	 * @param phone
	 * @return 查询不到时返回null
	 */
	public FriendList selectUserinfo(String phone) {
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select phone,name,headimage,meno from user where phone=?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(phone) });
		FriendList friend = null;
		// Only the first matching row is read; further rows for the same phone are ignored.
		if (cursor.moveToNext()) {
			friend = new FriendList();
			friend.setMobile(cursor.getString(cursor
					.getColumnIndex("phone")));
			friend.setUsername(cursor.getString(cursor
					.getColumnIndex("name")));
			friend.setHead(cursor.getString(cursor
					.getColumnIndex("headimage")));
			friend.setMeno(cursor.getString(cursor.getColumnIndex("meno")));
			cursor.close();
			db.close();
		} else {
			cursor.close();
			db.close();
			return null;// 通过关键字尝试查询不到信息
		}
		return friend;
	}
	
	public void checkUpdate(FriendList friend){
		if(friend!=null){
			FriendList loginfriend=selectUserinfo(friend.getMobile());
			if(loginfriend==null){//不存在的，将好友存入db中
				addUserInfo(friend);
			}else{//存在的，更新非空的项
				// Each non-null field costs its own open, update and close, and a null field
				// leaves the stored value unchanged.
				if(friend.getUsername()!=null){
					updateUserName(friend);
				}
				if(friend.getHead()!=null){
					updateUserHead(friend);
				}
				if(friend.getMeno()!=null){
					updateMeno(friend);
				}
			}
		}
	}

}
