/*
 * Keeps two SQLite tables: tbl_image holds image folder records, and tbl_search holds saved places
 * whose columns map one to one onto DatamapDTO fields. Write methods open a writable database,
 * insert one row and close it. Read methods copy each cursor row into a new object by column
 * position and close only the cursor. Every list read returns an empty list when no row matches.
 */
package com.galridor.mapoffline.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galridor.mapoffline.model.DatamapDTO;
import com.galridor.mapoffline.model.ImageItems;

import java.util.ArrayList;

public class Databasehandler extends SQLiteOpenHelper {

	public Databasehandler(Context context) {
		 // Raising version 1 makes the helper run onUpgrade, which discards all stored rows.
		 super(context, "_mapoffline_hanoi", null, 1);	
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE tbl_image (_id INTEGER AUTO_INCREMENT PRIMARY KEY, location TEXT NOT NULL, link_folder TEXT NOT NULL,time TEXT NOT NULL)");
		// The readers take _id at index 0 and diadiem through avata at indexes 1 to 7, so any
		// change to the column order must be matched there.
		db.execSQL("CREATE TABLE tbl_search (_id INTEGER AUTO_INCREMENT PRIMARY KEY, diadiem TEXT NOT NULL, diachi TEXT NOT NULL, rank TEXT NOT NULL, location TEXT NOT NULL, sodienthoai TEXT NOT NULL, urlhinhanh TEXT NOT NULL, avata TEXT NOT NULL )");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS tbl_image");
		db.execSQL("DROP TABLE IF EXISTS tbl_search");
		// Create tables again
		onCreate(db);
	}

	public void insert_image_to_db(ImageItems items){
		SQLiteDatabase db = this.getWritableDatabase();
		 
        ContentValues values = new ContentValues();
       
        // The caller supplies _id, so a repeated _id breaks the primary key; insert then adds
        // nothing and returns -1 without throwing.
        values.put("_id", items.get_id());
        values.put("location", items.getLocation());
        values.put("link_folder", items.getFolder_name());
        values.put("time", items.getTime());
        db.insert("tbl_image", null, values);
        db.close();
	}
	
	public ArrayList<ImageItems> display_folder_and_location(){
		ArrayList<ImageItems> images = new ArrayList<ImageItems>();
        String selectQuery = "select * from tbl_image";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                ImageItems items=new ImageItems();
               
                // Columns 0 to 2 map to _id, location and link_folder.
                items.set_id(cursor.getInt(0));
                items.setLocation(cursor.getString(1));
                items.setFolder_name(cursor.getString(2));
               
                images.add(items);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return images;
	}
	
	// ================================================
	public boolean isExistsSearch(String names){
		String selectQuery = "SELECT * FROM tbl_search WHERE diadiem = ?";
		SQLiteDatabase db = this.getReadableDatabase();
		// Exact match on diadiem, case-sensitive under SQLite's default collation; one matching
		// row is enough to return true.
		Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(names)});
		int count = c.getCount();
		c.close();
		if (count > 0  || c== null) {
			return true;
		}
		return false;
	}
	
	/**
	 * The table has no unique key, so adding the same place twice stores two rows. A null field
	 * breaks a NOT NULL column, and the method then returns normally without adding a row.
	 */
	public void addSEARCH(Context context,DatamapDTO array) {
			String names = array.getDiadiem();
			String address = array.getDiachi();
			String rank = array.getRank();
			String location = array.getLatlng();
			String sodienthaoi = array.getSodienthoai();
			String urlimage = array.getImage();
			String avatar = array.getAnhdaidien();
		
			SQLiteDatabase db = this.getWritableDatabase();
	
			ContentValues values = new ContentValues();
			values.put("diadiem", names);
			values.put("diachi", address);
			values.put("rank", rank);
			values.put("location", location);
			values.put("sodienthoai", sodienthaoi);
			values.put("urlhinhanh", urlimage);
			values.put("avata", avatar);
			
			// Inserting Row
			db.insert("tbl_search", null, values);
			db.close(); // Closing database connection
	}
	
	public ArrayList<DatamapDTO> listAllSearch(){
		ArrayList<DatamapDTO> list_search = new ArrayList<DatamapDTO>();
		String selectQuery = "SELECT * FROM tbl_search";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				DatamapDTO datadto = new DatamapDTO();
				datadto.setDiadiem(cursor.getString(1));
				datadto.setDiachi(cursor.getString(2));
				datadto.setRank(cursor.getString(3));
				datadto.setLatlng(cursor.getString(4));
				datadto.setSodienthoai(cursor.getString(5));
				datadto.setImage(cursor.getString(6));
				datadto.setAnhdaidien(cursor.getString(7));
				list_search.add(datadto);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list_search;
	}
	
	public ArrayList<DatamapDTO> ReportSearchResult(Context context,String key){
		ArrayList<DatamapDTO> places = new ArrayList<DatamapDTO>();
		String searchQuery = "SELECT * FROM " +"tbl_search"+ " WHERE " + "diadiem" + " LIKE ? or "+"diachi" + " LIKE ?";
		// Substring match on name or address, ignoring ASCII case, e.g. key "Lake" becomes
		// "%Lake%" and matches "West Lake"; a % or _ in key also acts as a wildcard, and an empty
		// key matches every row.
		String pattern = "%" + key + "%";
		
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(searchQuery, new String[]{pattern, pattern});
		if (cursor.moveToFirst()) {
			do {
				DatamapDTO place = new DatamapDTO();
				place.setDiadiem(cursor.getString(1));
				place.setDiachi(cursor.getString(2));
				place.setRank(cursor.getString(3));
				place.setLatlng(cursor.getString(4));
				place.setSodienthoai(cursor.getString(5));
				place.setImage(cursor.getString(6));
				place.setAnhdaidien(cursor.getString(7));
				places.add(place);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return places;
	}
	
	public ArrayList<DatamapDTO> DisplayAllWhereCategoryID(int categoryid){
		ArrayList<DatamapDTO> itemlist_isDisplayAll = new ArrayList<DatamapDTO>();
		// avata is TEXT, so categoryid is compared as text, e.g. 3 gives avata = '3', which a
		// stored "03" does not match.
		String searchQuery = "SELECT * FROM tbl_search WHERE avata = '" + categoryid+ "'";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(searchQuery, null);
		if (cursor.moveToFirst()) {
			do {
				DatamapDTO place = new DatamapDTO();
				place.setDiadiem(cursor.getString(1));
				place.setDiachi(cursor.getString(2));
				place.setRank(cursor.getString(3));
				place.setLatlng(cursor.getString(4));
				place.setSodienthoai(cursor.getString(5));
				place.setImage(cursor.getString(6));
				place.setAnhdaidien(cursor.getString(7));
				itemlist_isDisplayAll.add(place);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return itemlist_isDisplayAll;
	}
	
	public String ReportNumberOfCategory(int categoryid){
		String selectid_Entrie = "SELECT * FROM tbl_search WHERE avata = '" + categoryid+ "'";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery(selectid_Entrie, null);
		int count = c.getCount();
		c.close();
		// The count is returned as a decimal string, e.g. "5" for five matching rows and "0" for
		// none.
		return count+"";
	}
	
}
