/*
 * Names the SQLite database file and its image table, gives the table's create statement (an
 * autoincrement key, a text id and a required image blob) and a schema version number.
 */
package com.example.examinationapp.database;

public class Constast {
	//数据库名
	public final static String DATABASE_NAME = "education.db";
	//表名
	public final static String TABLE_NAME = "imagetab";
	//创建表语句
	public final static String CREATE_TABLE_IMAGE = "create table imagetab"
			+ "(_id integer primary key autoincrement,id varchar(50),image blob not null)";
	//版本号
	public final static int VERSION = 1;
}
