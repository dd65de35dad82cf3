package com.example.examinationapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Thin wrapper over SQLiteDatabase. Each call fetches the database from the helper again and keeps
 * it in db.
 */
public class SyqDao {
	private SQLiteDatabase db;
	private Context mContext;
	private DBOpenHelper helper;
	public SyqDao(Context mContext){
		this.mContext = mContext;
		helper = new DBOpenHelper(mContext);
	}
	/**
	 * 
	 * @param strTable 表名
	 * @param values 字段值
	 * @return
	 */
	public long insertValue(String strTable, ContentValues values){
		// Returns the new row id, or -1 if the insert failed.
		db = helper.getWritableDatabase();
		return db.insert(strTable, null, values);		
	}
	//使用sql语句查询
	public Cursor selectValueRaw(String sql,String[] selectionArgs){
		// selectionArgs fill the ? placeholders in sql, in order.
		db = helper.getReadableDatabase();
		return db.rawQuery(sql, selectionArgs);
	}
	/**
	 * 可选择条件的查询
	 * @param strTable//表名
	 * @param strColums//查询的字段名
	 * @param selection//查询条件
	 * @param selectionArgs//查询的条件值
	 * @return
	 */
	public Cursor selectValueQuery(String strTable ,String[] strColums,String selection,String[] selectionArgs,String orderBy){
		// groupBy and having are always null. A null orderBy leaves the row order unspecified.
		db = helper.getReadableDatabase();
		return db.query(strTable, strColums, selection, selectionArgs, null, null, orderBy);
	}
	/**
	 * 可选择条件的更新
	 * @param strTable //表名
	 * @param values//更新的字段值
	 * @param whereClause//更新的条件
	 * @param whereArgs//更新的值
	 * @return
	 */
	
	public int updateValue(String strTable,ContentValues values,String whereClause,String[] whereArgs){
		// Returns the number of rows changed. whereArgs fill the ? placeholders in whereClause.
		db = helper.getWritableDatabase();
		return db.update(strTable, values, whereClause, whereArgs);
	}
	/**
	 * 删除可选择条件
	 * @param strTable//表名
	 * @param whereClause//条件字符串
	 * @param whereArgs//条件数组
	 * @return
	 */
	public int deleteValue(String strTable,String whereClause,String[] whereArgs){
		// Returns the number of rows deleted. A null whereClause deletes every row.
		db = helper.getWritableDatabase();
		return db.delete(strTable, whereClause, whereArgs);
	}
}
