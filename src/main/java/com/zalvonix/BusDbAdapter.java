/*
 * Copies a bundled bus-data asset to external storage and opens a SQLite helper whose first
 * creation triggers that copy. open() builds a DatabaseHelper and asks it for a writable database.
 * When the helper creates its own database, onCreate checks whether a readable SQLite file already
 * sits at the external path. If not, it copies the asset there, then hands the copied file and its
 * directory to FileUtil.Ectract. close() must follow open(), the only place the helper is set.
 */
package com.zalvonix;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.prirevel.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class BusDbAdapter {
		
	/**
	 * Inclusive bounds of the numbered asset parts read by copyBigDataBase: 0 through 3 means four
	 * parts, data.zip0 to data.zip3.
	 */
	private static final int ASSETS_SUFFIX_BEGIN = 0;
	
	private static final int ASSETS_SUFFIX_END = 3;

	private static final String DATABASE_NAME = "data.zip";

	private static final int DATABASE_VERSION = 1;
	
	/**
	 * Computed once when the class loads; every file path below joins this directory with
	 * DATABASE_NAME.
	 */
	private static final String DATABASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/chongqingbus/";
	
	private SQLiteDatabase mDb;

	private DatabaseHelper mDbHelper;
	
	private final Context mCtx;


	public BusDbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	public BusDbAdapter open() {
		mDbHelper = new DatabaseHelper(mCtx);
		// getWritableDatabase makes SQLiteOpenHelper call onCreate the first time its own database
		// does not exist yet, so the external copy runs from here.
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbHelper.close();
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		
		private Context mContext;
		
		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			this.mContext = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			System.out.println("-----create----------");
			// The copy has to come first, because Ectract is given the path of the file that the
			// copy writes.
			createDataBase();							
			FileUtil fileUtil = new FileUtil();			
			fileUtil.Ectract(DATABASE_PATH+DATABASE_NAME, DATABASE_PATH);	
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            System.out.println("-------oldVersion--------------"+oldVersion);
            System.out.println("-------newVersion--------------"+newVersion);
		}
		
		//检测数据库文件是否存在
		private boolean checkDataBase() {
			SQLiteDatabase checkDB = null;
			String mPath = DATABASE_PATH + DATABASE_NAME;
			try {
				// A missing file or one SQLite cannot open raises SQLiteException, which is
				// swallowed, so checkDB stays null and the method returns false.
				checkDB = SQLiteDatabase.openDatabase(mPath, null,
						SQLiteDatabase.OPEN_READONLY);
			} catch (SQLiteException e) {

			}
			if (checkDB != null) {
				checkDB.close();
			}
			return checkDB != null;
		}

		public void createDataBase() {
			boolean dbExist = checkDataBase();
			if ((!dbExist)) {
				try {
					File dir = new File(DATABASE_PATH);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					File dbf = new File(DATABASE_PATH + DATABASE_NAME);
					// A file that exists but failed to open as a database is deleted before the
					// fresh copy is written over its path.
					if (dbf.exists()) {
						dbf.delete();
					}
					
					copyDataBase();

				} catch (Exception e) {
					System.out.println("------e-------"+e.getMessage());
				}
			}
		}
		
		//将assets中分块存放的数据文件合并复制到sdcard
		private void copyBigDataBase() {
			String outFileName = DATABASE_PATH + DATABASE_NAME;
			try {
				OutputStream myOutput = new FileOutputStream(outFileName);
				int i=ASSETS_SUFFIX_BEGIN;
				// Parts are appended in suffix order into one output stream, so the joined file
				// holds part 0 first and part 3 last.
				while(i<=ASSETS_SUFFIX_END){
				    InputStream myInput = mContext.getAssets().open(DATABASE_NAME+i);
				    byte[] buffer = new byte[1024];
				    while(true){
				        int length = myInput.read(buffer);
				        if (length == -1) break; 
			            myOutput.write(buffer, 0, length);
				    }
		            myOutput.flush();
		            myInput.close();
		            i++;
		        }
		        myOutput.close();
	        } catch (Exception e) {
            }			
		}

		private void copyDataBase() {
			try {
				// Streams the single asset named DATABASE_NAME in 4096-byte chunks; any exception
				// ends the copy silently inside this method.
				InputStream myInput = mContext.getAssets().open(DATABASE_NAME);
				String outFileName = DATABASE_PATH + DATABASE_NAME;
			    OutputStream myOutput = new FileOutputStream(outFileName);
			    byte[] buffer = new byte[4096];  
	            int temp;  
			    while ((temp = myInput.read(buffer)) != -1) {  
	                  myOutput.write(buffer, 0, temp);  
	            }  
			    myOutput.flush();
			    myOutput.close();
			    myInput.close();
			} catch (Exception e) {
			}

		}

	}
}
