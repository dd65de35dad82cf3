/*
 * Stores bitmaps as PNG blobs in a SQLite table and reads them back, keyed by a text id column,
 * through one static SyqDao. init must run before the database methods, because they all go
 * through the shared dao field. saveImage inserts only when isexe finds no row with that id, while
 * uploadImage updates an existing row or inserts a new one. getDrawable decodes the stored bytes
 * back into a Bitmap, and getPicture turns a Bitmap into bytes for both writers. Errors are
 * printed and swallowed, so callers get null, false or no change instead of an exception.
 */
package com.example.examinationapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class DataSet {
   /**
    * Shared by every caller; it stays null until init runs, and each call to init replaces it.
    */
   private static SyqDao dao;
   public static void init(Context context){
    	dao = new SyqDao(context);
    }
    /**
     * 保存头像（不存在时才插入） 表名   图片  name  
     */
    public static void saveImage(String tablename,Bitmap img,String name){
    	ContentValues values = new ContentValues();
    	try{
    		// The check keeps to one row per id, and an image that already exists is left
    		// unchanged; uploadImage is the path that overwrites.
    		if(!isexe(tablename, name)){
    			Log.i("infd", "---保存头像");
        		values.put("image", getPicture(img));
                values.put("id", name);
                dao.insertValue(tablename, values);
    		}
    	}catch (Exception e) {
    		e.printStackTrace();
		}
    }
    /**
     * 获取头像 表名 name
     */
    public static Bitmap getDrawable(String tablename,String name){
    	Bitmap img = null;
    	try{
    		Cursor cursor = dao.selectValueQuery(tablename, new String[] {
					"image" }, "id = ?", new String[] { name }, null);
    		// No cursor, or a cursor with no rows, means no image: close whatever was opened and
    		// return null.
    		if(cursor == null || cursor.getCount() == 0){
    			if(cursor != null){
    				cursor.close();
    			}
    			return null;
    		}
    		
    		// If several rows share the id, each one is decoded in turn and only the last is kept.
    		while(cursor.moveToNext()){
    			byte[] b = cursor.getBlob(cursor.getColumnIndex("image"));
    			// decodeByteArray gives null when the bytes are not a decodable image, so img can
    			// be null even when a row exists.
    			img = BitmapFactory.decodeByteArray(b, 0, b.length, null);
    		}
    		cursor.close();
    	}catch (Exception e) {
    		e.printStackTrace();
    		return null;
		}
    	
		return img;
    }
  /**
   * 修改头像 表名  name 图片
   */
    public static void uploadImage(String tablename,String name ,Bitmap img){
    	ContentValues values = new ContentValues();
    	// isexe runs outside the try but catches its own errors and returns false, which sends the
    	// call down the insert path.
    	boolean isex = isexe(tablename, name);
    	try{
    	
    		values.put("image", getPicture(img));
    		values.put("id", name);
    		
    		// For an existing id, every row with that id gets the new image; otherwise a new row
    		// is added.
    		if(isex){
    			dao.updateValue(tablename, values, "id = ?", new String[]{name});
    		} else{
    			dao.insertValue(tablename, values);
    		}
    	}catch (Exception e) {
    		e.printStackTrace();
		}
    }
    
    /**
     * Reports whether any row's id equals name. It reads the whole id column and compares in Java
     * instead of filtering in the query.
     */
    public static boolean isexe(String tablename,String name){
    
    		boolean isex = false;
    		String n;
    		try{
    			Cursor cursor = dao.selectValueQuery(tablename, new String[] { 
    					"id" }, null, null, null);
    			if(cursor == null || cursor.getCount() == 0){
    				if(cursor != null){
    					cursor.close();
    				}
    	    		return isex;
    	    	}
    			// The loop does not stop at the first match; the flag only goes from false to
    			// true, so the result is the same.
    			while(cursor.moveToNext()){
    				n = cursor.getString(cursor.getColumnIndex("id"));
    				// A null name never matches, since equals on a non-null String returns false
    				// for null.
    				if(n.equals(name)){
    					isex = true;
    				}
    				
    			}
    			cursor.close();
    		}catch (Exception e) {
    			e.printStackTrace();
    			// Any error reads as "not found", so saveImage would then attempt an insert.
    			return false;
			}
    	
    	return isex;
    }
    
    /**
     * Encodes the bitmap as PNG and returns null for a null bitmap. PNG is lossless, so the
     * quality argument of 100 does not change the output.
     */
    public static byte[] getPicture(Bitmap bitmap){
    	byte[] b = null;
    	if(bitmap == null){
    		
    	}else{
    		ByteArrayOutputStream bs = new ByteArrayOutputStream();
    		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bs);
    		b= bs.toByteArray();
    	}
    	
    	return b;
    }
	
}
