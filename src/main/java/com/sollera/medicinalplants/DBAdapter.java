package com.sollera.medicinalplants;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Ships a prebuilt SQLite file, copies it into the app's database folder and queries it through
 * myDataBase, which openDataBase sets.
 */
public class DBAdapter extends SQLiteOpenHelper {

	public static String PACKAGE_NAME = "com.sollera.medicinalplants"; //Copy this value from AndroidManifest.xml package 
	
	private final Context myContext;
    /**
     * The folder getDatabasePath gives for DB_NAME, set by the constructor, so that the existence
     * check, the copy and the open all name the same file.
     */
    private static String DB_PATH;
 
	private static String DB_NAME = "database"; //Database file name MUST be same as your database name without extension
	private static String DB_Table  = "medicinalplant"; // Table name

	private SQLiteDatabase myDataBase; 

 public DBAdapter(Context context) {
 
  // Raising this version makes onUpgrade overwrite the file with the bundled copy, which also
  // drops stored favourites.
  super(context, DB_NAME, null, 2);// database version
  System.out.println("DBAdapter()------>");
  this.myContext = context;
  DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
}	

 @Override
 public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	 if(newVersion > oldVersion)
	    	try{
	    		copyDataBase();
	    	}
	    	catch(IOException e) {
	    		e.printStackTrace();
	    	}
 }
 @Override
 public void onCreate(SQLiteDatabase db) {
   
 }
 
 /**
  * Creates a empty database on the system and rewrites it with your own database.
  */
 public void createDataBase() throws IOException{
  
   // Copies only when the file is absent, so favourites kept in the file survive restarts.
   boolean dbExist = checkDataBase(myContext , DB_NAME);
	   
     if(!dbExist){
    	 //By calling this method and empty database will be created into the default system path
	     //of your application so we are gonna be able to overwrite that database with our database.
	     getWritableDatabase();
	     System.out.println("createDataBase()--444444----dbExist---> "+dbExist);
	    	// Closes the helper's handle before the file is overwritten.
	    	close();
	    	try {
		    	copyDataBase();
		    	System.out.println("createDataBase()--555555----dbExist---> "+dbExist);
		    	}
	    	catch (IOException e) {
	    		// An Error rather than an IOException, so a failed first copy stops startup.
	    		throw new Error("Error copying database");
	    	}
    	}
 }
 
 /**
  * Check if the database already exist to avoid re-copying the file each time you open the application.
  * @return true if it exists, false if it doesn't
  */
 private boolean checkDataBase(Context context, String databaseName){
	 File dbFile = context.getDatabasePath(databaseName);
	    return dbFile.exists();
  
 }

 
 /**
  * Copies the bundled database from res/raw to the just created empty database in the
  * system folder, from where it can be accessed and handled.
  * This is done by transfering bytestream.
  * */
 private void copyDataBase() throws IOException{
   	//Open your local db as the input stream

 	InputStream myInput = this.getClass().getResourceAsStream("/res/raw/"+DB_NAME);
 	   
 	// getResourceAsStream returns null when the resource is missing, and the read loop then throws
 	// NullPointerException.
 	System.out.println("copyDataBase()--1111111----myInput---> "+myInput);
 	
   	// Path to the just created empty db
   	String outFileName = DB_PATH + DB_NAME;
   	
   	System.out.println("copyDataBase()--2222222----outFileName---> "+outFileName);
 
   	//Open the empty db as the output stream
   	OutputStream myOutput = new FileOutputStream(outFileName);

   	//transfer bytes from the inputfile to the outputfile
   	byte[] buffer = new byte[1024];
   	int length;
   	// read returns -1 at end of stream, which ends the loop.
   	while ((length = myInput.read(buffer))>0){
   		myOutput.write(buffer, 0, length);
   	}

   	//Close the streams
   	myOutput.flush();
   	myOutput.close();
   	myInput.close();

 }
 

 
 /**
  * opens the database and assigns the field global.
  * The field is used for your SQLite queries and must stay open as long as you want to access your database.
  * close the database when it is no longer needed or when the app is destroyed.
  */
 public void openDataBase() throws SQLException{
	 
     //Open the database
     String myPath =  DB_PATH + DB_NAME;
     System.out.println("openDataBase()--1111111----myPath---> "+myPath);
     // NO_LOCALIZED_COLLATORS opens the file without setting up localized collators, so the
     // bundled file needs no android_metadata table. It opens read-write, which updateRowData
     // relies on.
     myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS );
 }
 
	 /**
	  * Always close the open SQLite database.
	  */
	 @Override
 synchronized public void close() {
	 
     if(myDataBase != null)
	    	myDataBase.close();
     super.close();
 }

 public Cursor getHomePageTitles() {
 
// One row per distinct MainPage; the list position also picks the home_<position> image.
Cursor c = myDataBase.query(true, DB_Table, new String[] {"MainPage"}, null, null, null, null, "Key", null);
System.out.println("getHomePageTitles()------c--> "+c);
return c;
} 	
 
 public Cursor getSelectedContent(String linkClicked) {
 try {
 	 	System.out.println("getSelectedContent()------ linkClicked--> "+linkClicked+" , myDataBase---> "+myDataBase);
 	 	// linkClicked must already be a quoted SQL literal; returns null if the query throws.
 	 	Cursor c = myDataBase.rawQuery("SELECT DISTINCT Key,Data ,Image FROM "+ DB_Table + " where Name="+linkClicked, null);
 	 	System.out.println("getSelectedContent()------C--> "+c.getCount());
	  return c;
	} catch (Exception e) {
		System.out.println("Exception is --> "+e.getMessage());
 	return null;
}
 }
	 	   
public Cursor getSubCatTitles(String linkClicked) {
try {
	return myDataBase.rawQuery("SELECT DISTINCT Name FROM "+ DB_Table + "  where MainPage="+linkClicked, null);
}
	catch (Exception e) {
 return null;
}
 	
 }
 
/**
 *
 * Updates the Favorites if user clicks on floating Action Button.
 * @param whereClause selects the rows to update
 * @param column column to update
 * @param favourite new value of the column
 */
public void updateRowData(String whereClause, String column, String favourite) {

	ContentValues values = new ContentValues();
	values.put(column, favourite);
	// A null whereClause would update every row.
	myDataBase.update(DB_Table, values, whereClause, null);

}

/**
 *
 * Method to get the subcategory of the selected category if it was favourite it will display all the records.
 * @param columns
 * @param whereClause
 * @return
 */
public Cursor getSubTitlesForFavourite(String[] columns, String whereClause){
	try {
		return myDataBase.query(true,DB_Table,columns,whereClause,null, null, null, "Key", null);
	}
	catch (Exception e) {
		return null;
	}

}

	 }
