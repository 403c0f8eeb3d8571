package co.uk.calnolin.bhg;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Simple expenses database access helper class.
 * It defines the methods to open and close the database for the purpose of CRUD operations.
 */
public class DbAdapter {

    /**
     * Expenses, reminders and mileage all live in one table, and the type column tells them apart.
     */
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_ROWID = "_id";
    public static final String KEY_FIELD2 = "field2";
    public static final String KEY_FIELD3 = "field3";
    public static final String KEY_FIELD4 = "field4";
    public static final String KEY_TYPE = "type";

    /**
     * Every column is NOT NULL. A null argument to addEntry makes insert fail and return -1
     * instead of throwing.
     */
    private static final String DATABASE_CREATE1 =
        "create table expense (_id integer primary key autoincrement, "
        + "type text not null, field2 text not null, field3 text not null, field4 text not null,"
        + "description text not null );";

    private static final String DATABASE_NAME = "data";
    private static final String DATABASE_TABLE1 = "expense";
    /**
     * A higher version runs onUpgrade, which does nothing, so existing installs would keep the old
     * schema.
     */
    private static int DATABASE_VERSION = 1;

    private DatabaseHelper mDbHelper;
    /**
     * Each DbAdapter has its own handle, so closing one leaves the others open.
     */
    private SQLiteDatabase mDb;
    private final Context mCtx;
   
    static String theLink;

    /**
     * Opens or creates the database and its expense table
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
    
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DATABASE_CREATE1);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            //upgrade code could go here
        }
        
    }
    
    /**
     * Constructor; takes the context to allow the database to be opened/created
     * 
     * @param ctx the Context within which to work
     */
    public DbAdapter(Context ctx) {
        this.mCtx = ctx;
    }
    
    /**
     * Close the db
     */
    public void close(){
    	// Throws NullPointerException if open was never called, because mDbHelper is only set
    	// there.
    	mDbHelper.close();
    }

    /**
     * Open the database. If it cannot be opened, try to create a new instance of the database. If it cannot be created,
     * throw an exception to signal the failure
     * 
     * @return this (self reference, allowing this to be chained in an initialisation call)
     * @throws SQLException if the database could be neither opened or created
     */
    public DbAdapter open() throws SQLException {
        mDbHelper = new DatabaseHelper(mCtx);
        // The first call creates the file and runs onCreate to build the table. It throws
        // SQLiteException if the database cannot be opened for writing.
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }
  
    /**
     * 
     * Create a new entry from the given fields. Returns the new rowId for that entry, otherwise -1
     * to indicate failure.
     */
    public Long addEntry(String description, String field2, String field3, String field4, String type) {
       
        ContentValues initialValues = new ContentValues();
        // The type must be exactly "Expense", "Reminder" or "Mileage" for a fetch method to return
        // the row.
        initialValues.put(KEY_DESCRIPTION, description);
        initialValues.put(KEY_FIELD2, field2);
        initialValues.put(KEY_FIELD3, field3);
        initialValues.put(KEY_FIELD4, field4);
        initialValues.put(KEY_TYPE, type);
        return mDb.insert(DATABASE_TABLE1, null, initialValues);
    }

    /**
     * 
     * Deletes a row from selected table where the rowId matches the id argument
     */
    public void deleteEntry(String myRowid) {
        // rowid matches _id because an integer primary key aliases rowid. The id is bound as an
        // argument, not concatenated into the SQL.
        mDb.execSQL("DELETE FROM " + DATABASE_TABLE1 +" WHERE rowid = ?;", new Object[] {myRowid});
    }

    /**
    * Return a Cursor over the list of all expenses in the database
    * 
    * @return Cursor over expenses
    */
    public Cursor fetchExpenses(){
    
    	// No ORDER BY, so SQLite does not fix the row order.
    	return mDb.query(DATABASE_TABLE1, new String[] {KEY_ROWID, KEY_FIELD2,
        		 KEY_FIELD3, KEY_FIELD4, KEY_DESCRIPTION}, "type='Expense'", null, null, null, null);
    }
    
    /**
     * Return a Cursor over the list of all reminders in the database, ordered by field3
     * 
     * @return Cursor over reminders
     */
     public Cursor fetchReminders(){
     
     	// field3 is text, so it sorts as strings, e.g. "10" before "9".
     	return mDb.query(DATABASE_TABLE1, new String[] {KEY_ROWID, KEY_FIELD2,
         		 KEY_FIELD3, KEY_FIELD4, KEY_DESCRIPTION}, "type='Reminder'", null, null, null, KEY_FIELD3);
     }
    
    /**
     * Return a Cursor over the list of all mileage tax entries in the database, ordered by field3
     * 
     * @return Cursor over mileage entries
     */
     public Cursor fetchMileage(){
     
     	return mDb.query(DATABASE_TABLE1, new String[] {KEY_ROWID, KEY_FIELD2,
         		 KEY_FIELD3, KEY_FIELD4, KEY_DESCRIPTION}, "type='Mileage'", null, null, null, KEY_FIELD3);
     }
     
    /**
     * This method will delete ALL expenses
    */
    public void expensesClear() {
   	// Removes only rows typed 'Expense'; reminders and mileage stay.
   	mDb.execSQL("DELETE FROM " + DATABASE_TABLE1 +" WHERE type = 'Expense';");
	}   	 
    
    /**
     * This method will delete ALL mileage entries
    */
    public void mileageClear() {
   	mDb.execSQL("DELETE FROM " + DATABASE_TABLE1 +" WHERE type = 'Mileage';");
	} 
    

}
